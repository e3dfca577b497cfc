/*
 * Drives the article and video screens through Robolectric against the TestSupport server with
 * country 1 chosen, opening them the way a user does by tapping feed rows. Each test starts the
 * server before and stops it after. Helpers find bound rows, the open popup and the shared text,
 * and many checks first wait for TestSupport to report a stored server call. Tests cover reading
 * and zooming an article, posting comments (signed in, failing, and through the sign-in popup),
 * sharing, deep links, likes and the source popup.
 */
package com.LanroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.data.DBS;
import com.LanroDor.models.User;
import com.LanroDor.pops.showpopcomment;
import com.LanroDor.tools.Tools;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An article and a video opened from the feed (country 1: row 0 = news 26, 5 = news 18, 8 = news 12). */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Expected headline of news 26; the share tests also expect it as the first line of the shared
     * text.
     */
    private static final String TITLE = "عاجل: الأرصاد تحذر من موجة حارة خلال الأيام المقبلة";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Feed screen last built by open, kept so a test can still reach its rows after an article has
     * opened on top of it.
     */
    private MainActivity feed;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Country 1 selects the feed that the row positions in the class comment refer to.
        TestSupport.chooseCountry(1, 1);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    /** Taps feed row pos, as the user does, and returns the screen it opens. */
    private <T extends Activity> T open(int pos, Class<T> type) {
        // A fresh feed on each call, so a second open in one test taps a row in a new list, not in
        // the first screen.
        feed = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until row pos exists; tapping before the first page arrives would find no holder.
        TestSupport.waitFor(() -> feed.mAdapter.getItemCount() > pos);
        // Under Robolectric the tap only records the next intent; follow then yields the screen it
        // opens as type.
        row(feed, R.id.recyclerviewList, pos).performClick();
        return TestSupport.follow(feed, type);
    }

    /** News 26 from the feed, its comments and related news loaded. */
    private DetailsActivity article() {
        DetailsActivity d = open(0, DetailsActivity.class);
        // Both adapters are set only after their loads, so waiting on them means the comments (2)
        // and related news (5) checked later are in place.
        TestSupport.waitFor(() -> d.mAdapter != null && d.rmAdapter != null);
        return d;
    }

    private static View row(Activity a, int list, int pos) {
        RecyclerView r = a.findViewById(list);
        // Scrolling and idling lays out row pos; without it findViewHolderForAdapterPosition
        // returns null for an off-screen row and itemView throws.
        r.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The popup shown on the activity's (android.app) FragmentManager, or null. */
    private static DialogFragment popup(Activity a) {
        // Idling first applies any pending show or dismiss transaction, so a closed popup yields
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) a.getFragmentManager().findFragmentByTag("");
    }

    private static String shared(Activity a) {
        // getNextStartedActivity also removes that intent, so each call reads the next share.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent; that inner intent's EXTRA_TEXT is the shared text.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void readArticleFontSizeAndGoToSite() {
        DetailsActivity d = article();
        View screen = d.getWindow().getDecorView();
        // Waits until the server logs the details call for news 26, so the screen has finished
        // loading before fields are read.
        TestSupport.waitFor(() -> TestSupport.logged("STORED detailsnewsdata id=26"));
        assertEquals(TITLE, text(screen, R.id.titreview));
        assertEquals("nile-today.test", text(screen, R.id.sourcename));
        assertEquals("منذ 3 دقائق", text(screen, R.id.ago));
        WebView desc = d.findViewById(R.id.desc);
        // The body reaches the WebView as HTML through loadDataWithBaseURL, so the check searches
        // that HTML for a sentence.
        assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains("تنصح الأرصاد بتجنب التعرض للشمس وقت الظهيرة، وتصل الرطوبة إلى 80%"));
        assertEquals(2, d.mAdapter.getItemCount());
        assertEquals("أحمد علي", text(row(d, R.id.recyclerview_comment, 0), R.id.comment_name));
        assertEquals(5, d.rmAdapter.getItemCount());

        Menu menu = ((Toolbar) d.findViewById(R.id.my_toolbar2)).getMenu();
        // Each font step moves the WebView text zoom by 10 from the default 100: plus gives 110,
        // then two minus steps give 110 − 10 − 10 = 90.
        d.onOptionsItemSelected(menu.findItem(R.id.fontsizePlus));
        assertEquals(110, desc.getSettings().getTextZoom());
        d.onOptionsItemSelected(menu.findItem(R.id.fontsizeMoins));
        d.onOptionsItemSelected(menu.findItem(R.id.fontsizeMoins));
        assertEquals(90, desc.getSettings().getTextZoom());

        // The site button opens Loadpage, which must load the article's own link.
        d.findViewById(R.id.gosite).performClick();
        Loadpage page = TestSupport.follow(d, Loadpage.class);
        assertEquals("https://nile-today.test/article/26", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void unknownArticleGoesBackToTheList() {
        // Opened as from a notification (Notif extra) with an id the server does not know; the
        // screen must give up and start the feed.
        Intent link = new Intent(app, DetailsActivity.class).putExtra("id", "999").putExtra("Notif", "ok");
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, link).setup().get();
        // peek leaves the intent in place for follow, which then takes it as a MainActivity.
        TestSupport.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        TestSupport.follow(d, MainActivity.class);
    }

    @Test
    public void videoPlaysYouTubeIdOrIframe() {
        // Row 5 is news 18, whose video goes to the YouTube player fragment by its video id.
        VideoActivity yt = open(5, VideoActivity.class);
        TestSupport.waitFor(() -> yt.mAdapter != null);
        YouTubePlayerFragment player = (YouTubePlayerFragment) yt.getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        assertEquals("Zt4yH6cJd1Q", player.getPlayer().getVideoId());

        // Row 8 is news 12, which plays through an iframe in the description WebView instead; the
        // HTML is the failure message so a mismatch prints it.
        VideoActivity other = open(8, VideoActivity.class);
        TestSupport.waitFor(() -> other.mAdapter != null);
        String html = shadowOf((WebView) other.findViewById(R.id.desc)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<iframe") && html.contains("src=\"https://video.example-news.test/embed/12\""));
    }

    /** Mona signed in: taps the page's comment box, types the text and sends it. */
    private void post(Activity page, String comment) {
        // Saving a user first means send posts at once instead of opening the sign-in popup
        // (compare signInFromCommentPopup).
        User me = new User();
        me.setName("Mona");
        me.setEmail("mona@example.com");
        User.updateUserAccount(me, app);
        EditText box = page.findViewById(R.id.comment);
        // Focus is set on the box as a tap would set it.
        shadowOf(page).setCurrentFocus(box);
        box.setText(comment);
        page.findViewById(R.id.send_comment).performClick();
    }

    @Test
    public void signedInCommentIsPostedAndShownAndTheBoxTakesAnother() {
        DetailsActivity d = article();
        post(d, "great");
        // The article had 2 comments, so the new one becomes the third row (index 2).
        TestSupport.waitFor(() -> d.mAdapter.getItemCount() == 3);
        // The server numbers comments in order: this one is 4, and the video comment later in the
        // test is 5.
        TestSupport.waitFor(() -> TestSupport.logged("STORED addComment id=4 news=26 user=Mona email=mona@example.com comment=great"));
        View row = row(d, R.id.recyclerview_comment, 2);
        assertEquals("Mona", text(row, R.id.comment_name));
        assertEquals("great", text(row, R.id.comment_text));
        // The box stays focusable after sending, so another comment can be typed.
        assertTrue(d.findViewById(R.id.comment).isFocusable());

        VideoActivity v = open(5, VideoActivity.class);
        TestSupport.waitFor(() -> v.mAdapter != null);
        post(v, "nice");
        // News 18 starts with no comments, so the posted one makes the count 1.
        TestSupport.waitFor(() -> v.mAdapter.getItemCount() == 1);
        TestSupport.waitFor(() -> TestSupport.logged("STORED addComment id=5 news=18 user=Mona email=mona@example.com comment=nice"));
        assertTrue(v.findViewById(R.id.comment).isFocusable());
    }

    @Test
    public void commentThatFailsToPostStaysInTheBox() throws Exception {
        DetailsActivity d = article();
        VideoActivity v = open(5, VideoActivity.class);
        TestSupport.waitFor(() -> v.mAdapter != null);
        // Both pages load first, then the server stops, so only the posts fail.
        TestSupport.stopServer();
        for (Activity page : new Activity[] {d, v}) {
            RecyclerView comments = page.findViewById(R.id.recyclerview_comment);
            int before = comments.getAdapter().getItemCount();
            // Reset so the wait matches this post's toast, not the one left from the previous
            // page.
            ShadowToast.reset();
            post(page, "great");
            TestSupport.waitFor(() -> app.getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
            // A failed post adds no row and leaves the typed text in the box.
            assertEquals(before, comments.getAdapter().getItemCount());
            assertEquals("great", ((EditText) page.findViewById(R.id.comment)).getText().toString());
        }
    }

    @Test
    public void signInFromCommentPopup() {
        DetailsActivity d = article();
        ((EditText) d.findViewById(R.id.comment)).setText("hello");
        View send = d.findViewById(R.id.send_comment);
        send.performClick();
        assertTrue(popup(d) instanceof showpopcomment);
        // Skipping closes the popup without signing in.
        popup(d).getDialog().findViewById(R.id.skip_for_now).performClick();
        assertNull(popup(d));

        send.performClick();
        DialogFragment pop = popup(d);
        // The Google button starts the sign-in intent; the popup then gets the result through
        // onActivityResult.
        pop.getDialog().findViewById(R.id.google_signIn).performClick();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, shadowOf(d).getNextStartedActivity().getAction());
        // A cancelled result with request code 123 leaves no user and keeps the same popup open.
        pop.onActivityResult(123, Activity.RESULT_CANCELED, null);
        assertNull(User.getUser(d));
        assertTrue(popup(d) == pop);

        // A successful result carries email, name, token and photo; the popup must create the
        // account, close, and send the waiting comment.
        pop.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "mona@example.com")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Mona").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "tok-mona")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "http://photos.test/mona.png"));
        // The count reaching 3 shows the held comment was posted after sign-in without pressing
        // send again.
        TestSupport.waitFor(() -> d.mAdapter.getItemCount() == 3 && TestSupport.logged("STORED createAccount"));
        assertEquals("mona@example.com", User.getUser(d).getEmail());
        // The account call carries the email, name and photo from the sign-in result.
        TestSupport.waitFor(() -> TestSupport.logged("useremail=mona@example.com username=Mona userphoto=http://photos.test/mona.png"));
        assertNull(popup(d));
        TestSupport.waitFor(() -> TestSupport.logged("STORED addComment id=4 news=26 user=Mona email=mona@example.com comment=hello"));
    }

    @Test
    public void shareCountsAndSharesTitleWithLink() {
        DetailsActivity d = article();
        d.findViewById(R.id.btnshare).performClick();
        // Shared text is the title, a newline, then the share link that Tools.urlsharenews builds
        // for news 26.
        assertEquals(TITLE + "\n" + Tools.urlsharenews(d, 26), shared(d));
        // Sharing also reports counts to the server; for news 26 it logs 10 likes and 5 shares.
        TestSupport.waitFor(() -> TestSupport.logged("STORED shareNews news=26 tlikes=10 tshare=5"));
    }

    @Test
    public void sharedLinkOpensTheArticleAndSharesItsTitle() {
        // A share link opened from outside, as a VIEW intent, enters through DeepActivity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Tools.urlsharenews(app, 26)));
        DeepActivity deep = Robolectric.buildActivity(DeepActivity.class, view).setup().get();
        // DeepActivity resolves the link and starts DetailsActivity; the test waits for that
        // start, then follows it.
        TestSupport.waitFor(() -> shadowOf(deep).peekNextStartedActivity() != null);
        DetailsActivity d = TestSupport.follow(deep, DetailsActivity.class);
        TestSupport.waitFor(() -> d.mAdapter != null);
        // The article comes from the link alone, so its id must be 26 and its share text the same
        // as from the feed.
        assertEquals(26, d.news.getId());
        d.findViewById(R.id.btnshare).performClick();
        assertEquals(TITLE + "\n" + Tools.urlsharenews(d, 26), shared(d));
    }

    @Test
    public void likeNewsAndComments() {
        DetailsActivity d = article();
        // Like button on feed row 0 (news 26), reached through the feed that open kept.
        View news = row(feed, R.id.recyclerviewList, 0);
        news.findViewById(R.id.news_like).performClick();
        // Liking stores the id in DBS and raises the count 10 → 11; the second tap undoes both,
        // back to 10.
        assertTrue(DBS.getInstance(app).isNewsLiked(26));
        assertEquals("11", text(news, R.id.news_likes));
        TestSupport.waitFor(() -> TestSupport.logged("STORED likeNews news=26 tlikes=11"));
        news.findViewById(R.id.news_like).performClick();
        assertFalse(DBS.getInstance(app).isNewsLiked(26));
        assertEquals("10", text(news, R.id.news_likes));

        View comment = row(d, R.id.recyclerview_comment, 0);
        // Comment 1 starts at 3 likes and 0 dislikes: like gives 4, a second like takes it back to
        // 3, then dislike gives 1 dislike, stored as likes=3 dislikes=1.
        comment.findViewById(R.id.comment_like).performClick();
        assertEquals("4", text(comment, R.id.comment_likes));
        TestSupport.waitFor(() -> TestSupport.logged("STORED likeComment comment=1 likes=4 dislikes=0"));
        comment.findViewById(R.id.comment_like).performClick();
        comment.findViewById(R.id.comment_dislike).performClick();
        assertEquals("3", text(comment, R.id.comment_likes));
        assertEquals("1", text(comment, R.id.comment_dislikes));
        TestSupport.waitFor(() -> TestSupport.logged("STORED likeComment comment=1 likes=3 dislikes=1"));
    }

    @Test
    public void aboutSourceFromInfoLogoAndName() {
        DetailsActivity d = article();
        // Info icon, source logo and source name each open the same about-source popup with the
        // source's name, email and phone.
        for (int id : new int[] {R.id.ic_info, R.id.imagesource, R.id.sourcename}) {
            d.findViewById(id).performClick();
            View pop = popup(d).getDialog().getWindow().getDecorView();
            assertEquals("النيل اليوم", text(pop, R.id.source_name));
            assertEquals("contact@nile-today.test", text(pop, R.id.source_email));
            assertEquals("+20 2 5550 0101", text(pop, R.id.source_phone));
            // Closing dismisses the popup, so the next pass checks a freshly opened one.
            pop.findViewById(R.id.close_about).performClick();
            assertNull(popup(d));
        }
    }
}
