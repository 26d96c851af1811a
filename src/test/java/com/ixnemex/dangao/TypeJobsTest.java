/*
 * Drives the category screens through Robolectric against the stub server's answers:
 * HomeTypeActivity opened from a home tile, the category tab inside MainActivity, and
 * TypeListActivity opened from that tab. The private helpers find views by their text and click
 * them, pick the pager page that is on screen, read product names and filter labels from lists
 * whose row 0 is the filter header, and swipe a refresh layout until its footer shows the end
 * text. Answers arrive asynchronously, so every test waits with waitUntil before reading views.
 * Two tests install a collecting RxJava error handler and assert it stays empty, and one serves
 * its own "[]" answer from a local HttpServer chosen through the dangao.api system property.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnemex.dangao.home.activity.HomeTypeActivity;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.search.activity.SearchActivity;
import com.ixnemex.dangao.type.TypeListActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** Issue 8, jobs 2-4: category tabs (HomeTypeActivity), the category tab (TypeFragment), the filtered list (TypeListActivity). */
public class TypeJobsTest extends ShopTestCase {

    /** From the home tab (five tiles), a tap on the category tile with this name. */
    private static HomeTypeActivity openTile(String name) {
        MainActivity activity = startMain();
        RecyclerView tiles = activity.findViewById(R.id.rlv_home_list_head_type);
        waitUntil(() -> texts(tiles).contains(name));
        // Exactly five tiles are expected; a different count fails here, before any tap.
        assertEquals(5, tiles.getChildCount());
        tap(tiles, name);
        // The started intent is checked for HomeTypeActivity and the tapped name before open
        // builds the screen from that same intent.
        Intent intent = nextStarted(activity);
        assertOpens(intent, HomeTypeActivity.class, name);
        HomeTypeActivity screen = open(HomeTypeActivity.class, intent);
        // Waiting for at least one product on the shown page lets every caller read the lists
        // straight away.
        waitUntil(() -> products(shownPage(screen)).size() > 0);
        return screen;
    }

    /** A tap on the text, taken by the nearest view under the finger that listens for clicks. */
    private static void tap(View root, String text) {
        // If neither the text view nor any parent up to root has a click listener, the loop stops
        // at root and root itself is clicked.
        View v = viewWithText(root, text);
        while (!v.hasOnClickListeners() && v != root) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The page of the pager that is on screen. */
    private static View shownPage(HomeTypeActivity screen) {
        // Runs queued main-looper work first, so the pager's children are laid out for the latest
        // page change before their positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.vp_home_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child at the pager's left edge with a non-zero width; if none
            // matches, the AssertionError fails the caller.
            if (pager.getChildAt(i).getLeft() == 0 && pager.getChildAt(i).getWidth() > 0) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Product names of a list with the filter header at row 0. */
    private static List<String> products(View root) {
        RecyclerView list = root.findViewById(R.id.rlv_type_list);
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the filter header. Only attached RecyclerView children are read, so
        // rows that were never laid out are not counted.
        for (int i = 1; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_home_hot_item_item_name)).getText().toString());
        }
        return names;
    }

    private static List<String> filters(View root) {
        View grid = root.findViewById(R.id.rlv_type_list_head_item);
        // A hidden grid gives an empty list, which is how a category without filters is asserted.
        return grid.isShown() ? texts(grid) : new ArrayList<>();
    }

    private static boolean selected(View root, String filter) {
        TextView v = (TextView) viewWithText(root.findViewById(R.id.rlv_type_list_head_item), filter);
        // A filter counts as chosen only when its text colour equals R.color.system_color.
        return v.getCurrentTextColor() == context().getResources().getColor(R.color.system_color);
    }

    /** Swipes the list up until the refresh layout says there is no more. */
    private static void swipeToTheEnd(View refresh) {
        TextView footer = footer(refresh);
        // At most 30 swipes. If the footer never shows the end text, the loop just stops and the
        // caller's assertion on the footer fails.
        for (int i = 0; i < 30 && !"没有更多数据了".equals(footer.getText().toString()); i++) {
            // Drags from 10 px above the bottom to 10 px below the top, scrolling the list up so
            // the next page is asked for.
            drag(refresh, refresh.getHeight() - 10, 10);
            settle();
        }
    }

    private static TextView footer(View refresh) {
        ViewGroup group = (ViewGroup) refresh;
        // The footer is taken to be the refresh layout's last child and a TextView; any other view
        // there fails the cast.
        return (TextView) group.getChildAt(group.getChildCount() - 1);
    }

    // ---- job 2: category tabs ----

    @Test
    public void categoryTabsOpenOnTheTappedCategory() {
        // 鲜花 is the third category, so the tab selected at 161 is position 2.
        HomeTypeActivity screen = openTile("鲜花");
        com.hc.base.wedgit.EnhanceTabLayout tabs = screen.findViewById(R.id.tb_home_type);
        assertEquals(5, tabs.getTabLayout().getTabCount());
        assertEquals(2, tabs.getTabLayout().getSelectedTabPosition());
        assertEquals("鲜花", text(screen, R.id.tv_title_name));
        View page = shownPage(screen);
        assertEquals(Arrays.asList("全部", "玫瑰", "百合", "康乃馨", "向日葵", "郁金香"), filters(page));
        assertTrue(selected(page, "全部"));
        assertEquals(7, products(page).size());

        // another tab: the title follows and that tab lists its own products
        tap(tabs, "下午茶");
        // The count of 5 tells this tab's own page from the 鲜花 page, which lists 7.
        waitUntil(() -> products(shownPage(screen)).size() == 5);
        assertEquals("下午茶", text(screen, R.id.tv_title_name));

        // a product opens its page
        RecyclerView list = shownPage(screen).findViewById(R.id.rlv_type_list);
        // Child 2 is the second product, because child 0 is the filter header.
        list.getChildAt(2).performClick();
        assertOpens(nextStarted(screen), ProductDetailActivity.class, "t402");
    }

    @Test
    public void anEmptyCategoryListShowsNoTabs() throws Exception {
        // Port 0 lets the system pick a free port; the declared length 2 matches the two bytes of
        // "[]".
        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        none.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("[]".getBytes());
            ex.close();
        });
        none.start();
        // Set before the activity is built, so this screen's category request goes to the empty
        // answer.
        System.setProperty("dangao.api", "http://127.0.0.1:" + none.getAddress().getPort() + "/");
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        HomeTypeActivity screen = open(HomeTypeActivity.class, new Intent(context(), HomeTypeActivity.class).putExtra("data", "蛋糕"));
        // An adapter on the pager shows that the empty answer has been handled.
        waitUntil(() -> ((ViewPager) screen.findViewById(R.id.vp_home_vp)).getAdapter() != null);
        none.stop(0);
        // An empty error list means the empty answer raised nothing that reached the RxJava error
        // handler.
        assertEquals(Collections.emptyList(), errors);
        assertEquals(0, ((com.hc.base.wedgit.EnhanceTabLayout) screen.findViewById(R.id.tb_home_type)).getTabLayout().getTabCount());
    }

    @Test
    public void aFilterReloadsTheFirstPageWithItsValue() {
        HomeTypeActivity screen = openTile("蛋糕");
        View page = shownPage(screen);
        // With 全部 the category shows 10 products. 巧克力 narrows them to 2, 生日 to 4, and 全部 brings
        // back 10.
        assertEquals(10, products(page).size());
        viewWithText(page.findViewById(R.id.rlv_type_list_head_item), "巧克力").performClick();
        waitUntil(() -> products(page).size() == 2);
        assertEquals(Arrays.asList("黑森林巧克力蛋糕", "生巧松露蛋糕"), products(page));
        assertTrue(selected(page, "巧克力"));
        assertFalse(selected(page, "全部"));

        viewWithText(page.findViewById(R.id.rlv_type_list_head_item), "生日").performClick();
        waitUntil(() -> products(page).size() == 4);
        viewWithText(page.findViewById(R.id.rlv_type_list_head_item), "全部").performClick();
        waitUntil(() -> products(page).size() == 10);
    }

    @Test
    public void loadMorePagesUntilNothingIsAddedAndPullStartsOver() {
        HomeTypeActivity screen = openTile("蛋糕");
        View page = shownPage(screen);
        View refresh = page.findViewById(R.id.srl_home_hot);
        swipeToTheEnd(refresh);
        // The end text together with an unchanged count of 10 shows that the later pages added
        // nothing.
        assertEquals("没有更多数据了", footer(refresh).getText().toString());
        assertEquals(10, products(page).size());

        // back at the top, a pull refreshes page 0 and paging opens again
        for (int i = 0; i < 30 && footer(refresh).isShown(); i++) {
            drag(refresh, 10, refresh.getHeight() - 10);
            settle();
        }
        assertFalse(footer(refresh).isShown());
        // Still 10 after the pull, so page 0 replaced the list rather than being appended to it.
        assertEquals(10, products(page).size());
    }

    // ---- job 3: the category tab ----

    private static MainActivity typeTab() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.tv_main_type).performClick();
        // The title row 按口味 shows that the first category's pane has arrived.
        waitUntil(() -> texts(activity.findViewById(R.id.rlv_type_child)).contains("按口味"));
        return activity;
    }

    private static void tapLeft(MainActivity activity, String name) {
        ListView left = activity.findViewById(R.id.lv_type_left);
        View row = viewWithText(left, name);
        // performItemClick and getPositionForView need the ListView's direct child, so the text
        // view's parents are climbed until the row is reached.
        while (row.getParent() != left) {
            row = (View) row.getParent();
        }
        left.performItemClick(row, left.getPositionForView(row), 0);
    }

    private static void tapRight(MainActivity activity, String name) {
        tap(activity.findViewById(R.id.rlv_type_child), name);
    }

    @Test
    public void theCategoryTabShowsTheMenuAndTheFirstPane() {
        MainActivity activity = typeTab();
        assertEquals(Arrays.asList("蛋糕", "鲜花", "下午茶", "儿童蛋糕", "礼品"), texts(activity.findViewById(R.id.lv_type_left)));
        assertEquals(Arrays.asList("按口味", "奶油", "巧克力", "水果", "芝士", "按场合", "生日", "聚会", "纪念日",
                "全部分类", "蛋糕", "儿童蛋糕"), texts(activity.findViewById(R.id.rlv_type_child)));
        View top = activity.findViewById(R.id.iv_type_img);
        assertTrue(top.isShown());
        top.performClick();
        // The top image of the first pane opens the product page for c101.
        assertOpens(nextStarted(activity), ProductDetailActivity.class, "c101");

        // a pane with no top image hides it
        tapLeft(activity, "下午茶");
        waitUntil(() -> texts(activity.findViewById(R.id.rlv_type_child)).contains("按类型"));
        assertFalse(activity.findViewById(R.id.iv_type_img).isShown());
        assertEquals(Arrays.asList("按类型", "甜点", "饮品", "全部分类", "下午茶"), texts(activity.findViewById(R.id.rlv_type_child)));
        TextView chosen = (TextView) viewWithText(activity.findViewById(R.id.lv_type_left), "下午茶");
        // The chosen left entry is marked by the system_color text colour.
        assertEquals(context().getResources().getColor(R.color.system_color), chosen.getCurrentTextColor());

        activity.findViewById(R.id.tv_type_top_search).performClick();
        assertOpens(nextStarted(activity), SearchActivity.class);
    }

    @Test
    public void aPaneAnswerAfterTheTabIsGoneIsDropped() {
        // The controller is kept so the test can pause, stop and destroy the activity itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        agreePrivacy();
        main.get().findViewById(R.id.tv_main_type).performClick();
        waitUntil(() -> texts(main.get().findViewById(R.id.rlv_type_child)).contains("按口味"));
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        synchronized (server) { // holds the server's answer until the screen is gone
            tapLeft(main.get(), "下午茶");
            // Destroyed while the answer is held, so the pane's answer arrives only after the tab
            // is gone.
            main.pause().stop().destroy();
        }
        // the answer closes the loading dialog
        waitUntil(() -> !latestDialog().isShowing());
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void menuEntriesWithShowmenuOpenScreens() {
        MainActivity activity = typeTab();
        tapLeft(activity, "儿童蛋糕");
        // Entries such as 儿童蛋糕 and 礼品 open a screen instead of switching the pane.
        assertOpens(nextStarted(activity), HomeTypeActivity.class, "儿童蛋糕");
        tapLeft(activity, "礼品");
        assertOpens(nextStarted(activity), TypeListActivity.class, "礼品", "gift", "", "", "Gift");
        // the pane stays on the first category
        assertTrue(texts(activity.findViewById(R.id.rlv_type_child)).contains("按口味"));

        tapRight(activity, "巧克力");
        assertOpens(nextStarted(activity), TypeListActivity.class, "巧克力", "cake", "kouwei", "巧克力", "Cake");
        tapRight(activity, "儿童蛋糕");
        assertOpens(nextStarted(activity), HomeTypeActivity.class, "儿童蛋糕");
        // a title row opens nothing
        tapRight(activity, "按口味");
        // nextStarted gives null here because the title row started nothing.
        assertNull(nextStarted(activity));
    }

    // ---- job 4: the filtered list ----

    @Test
    public void theFilteredListShowsTheChosenFilter() {
        MainActivity activity = typeTab();
        tapRight(activity, "芝士");
        // The intent started by tapping 芝士 is used as is to build the filtered list.
        TypeListActivity screen = open(TypeListActivity.class, nextStarted(activity));
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> products(root).size() > 0);
        assertEquals("芝士", text(screen, R.id.tv_title_name));
        assertEquals(Arrays.asList("纽约芝士蛋糕", "提拉米苏蛋糕"), products(root));
        // 全部 comes first, then the category's filters; 芝士 is among them.
        assertEquals(Arrays.asList("全部", "奶油", "巧克力", "水果", "芝士", "生日", "聚会", "纪念日"), filters(root));

        // "全部" lifts the filter: the whole category in one page of 20, then nothing more
        viewWithText(root.findViewById(R.id.rlv_type_list_head_item), "全部").performClick();
        waitUntil(() -> products(root).size() == 10);
        View refresh = screen.findViewById(R.id.srl_type_list);
        swipeToTheEnd(refresh);
        assertEquals("没有更多数据了", footer(refresh).getText().toString());
        assertEquals(10, products(root).size());
        ((RecyclerView) screen.findViewById(R.id.rlv_type_list)).getChildAt(10).performClick();
        assertOpens(nextStarted(screen), ProductDetailActivity.class, "c110");
    }

    @Test
    public void aCategoryWithoutFiltersHidesTheGridAndAFilterWithoutProductsShowsTheEmptyView() {
        MainActivity activity = typeTab();
        tapLeft(activity, "礼品");
        TypeListActivity screen = open(TypeListActivity.class, nextStarted(activity));
        View root = screen.getWindow().getDecorView();
        // 礼品 lists 4 products and has no filters, and its empty view stays hidden.
        waitUntil(() -> products(root).size() == 4);
        assertTrue(filters(root).isEmpty());
        assertFalse(screen.findViewById(R.id.tv_none).isShown());

        // a filter that no product has: the empty view
        tapLeft(activity, "鲜花");
        waitUntil(() -> texts(activity.findViewById(R.id.rlv_type_child)).contains("按花材"));
        tapRight(activity, "玫瑰");
        TypeListActivity empty = open(TypeListActivity.class, nextStarted(activity));
        View emptyRoot = empty.getWindow().getDecorView();
        // 玫瑰 lists 3 products, 郁金香 lists none and shows the empty view, and 全部 lists 7.
        waitUntil(() -> products(emptyRoot).size() == 3);
        viewWithText(emptyRoot.findViewById(R.id.rlv_type_list_head_item), "郁金香").performClick();
        waitUntil(() -> empty.findViewById(R.id.tv_none).isShown());
        assertEquals("暂无相关商品", text(empty, R.id.tv_none));
        assertEquals(0, products(emptyRoot).size());
        // the filters stay to choose another
        viewWithText(emptyRoot.findViewById(R.id.rlv_type_list_head_item), "全部").performClick();
        waitUntil(() -> products(emptyRoot).size() == 7);
        assertFalse(empty.findViewById(R.id.tv_none).isShown());
    }
}
