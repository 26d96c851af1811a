/*
 * Drives MainActivity's home tab under Robolectric against the test server and checks five things:
 * the banner pager advances only while the home tab is shown, hot sections show a title, a more
 * link and a two-column product grid, pull-to-refresh rebuilds the tab, a failed refresh still
 * lets the next pull reload, and answers arriving after the activity is destroyed raise no RxJava
 * errors. Each test begins with start(), which waits until the tab has bound. Time is moved with
 * turn(), which advances the main looper's clock instead of sleeping, so the banner's timed page
 * changes run on demand.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnemex.dangao.home.activity.HomeTypeActivity;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Issue 8, job 1: the home tab (HomeHotFragment) in MainActivity. */
public class HomeJobsTest extends ShopTestCase {

    /**
     * Blocks until three signs of a loaded home tab are present: at least one category tile, a
     * banner image view, and the 热销推荐 title in the hot list. Without this wait, later lookups on
     * the banner and the hot list would race the server's answers.
     */
    private MainActivity start() {
        MainActivity activity = startMain();
        waitUntil(() -> {
            RecyclerView tiles = activity.findViewById(R.id.rlv_home_list_head_type);
            return tiles.getChildCount() > 0 && activity.findViewById(R.id.banner_image) != null
                    && texts(activity.findViewById(R.id.rlv_home_top_hot_list)).contains("热销推荐");
        });
        return activity;
    }

    /** The row of the hot list that shows this section title. */
    private static View section(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.rlv_home_top_hot_list);
        // Starts at child 1, so child 0 of the hot list is never taken as a section, and scans
        // only laid-out children, so a section outside them is reported as missing.
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_home_hot_item_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no section " + title);
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks due in that span, which is how the
     * banner's timed page changes fire without real waiting.
     */
    private static void turn(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theBannerTurnsWhileShownAndAProductBannerOpensItsProduct() {
        MainActivity activity = start();
        // Banner views are compared by identity: a different view object after a turn shows the
        // pager has moved to another page.
        View first = activity.findViewById(R.id.banner_image);
        first.performClick();
        assertOpens(nextStarted(activity), ProductDetailActivity.class, "f301");

        // Each 2000 ms step is expected to move one page: f301 first, then c101, then a banner
        // without a product.
        turn(2000);
        View second = activity.findViewById(R.id.banner_image);
        assertNotSame(first, second);
        second.performClick();
        assertOpens(nextStarted(activity), ProductDetailActivity.class, "c101");

        // the third banner has no "proid" flag: a tap opens nothing
        turn(2000);
        activity.findViewById(R.id.banner_image).performClick();
        assertNull(nextStarted(activity));

        // on the category tab the banner stands still; back home it turns again
        activity.findViewById(R.id.tv_main_type).performClick();
        // settle lets the tab switch finish before the shown view is captured, so the 4000 ms wait
        // measures the banner standing still on the category tab.
        settle();
        View shown = activity.findViewById(R.id.banner_image);
        turn(4000);
        assertTrue(shown == activity.findViewById(R.id.banner_image));
        activity.findViewById(R.id.tv_main_home).performClick();
        settle();
        // One 2000 ms step after coming home must bring the f301 banner back, so the pager runs
        // again once home is shown.
        turn(2000);
        activity.findViewById(R.id.banner_image).performClick();
        assertOpens(nextStarted(activity), ProductDetailActivity.class, "f301");
    }

    @Test
    public void hotSectionsShowTitleMoreLinkAndProductGrid() {
        MainActivity activity = start();
        View cakes = section(activity, "蛋糕");
        TextView more = cakes.findViewById(R.id.tv_home_hot_item_more);
        assertTrue(more.isShown());
        assertEquals("更多蛋糕", more.getText().toString());
        RecyclerView grid = cakes.findViewById(R.id.rlv_home_hot_item);
        assertEquals(4, grid.getChildCount());
        // two columns: the third product starts the second row
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(0).getTop());
        assertEquals("草莓奶油蛋糕", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_home_hot_item_item_name)).getText().toString());
        // Tapping the tile whose name was just checked must open c102, tying the name shown in the
        // grid to the product that is opened.
        grid.getChildAt(1).performClick();
        assertOpens(nextStarted(activity), ProductDetailActivity.class, "c102");

        more.performClick();
        // The more link passes the section title itself, 蛋糕, as the extra for HomeTypeActivity.
        assertOpens(nextStarted(activity), HomeTypeActivity.class, "蛋糕");

        // f "false": no more link, no divider
        View hot = section(activity, "热销推荐");
        assertFalse(hot.findViewById(R.id.tv_home_hot_item_more).isShown());
        assertFalse(hot.findViewById(R.id.iv_home_hot_item_line).isShown());
        assertEquals(4, ((RecyclerView) hot.findViewById(R.id.rlv_home_hot_item)).getChildCount());
    }

    @Test
    public void pullToRefreshReloadsTheTab() {
        MainActivity activity = start();
        turn(2000);
        // One turn is taken first, so the check below can tell a rebuilt first page from the page
        // that was showing before the pull.
        View turned = activity.findViewById(R.id.banner_image);

        // A downward drag from y 10 to 400 on the refresh layout starts the pull.
        drag(activity.findViewById(R.id.srl_home_top_hot), 10, 400);
        // the banner pages were made again and start over at the first
        waitUntil(() -> activity.findViewById(R.id.banner_image) != turned);
        activity.findViewById(R.id.banner_image).performClick();
        assertOpens(nextStarted(activity), ProductDetailActivity.class, "f301");
    }

    @Test
    public void aFailedRefreshEndsSoTheNextPullReloads() {
        MainActivity activity = start();
        View refresh = activity.findViewById(R.id.srl_home_top_hot);
        View shown = activity.findViewById(R.id.banner_image);
        // Pointing the dangao.api property at port 1 on the loopback makes this refresh's requests
        // fail to connect; the three toasts are one for each failed request.
        System.setProperty("dangao.api", "http://127.0.0.1:1/");
        drag(refresh, 10, 400);
        // the three requests of the tab fail
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        startServer(); // the app's address is the server's again
        // This pull can only rebuild the banner if the failed pull ended its refreshing state; if
        // it stayed refreshing, the drag would start nothing and the wait would not be met.
        drag(refresh, 10, 400);
        waitUntil(() -> activity.findViewById(R.id.banner_image) != shown);
    }

    @Test
    public void answersAfterTheTabIsGoneAreDropped() {
        // Gathers whatever RxJava routes to its global error handler, such as errors that can no
        // longer be delivered to a disposed subscriber, so the test can require that there are
        // none.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // the tab's requests wait until the screen is gone
        List<Runnable> requests = new ArrayList<>();
        // The io scheduler becomes an executor that only queues work, so each request is held
        // until the test runs it by hand.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
        // The activity goes all the way to destroy before any request runs; the count of three
        // matches the tab's three requests seen in the failed-refresh test.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertEquals(3, requests.size());
        // Running the queued work and then idling the main looper delivers each answer to a
        // destroyed screen; the error list must stay empty.
        requests.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), errors);
    }
}
