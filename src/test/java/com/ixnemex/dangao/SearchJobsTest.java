/*
 * Robolectric tests that drive the search flow against the stub server. The home tab's search icon
 * opens the search screen, which shows hot words. Searching for a typed, tapped hot or tapped
 * history word starts the results screen with the word as its "data" extra. Once the user comes
 * back, the word shows in a history list that is kept on the device. The helpers work as a chain.
 * openSearch builds each screen from the intent the previous one recorded, and search captures the
 * next intent. back replays the lifecycle so the history shows. column reads one TextView per
 * visible product row, and names and pricesSorted build on it.
 */
package com.ixnemex.dangao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnemex.dangao.greedao.db.HistoryDaoOpe;
import com.ixnemex.dangao.home.activity.ProductDetailActivity;
import com.ixnemex.dangao.search.activity.SearchActivity;
import com.ixnemex.dangao.search.activity.SearchProductActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchJobsTest extends ShopTestCase {

    /** The search screen as the home tab's search icon opens it, with its hot words loaded. */
    private ActivityController<SearchActivity> openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_home_top_search).performClick();
        // The click only records the intent with Robolectric; the next screen is built by hand
        // from it two lines down.
        Intent intent = nextStarted(main);
        assertOpens(intent, SearchActivity.class);
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        // The hot words come from the server, so the list is empty at first; the tests expect
        // exactly six of them.
        waitUntil(() -> texts(c.get().findViewById(R.id.rlv_search_hot_list)).size() == 6);
        return c;
    }

    /** Types the word and presses the keyboard's search key; returns the results screen's intent. */
    private static Intent search(SearchActivity s, String word) {
        EditText box = s.findViewById(R.id.et_search_history);
        box.setText(word);
        // This stands for the soft keyboard's search key; hardware Enter is tested on its own.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = nextStarted(s);
        assertOpens(intent, SearchProductActivity.class);
        return intent;
    }

    /** The user comes back from the results. */
    private static void back(ActivityController<SearchActivity> c) {
        // The tests see the history section update only after this stop-to-resume pass, so every
        // history check is preceded by back.
        c.pause().stop().restart().start().resume();
    }

    private static List<String> history(SearchActivity s) {
        return texts(s.findViewById(R.id.rlv_search_history_list));
    }

    private SearchProductActivity results(String keyword) {
        ActivityController<SearchActivity> c = openSearch();
        SearchProductActivity r = open(SearchProductActivity.class, search(c.get(), keyword));
        // The wait ends on either outcome, so a keyword without matches returns the screen with
        // its empty view instead of timing out.
        waitUntil(() -> names(r).size() > 0 || r.findViewById(R.id.ll_search_product_null).isShown());
        return r;
    }

    private static List<String> column(SearchProductActivity r, int id) {
        RecyclerView list = r.findViewById(R.id.rlv_search_product_list);
        List<String> out = new ArrayList<>();
        // Only the RecyclerView's attached children are read, not the adapter's items, so the
        // counts are of rows laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static List<String> names(SearchProductActivity r) {
        return column(r, R.id.tv_home_hot_item_item_name);
    }

    private static boolean pricesSorted(SearchProductActivity r, boolean up) {
        List<BigDecimal> prices = new ArrayList<>();
        for (String p : column(r, R.id.tv_home_hot_item_item_price)) {
            // Prices are compared as numbers: 9.5 sorts before 12.0 here, where text order would
            // put "12.0" first.
            prices.add(new BigDecimal(p));
        }
        List<BigDecimal> sorted = new ArrayList<>(prices);
        Collections.sort(sorted);
        if (!up) {
            Collections.reverse(sorted);
        }
        // An empty or half-refreshed list equals its own sorted copy, so the size of 14 keeps
        // waitUntil from passing early.
        return prices.size() == 14 && prices.equals(sorted);
    }

    @Test
    public void searchShowsHotWordsAndOpensResultsByTheSearchKey() {
        ActivityController<SearchActivity> c = openSearch();
        SearchActivity s = c.get();
        assertEquals(Arrays.asList("蛋糕", "巧克力", "玫瑰", "芝士", "马卡龙", "花束"), texts(s.findViewById(R.id.rlv_search_hot_list)));
        assertFalse(s.findViewById(R.id.rl_history).isShown());

        // The spaces around the typed word are trimmed before it is passed on.
        assertEquals("芝士", search(s, " 芝士 ").getStringExtra("data"));
        back(c);
        assertTrue(s.findViewById(R.id.rl_history).isShown());
        assertEquals(Collections.singletonList("芝士"), history(s));
        assertEquals("", text(s, R.id.et_search_history));
        // kept on the device: a new search screen shows it
        assertEquals(Collections.singletonList("芝士"), history(openSearch().get()));
    }

    @Test
    public void theHardwareEnterKeySearchesOnce() {
        SearchActivity s = openSearch().get();
        EditText box = s.findViewById(R.id.et_search_history);
        box.setText("芝士");
        // the box hears the key going down and coming up
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("芝士", nextStarted(s).getStringExtra("data"));
        // A second recorded start being null shows the down and up pair searched only once.
        assertNull(nextStarted(s));
    }

    @Test
    public void historyKeepsTenNewestFirstAndMovesARepeatToTheTop() {
        ActivityController<SearchActivity> c = openSearch();
        SearchActivity s = c.get();
        for (int i = 1; i <= 12; i++) {
            search(s, "词" + i);
        }
        back(c);
        // Only ten words are kept: 词1 and 词2, the oldest, are gone.
        assertEquals(Arrays.asList("词12", "词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3"), history(s));
        search(s, "词5");
        search(s, "词13");
        back(c);
        // 词5 moves to the top instead of showing twice, and 词13 then pushes out 词3, leaving 词4 as
        // the oldest.
        assertEquals(Arrays.asList("词13", "词5", "词12", "词11", "词10", "词9", "词8", "词7", "词6", "词4"), history(s));
    }

    @Test
    public void clearAllEmptiesTheStoredHistory() {
        ActivityController<SearchActivity> c = openSearch();
        SearchActivity s = c.get();
        search(s, "蛋糕");
        search(s, "鲜花");
        back(c);
        tap(s, R.id.tv_history_del);
        assertFalse(s.findViewById(R.id.rl_history).isShown());
        // The database is read directly, so this checks the stored rows and not only the hidden
        // view.
        assertTrue(HistoryDaoOpe.queryAll(s).isEmpty());
        back(c);
        // After a lifecycle pass the section stays hidden, so nothing came back from storage.
        assertFalse(s.findViewById(R.id.rl_history).isShown());
    }

    @Test
    public void aTapOnAHotOrHistoryWordSearchesIt() {
        ActivityController<SearchActivity> c = openSearch();
        SearchActivity s = c.get();
        tapRow(s.findViewById(R.id.rlv_search_hot_list), "马卡龙");
        assertEquals("马卡龙", nextStarted(s).getStringExtra("data"));
        search(s, "花束");
        back(c);
        // A tapped hot word is recorded in history like a typed one; 马卡龙 is older than 花束.
        assertEquals(Arrays.asList("花束", "马卡龙"), history(s));
        tapRow(s.findViewById(R.id.rlv_search_history_list), "马卡龙");
        assertEquals("马卡龙", nextStarted(s).getStringExtra("data"));
        back(c);
        // A tapped history word moves to the top.
        assertEquals(Arrays.asList("马卡龙", "花束"), history(s));
    }

    @Test
    public void resultsHoldTheKeywordAndOpenTheProduct() {
        SearchProductActivity r = results("玫瑰");
        assertEquals("玫瑰", text(r, R.id.et_search_type_list));
        assertEquals(Arrays.asList("红玫瑰花束", "粉玫瑰花束", "香槟玫瑰礼盒"), names(r));
        tapRow(r.findViewById(R.id.rlv_search_product_list), "粉玫瑰花束");
        // The tapped row's product id must arrive as the detail screen's "data" extra.
        assertOpens(nextStarted(r), ProductDetailActivity.class, "f302");
    }

    @Test
    public void sortsBySalesAndByPriceUpAndDownOnAlternateTaps() {
        SearchProductActivity r = results("蛋糕");
        // Fourteen rows is fewer than a page of twenty, so no load-more happens in this test.
        assertEquals(14, names(r).size());
        assertEquals("黑森林巧克力蛋糕", names(r).get(0));
        tap(r, R.id.tv_type_list_sales);
        // Sales order is checked by its first three names only.
        waitUntil(() -> names(r).size() == 14 && names(r).subList(0, 3)
                .equals(Arrays.asList("黑森林巧克力蛋糕", "草莓奶油蛋糕", "水果缤纷蛋糕")));
        tap(r, R.id.tv_type_list_price);
        waitUntil(() -> pricesSorted(r, true));
        // Each further tap on price flips the direction: up, down, up.
        tap(r, R.id.tv_type_list_price);
        waitUntil(() -> pricesSorted(r, false));
        tap(r, R.id.tv_type_list_price);
        waitUntil(() -> pricesSorted(r, true));
        tap(r, R.id.tv_type_list_multiple);
        // Tapping the default sort brings back the first order, checked by its first and last
        // rows.
        waitUntil(() -> names(r).size() == 14 && names(r).get(0).equals("黑森林巧克力蛋糕")
                && names(r).get(13).equals("汪汪队卡通蛋糕"));
    }

    @Test
    public void anEmptySearchListsEverythingTwentyAPageAndLoadsMore() {
        SearchProductActivity r = results("");
        assertEquals(20, names(r).size());
        RecyclerView list = r.findViewById(R.id.rlv_search_product_list);
        // Reaching the twentieth row loads the next page: 20 + 10 = 30.
        list.scrollToPosition(19);
        waitUntil(() -> names(r).size() == 30);
        list.scrollToPosition(29);
        // The footer's no-more text shows the list has ended; a further scroll adds no rows.
        waitUntil(() -> texts(r.findViewById(R.id.srl_search_product_list)).contains("没有更多数据了"));
        assertEquals(30, names(r).size());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        SearchProductActivity r = results("");
        SmartRefreshLayout srl = r.findViewById(R.id.srl_search_product_list);
        RecyclerView list = r.findViewById(R.id.rlv_search_product_list);
        // the second page's request finds no server
        offline(srl::autoLoadMore);
        srl.autoLoadMore();
        // The wait also stops on the no-more footer, so a wrong result fails the assertion below
        // instead of timing out.
        waitUntil(() -> list.getAdapter().getItemCount() == 30 || texts(srl).contains("没有更多数据了"));
        // Thirty rows after the retry means the retry loaded the ten rows the failed request
        // should have added.
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        SearchProductActivity r = results("榴莲披萨");
        assertTrue(r.findViewById(R.id.ll_search_product_null).isShown());
        // The result list is hidden while the empty view shows.
        assertFalse(r.findViewById(R.id.srl_search_product_list).isShown());
    }
}
