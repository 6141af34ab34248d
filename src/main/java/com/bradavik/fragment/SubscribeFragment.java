/*
 * Shows a two-page tabbed pager for channel subscriptions and keyword subscriptions, with one add
 * button whose icon and destination follow the selected page. initView builds both child
 * fragments, binds them to the ViewPager through FragmentAdapter, links the TabLayout, and
 * registers the fragment with the default EventBus. The page listener writes mPosition, and the
 * click listener reads it to choose which screen to open. Sticky EventBusEntity events select a
 * tab remotely, and onDestroy removes the fragment from the bus.
 */
package com.bradavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.aiBidding.R;
import com.cyrevan.bean.EventBusEntity;
import com.finance.activity.AllStartActivity;
import com.finance.activity.CompanySearchActivity;
import com.finance.adapter.FragmentAdapter;
import com.google.android.material.tabs.TabLayout;
import com.bradavik.activity.AddCustomActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubscribeFragment extends LFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InsNewsFragment insNewsFragment;
    private CustomFragment customFragment;
    private TraceFragment traceFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter fAdapter;
    private ImageView btnAdd;
    /**
     * Index of the selected page, updated by onPageSelected; it starts at 0, so a click before any
     * swipe opens the first page's destination.
     */
    private int mPosition =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout params from the container are not applied
        // to its root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subscribe, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        btnAdd = view.findViewById(R.id.btn_add_iv);

        insNewsFragment = new InsNewsFragment();
        customFragment = new CustomFragment();


        // The list field outlives the view, so clearing it keeps exactly two pages if initView
        // runs again for a recreated view.
        fragments.clear();
        fragments.add(insNewsFragment);
        fragments.add(customFragment);

        // ViewPager加载的时候是否清除内部缓存View
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        fAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fAdapter);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //标签和ViewPager的数据联动
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter and would discard earlier text.
        tabLayout.getTabAt(0).setText(" 频道订阅 ");
        tabLayout.getTabAt(1).setText("关键字订阅");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // Page 0 shows the plain add icon and page 1 the VIP variant, matching what a
                // click will open.
                if (position == 0) {
                    btnAdd.setImageResource(R.drawable.finance_add);
                } else {
                    btnAdd.setImageResource(R.drawable.finance_add_vip);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The intent created above is used only by the later cases; case 0 builds its own.
                switch (mPosition ) {
                    case 0:
                        Intent intent1 = new Intent(getActivity(), AllStartActivity.class);
                        startActivity(intent1);
                        break;
                    case 1:
                        intent.setClass(getActivity(),AddCustomActivity.class);
                        intent.putExtra("modify_make", 2);
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(getActivity(),CompanySearchActivity.class);
                        startActivity(intent);
                        break;
                }

            }
        });


		// EventBus throws if the same subscriber registers twice, so the check covers a view
		// recreated while this fragment instance survives.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
    }



	/**
	 * Because the subscription is sticky, an event posted before registration is still delivered
	 * on register. Message positions are one-based: 1 selects tab 0 and 2 selects tab 1.
	 */
	@Subscribe(sticky = true)
	public void onMyEvent(EventBusEntity event) {
		int msgPosition=event.getMsgPosition();
		switch (msgPosition) {
			case 1:
				tabLayout.getTabAt(0).select();
				break;
			case 2:
				tabLayout.getTabAt(1).select();
				break;
			case 3:
				tabLayout.getTabAt(2).select();
				break;
		}
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void reloadData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering drops the bus's reference to this fragment, so no later event reaches a
		// destroyed instance.
		EventBus.getDefault().unregister(this);
	}
}
