/*
 * Shows one news article and its comments, related news and ads. onCreate binds views and reads
 * the intent extras, including a serialized News, to draw a first view. It then starts
 * loadingTask, which fetches the full News by id and fills the views. On success that task builds
 * the share text and starts the comment and related-news tasks, which both read the news it
 * stored. A posted comment is added to the shared myDataset only after addCommentTask's background
 * call raises no exception. An interstitial is loaded at start and shown on back press, and its
 * dismissal callback finishes the navigation that the back press deferred.
 */
package com.LanroDor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.CommentAdapter;
import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Comment;
import com.LanroDor.models.News;
import com.LanroDor.models.User;
import com.LanroDor.pops.pop_about_source;
import com.LanroDor.pops.showpopcomment;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Tools;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class DetailsActivity extends AppCompatActivity {

    /**
     * Set when a load succeeds and set to null once shown or when loading fails; onBackPressed
     * decides by isInterstitialloaded, not by a null check.
     */
    private InterstitialAd mInterstitialAd;
    private RecyclerView mRecyclerView;
    public CommentAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private Context thisContext;
    /**
     * Captured on the UI thread in AddComment before addCommentTask starts, then read by that
     * task's doInBackground and onPostExecute.
     */
    private String comment;
    private String user;
    private EditText CommentText;
    /**
     * Intent extras; id is the key loadingTask fetches by and must parse as an int for SZShare,
     * while link, id and titre are forwarded to Loadpage.
     */
    private String id,titre,photo,link;
    /**
     * First taken from the serialized "news" extra, then replaced by the copy loadingTask fetches;
     * the comment, related and share code all read it.
     */
    public News news;
    /**
     * Backs CommentAdapter; filled by loadingNewsCommentsTask on a background thread and appended
     * to by CacheAddComment.
     */
    private ArrayList<Comment> myDataset = new ArrayList<Comment>();
    private ImageView imagesource,detailimage;
    private TextView titreview, sourcename, agoarticle;
    private WebView description;
    private NestedScrollView scroll;
    private LinearLayout bannerbottomnews;
    private RelativeLayout commentsList;
    /**
     * Value of the "Notif" extra, or "ko" when absent; onBackPressed, loadingTask and the
     * interstitial dismissal callback compare it with "ok".
     */
    private String fromNotif = "ko";
    private boolean isFromNotif = false;
    /**
     * True from a successful interstitial load until the ad fails to show or is dismissed; while
     * true, a back press shows the ad instead of leaving.
     */
    private boolean isInterstitialloaded = false;
    private ImageButton ic_info;
    Button gosite;
    private Button go_comment;
    private View block_no_comment,loading;
    private User me;
    // similar news
    private RecyclerView relatedRecyclerView;
    public NewsAdapter rmAdapter;
    private StaggeredGridLayoutManager rmLayoutManager;
    /**
     * Filled by loadingRelatedTask in the background and handed to NewsAdapter once that task
     * completes.
     */
    private ArrayList<News> relatedmyDataset = new ArrayList<News>();

    /**
     * Title, a newline, then the share URL, built by loadingTask; it stays null until that task
     * succeeds.
     */
    private String msgshare;

    /**
     * Wires the listeners and draws what the intent already carries, then starts the fetch, the
     * interstitial load and the banners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        thisContext=this;

        loading = findViewById(R.id.loading);
        CommentText = (EditText)findViewById(R.id.comment);
        detailimage = (ImageView) findViewById(R.id.detailimage);
        imagesource = (ImageView) findViewById(R.id.imagesource);
        titreview = (TextView) findViewById(R.id.titreview);
        sourcename = (TextView) findViewById(R.id.sourcename);
        agoarticle = (TextView) findViewById(R.id.ago);
        description = (WebView) findViewById(R.id.desc);
        scroll = (NestedScrollView) findViewById(R.id.scroll);
        commentsList = (RelativeLayout) findViewById(R.id.commentsList);
        bannerbottomnews = (LinearLayout) findViewById(R.id.bannerbottomnews);

        ic_info = (ImageButton) findViewById(R.id.ic_info);
        gosite = (Button) findViewById(R.id.gosite);
        block_no_comment = findViewById(R.id.block_no_comment);
        go_comment = (Button) findViewById(R.id.go_comment);

        relatedRecyclerView=(RecyclerView)findViewById(R.id.recyclerviewListreleated);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_comment);


        // go to comment button
        go_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the field first gives showSoftInput a target; SHOW_IMPLICIT only
                // requests the keyboard, so the system may decline it.
                CommentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(CommentText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        try {
            // me may stay null if this throws; AddComment reads the user again anyway, so nothing
            // later relies on this value.
            me = User.getUser(getActivity());
        }catch (Exception ex){}


        // source info popup
        imagesource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    pop_about_source f = new pop_about_source();
                    f.source=news.getSource();
                    f.show(getFragmentManager(), "");
                }catch (Exception ex){}
            }
        });
        sourcename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    pop_about_source f = new pop_about_source();
                    f.source=news.getSource();
                    f.show(getFragmentManager(), "");
                }catch (Exception ex){}
            }
        });
        ic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    pop_about_source f = new pop_about_source();
                    f.source=news.getSource();
                    f.show(getFragmentManager(), "");
                }catch (Exception ex){}
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar2);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        Intent intent = getIntent();
        // If titre or photo is missing, isEmpty throws and the rest of the block is skipped, so a
        // missing title also means no header image here.
        try {
            id = intent.getStringExtra("id");
            titre = intent.getStringExtra("titre");
            photo = intent.getStringExtra("photo");
            link = intent.getStringExtra("link");
            if (!titre.isEmpty())
                titreview.setText(titre);
            if (!photo.isEmpty())
                Picasso.with(getApplicationContext()).load(photo).resize(0,250).into(detailimage);

        }catch (Exception ex){}


        try {
            // The serialized news lets the description show at once, before loadingTask returns
            // with the fetched copy.
            news=(News) getIntent().getSerializableExtra("news");
        }catch (Exception e){}

        // display description
        try {
            // A null base URL means relative links in the HTML have no origin to resolve against;
            // the text is decoded as UTF-8.
            description.getSettings().setJavaScriptEnabled(true);
            description.loadDataWithBaseURL(null, news.getText(),"text/html; charset=utf-8", "UTF-8", null);
        }catch (Exception ex){}

        gosite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hands the article link to Loadpage along with id and titre.
                    Intent intent = new Intent(thisContext, Loadpage.class);
                    intent.putExtra("link", link);
                    intent.putExtra("id", id);
                    intent.putExtra("titre", titre);
                    thisContext.startActivity(intent);
                }catch (Exception ex){}
            }
        });

        // opened from a notification?
        try {
            // Any non-null extra marks the screen as opened from a notification, but only the
            // exact value "ok" changes the back navigation.
            fromNotif = intent.getStringExtra("Notif");
            if (fromNotif == null){
                fromNotif = "ko";
                isFromNotif = false;
            }else isFromNotif = true;

        }catch (Exception ex){}

        // Starts the fetch before the ads so that the article content is requested first.
        new loadingTask().execute();
        try {
            myInterstitial(FirebaseValues.getValue(Tools.getinterstitial2(getActivity()), getActivity()));
        } catch (Exception ex) {}

        TopNewsBanner();
        try {
            // A synchronous throw, such as a failing ad id lookup, falls back to the
            // medium-rectangle banner; an asynchronous load failure is ignored and leaves the
            // container as it was.
            nativeAds(getActivity(), FirebaseValues.getValue(Tools.getNativeBottomArticle(getActivity()), getActivity()), bannerbottomnews, R.layout.native_bottom_article);
        }catch (Exception ex){
            BottomNewsBanner();
        }
    }

    // Zone publicite ADS
    //Native ads
    private  void nativeAds(final Context context, String nativeID, final LinearLayout Container, final int rLayout){
        // The loaded native ad is inflated into the given layout and replaces whatever Container
        // held; failures are ignored.
        AdLoader adLoader = new AdLoader.Builder(context,nativeID)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        putUnifiedNativeAd(context, nativeAd, Container, rLayout);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {}
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        Tools.testDevices();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private static void putUnifiedNativeAd(Context context, NativeAd ad, LinearLayout mNativeAdLayout, int rLayout) {
        // Inflated with no parent so it can be added to the container afterwards; the container is
        // emptied only if populating succeeds, so on an error its old content stays.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(rLayout, null);
        try {
            populateUnifiedNativeAdView(context, ad, adView);
            mNativeAdLayout.removeAllViews();
            mNativeAdLayout.addView(adView);
        }catch (Exception ex){}
    }

    private static void populateUnifiedNativeAdView(Context context, NativeAd nativeAd, NativeAdView adView) {

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        // Registering each asset view tells the ads SDK which views belong to the ad, so it can
        // track clicks on them.
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        TextView advertiser = (TextView) adView.findViewById(R.id.contentad_advertiser);
        advertiser.setText(nativeAd.getHeadline());

        // Set the media view.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.contentad_image);
        adView.setMediaView(mediaView);

        NativeAd.Image icon = nativeAd.getIcon();
        // Without an icon, the icon view keeps whatever visibility the layout gives it.
        if (icon != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // crop media images to fill the media view
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewRemoved(View parent, View child) {}

            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shown by AddComment when no user is stored, instead of posting.
     */
    private void showpopcomment(){
        try {
            showpopcomment f = new showpopcomment();
            f.show(getFragmentManager(), "");
        }catch (Exception ex){}
    }


    /**
     * Keeps the top container hidden until the large banner actually loads, then reveals it from
     * onAdLoaded.
     */
    private void TopNewsBanner(){
        final LinearLayout bannerTopNews = (LinearLayout) findViewById(R.id.bannertopnews);
        bannerTopNews.setVisibility(View.GONE);
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(FirebaseValues.getValue(Tools.getbannertoparticle(getActivity()), getActivity()));
        Tools.testDevices();
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView.getAdSize()!=null || adView.getAdUnitId()!=null) {
            adView.loadAd(adRequest);
        }
        bannerTopNews.removeAllViews();
        bannerTopNews.addView(adView);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                bannerTopNews.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Fallback for the native ad, placed in the same bannerbottomnews container and hidden until
     * the medium rectangle loads.
     */
    private void BottomNewsBanner(){
        final LinearLayout bannerBottomNews = (LinearLayout) findViewById(R.id.bannerbottomnews);
        bannerBottomNews.setVisibility(View.GONE);
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(FirebaseValues.getValue(Tools.getbannerbottomarticle(getActivity()), getActivity()));
        Tools.testDevices();
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView.getAdSize()!=null || adView.getAdUnitId()!=null) {
            adView.loadAd(adRequest);
        }
        bannerBottomNews.removeAllViews();
        bannerBottomNews.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerBottomNews.setVisibility(View.VISIBLE);
            }
        });
    }
    // Fin zone publicite ADS


  // Ajouter un commantaire
  public void AddComment(View view) {
      // Hides the no-comment block even when the user is not signed in. With no user it opens the
      // sign-in popup; otherwise it captures the name and text, scrolls to the list and posts in
      // the background. The text is not checked for emptiness here.
      try {
          block_no_comment.setVisibility(View.GONE);
      }catch (Exception ex){}
      if (User.getUser(getActivity()) == null){
          showpopcomment();
      }else {
          me = User.getUser(getActivity());
          user = me.getName();
          comment = CommentText.getText().toString();
          scrollToView(scroll,commentsList);
          new addCommentTask().execute();
      }
  }
  public void CacheAddComment(String comment, String user){
      try {
          // Adds the posted comment locally, so it shows without refetching; the ago field gets a
          // fixed label and the current user is attached.
          Comment n = new Comment();
          n.setComment(comment);
          n.setAgo("الان");
          n.setName(user);
          n.setUser(User.getUser(getActivity()));
          myDataset.add(n);
          // If loadingNewsCommentsTask has not yet built mAdapter, this throws and is caught, but
          // the comment is already in myDataset, so the adapter shows it once it is created.
          mRecyclerView.getRecycledViewPool().clear();
          mAdapter.notifyDataSetChanged();

      }catch (Exception ex){
          ex.printStackTrace();
      }
      try {
          scrollToView(scroll, commentsList);
      }catch (Exception ex){}
  }
  private class addCommentTask extends AsyncTask<String, Integer, String> {
      /**
       * Set in the background when Comment.addComment throws, and read in onPostExecute to choose
       * between a toast and the local add.
       */
      boolean error=false;
      protected void onPreExecute() {}

      @Override
      protected String doInBackground(String... params) {

          try{
              // The news id is sent as a string; comment and user were captured before execute().
              Comment.addComment(User.getUser(getActivity()),comment,user,news.getId()+"",getActivity());
          }catch (Exception ex){
              error=true;
          }

          return null;
      }

      @Override
      protected void onPostExecute(String result) {
          // A comment the server did not take stays in the box, to be sent again.
          if (error) {
              Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
              return;
          }
          try{
              CacheAddComment(comment,user);
          }catch (Exception ex){}

          // Cleared only on success, so a failed send keeps the typed text.
          CommentText.setText("");
          try {
              InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
              // Dropping focusability clears focus so the keyboard does not reappear;
              // setFocusableInTouchMode(true) then makes the field focusable again for the next
              // tap.
              CommentText.setFocusable(false);
              CommentText.setFocusableInTouchMode(true);
          }catch (Exception ex){}
      }
  }
 // fin zone commantaires


    //Menu zone
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the detail menu's items, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menudetail,menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home does not return here; no other id matches, so control ends at
        // super.onOptionsItemSelected.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        if (item.getItemId() == R.id.whatsapp){
            SZWhatsapp(null);
            return true;
        }
        if (item.getItemId() == R.id.fbshare){
            SZfacebook(null);
            return true;
        }

        if (item.getItemId() == R.id.shareapp){
            // Same share sheet as SZShare, but without recording the share through DAO.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, msgshare);
            startActivity(Intent.createChooser(shareIntent, "شارك الخبر"));
            return true;
        }
        // The font items also fall through to super after changing the zoom.
        if (item.getItemId() == R.id.fontsizePlus){
            textBigger();
        }
        if (item.getItemId() == R.id.fontsizeMoins){
            textSmaller();
        }
        return super.onOptionsItemSelected(item);
    }
    private void goToNewsList(){
        // Opens the main list on top of this activity without finishing it.
        try {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }catch (Exception ex){}
    }
    @Override
    public void onBackPressed() {
        // Trace: from a notification with an ad loaded, the ad is shown; with no ad, the main list
        // opens and the second block then finishes this screen. Otherwise, with an ad loaded, the
        // ad is shown and the second block is skipped. The dismissal callback then performs the
        // deferred back; with no ad, this is a plain back press.
        try {
            if (fromNotif.equals("ok")) {
                if (isInterstitialloaded)
                    mInterstitialAd.show(getActivity());
                else
                    goToNewsList();

            } else {
                if (isInterstitialloaded)
                    mInterstitialAd.show(getActivity());
            }
        }catch (Exception ex){}
        try {
            if (!isInterstitialloaded)
                super.onBackPressed();
        }catch (Exception ex){}
    }
    //Menu zone Fin


    //Zone partage reseau sociaux
    public void SZShare(View view) {
        // id must parse as an int; otherwise NumberFormatException propagates before the chooser
        // opens.
        DAO.partagerNews(Integer.parseInt(id), getActivity());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msgshare);
        startActivity(Intent.createChooser(shareIntent, "شارك الخبر"));
    }

    public void SZWhatsapp(View view){
        // Targets one fixed package; if it is not installed, ActivityNotFoundException shows a
        // toast instead of crashing.
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, msgshare);
        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "ليس لديك واتساب في هاتفك ", Toast.LENGTH_SHORT).show();
        }
    }
    //Zone partage reseau sociaux fin

    public void SZfacebook(View view) {
        // Tries the main app package, then the lite package, then opens the web sharer URL in a
        // browser. Each fallback runs only when the previous startActivity throws.
        Intent fb = new Intent();
        fb.setAction(Intent.ACTION_SEND);
        fb.putExtra(Intent.EXTRA_TEXT,Tools.urlsharenews(getActivity(),news.getId()));
        fb.setType("text/plain");
        fb.setPackage("com.facebook.katana");

        try{
            startActivity(fb);
        }catch (Exception ex){
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Tools.urlsharenews(getActivity(), news.getId()));
                sharingIntent.setPackage("com.facebook.lite");
                getActivity().startActivity(sharingIntent);
            }catch (Exception ex2){
                try{
                    String urlToShare = "https://www.facebook.com/sharer/sharer.php?u=" +Tools.urlsharenews(getActivity(),news.getId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlToShare)));
                }catch (Exception ex3){}
            }
        }
    }


    public void textSmaller(){
        WebSettings settings = description.getSettings();
        int fontpercent = settings.getTextZoom();
        // Steps of 10 percentage points, e.g. 100 becomes 90; the getter and setter call each
        // other with no bound in this code.
        settings.setTextZoom(fontpercent - 10);
    }
    public void textBigger(){
        WebSettings settings = description.getSettings();
        int fontpercent = settings.getTextZoom();
        // The mirror of textSmaller, e.g. 100 becomes 110.
        settings.setTextZoom(fontpercent + 10);
    }

    @Override
    protected void onDestroy() {
        // Clears the app's whole cache directory every time this activity is destroyed, not just
        // files it created.
        super.onDestroy();
        try {
            DetailsActivity.trimCache(this);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void trimCache(Context context) {
        // Returns quietly if the cache dir is missing or not a directory, and swallows any error
        // raised during deletion.
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    public static boolean deleteDir(File dir) {
        // Depth first: for dir/a/b.txt it deletes b.txt, then a, then dir itself. It stops at the
        // first child that fails and returns false, leaving the remaining siblings and the
        // directory in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Reached for plain files too, which skip the loop and are deleted directly.
        return dir.delete();
    }

    @Override
    public void onResume() {
        // Forwarding the lifecycle lets the WebView resume work it paused while the activity was
        // in the background.
        super.onResume();
        description.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        description.onPause();
    }

    /**
     * Returns this activity, so anonymous listeners and inner tasks can reach it without writing
     * DetailsActivity.this.
     */
    private Activity getActivity(){
        return this;
    }



    // Zone tache asynchrone
    private class loadingTask extends AsyncTask<String, Integer, String> {
        boolean error=false;
        /**
         * The spinner is shown only for notification launches, where the intent may not carry
         * enough to draw the article.
         */
        protected void onPreExecute() {
            if (fromNotif.equals("ok"))
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Replaces news with the fetched copy; any exception sets error, and onPostExecute
                // then leaves for the main list.
                news=News.getNews(id,thisContext);
            } catch (Exception e) {
                e.printStackTrace();
                error=true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // On error the main list is opened, but this screen is not finished.
                if (error){
                    goliste();
                }else{
                    // display element
                    try {
                        // Each field is guarded on its own, so one bad value does not blank the
                        // others.
                        titreview.setText(news.getTitle());
                    }catch (Exception ex){}
                    try {
                        sourcename.setText(Tools.getDomainName(news.getUrl()));
                    }catch (Exception ex){}
                    try {
                        agoarticle.setText(news.getTemps());
                    }catch (Exception ex){}
                    // getImage() must be non-null: a throw here ends the outer try and skips the
                    // description, the share text and both follow-up tasks.
                    if (!news.getImage().isEmpty()){
                        try {
                            Picasso.with(getApplicationContext()).load(news.getImage()).resize(0,250).into(detailimage);
                        }catch (Exception ex){}
                    }
                    try {
                        Picasso.with(thisContext).load(news.getSource().getLogo())
                                .into(imagesource);
                    }catch (Exception ex){}
                    try {
                        // Reloads the description from the fetched copy, replacing the text drawn
                        // from the intent extra.
                        description.getSettings().setJavaScriptEnabled(true);
                        description.loadDataWithBaseURL(null, news.getText(),"text/html; charset=utf-8", "UTF-8", null);
                    }catch (Exception ex){}

                    // text sharing
                    try{
                        String urlToShare = Tools.urlsharenews(getActivity(),news.getId());
                        msgshare = news.getTitle() + "\n"+urlToShare;
                    }catch (Exception ex){}
                    // end text sharing

                    new loadingNewsCommentsTask().execute();
                    new loadingRelatedTask().execute();
                    loading.setVisibility(View.GONE);
                }
            }catch (Exception ex){}
        }
    }

    private class loadingNewsCommentsTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // A failed fetch is printed and leaves the list as it was, so the empty-state
                // block is shown if no comments were added.
                myDataset.addAll(DAO.getNewsComments(getActivity(),news.getId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The adapter is built here rather than in onCreate, so CacheAddComment cannot reach
            // an adapter before this point.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new CommentAdapter(myDataset,thisContext);
            mRecyclerView.setAdapter(mAdapter);
            // The size check includes comments added locally before the fetch finished.
            if (myDataset.size() == 0)//no comment
                block_no_comment.setVisibility(View.VISIBLE);
            else block_no_comment.setVisibility(View.GONE);
        }
    }

    // zone fin tache asynchrone

    // similar news
    private class loadingRelatedTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... params) {
            try {
                // A failed fetch leaves the related list empty and still builds the adapter.
                relatedmyDataset.addAll(DAO.getRelatedNews(getActivity(),news.getId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                rmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                relatedRecyclerView.setLayoutManager(rmLayoutManager);
                // The third argument is passed through to NewsAdapter as is.
                rmAdapter = new NewsAdapter(relatedmyDataset, thisContext,1);
                relatedRecyclerView.setAdapter(rmAdapter);
            }catch (Exception ex){}
        }
    }
    // fin tache similar news


    private void goliste(){
        // Like goToNewsList: opens the main list on top of this activity.
        try {
            startActivity(new Intent(this,MainActivity.class));
        }catch (Exception ex){}
    }
    // scroll to target
    public void scrollToView(final NestedScrollView scrollView, final View view) {
        // Posting to the handler defers the scroll until after pending layout, so view.getTop()
        // reads a laid-out position; scrollY then animates there over 1500 ms.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                //code to scroll inner scrollview to destination view
                ObjectAnimator.ofInt(scrollView, "scrollY",view.getTop()).setDuration(1500).start();
            }
        });

    }
    // fin scroll to target


    // admob fullscreen
    private void myInterstitial(String adUnitID){
        // The flag goes true on load and false when showing fails or the ad is dismissed; a failed
        // load leaves it false, so back presses act normally.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(getActivity(), adUnitID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            isInterstitialloaded = true;
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    isInterstitialloaded = false;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // The ad is gone; the next back goes back as usual.
                                    isInterstitialloaded = false;
                                    try {
                                        // Completes the back press that onBackPressed held off:
                                        // from a notification it opens the main list, otherwise it
                                        // goes back.
                                        if (fromNotif.equals("ok")) {
                                            goToNewsList();
                                        } else {
                                            // Calls the superclass version directly, skipping this
                                            // class's ad logic in onBackPressed.
                                            DetailsActivity.super.onBackPressed();
                                        }
                                    }catch (Exception ex){
                                        goToNewsList();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // The flag is not touched here; it was already false unless an earlier
                            // load succeeded.
                            mInterstitialAd = null;
                        }
                    });
        }catch (Exception ex){}
    }


}
