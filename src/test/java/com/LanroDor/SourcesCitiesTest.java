/*
 * Robolectric tests cover the news source list, one source's news screen and following cities,
 * against the stub news server with country 1 and language 1 stored before each test. What the app
 * sends is checked in the server's printed log through logged, and the effect on the home feed
 * through feed, which reads News.getNewsList. Screens are opened through a settings row found by
 * its title, or built directly with the extras their callers give. loaded and waitFor idle the
 * main looper until views and AsyncTasks settle, and rows turns each list position into the
 * article id that a tap on it opens.
 */
package com.LanroDor;

import static com.LanroDor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.AsyncTask;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.data.DBS;
import com.LanroDor.models.News;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** News sources, one source's news, and cities; country 1 chosen. */
@RunWith(RobolectricTestRunner.class)
public class SourcesCitiesTest {
    @Before
    public void setUp() throws Exception {
        startServer();
        TestSupport.chooseCountry(1, 1);
    }

    @After
    public void tearDown() throws Exception {
        stopServer();
    }

    @Test
    public void hiddenSourceIsSentAndLeftOutOfFeedAndRowOpensItsNews() throws Exception {
        ListSourcesActivity screen = follow(fromSettings("مصادر الأخبار"), ListSourcesActivity.class);
        RecyclerView list = screen.findViewById(R.id.sourcesListRecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        // The stub server lists four sources for country 1, and the first row is source 1.
        assertEquals(4, list.getAdapter().getItemCount());
        View nile = list.getChildAt(0);
        assertEquals("النيل اليوم", text(nile, R.id.source_name));
        nile.findViewById(R.id.source_switch).performClick();
        // Both lines are needed: the STORED line shows that the update reached the server, and
        // banned=1 shows that source 1 was the one sent.
        waitFor(() -> logged("STORED updateBannedSources") && logged("banned=1"));
        // None of these ids is among the 26, 23, 17, 12, 6 and 1 that source 1's own screen lists
        // in a later test, so the hidden source's articles are left out.
        assertEquals(List.of(24, 20, 18, 15, 11, 9, 8, 5), feed(0));
        nile.performClick();
        Intent open = follow(screen, NewssourceActivity.class).getIntent();
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("النيل اليوم", open.getStringExtra("namesource"));
    }

    @Test
    public void hiddenSourceStaysOffOnReopenAndSwitchingOnBringsItBack() throws Exception {
        // Banning in the database before the screen opens stands for a source hidden earlier, so
        // its switch must read the stored ban and show as off.
        DBS.getInstance(app()).banSource(1);
        RecyclerView list = Robolectric.buildActivity(ListSourcesActivity.class).setup().get()
                .findViewById(R.id.sourcesListRecyclerView);
        waitFor(() -> list.getChildCount() > 1);
        CompoundButton nile = list.getChildAt(0).findViewById(R.id.source_switch);
        assertFalse(nile.isChecked());
        nile.performClick();
        // Switching the only hidden source back on sends an empty banned value.
        waitFor(() -> logged("banned=\"\""));
        // 26 is source 1's newest article, so its return to the top of the feed shows that the
        // source is back.
        assertEquals(26, (int) feed(0).get(0));
    }

    @Test
    public void sourceNewsListedWithAdAndRefreshOrScrollAddNoRepeats() {
        NewssourceActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerviewList);
        loaded(screen);
        // The second row starts no activity when tapped, which rows reports as the ad.
        assertEquals("26 ad 23 17 12 6 1", rows(screen, list));
        // After a refresh, and a scroll to position 6 (the last of the seven rows), the same
        // string must come back, so neither action adds repeated articles.
        screen.refreshAll();
        loaded(screen);
        list.scrollToPosition(6);
        loaded(screen);
        assertEquals("26 ad 23 17 12 6 1", rows(screen, list));
    }

    @Test
    public void serverDownShowsNoInternetViewWhoseButtonOpensFeed() throws Exception {
        // The server is stopped before the screen opens, so its first load fails.
        stopServer();
        NewssourceActivity down = open();
        waitFor(() -> down.findViewById(R.id.nointernet).getVisibility() == View.VISIBLE);
        down.findViewById(R.id.btngo).performClick();
        follow(down, MainActivity.class);
    }

    @Test
    public void followedCityIsListedSentAndJoinsFeedUntilUnfollowed() throws Exception {
        LocalACtivity local = follow(fromSettings("اعدادات المدن"), LocalACtivity.class);
        local.findViewById(R.id.addlocal).performClick();
        AddLocalActivity add = follow(local, AddLocalActivity.class);
        ((SearchView) add.findViewById(R.id.searchView)).setQuery("القاهرة", false);
        RecyclerView found = add.findViewById(R.id.recyclerviewList);
        waitFor(() -> found.getChildCount() == 1);
        View cairo = found.getChildAt(0);
        // The follower count rises by one as soon as follow is tapped, before the server answers;
        // the log then confirms that type=1 and 1201 were sent.
        assertEquals("1200 متابع", text(cairo, R.id.city_followers));
        cairo.findViewById(R.id.city_follow).performClick();
        assertEquals("1201 متابع", text(cairo, R.id.city_followers));
        waitFor(() -> logged("STORED followCity city=1 type=1 followers=1201"));
        // feed(0) gaining 22 and feed(11) containing 3 show the followed city's articles in the
        // feed.
        assertTrue(feed(0).contains(22) && feed(11).contains(3));
        // A freshly built LocalACtivity must list the city from what was stored, not from the
        // search screen's state.
        RecyclerView mine = Robolectric.buildActivity(LocalACtivity.class).setup().get().findViewById(R.id.recyclerviewList);
        waitFor(() -> mine.getChildCount() == 1);
        View row = mine.getChildAt(0);
        assertEquals("القاهرة", text(row, R.id.city_name));
        assertEquals("1201 متابع", text(row, R.id.city_followers));
        row.findViewById(R.id.city_follow).performClick();
        assertEquals("متابعة", text(row, R.id.city_follow));
        // Unfollowing sends type=0 with the count back at 1200, and the button shows the follow
        // label again.
        waitFor(() -> logged("STORED followCity city=1 type=0 followers=1200"));
        assertFalse(feed(0).contains(22));
    }

    @Test
    public void eachCitySearchReplacesTheLastResults() throws Exception {
        AddLocalActivity add = Robolectric.buildActivity(AddLocalActivity.class).setup().get();
        SearchView box = add.findViewById(R.id.searchView);
        RecyclerView found = add.findViewById(R.id.recyclerviewList);
        // "ال" matches four cities and "الجيزة" only one, so the counts show which answer the list
        // holds.
        box.setQuery("ال", false);
        loaded(add);
        assertEquals(4, found.getAdapter().getItemCount());
        box.setQuery("الجيزة", false);
        loaded(add);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("الجيزة", text(found.getChildAt(0), R.id.city_name));
        // With the server paused both searches are in flight at once; the list must end with the
        // later query's single row even if the four-row answer to the first comes back last.
        holdServer(true);
        box.setQuery("ال", false);
        box.setQuery("الجيزة", false);
        holdServer(false);
        loaded(add);
        assertEquals(1, found.getAdapter().getItemCount());
    }

    /**
     * Clicks the row whose title equals title and returns the settings screen, so that follow can
     * take the intent it started; if no title matches nothing is clicked and that follow fails.
     */
    private static Activity fromSettings(String title) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.settingsListRecyclerView);
        // More than three children means the rows have loaded and been laid out.
        waitFor(() -> rows.getChildCount() > 3);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.setting_title);
            // contentEquals compares with the CharSequence itself, so the span-free text need not
            // be turned into a String first.
            if (name != null && title.contentEquals(name.getText())) rows.getChildAt(i).performClick();
        }
        return settings;
    }

    /** Source 1, extras as sourcesAdapter gives them. */
    private static NewssourceActivity open() {
        Intent extras = new Intent(app(), NewssourceActivity.class).putExtra("id", "1").putExtra("namesource", "النيل اليوم");
        return Robolectric.buildActivity(NewssourceActivity.class, extras).setup().get();
    }

    /** Loading view hidden and the app's AsyncTasks done. */
    private static void loaded(Activity screen) {
        waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
        // AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time in order, so when this marker
        // runs, every task queued on it before has finished; the one-element array lets the lambda
        // set the flag.
        boolean[] done = {false};
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** Each row: id of the article a tap opens, or "ad". */
    private static String rows(Activity screen, RecyclerView list) {
        var adapter = list.getAdapter();
        StringJoiner out = new StringJoiner(" ");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own holder, created and bound off screen, so every row is
            // checked without scrolling; the tap's started intent is then consumed before the next
            // row.
            var row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            row.itemView.performClick();
            var next = shadowOf(screen).getNextStartedActivity();
            out.add(next == null ? "ad" : next.getStringExtra("id"));
        }
        return out.toString();
    }

    private static List<Integer> feed(int last) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // The first argument is 0 and the query string is empty; last is passed through as given.
        for (News news : News.getNewsList(app(), 0, last, "")) ids.add(news.getId());
        return ids;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
