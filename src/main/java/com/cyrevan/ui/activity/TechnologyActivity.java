/*
 * Hosts two tabbed fragment pages, a BoomFragment and a BaiKeFragment, in a ViewPager linked to a
 * PagerSlidingTabStrip, with the titles taken in the same order from tabTitles. A write button
 * checks the stored user id: without one it opens the login screen, and otherwise it opens the
 * publishing screen for a result. Views are bound before the pager is built, and the preference
 * store used by that check is created during setup.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.fragment.BaiKeFragment;
import com.cyrevan.ui.fragment.BoomFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 农技的activity
 */
public class TechnologyActivity extends LActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private LSharePreference sp;
    /**
     * Titles pair with fragments by index, so the two lists must keep the same order and the same
     * size.
     */
    private List<String> tabTitles = new ArrayList<String>() {
        {
            add("农技在线");
            add("品牌农资");
        }
    };

    private List<Fragment> fragments;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_techno);

        initView();
        initData();
        initTitleBar();
    }

    private PopupWindow popUp;

    /**
     * 初始化数据
     */
    private void initData() {
        fragments = new ArrayList<Fragment>(2);
        fragments.add(new BoomFragment(0));
        fragments.add(new BaiKeFragment());

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, tabTitles, new int[]{-1, -1});
        // A limit equal to the page count, here 2, keeps both fragments alive while the user
        // switches tabs, so neither is rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabs.setViewPager(viewPager);
        sp = LSharePreference.getInstance(TechnologyActivity.this);
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        findViewById(R.id.iv_write_boom).setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View title = findViewById(R.id.title_bar);
        TitleBar bar = new TitleBar(this, title);
        bar.setTitle("农技");
        bar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 点击写爆料
     */
    private void writeBoom() {
        // An empty or missing user_id counts as logged out; the login screen is started without a
        // request code, so its result never comes back here.
        if (TextUtils.isEmpty(sp.getString("user_id"))) {//如果没有登录，去登录
            Intent intent = new Intent(TechnologyActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {//否则去爆料页面
            Intent intent = new Intent(TechnologyActivity.this, PublishTipoffActivity.class);
            // Request code 1; onActivityResult only passes the result on to the superclass.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//写爆料
            case R.id.iv_write_boom:
                writeBoom();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
