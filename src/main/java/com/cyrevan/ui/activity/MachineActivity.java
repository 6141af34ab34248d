/*
 * Shows three tabbed MachineFragment pages in a ViewPager with a sliding tab strip, and uses the
 * saved location address as the title. Each page is built with its own numeric code. On every
 * resume the pager moves to the page index stored under sp_machine_page, the same key
 * MachineSendActivity writes when it finishes.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.fragment.MachineFragment;

import java.util.ArrayList;
import java.util.List;

public class MachineActivity extends LActivity {
    private LSharePreference sp;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    /**
     * Titles are in page order, so title i labels the fragment at index i.
     */
    private List<String> tabTitles = new ArrayList<String>() {
        {
            add("找机手");
            add("找活干");
            add("修农机");
        }
    };

    private List<Fragment> fragments;

    @Override
    public void onResume() {
        super.onResume();
        // sp is assigned in initData, which onLCreate calls, so it is set by the time this runs.
        viewPager.setCurrentItem(sp.getInt("sp_machine_page", 0));
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_techno);
        initTitleBar();
        initView();
        initData();
    }

    private void initData() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new MachineFragment(14008));// 找机手
        fragments.add(new MachineFragment(14010));// 找活干
        fragments.add(new MachineFragment(14012));// 修农机
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles,
                new int[] {-1, -1});
        // A limit equal to the page count keeps all three pages alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabs.setViewPager(viewPager);
        sp = LSharePreference.getInstance(this);
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Hides the iv_write_boom view of the activity_techno layout on this screen.
        findViewById(R.id.iv_write_boom).setVisibility(View.GONE);
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.setTitle(LSharePreference.getInstance(this).getString("location_address"));
    }
}
