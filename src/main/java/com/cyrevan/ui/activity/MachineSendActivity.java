/*
 * Hosts three posting fragments in a ViewPager that stays in step with a row of three radio
 * buttons: checking a button moves the pager, and selecting a page checks the matching button. The
 * shown index is kept in currentPostion. It is saved under sp_machine_page when the activity
 * finishes and read back on resume, so reopening returns to the last page.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.fragment.MachineFabunonghuoFragment;
import com.cyrevan.ui.fragment.MachineWoshijishouFragment;
import com.cyrevan.ui.fragment.MachineXiiujiqiFragment;

import java.util.ArrayList;
import java.util.List;

public class MachineSendActivity extends LActivity {

    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter pageAdapeter;
    private TitleBar titleBar;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the page on show, from 0 to 2. It indexes rbs directly, so it must stay in that
     * range.
     */
    public int currentPostion = 0;

    RadioGroup rg;
    RadioButton rb_0, rb_1, rb_2;
    /**
     * Buttons are in page order, so rbs[i] matches page i.
     */
    RadioButton[] rbs;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_machine);
        ViewGroup rootView = (ViewGroup) this.findViewById(android.R.id.content);
        titleBar = new TitleBar(this, rootView.getChildAt(0));
        titleBar.setCenterTitleVisibility(View.VISIBLE);
        titleBar.setCenterTitle("发布");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        initFragment();

        rg = (RadioGroup) findViewById(R.id.rg);
        rbs = new RadioButton[] {(RadioButton) findViewById(R.id.rb_0), (RadioButton) findViewById(R.id.rb_1),
                (RadioButton) findViewById(R.id.rb_2)};

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A button's page is its child position in the group, so the buttons must be
                // direct children of rg, in page order. For example, checking the second child
                // selects page 1.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        mViewPager.setCurrentItem(i);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored value must be 0, 1 or 2 because it indexes rbs without a check. Checking the
        // button also fires the group listener, which sets the same page again.
        currentPostion = LSharePreference.getInstance(this).getInt("sp_machine_page", 0);
        mViewPager.setCurrentItem(currentPostion);
        rbs[currentPostion].setChecked(true);
    }

    @Override
    public void finish() {
        // The index is saved before the base finish, so the next resume of this screen or of
        // MachineActivity opens on this page.
        LSharePreference.getInstance(this).setInt("sp_machine_page", currentPostion);
        super.finish();
    }

    private void initFragment() {
        // Cleared first so that calling this again does not add the three fragments a second time.
        fragments.clear();

        fragments.add(new MachineWoshijishouFragment());
        fragments.add(new MachineFabunonghuoFragment());
        fragments.add(new MachineXiiujiqiFragment());
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // A limit equal to the page count keeps every page in memory.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setOnPageChangeListener(pageListener);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPostion current for finish to save. Checking the button fires
            // onCheckedChanged, which asks the pager for the page it is already on.
            currentPostion = position;
            rbs[currentPostion].setChecked(true);
        }
    };

}
