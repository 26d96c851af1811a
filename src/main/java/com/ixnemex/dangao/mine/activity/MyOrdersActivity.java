/*
 * Shows the user's orders in five tabs. Each tab's page is a MyOrdersFragment created for that
 * tab's position, and the tab strip and pager are kept in sync. The int extra "data" chooses the
 * tab that opens first, and the shared refresh flag is reset each time the screen is set up.
 */
package com.ixnemex.dangao.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hc.base.wedgit.EnhanceTabLayout;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.mine.MyOrdersFragment;
import com.ixnemex.dangao.util.Global;
import com.ixnemex.dangao.util.MBaseAty;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends MBaseAty {
    @Bind(R.id.tb_my_orders)
    EnhanceTabLayout tbMyOrders;
    @Bind(R.id.vp_my_orders)
    ViewPager vpMyOrders;
    private MyOrdersActivity self;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);
        self = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        setTitle("我的订单");
        // The "data" extra is an index into the five titles below and defaults to 0, the first
        // tab.
        type = getIntent().getIntExtra("data", 0);
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("待付款");
        list.add("待收货");
        list.add("已完成");
        list.add("已取消");
        // Tabs are added in list order, so tab i, pager page i and fragment position i all match.
        tbMyOrders.addTab(list.get(0));
        tbMyOrders.addTab(list.get(1));
        tbMyOrders.addTab(list.get(2));
        tbMyOrders.addTab(list.get(3));
        tbMyOrders.addTab(list.get(4));
        OrdersFragmentPagerAdapter adapter = new OrdersFragmentPagerAdapter(getSupportFragmentManager(), list);
        // The page-change listener moves the tab selection when the user swipes, and
        // setupWithViewPager handles taps on tabs.
        vpMyOrders.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tbMyOrders.getTabLayout()));
        vpMyOrders.setAdapter(adapter);
        tbMyOrders.setupWithViewPager(vpMyOrders);
        // The starting page is selected only after the adapter is set, because until then the
        // pager has no pages.
        vpMyOrders.setCurrentItem(type);
        // Global.IS_REFRESH is cleared here; PayOKActivity sets it to true before it opens an
        // order's details.
        Global.IS_REFRESH = false;
    }

    class OrdersFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<String> dataList;

        public OrdersFragmentPagerAdapter(FragmentManager fm, List<String> dataList) {
            super(fm);
            this.dataList = dataList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, and
            // the position tells the fragment which tab it shows.
            return MyOrdersFragment.getInstance(position);
        }

        @Override
        public int getCount() {
            // The page count follows the title list, so a null list gives no pages.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataList.get(position);
        }

        // Pages are kept alive instead of being destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
