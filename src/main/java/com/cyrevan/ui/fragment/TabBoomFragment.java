/*
 * Hosts three BoomFragment pages in a ViewPager under a PagerSlidingTabStrip, with a title bar
 * that reloads the current page and offers publishing. mCurrentPage, updated by the page-change
 * listener, is shared by the refresh button, the tab click handler and the hot-period popup. Page
 * 1's tab carries an arrow icon that opens a popup of time ranges; a choice passes 0, 1 or 2 to
 * that page's setHotTimeType. When scrolling settles on a new page, the old page and the new page
 * are told through onHiddenChanged. The like cache is also loaded from the database in the
 * background into the static boomGoods map.
 */
package com.cyrevan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.db.BoomCacheManager;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.PublishTipoffActivity;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.AsyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 爆料tab档 内容为 最新爆料，热门爆料，我的爆料
 */

public class TabBoomFragment
    extends LFragment
    implements View.OnClickListener
{
    /**
     * The order must match the fragment indices 0 to 2 and the icon array passed to the pager
     * adapter.
     */
    private List<String> tabTitles = new ArrayList<String>(){{
        add("最新爆料");
        add("热门爆料");
        add("我的爆料");}};

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private int mPreviousPage;           // 上一个fragment
    private int mCurrentPage;            // 当前fragment
    /**
     * Set on selection and consumed when scrolling goes idle, so the visibility callbacks fire
     * once per settled page change and not while dragging.
     */
    private boolean isNewPage;           // 标记是否滑动到新页面
    private ImageView mWriteBoomIv;
    private RelativeLayout mRlTitlebar;

    private PopupWindow popUp;
    private ImageView hotImg;
    /**
     * Static and filled off the UI thread by initBoomGood, so it stays null until that task has
     * run.
     */
    public static HashMap<String, Integer> boomGoods;
    private LSharePreference sp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.tab_fragment_boom, container, false);

        // initView comes first because initData uses tabs and viewPager; initData also assigns sp,
        // which the publish buttons need.
        initView(v);
        initData();
        initTitleBar(v);
        initBoomGood();
        return v;
    }

    /**
     * 启动app 后手动更新点赞的缓存
     */
    private void initBoomGood()
    {
        AsyncManager.executTask(new AsyncManager.DbTask()
        {
            @Override
            public void onExecut()
            {
                // The map is loaded in onExecut; onOK does nothing further.
                boomGoods = BoomCacheManager.getInstance().getBoomGoodMap();
            }

            @Override
            public void onOK()
            {

            }
        });
    }

    private void initData()
    {
        fragments = new ArrayList<Fragment>();
        fragments.add(new BoomFragment(0));
        fragments.add(new BoomFragment(1));
        fragments.add(new BoomFragment(2));
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles,
                new int[]{-1, R.drawable.ic_word_arrow_normal, -1});
        // An offscreen limit of 3 keeps all three pages alive, so the onHiddenChanged calls and
        // setHotTimeType reach existing fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new MyOnPageChangeListener());

        tabs.setonTabClickListener(new PagerSlidingTabStrip.onTabClickListener()
        {
            @Override
            public void onTabClick(int postition, View tabView)
            {
                // Clicking tab 1 from another page only switches the page and shows the arrow. The
                // popup opens only when page 1 is already current; if the popup is showing, only
                // the arrow is reset here.
                if (postition == 1 && tabView instanceof LinearLayout)
                {
                    hotImg.setVisibility(View.VISIBLE);
                    if (mCurrentPage != 1)
                    {
                        return;
                    }
                    if (popUp != null && popUp.isShowing())
                    {
                        hotImg.setImageResource(R.drawable.ic_word_arrow_cur_normal);
                    } else
                    {
                        initPop();
                        hotImg.setImageResource(R.drawable.ic_word_arrow_cur_press);
                    }
                } else
                {
                    hotImg.setVisibility(View.GONE);
                }

            }
        });


        // The arrow is taken as child 1 of the second tab's layout. This needs the tabs that
        // setViewPager built, and it must be assigned before any tab callback uses hotImg.
        LinearLayout mLl = (LinearLayout) tabs.getContainer().getChildAt(1);
        hotImg = (ImageView) mLl.getChildAt(1);
        hotImg.setVisibility(View.GONE);

        sp = LSharePreference.getInstance(mActivity);
    }


    private void initView(View v)
    {
        mRlTitlebar = (RelativeLayout) v.findViewById(R.id.title_bar);
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        mWriteBoomIv = (ImageView) v.findViewById(R.id.iv_write_boom);
        mWriteBoomIv.setOnClickListener(this);
    }

    private void initTitleBar(View v)
    {
        TitleBar mTitleBar = new TitleBar(mActivity, v.findViewById(R.id.title_bar));
        mTitleBar.setTitle("");
        mTitleBar.initLeftImg(R.drawable.ic_news_refresh, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //点击刷新的时候
                v.startAnimation(AnimationTools.createForeverReverseRotationAnimation());
                // Reloads whichever page mCurrentPage points to, which the page-change listener
                // keeps up to date.
                if (fragments != null && fragments.size() > 0)
                {
                    ((LFragment) fragments.get(mCurrentPage)).reloadData();
                }
            }
        });

        mTitleBar.setRightTextSize(15);
        mTitleBar.initRightBtn("发布", -1, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                writeBoom();
            }
        });

    }

    /**
     * 写爆料
     */
    private void writeBoom()
    {
        // With no stored user_id the login screen opens instead; publishing uses request code 1,
        // and onActivityResult here only calls super.
        if (TextUtils.isEmpty(sp.getString("user_id")))
        {
            startActivity(new Intent(mActivity, LoginActivity.class));
        } else
        {
            Intent intent = new Intent(mActivity, PublishTipoffActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_write_boom://写爆料
                writeBoom();
                break;
        }
    }

    /**
     * 自定义page改变监听
     */
    private class MyOnPageChangeListener
        implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            isNewPage = true;
            // The previous page is saved before mCurrentPage changes, so onPageScrollStateChanged
            // can hide the right page.
            mPreviousPage = mCurrentPage;
            mCurrentPage = position;
            if (mCurrentPage == 1)
            {
                hotImg.setVisibility(View.VISIBLE);
                if (popUp == null || !popUp.isShowing())
                {
                    // The preference flag limits this to the first visit to page 1: the popup
                    // opens, the flag is saved, and the popup is closed after 2000 ms if it is
                    // still showing.
                    boolean first = sp.getBoolean("sp_first_in_hot_boom",
                            false);
                    if (!first)
                    {
                        initPop();
                        sp.setBoolean("sp_first_in_hot_boom", true);
                        new Handler().postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {

                                if (popUp != null && popUp.isShowing())
                                {
                                    popUp.dismiss();
                                }
                            }
                        }, 2000);
                    }
                    // Whether or not the popup opened, the arrow is set to its normal state.
                    hotImg.setImageResource(R.drawable.ic_word_arrow_cur_normal);
                }

            } else
            {
                hotImg.setVisibility(View.GONE);
            }
        }


        @Override
        public void onPageScrollStateChanged(int state)
        {
            // Skips the visibility callbacks once the fragment is no longer attached to an
            // activity.
            if (getActivity() == null)
            {
                return;
            }
            if (state == ViewPager.SCROLL_STATE_IDLE && isNewPage)
            {
                isNewPage = false;
                fragments.get(mPreviousPage).onHiddenChanged(true);
                fragments.get(mCurrentPage).onHiddenChanged(false);
            }
        }
    }

    private void initPop()
    {
        // The popup is built once and reused; later calls only show it again below the tab strip.
        if (popUp == null)
        {

            LayoutInflater mInflater = LayoutInflater.from(mActivity);
            View contentView = mInflater.inflate(
                    R.layout.hot_boom_pop, null, false);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full screen width with match-parent height, and focusable, so touches outside the
            // content can close it.
            int width = getResources().getDisplayMetrics().widthPixels;
            popUp = new PopupWindow(contentView, width, height, true);

            popUp.setAnimationStyle(R.style.pop_menu_animation);
            popUp.setContentView(contentView);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    hotImg.setImageResource(R.drawable.ic_word_arrow_cur_normal);
                }
            });


            // Any touch reaching the content view closes the popup and resets the arrow; returning
            // false leaves the event unconsumed.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popUp.dismiss();
                    hotImg.setImageResource(R.drawable.ic_word_arrow_cur_normal);
                    return false;
                }
            });
            RadioGroup mRg = (RadioGroup) contentView.findViewById(R.id.rg_hot_boom);

            mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    // 热门时间类型：0 一天，1 一周，2 一个月
                    int time = 0;
                    switch (i)
                    {
                        case R.id.rb_hot_boom_pop_7:
                            time = 1;
                            break;
                        case R.id.rb_hot_boom_pop_30:
                            time = 2;
                            break;
                        default:
                            time = 0;
                            break;
                    }
                    popUp.dismiss();
                    hotImg.setImageResource(R.drawable.ic_word_arrow_cur_normal);
                    if (fragments != null)
                    {
                        // Index 1 is the hot page, so only that page's time type is changed.
                        BoomFragment fments = (BoomFragment) fragments.get(1);
                        fments.setHotTimeType(time);
                    }

                }
            });
        }
        popUp.showAsDropDown(tabs);
    }


    @Override
    protected void lazyLoad()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean night)
    {
        super.listviewNotifyDataSetChanged(night);
        // Switches the title bar and tab colors between the night and day resources.
        if (night)
        {
            mRlTitlebar.setBackgroundResource(R.color.title_bar_color_night);
            tabs.setBackgroundResource(R.color.boom_tab_bg_night);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
        } else
        {
            mRlTitlebar.setBackgroundResource(R.color.title_bar_color);
            tabs.setBackgroundResource(R.color.boom_tab_bg);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
        }
    }

    @Override
    public void reloadData()
    {

    }
}
