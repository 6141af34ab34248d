/*
 * Shows a two-level category browser: a list of parent categories beside a grid of the selected
 * parent's child categories, fetched from the server. onCreateView finds the views, creates the
 * HTTP handler, marks the fragment prepared and calls lazyLoad, which asks for the category list
 * only while the fragment is visible and no response is stored yet. onResultHandler keeps the
 * response, fills the parent list and shows the first parent's children in the grid. Tapping a
 * parent swaps the grid's contents, and tapping a child opens BaiKeListActivity with that child as
 * the "channel" extra.
 */
package com.cyrevan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BaikeChildClassBean;
import com.cyrevan.bean.BaikeParentClassBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.HttpHandler;
import com.cyrevan.http.response.QueryBaikeCategoryResp;
import com.cyrevan.ui.activity.BaiKeListActivity;
import com.cyrevan.ui.adapter.BaiKeChildClassAdapter;
import com.cyrevan.ui.adapter.BaikeClassAdapter;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiKeFragment extends LFragment implements MHandler.OnErroListener {

	/**
	 * Guards lazyLoad so that it sends no request before onCreateView has found the views and
	 * created mHttpHandler.
	 */
	private boolean isPrepared = false;
	private ListView mClassLv;
	private GridView mChildGv;
	private BaikeClassAdapter mClassAdapter;
	private BaiKeChildClassAdapter mChildClassAdapter;
	private HttpHandler mHttpHandler;
	/**
	 * The stored category response; once set, getClassData sends no further requests, so the
	 * categories load at most once per fragment instance.
	 */
	QueryBaikeCategoryResp resp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_baike, container, false);
		initView(view);
		// initData has to run before lazyLoad, because doHttp sends its request through
		// mHttpHandler.
		initData();

		isPrepared = true;
		lazyLoad();
		initListener();
		return view;

	}

	private void initListener() {
		mClassLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped row as selected before the grid is switched to that parent's
				// children.
				mClassAdapter.setSelectPosition(position);
				BaikeParentClassBean parentClassBean = (BaikeParentClassBean) parent.getAdapter().getItem(position);
				if(null != parentClassBean){
					setChildClassAdapter(parentClassBean.getClassList());
				}
			}
		});
		
		mChildGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BaikeChildClassBean childClassBean = (BaikeChildClassBean) parent.getAdapter().getItem(position);
				if(null != childClassBean){
					startActivity(new Intent(mActivity, BaiKeListActivity.class).putExtra("channel", childClassBean));
				}
			}
		});
	}

	private void initData() {
		mHttpHandler = new HttpHandler(this);
		mHttpHandler.setOnErroListener(this);
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		mClassLv = (ListView) view.findViewById(R.id.lv_class);
		mChildGv = (GridView) view.findViewById(R.id.gv_child_class);
		
	}
	
	@Override
	protected void lazyLoad() {
		// Both flags must be true; otherwise it returns without requesting anything.
		if (!isPrepared || !isVisible) {
			return;
		}
		getClassData();
	}

	/**
	 * 获取百科分类列表数据
	 */
	private void getClassData() {
		if (resp == null) {
			doHttp(13007, true);
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param requestMode
	 * @param showStr
	 *            false不显示正在加载 true 显示正在加载
	 */
	private void doHttp(int requestMode, boolean showStr) {
		if (showStr) {
			showProgressDialog("加载中...");
		}
		// Only mode 13007 builds a request, whose body is a serialized default CommonRequest; the
		// same number is used to match the reply in onResultHandler.
		if (requestMode == 13007) {
			// 百科分类列表
			String json = JsonUtils.toJson(new CommonRequest()).toString();
			mHttpHandler.request(new LReqEntity(Common.URL_QUERY_BAIKE_CATEGORY, null, json), 13007);
		}
	}

	/**
	 * 设置分类列表适配器数据
	 * 
	 * @param classBeans
	 */
	private void setClassAdapter(List<BaikeParentClassBean> classBeans) {
		// The first call creates the adapter and attaches it to the ListView; later calls only
		// replace its list and notify, so the ListView keeps the same adapter.
		if(null == mClassAdapter){
			mClassAdapter = new BaikeClassAdapter(mActivity);
			mClassAdapter.getAdapter().setList(classBeans);
			mClassLv.setAdapter(mClassAdapter);
		}else{
			mClassAdapter.getAdapter().setList(classBeans);
			mClassAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置小分类适配器数据
	 * @param classBeans
	 */
	private void setChildClassAdapter(List<BaikeChildClassBean> classBeans){
		// A parent without a child list gets an empty list, so the grid is cleared instead of
		// still showing the previous parent's children.
		if(null == classBeans){
			classBeans = new ArrayList<BaikeChildClassBean>();
		}
		if(null == mChildClassAdapter){
			mChildClassAdapter = new BaiKeChildClassAdapter(mActivity);
			mChildClassAdapter.getAdapter().setList(classBeans);
			mChildGv.setAdapter(mChildClassAdapter);
		}else{
			mChildClassAdapter.getAdapter().setList(classBeans);
			mChildClassAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onResultHandler(LMessage msg, int requestMode) {
		super.onResultHandler(msg, requestMode);
		// The dialog is dismissed for every result, before requestMode is checked.
		dismissProgressDialog();
		if(requestMode == 13007){
			// Success means arg1 is 0 and a payload is present; otherwise the message text, if
			// any, is shown as a toast.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				resp = (QueryBaikeCategoryResp) msg.getObj();
				// resp is stored even when data is null or empty, so getClassData will not retry,
				// and both adapters stay as they were.
				if(null != resp.data && resp.data.size()>0){
					setClassAdapter(resp.data);
					// The grid starts with the children of the first parent, data.get(0).
					setChildClassAdapter(resp.data.get(0).getClassList());
				}
	
			} else {
				 if (msg != null) {
				 	T.ss(msg.getStr());
				 }
			}
		}
	}

	@Override
	public void work4Error(int requestMode) {
		// On a network error only the dialog is dismissed; resp stays null, so the next lazyLoad
		// asks again.
		dismissProgressDialog();

	}

	@Override
	public void reloadData() {
		
	}
}
