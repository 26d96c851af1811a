/*
 * Shows every top-level category as a tab over a ViewPager of TypeListFragment pages, opening on
 * the category named in the launching intent. initWeight reads that name, sets it as the title and
 * creates the pager adapter over the shared list. getHttpData then fills that list from the
 * top-list service, adds one tab per entry, attaches the adapter and selects the matching tab. The
 * page listener keeps the title in step with the page shown.
 */
package com.ixnemex.dangao.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hc.base.wedgit.EnhanceTabLayout;
import com.ixnemex.dangao.R;
import com.ixnemex.dangao.home.TypeListFragment;
import com.ixnemex.dangao.home.entity.TopListEntity;
import com.ixnemex.dangao.http.HomeHttp;
import com.ixnemex.dangao.http.ProgressSubscriber;
import com.ixnemex.dangao.http.ServiceFactory;
import com.ixnemex.dangao.util.MBaseAty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeTypeActivity extends MBaseAty {

    @Bind(R.id.vp_home_vp)
    ViewPager vpHomeVp;
    @Bind(R.id.tb_home_type)
    EnhanceTabLayout tbHomeType;

    /**
     * The pager adapter holds this same list object, so filling it in onNext is what gives the
     * adapter its pages.
     */
    private List<TopListEntity> list;
    private TypeFragmentPagerAdapter adapterF;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and binding come before super.onCreate, which calls initWeight and
        // getHttpData, both of which use the bound views.
        setContentView(R.layout.activity_home_type_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWeight() throws NullPointerException {
        super.initWeight();
        name = getIntent().getStringExtra("data");
        setTitle(name);
        list = new ArrayList<>();
        adapterF = new TypeFragmentPagerAdapter(getSupportFragmentManager(), list);
        // Keeps the tab strip in step with swipes and sets the title to the selected page's
        // category name.
        vpHomeVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tbHomeType.getTabLayout()){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 页面跳转完后成进行的操作
                if (list != null && list.size() > 0) {
                    setTitle(list.get(position).getName());
                }
            }
        });
    }

    @Override
    public void getHttpData() {
        super.getHttpData();
        HashMap<String, String> mapT = new HashMap<>();
        mapT.put("type","");
        ServiceFactory.getInstance().setObservable(ServiceFactory.getInstance().createRetrofitService(HomeHttp.class).getTopList(new Gson().toJson(mapT)))
                .subscribe(new ProgressSubscriber<List<TopListEntity>>(this) {
                    @Override
                    public void onNext(List<TopListEntity> topListEntities) {
                        super.onNext(topListEntities);
                        if (list != null) {
                            list.clear();
                            list.addAll(topListEntities);
                            // pos stays 0 when no entry's name matches the intent's name, so the
                            // first tab is selected.
                            int pos = 0;
                            for (int i = 0; i < list.size(); i++) {
                                tbHomeType.addTab(list.get(i).getName());
                                if (name.equals(list.get(i).getName())) {//切换tab到选中的
                                    pos = i;
                                }
                            }
                            vpHomeVp.setOffscreenPageLimit(list.size());//设置fragment缓存避免频繁销毁生成数据
                            // The adapter is attached only after the list is filled, so getCount
                            // already returns the full size.
                            vpHomeVp.setAdapter(adapterF);
                            tbHomeType.setupWithViewPager(vpHomeVp);
                            // An empty category list has no tab to select.
                            if (list.size() > 0) {
                                tbHomeType.getTabLayout().getTabAt(pos).select();
                            }
                        }
                    }
                });
    }

    /**
     * Only name is put in the intent, under data, the key initWeight reads for the title and the
     * tab choice.
     */
    public static void qiDongHomeTypeActivity(Context context, String name, String f) {
        Intent intent = new Intent(context, HomeTypeActivity.class);
        intent.putExtra("data", name);
        context.startActivity(intent);
    }

    /**
     * Builds each page from its TopListEntity's f, name and pcate through
     * TypeListFragment.getInstance; FragmentPagerAdapter calls getItem only when no fragment
     * exists yet for a position.
     */
    class TypeFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<TopListEntity> dataList;

        public TypeFragmentPagerAdapter(FragmentManager fm, List<TopListEntity> dataList) {
            super(fm);
            this.dataList = dataList;
        }

        @Override
        public Fragment getItem(int position) {
            return TypeListFragment.getInstance(dataList.get(position).getF(), dataList.get(position).getName(), dataList.get(position).getPcate());
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataList.get(position).getName();
        }
    }
}
