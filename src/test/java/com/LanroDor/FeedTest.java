/*
 * Checks the news feed, search and category screens against the TestSupport server with country 1
 * chosen. Screens run their own AsyncTask loads; settle lets every queued load finish and deliver,
 * and ids turns a list into what each row opens, with "ad" for a collapsed ad row, so whole lists
 * compare as strings. Tests cover the first page, paging on scroll, pull-to-refresh, the offline
 * view and retry, search paging, stale search results and category filtering.
 */
package com.LanroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.models.News;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news feed, search and categories, against the stub server with country 1 chosen. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * First feed page: 11 rows, ten news ids with an ad row at index 1, left unclosed so PAGES can
     * extend it.
     */
    private static final String PAGE1 = "[26, ad, 24, 23, 20, 18, 17, 15, 12, 11, 9";
    /**
     * Both pages: 16 rows, the second page adding another ad row at index 11 and four older news.
     */
    private static final String PAGES = PAGE1 + ", ad, 8, 6, 5, 1]";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.chooseCountry(1, 1);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    @Test
    public void feedListsFirstPageWithAdRowAndRowsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(PAGE1 + "]", ids(main).toString());
        View row = row(main, 0);
        // Tapping a news row starts DetailsActivity with id, title, link, photo and the whole News
        // object as extras; the title extra must match the row's text.
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("26", open.getStringExtra("id"));
        assertEquals(((TextView) row.findViewById(R.id.news_title)).getText(), open.getStringExtra("titre"));
        assertEquals("https://nile-today.test/article/26", open.getStringExtra("link"));
        assertTrue(open.getStringExtra("photo").endsWith("/img/news-26.png"));
        assertEquals(26, ((News) open.getSerializableExtra("news")).getId());
        // Row 5 (news 18) opens VideoActivity instead, so the target depends on the news, not the
        // position.
        row(main, 5).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("18", open.getStringExtra("id"));
        main.findViewById(R.id.btnsearch).performClick();
        TestSupport.follow(main, SearchACtivity.class);
        main.findViewById(R.id.btnsetting).performClick();
        TestSupport.follow(main, SettingActivity.class);
    }

    @Test
    public void scrollLoadsEachNextPageOnceAndPullToRefreshStartsOver() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView list = main.findViewById(R.id.recyclerviewList);
        scrollToEnd(list);
        assertEquals(PAGES, ids(main).toString());
        // A second scroll to the end adds nothing: each page is requested once and there is no
        // third page.
        scrollToEnd(list);
        assertEquals(PAGES, ids(main).toString());
        // The refresh listener is fired through its private field, since setRefreshing does not
        // call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        settle();
        // Refresh drops the second page and reloads only the first, so paging starts over.
        assertEquals(PAGE1 + "]", ids(main).toString());
        scrollToEnd(list);
        assertEquals(PAGES, ids(main).toString());
    }

    @Test
    public void serverDownShowsNoInternetAndRetryLoads() throws Exception {
        // Started with the server down: the list is hidden and the no-internet view shown.
        TestSupport.stopServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.nointernet).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerviewList).getVisibility());
        TestSupport.startServer();
        // Retry reloads once the server is back and hides the no-internet view again.
        main.findViewById(R.id.btnretry).performClick();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.nointernet).getVisibility());
        assertEquals(PAGE1 + "]", ids(main).toString());
    }

    @Test
    public void searchListsMatchesAndMoreOnScroll() throws Exception {
        SearchACtivity search = Robolectric.buildActivity(SearchACtivity.class).setup().get();
        SearchView box = search.findViewById(R.id.searchView);
        box.setQuery("عاجل", true);
        settle();
        // Search results page like the feed, with an ad row at index 1.
        assertEquals("[26, ad, 23, 20, 9]", ids(search).toString());
        box.setQuery("ة", true);
        settle();
        // A broad query fills a second page on scroll; its ad row again sits at index 11.
        scrollToEnd(search.findViewById(R.id.recyclerviewList));
        assertEquals("[26, ad, 24, 23, 20, 17, 15, 12, 11, 9, 8, ad, 6, 5, 1]", ids(search).toString());
    }

    @Test
    public void oneResultSearchListsTheArticleOnce() throws Exception {
        SearchACtivity search = Robolectric.buildActivity(SearchACtivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("البنك", true);
        settle();
        // Settling twice gives a repeated load the chance to show; the single result must still
        // list once, and TestSupport must count exactly one request for the query.
        settle();
        assertEquals("[6, ad]", ids(search).toString());
        assertEquals(1, TestSupport.count("last=0&ucountry=1&ulangue=1&search=البنك"));
    }

    @Test
    public void searchWithoutMatchesShowsNoResults() throws Exception {
        SearchACtivity search = Robolectric.buildActivity(SearchACtivity.class).setup().get();
        SearchView box = search.findViewById(R.id.searchView);
        box.setQuery("عاجل", true);
        settle();
        box.setQuery("zzz", true);
        settle();
        // No matches hides the list, shows the no-results view and empties the adapter, even
        // though the earlier search had rows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_results).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerviewList).getVisibility());
        assertEquals("[]", ids(search).toString());
        // With replies held, the matching query goes out before the empty one; once both land the
        // list must still be empty, so the earlier query's rows must not replace the later result.
        TestSupport.holdServer(true);
        box.setQuery("عاجل", true);
        box.setQuery("zzz", true);
        TestSupport.holdServer(false);
        settle();
        assertEquals("[]", ids(search).toString());
    }

    @Test
    public void categoryTapShowsOnlyThatCategorysNews() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btncats).performClick();
        ListCatActivity cats = TestSupport.follow(settings, ListCatActivity.class);
        settle();
        StringBuilder names = new StringBuilder();
        // Category names are read from each bound row in adapter order, each followed by a comma.
        for (int i = 0; i < cats.mAdapter.getItemCount(); i++) {
            names.append(((TextView) row(cats, i).findViewById(R.id.catname)).getText()).append(',');
        }
        assertEquals("أخبار وسياسة,رياضة,اقتصاد,تكنولوجيا,ثقافة وفنون,", names.toString());
        // Row 1 opens the feed with type 2, which limits it to that category's news.
        row(cats, 1).performClick();
        MainActivity sport = TestSupport.follow(cats, MainActivity.class);
        assertEquals(2, sport.getIntent().getIntExtra("type", 0));
        settle();
        assertEquals("[24, ad, 18, 11, 5]", ids(sport).toString());
    }

    /** Layout passes, then all queued AsyncTasks run their background part before any result lands (a busy main thread). */
    private static void settle() throws Exception {
        // First idle runs layout and the posts that start loads.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after the
        // background part of every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails after 10 seconds of a stuck queue instead of hanging the test.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Second idle delivers the results the tasks posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the last row and, while the next page loads, a little back up (a second scroll event). */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Reaching the last row is what triggers the next-page load.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A 1-pixel scroll back sends a second scroll event while that load is pending, checking
        // that the page is not requested twice.
        list.scrollBy(0, -1);
        settle();
    }

    /** Row i, made and bound by the screen's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(Activity screen, int i) {
        RecyclerView list = screen.findViewById(R.id.recyclerviewList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Building a holder from the adapter instead of reading a laid-out child reaches any row,
        // off-screen ones included, without scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Per row: the id a tap opens, or "ad" for a collapsed ad row. */
    private static List<String> ids(Activity screen) {
        List<String> ids = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerviewList);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(screen, i);
            View ad = row.findViewById(R.id.ad_container);
            // A row without an ad container is news: the tap records an intent, and
            // getNextStartedActivity consumes it, so each row reads its own id.
            if (ad == null) {
                row.performClick();
                ids.add(shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
            } else {
                // A visible ad shows as "shown ad" and so fails the list comparisons.
                ids.add(ad.getVisibility() == View.GONE ? "ad" : "shown ad");
            }
        }
        return ids;
    }
}
