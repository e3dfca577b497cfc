/*
 * Shows one news item whose media is either a YouTube video, played through the YouTube player
 * fragment, or any other URL embedded as an iframe in a WebView, together with its comments and
 * related news. onCreate binds the views and reads the intent extras to show a preview at once. It
 * then starts loadingTask, which fetches the news again by id in the background and, on success,
 * fills the header, picks the player, builds the share text and starts the comment and
 * related-news tasks. A posted comment goes through AddComment and addCommentTask and is then
 * appended locally by CacheAddComment. An interstitial is requested at start; onBackPressed shows
 * it when loaded, and its dismiss callback finishes the back navigation, going to MainActivity
 * when the screen was opened with the Notif extra set to "ok".
 */
package com.LanroDor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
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
import com.google.android.exoplayer2.ui.PlayerView;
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
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State lives in fields shared by onCreate, the AsyncTask inner classes and the ad callbacks; the
 * background halves of the tasks write news and the two lists, and the post-execute halves read
 * them on the main thread.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Comes from the "id" extra; loadingTask fetches the news with it, gosite forwards it, and
     * SZShare parses it as an int.
     */
    private String id;
    /**
     * Set first from the serialized "news" extra, then replaced by loadingTask's fetch; the source
     * popups, comment tasks and share text all read it.
     */
    public News news;
    private ImageView detailimage;
    private TextView titreview, sourcename, agoarticle;
    private String titre;
    private String photo;
    private View youtube_player_fragment;
    private Context thisContext;
    private View loading;
    /**
     * The "link" extra, forwarded unchanged to Loadpage by the gosite button.
     */
    private String link;
    Button gosite;
    private ImageButton ic_info;


    //comment user component
    private String user;
    private String comment;
    public CommentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private LinearLayout bannerbottomnews;
    private EditText CommentText;
    private Button go_comment;
    private WebView description;
    private NestedScrollView scroll;
    private View block_no_comment;
    private RelativeLayout commentsList;

    private ArrayList<Comment> myDataset = new ArrayList<>();
    /**
     * Only the value "ok" changes behaviour (spinner and back navigation); onCreate resets it to
     * "ko" when the Notif extra is absent, so later equals calls never see null.
     */
    private String fromNotif = "ko";
    private boolean isFromNotif = false;

    /**
     * True from a successful interstitial load until the ad is dismissed or fails to show;
     * onBackPressed uses it to decide whether to go back now or leave that to the dismiss
     * callback.
     */
    private boolean isInterstitialloaded = false;
    /**
     * Assigned on load and set to null once the ad is shown.
     */
    private InterstitialAd mInterstitialAd;

    private User me;

    //other news
    public NewsAdapter rmAdapter;
    private RecyclerView relatedRecyclerView;
    private StaggeredGridLayoutManager rmLayoutManager;
    private ArrayList<News> relatedmyDataset = new ArrayList<>();
    /**
     * YouTube video id parsed from the news URL, empty when the URL has no recognised id segment.
     */
    String video_id = "";

    /**
     * Set when the player fragment initialises, reset to null on failure.
     */
    private   YouTubePlayer mPlayer;
    private PlayerView playerView;
    private YouTubePlayerFragment playerFragment;

    private Boolean is_playing = true;
    /**
     * Title, a newline, then the share URL; stays null until loadingTask's post-execute builds it,
     * so shares made before then carry no text.
     */
    private String msgshare;
    private ImageView imagesource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        thisContext = this;

        youtube_player_fragment = findViewById(R.id.youtube_player_fragment);
        loading = findViewById(R.id.loading);
        CommentText = (EditText) findViewById(R.id.comment);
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
        relatedRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewListreleated);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_comment);

        // Focuses the comment box and asks for the soft keyboard; SHOW_IMPLICIT lets the system
        // decline if the user did not ask for it explicitly.
        go_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentText.requestFocus();
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(CommentText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // A failure leaves me null; AddComment reads the user again, so nothing here depends on
        // this value.
        try {
            me = User.getUser(getActivity());
        } catch (Exception e) {
        }

        // The source image, source name and info button all open the same source popup; while news
        // is still null, getSource throws and the catch swallows it, so nothing opens.
        imagesource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //pop about source here
                    pop_about_source pops = new pop_about_source();
                    pops.source = news.getSource();
                    pops.show(getFragmentManager(), "");
                } catch (Exception e) {
                }
            }
        });
        sourcename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //pop about source here
                    pop_about_source pops = new pop_about_source();
                    pops.source = news.getSource();
                    pops.show(getFragmentManager(), "");
                } catch (Exception e) {
                }
            }
        });

        ic_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //pop about source here
                    pop_about_source pops = new pop_about_source();
                    pops.source = news.getSource();
                    pops.show(getFragmentManager(), "");
                } catch (Exception e) {
                }
            }
        });

        //load header template
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar2);
        // An empty title leaves the toolbar with only the up arrow, whose clicks arrive in
        // onOptionsItemSelected as android.R.id.home.
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //open intent data here
        Intent intent = getIntent();
        // A missing titre or photo extra makes isEmpty throw, and the catch then skips the rest of
        // this block, so with no titre the photo preview is not loaded either.
        try {
            id = intent.getStringExtra("id");
            titre = intent.getStringExtra("titre");
            photo = intent.getStringExtra("photo");
            link = intent.getStringExtra("link");

            if (!titre.isEmpty()) {
                titreview.setText(titre);
            }
            if (!photo.isEmpty()) {
                // A width of 0 with height 250 lets Picasso scale the width to keep the image's
                // aspect ratio.
                Picasso.with(getApplicationContext()).load(photo).resize(0, 250).into(detailimage);
            }
        } catch (Exception e) {
        }

        try {
            // The serialized News lets the body render before the network fetch finishes.
            news = (News) getIntent().getSerializableExtra("news");
        } catch (Exception e) {
        }

        try {
            description.getSettings().setJavaScriptEnabled(true);
            // Loads the news HTML with no base URL and JavaScript on; if news is null the
            // exception is caught and the WebView stays empty.
            description.loadDataWithBaseURL(null, news.getText(), "text/html; charset=utf-8", "UTF-8", null);
        } catch (Exception e) {
        }
        gosite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(thisContext, Loadpage.class);
                    intent.putExtra("link", link);
                    intent.putExtra("id", id);
                    intent.putExtra("titre", titre);
                    thisContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Any non-null Notif extra sets isFromNotif, but only the value "ok" triggers the spinner
        // and the notification-style back path.
        try {
            fromNotif = intent.getStringExtra("Notif");
            if (fromNotif == null) {
                fromNotif = "ko";
                isFromNotif = false;
            } else {
                isFromNotif = true;
            }
        } catch (Exception e) {
        }

        // Started after fromNotif is settled because onPreExecute runs at once on this thread and
        // calls equals on it.
        new loadingTask().execute();

        //interstitial
        try {
            // The interstitial is requested at creation so it can be ready before the user presses
            // back; the ad unit id is looked up through FirebaseValues with the key from Tools.
            myInterstitial(FirebaseValues.getValue(Tools.getinterstitialVideo(getActivity()), getActivity()));
        } catch (Exception e) {
        }
    }

    /**
     * Loads one native ad and hands it to putUnifiedNativeAd; a failed load does nothing, leaving
     * the container as it was.
     */
    private void nativeAds(final Context context, String adUnitId, final LinearLayout container, final int layoutRes) {
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        putUnifiedNativeAd(context, nativeAd, container, layoutRes);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        Tools.testDevices();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * layoutRes must inflate to a NativeAdView root, since the cast sits outside the try; the
     * container is cleared only after the view is filled, so a failure keeps its old content.
     */
    private static void putUnifiedNativeAd(Context context, NativeAd nativeAd, LinearLayout container, int layoutRes) {
        NativeAdView adView = (NativeAdView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutRes, null);
        try {
            populateUnifiedNativeAdView(context, nativeAd, adView);
            container.removeAllViews();
            container.addView(adView);
        } catch (Exception e) {
        }
    }

    /**
     * The layout must contain every contentad_ id used here; the asset views are registered on the
     * NativeAdView before setNativeAd so the SDK can attribute clicks to them.
     */
    private static void populateUnifiedNativeAdView(Context context, NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.findViewById(R.id.contentad_advertiser)).setText(nativeAd.getHeadline());
        MediaView mediaView = (MediaView) adView.findViewById(R.id.contentad_image);
        adView.setMediaView(mediaView);
        NativeAd.Image icon = nativeAd.getIcon();
        // Without an icon the icon view keeps whatever visibility the layout declares.
        if (icon != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // crop media images to fill the media view
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Fetches the news again by id; on failure it sends the user to MainActivity, otherwise it
     * fills the screen and chains the comments and related-news loads.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {

        boolean error = false;

        @Override
        protected void onPreExecute() {
            // The spinner is shown only for notification opens, where no preview extras may exist;
            // the success path hides it at the end.
            if (fromNotif.equals("ok")) {
                loading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... resultat) {
            try {
                // Replaces any serialized news; any exception, including a network failure, sets
                // error.
                news = News.getNews(id, thisContext);
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Each field sits in its own try so one missing value does not block the others.
            try {
                if (error) {
                    goliste();
                } else {
                    //set titre
                    try {
                        titreview.setText(news.getTitle());
                    } catch (Exception e) {
                    }

                    //set domain
                    try {
                        sourcename.setText(Tools.getDomainName(news.getUrl()));
                    } catch (Exception e) {
                    }

                    //set time
                    try {
                        agoarticle.setText(news.getTemps());
                    } catch (Exception e) {
                    }

                    //image
                    if (!news.getImage().isEmpty()) {
                        try {
                            Picasso.with(getApplicationContext()).load(news.getImage()).resize(0, 250).into(detailimage);
                        }catch(Exception e){
                        }
                    }

                    //source logo
                    try {
                        Picasso.with(thisContext).load(news.getSource().getLogo()).into(imagesource);
                    } catch (Exception e) {
                    }

                    // load youtube play
                    video_id = getVideoIdFromYoutubeUrl(news.getUrl());
                    try {
                        if(!isYoutubeUrl(news.getUrl())){
                            description.getSettings().setJavaScriptEnabled(true);
                            loadiframe(news.getUrl());
                        }else{
                            loadVideoPlayer();
                        }
                    } catch (Exception e) {
                    }

                    //add share link
                    try {
                        // The share text is built only here, so every share action depends on this
                        // step.
                        String link = Tools.urlsharenews(getActivity(), news.getId());
                        msgshare = news.getTitle() + "\n" + link;
                    } catch (Exception e) {
                    }

                    // Both follow-up tasks read news.getId(), so they start only after the fetch
                    // has succeeded.
                    new loadingNewsCommentsTask().execute();

                    //load related
                    new loadingRelatedTask().execute();

                    loading.setVisibility(View.GONE);
                }
            } catch (final Exception e) {
            }
        }
    }

    /**
     * Appends the server's comments to myDataset and then builds the list; a failed fetch leaves
     * the list as it was, which shows the empty-state block.
     */
    private class loadingNewsCommentsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... resultat) {
            try {

                //add data to comment
                myDataset.addAll(DAO.getNewsComments(getActivity(), news.getId()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // A one-column staggered grid lays the comments out as a plain vertical list.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // specify an adapter
            mAdapter = new CommentAdapter(myDataset, thisContext);
            mRecyclerView.setAdapter(mAdapter);

            //no comment
            if(myDataset.size()==0)
                block_no_comment.setVisibility(View.VISIBLE);
            else
                block_no_comment.setVisibility(View.GONE);
        }
    }

    /**
     * The View argument is not read. It hides the empty-state block, then shows the popup when no
     * user is stored; otherwise it copies the name and text into the fields addCommentTask reads,
     * scrolls to the list and starts the post.
     */
    public void AddComment(View view) {
        try{
        block_no_comment.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        if (User.getUser(getActivity()) == null) {
            //open pop up comment
            showpopcomment();
        } else {
            me = User.getUser(getActivity());
            user = me.getName();
            comment = CommentText.getText().toString();
            scrollToView(scroll, commentsList);
            new addCommentTask().execute();
        }
    }

    /**
     * Sends the comment stored in the fields; on success it appends it locally, clears the box and
     * hides the keyboard; on failure it shows a toast and keeps the text.
     */
    private class addCommentTask extends AsyncTask<String, Integer, String> {

        boolean error = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... resultat) {
            try {
                // The news id is turned into a string by concatenating it with the empty string.
                Comment.addComment(User.getUser(getActivity()), comment, user, "" + news.getId(), getActivity());
            } catch (Exception e) {
                error = true;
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
            //add to local comment
            try {
                // Appending locally shows the new comment without fetching the list again.
                CacheAddComment(comment, user);
            } catch (Exception e) {
            }
            CommentText.setText("");
            try {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // With no focused view getCurrentFocus returns null, and the catch skips the
                // keyboard and focus steps.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Turning focus off and then touch-mode focus back on takes focus from the box
                // while still letting a tap focus it again.
                CommentText.setFocusable(false);
                CommentText.setFocusableInTouchMode(true);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Builds a Comment from the text and name with a fixed age label and the stored user, appends
     * it to myDataset and redraws the list. The recycled view pool is cleared first so no cached
     * holder is reused before the full refresh.
     */
    public void CacheAddComment(String comment, String user) {
        try {
            Comment com = new Comment();
            com.setComment(comment);
            com.setAgo("الان");
            com.setName(user);
            com.setUser(User.getUser(getActivity()));
            myDataset.add(com);
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // The scroll runs even when the append failed.
            scrollToView(scroll, commentsList);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the article WebView and the site button, then initialises the layout's player fragment
     * with the API key resource. A fresh player loads the video id parsed from the news URL; a
     * restored one just resumes. On failure mPlayer is set to null and no fallback view is shown.
     */
    private void loadVideoPlayer() {
        description.setVisibility(View.GONE);
        gosite.setVisibility(View.GONE);

        playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        playerFragment.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                mPlayer = player;

                if (!wasRestored) {
                    video_id = getVideoIdFromYoutubeUrl(news.getUrl());
                    mPlayer.loadVideo(video_id);
                    mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                } else {
                    mPlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                mPlayer = null;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menudetail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no return here, so after onBackPressed the code goes on to the super call at
        // the end.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.whatsapp) {
            SZWhatsapp(null);
            return true;
        }
        if (item.getItemId() == R.id.fbshare) {
            SZfacebook(null);
            return true;
        }
        if (item.getItemId() == R.id.shareapp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msgshare);
            startActivity(Intent.createChooser(sendIntent, "شارك الخبر"));
            return true;
        }
        // The font-size items also fall through and return the result of the super call.
        if (item.getItemId() == R.id.fontsizePlus)
            textBigger();
        if (item.getItemId() == R.id.fontsizeMoins)
            textSmaller();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the comment popup shown when no user is stored; the local variable has the same name
     * as this method.
     */
    private void showpopcomment() {
        try {
            showpopcomment showpopcomment = new showpopcomment();
            showpopcomment.show(getFragmentManager(), "");
        } catch (Exception e) {
        }
    }

    /**
     * Starts MainActivity without finishing this activity; used when the news fetch fails.
     */
    private void goliste() {
        try {
            Intent intent = new Intent(VideoActivity.this, MainActivity.class);
            startActivity(intent);
        } catch (Exception err) {
        }
    }

    /**
     * The container stays hidden until onAdLoaded, so a failed load shows no empty space; this one
     * uses a large banner.
     */
    private void TopNewsBanner(){
        final LinearLayout bannerTopNews = (LinearLayout) findViewById(R.id.bannertopnews);
        bannerTopNews.setVisibility(View.GONE);
        AdView	mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(FirebaseValues.getValue(Tools.getbannertoparticle(getActivity()), getActivity()));
        Tools.testDevices();
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) mAdView.loadAd(adRequest);
        bannerTopNews.removeAllViews();
        bannerTopNews.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerTopNews.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same pattern as TopNewsBanner but with a medium-rectangle ad in the bottom container.
     */
    private void BottomNewsBanner(){
        final LinearLayout bannerBottomNews = (LinearLayout) findViewById(R.id.bannerbottomnews);
        bannerBottomNews.setVisibility(View.GONE);
        AdView mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(FirebaseValues.getValue(Tools.getbannerbottomarticle(getActivity()), getActivity()));
        Tools.testDevices();
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) mAdView.loadAd(adRequest);
        bannerBottomNews.removeAllViews();
        bannerBottomNews.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerBottomNews.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts MainActivity without finishing this activity, so it stays on the back stack below it.
     */
    private void goToNewsList() {
        try {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        } catch (Exception err) {
        }
    }

    /**
     * Traced cases: notification "ok" with an ad loaded shows the ad and its dismissal opens the
     * list; "ok" with no ad opens the list and then also goes back; any other case with an ad
     * shows it and dismissal goes back; with no ad it simply goes back.
     */
    @Override
    public void onBackPressed() {

        try {


            if (fromNotif.equals("ok")) {
                //show interstetial
                if (isInterstitialloaded) {
                    mInterstitialAd.show(getActivity());
                } else {
                    goToNewsList();
                }
            } else {

                if (isInterstitialloaded) {
                    mInterstitialAd.show(getActivity());
                }
            }
        } catch (Exception e) {
        }
        // with a loaded interstitial, navigation continues once the ad is dismissed
        try {
            if (!isInterstitialloaded) {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records the share through DAO with the id parsed as an int, so a non-numeric id throws here
     * before the chooser opens.
     */
    public void SZShare(View v) {
        DAO.partagerNews(Integer.parseInt(id), getActivity());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgshare);
        startActivity(Intent.createChooser(sendIntent, "شارك الخبر"));
    }

    /**
     * The intent targets one app's package; if that app is not installed,
     * ActivityNotFoundException leads to a toast.
     */
    public void SZWhatsapp(View v) {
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

    /**
     * Same as SZWhatsapp for another package, but it catches every exception.
     */
    public void SZfacebook(View v) {
        Intent facebookIntent = new Intent();
        facebookIntent.setAction(Intent.ACTION_SEND);

        facebookIntent.putExtra(Intent.EXTRA_TEXT, msgshare);

        facebookIntent.setType("text/plain");

        facebookIntent.setPackage("com.facebook.katana");

        try {
            startActivity(facebookIntent);
        } catch (Exception ex) {
            Toast.makeText(this, "ليس لديك فيسبوك في هاتفك ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lowers the WebView text zoom by 10 percentage points, for example from 100 to 90; in iframe
     * mode it scales that page instead of the article.
     */
    public void textSmaller() {
        WebSettings webSettings = description.getSettings();
        int size = webSettings.getTextZoom();
        webSettings.setTextZoom(size - 10);
    }

    /**
     * Raises the text zoom by 10 percentage points, for example from 100 to 110.
     */
    public void textBigger() {
        WebSettings webSettings = description.getSettings();
        int size = webSettings.getTextZoom();
        webSettings.setTextZoom(size + 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the app's whole cache directory, not only files this screen made, each time
            // the activity is destroyed.
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: children first, then the directory itself, so for cache/a/b.txt it
     * removes b.txt, then a, then cache. It stops and returns false at the first child that cannot
     * be deleted; a plain file is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the WebView so it pauses and resumes its work with the
        // activity.
        description.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        description.onPause();
    }

    /**
     * Posting to the handler delays reading view.getTop() until the current pass, such as an
     * adapter refresh, has run; the scroll is then animated to that offset over 1500 ms.
     */
    public void scrollToView(final NestedScrollView scrollViewParent, final View view) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(scrollViewParent, "scrollY",  view.getTop());
                animator.setDuration(1500);
                animator.start();
            }
        });
    }

    /**
     * Requests an interstitial and, once loaded, sets the flag and attaches the callbacks that
     * finish back navigation after dismissal. A failed load leaves the flag false, so back works
     * at once.
     */
    private void myInterstitial(String adUnitID) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(getActivity(), adUnitID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            isInterstitialloaded = true;
                            mInterstitialAd = interstitialAd;

                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // The ad is gone; the next back goes back as usual.
                                    isInterstitialloaded = false;
                                    try {
                                        // Dismissal finishes the back press that showed the ad: it
                                        // opens the list for notification opens, otherwise it
                                        // calls the superclass back handler directly, bypassing
                                        // the override so the ad is not shown again.
                                        if (fromNotif.equals("ok")) {
                                            goToNewsList();
                                        } else
                                            VideoActivity.super.onBackPressed();

                                    } catch (Exception e) {
                                        goToNewsList();
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    isInterstitialloaded = false;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            mInterstitialAd = null;
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Returns this activity, so every getActivity() call in the class gets the activity itself.
     */
    private Activity getActivity() {
        return this;
    }

    public static String getVideoIdFromYoutubeUrl(String url) {
        String videoId = "";
        String regex = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";

        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {
            videoId = matcher.group();
        }
        return videoId;
    }

    /**
     * Shows the description WebView and hides the player and site button, then loads a minimal
     * page whose body fills the view with a 240-pixel-high iframe. htmlEncode keeps quotes and
     * ampersands from breaking the src attribute, so "a&b" becomes "a&amp;b".
     */
    private void loadiframe(String url) {
        description.setVisibility(View.VISIBLE);
        youtube_player_fragment.setVisibility(View.GONE);

        gosite.setVisibility(View.GONE);

        try {
            String frameVideo = "<style type=\"text/css\">\n" +
                    "html, body {\n" +
                    "width:100%;\n" +
                    "height: 100%;\n" +
                    "margin: 0px;\n" +
                    "padding: 0px;\n" +
                    "}\n" +
                    "</style>" +
                    "<iframe frameborder=\"0\" width=\"100%\" height=\"240\" src=\""+TextUtils.htmlEncode(url)+"\" allow=\"autoplay\" allowfullscreen>" +
                    "</iframe>";

            description.loadDataWithBaseURL("",frameVideo,"text/html", "UTF-8","");
        } catch (Exception e) {
        }
    }

    public static boolean isYoutubeUrl(String youTubeURl)
    {
        boolean success;
        String pattern = "^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+";

        if ( !youTubeURl.isEmpty() && youTubeURl.matches(pattern))
        {
            success = true;
        }
        else
        {
            // Not Valid youtube URL
            success = false;
        }
        return success;
    }

    /**
     * Appends the related news for the current id to relatedmyDataset and shows it in a one-column
     * list; failures are swallowed and leave the list empty.
     */
    private class loadingRelatedTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... resultat) {
            try {
                //add item to related list
                relatedmyDataset.addAll(DAO.getRelatedNews(getActivity(), news.getId()));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                rmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                relatedRecyclerView.setLayoutManager(rmLayoutManager);

                // specify an adapter
                rmAdapter = new NewsAdapter(relatedmyDataset, thisContext, 1);
                //bottom related news
                relatedRecyclerView.setAdapter(rmAdapter);
            } catch (Exception e) {
            }
        }
    }
}
