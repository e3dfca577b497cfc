/*
 * Robolectric tests follow the app's start: DeepActivity takes each launch intent and asks for the
 * next screen, SplashActivity routes on whether a country is stored, and CountriesActivity stores
 * the tapped country. deep waits until DeepActivity has asked for an activity but leaves that
 * intent in place, so a test can inspect it or hand it to TestSupport.follow, while next waits the
 * same way and then takes the intent. The stub news server runs around each test. The last test
 * replaces Tools.appVersion with a shadow returning 8 so that the start path for that version
 * runs.
 */
package com.LanroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The start, links into an article, the country choice and the user country (app version 8). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application context, under which Tools stores the first install, the country and the
     * user country between screens.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    /** DeepActivity started with the given intent; returns the screen it asked for (not yet started). */
    private static DeepActivity deep(Intent intent) {
        DeepActivity deep = Robolectric.buildActivity(DeepActivity.class, intent).setup().get();
        // peekNextStartedActivity leaves the intent in the queue for follow or
        // getNextStartedActivity to take later.
        TestSupport.waitFor(() -> shadowOf(deep).peekNextStartedActivity() != null);
        return deep;
    }

    private static String next(Activity from) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startRoutesByChosenCountryAndKeepsFirstInstall() {
        // Seconds since the epoch, the unit getFirstInstall uses, as the bounds below show.
        long before = System.currentTimeMillis() / 1000;
        SplashActivity splash = TestSupport.follow(deep(new Intent()), SplashActivity.class);
        // No country is stored yet, so the splash sends the user to the country list and finishes
        // itself.
        assertEquals(CountriesActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        long first = Tools.getFirstInstall(ctx);
        // The first install is stored one day (86400 s) ahead of the start; with before at 1000,
        // first must lie between 87400 and the current seconds plus 86400.
        assertTrue(first >= before + 86400 && first <= System.currentTimeMillis() / 1000 + 86400);

        TestSupport.chooseCountry(1, 1);
        Tools.setFirstInstall(ctx, first - 3600); // as if the first start was an hour ago
        splash = TestSupport.follow(deep(new Intent()), SplashActivity.class);
        assertEquals(MainActivity.class.getName(), next(splash));
        // The second start leaves the stored value alone, so the first install is written only
        // once.
        assertEquals(first - 3600, Tools.getFirstInstall(ctx));
        List<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        // Once a country is stored the start subscribes to the news topic and to app_1_1, whose
        // two 1s match the chosen country 1 and language 1.
        assertTrue(topics.toString(), topics.contains("news") && topics.contains("app_1_1"));
    }

    @Test
    public void sharedLinkOpensTheArticle() {
        // urlsharenews builds the app's share link for article 26, which must open DetailsActivity
        // with that id and Notif set to ok.
        DeepActivity deep = deep(new Intent(Intent.ACTION_VIEW, Uri.parse(Tools.urlsharenews(ctx, 26))));
        Intent open = shadowOf(deep).peekNextStartedActivity();
        assertEquals("26", open.getStringExtra("id"));
        assertEquals("ok", open.getStringExtra("Notif"));
        DetailsActivity details = TestSupport.follow(deep, DetailsActivity.class);
        TextView title = details.findViewById(R.id.titreview);
        // The title is loaded from the stub server after the screen opens, so the test waits for
        // it.
        TestSupport.waitFor(() -> title.getText().toString().contains("الأرصاد تحذر من موجة حارة"));
    }

    @Test
    public void linkRules() {
        // A path whose first segment is a number opens that article directly, here id 17.
        Intent open = shadowOf(deep(new Intent(Intent.ACTION_VIEW, Uri.parse("http://h.test/17/title/x")))).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("17", open.getStringExtra("id"));
        assertEquals("ok", open.getStringExtra("Notif"));
        // Other link shapes, a query parameter or a number that is not the first segment, go to
        // the splash instead.
        assertEquals(SplashActivity.class.getName(), next(deep(new Intent(Intent.ACTION_VIEW, Uri.parse("http://h.test/news.php?n=26")))));
        assertEquals(SplashActivity.class.getName(), next(deep(new Intent(Intent.ACTION_VIEW, Uri.parse("http://h.test/a/26")))));
        // The splashDeepLink extra is followed instead of the intent's own data, so article 5
        // opens and not 26.
        Intent fromSplash = new Intent(Intent.ACTION_VIEW, Uri.parse(Tools.urlsharenews(ctx, 26)))
                .putExtra("splashDeepLink", Tools.urlsharenews(ctx, 5));
        assertEquals("5", shadowOf(deep(fromSplash)).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void tappedCountryIsStoredAndOpensMain() {
        CountriesActivity screen = Robolectric.buildActivity(CountriesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerviewList);
        // The stub server lists three countries, and the second one, Algeria, has id 2.
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        TextView name = list.getChildAt(1).findViewById(R.id.country_name);
        assertEquals("الجزائر", name.getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(2, Tools.getlocalcountry(ctx).getIdcountry());
        assertEquals(MainActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    /** App version 8, for the test below alone. */
    @Implements(Tools.class)
    public static class AppVersion8 {
        @Implementation
        public static int appVersion(Context c) {
            return 8;
        }
    }

    @Test
    @Config(shadows = AppVersion8.class, instrumentedPackages = "com.LanroDor.tools")
    public void version8SecondStartStoresUserCountry() {
        // The first start on version 8 leaves the user country empty, and the second stores EG.
        assertEquals(MainActivity.class.getName(), next(TestSupport.follow(deep(new Intent()), SplashActivity.class)));
        assertEquals("", Tools.getucountry(ctx));
        assertEquals(MainActivity.class.getName(), next(TestSupport.follow(deep(new Intent()), SplashActivity.class)));
        assertEquals("EG", Tools.getucountry(ctx));
    }
}
