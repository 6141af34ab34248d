/*
 * Shows a titled grid of three icon items, each column one third of the screen wide. Tapping the
 * first item opens MachineActivity, tapping the second opens WebViewActivity with that item's URL
 * and title, and the third has no handler. The adapter is built once from mGridData, and the list
 * field is cleared afterwards.
 */
package com.cyrevan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.LBase.activity.fragment.LFragment;
import com.aiBidding.R;
import com.cyrevan.ui.activity.MachineActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.adapter.IconTitleGridAdapter;
import com.cyrevan.ui.custom.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class TabFindFragment extends LFragment {

	/**
	 * Item order matters: onItemClick switches on position, so the entries at index 0 and 1 must
	 * stay the ones handled there.
	 */
	private List<IconTitleGridAdapter.IconTitleLink> mGridData = new ArrayList<IconTitleGridAdapter.IconTitleLink>() {
		{
			add(new IconTitleGridAdapter.IconTitleLink(R.drawable.grid_ic_find_machine, "农机", ""));
			add(new IconTitleGridAdapter.IconTitleLink(R.drawable.grid_ic_find_illegal, "查违章",
					"http://mobile.auto.sohu.com/wzcx/weixin.at?p1"));
			add(new IconTitleGridAdapter.IconTitleLink(R.drawable.grid_ic_find_more, "",""));
		}
	};

	private IconTitleGridAdapter mGridAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 加载模块布局
		View rootView = inflater.inflate(R.layout.frag_tab_find, container, false);
		// 初始化
		TitleBar titleBar = new TitleBar(mActivity, rootView.findViewById(R.id.title_bar));
		titleBar.setLeftViewVisibility(View.GONE);
		titleBar.setCenterTitleVisibility(View.VISIBLE);
		titleBar.setCenterTitle("三农服务");

		GridView gridView = (GridView) rootView.findViewById(R.id.gv_gridview);
		// The screen width is split into three columns; for example, a 1080-pixel screen gives 360
		// pixels per column.
		gridView.setColumnWidth(getResources().getDisplayMetrics().widthPixels / 3);
		// Only the first onCreateView builds the adapter, and later calls reuse it. That is why
		// mGridData can be set to null below.
		if (mGridAdapter == null) {
			mGridAdapter = new IconTitleGridAdapter(getActivity(), mGridData);
		}
		gridView.setAdapter(mGridAdapter);
		gridView.setOnItemClickListener(mOnItemClickListener);
		mGridData = null;
		return rootView;
	}
	// 栏目Item的单击事件
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 2 has no case, so tapping it does nothing.
			switch (position) {
			case 0:// 农机
				Intent machineIntent = new Intent(getActivity(), MachineActivity.class);
				startActivity(machineIntent);
				break;
			case 1:// 违章
				// Reads the item through the adapter because mGridData is already null by the time
				// any click arrives.
				IconTitleGridAdapter.IconTitleLink itemLink = (IconTitleGridAdapter.IconTitleLink) mGridAdapter.getItem(position);
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("url", itemLink.itemLink);
				intent.putExtra("title", itemLink.itemTitle);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void reloadData() {
	}

}
