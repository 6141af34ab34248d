/*
 * Shows a pull-to-refresh list of machine records of one kind, narrowed by up to five filters:
 * crop, machine class, horse power, drive and brand. Tapping a filter row fetches that filter's
 * options through MachineHandler. The reply comes back in onResultHandler, which stores the
 * options, builds their labels and opens the choice panel through initChooseAdapter. Picking an
 * option sets or clears the matching id, hides the panel and reloads the list with all five ids.
 * These ids, lastRecordDate and the option lists are state shared between clicks, requests and
 * replies.
 */
package com.cyrevan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.BrandBean;
import com.cyrevan.bean.CropBean;
import com.cyrevan.bean.DriveCountBean;
import com.cyrevan.bean.HorsePowerBean;
import com.cyrevan.bean.MachineBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.MachineHandler;
import com.cyrevan.http.request.MachineReq;
import com.cyrevan.http.request.MachineThreeReq;
import com.cyrevan.http.response.BrandResp;
import com.cyrevan.http.response.DriveCountResp;
import com.cyrevan.http.response.HorsePowerResp;
import com.cyrevan.http.response.MachineResp;
import com.cyrevan.http.response.MachineThreeResp;
import com.cyrevan.http.response.QueryCropsResp;
import com.cyrevan.ui.activity.MachineSendActivity;
import com.cyrevan.ui.adapter.MachineAdapter;
import com.cyrevan.ui.adapter.MachineChooseAdapter;
import com.cyrevan.ui.custom.NoScrollListView;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

public class MachineFragment extends LFragment implements
		View.OnClickListener, XListView.IXListViewListener{
	
	/**
	 * Result list. Each list reply gives it a new adapter instead of updating the old one.
	 */
	XListView mListView;
	MachineAdapter adapter;
	
	/**
	 * Created in onCreateView. Each reply returns through onResultHandler with a mark naming the
	 * request that produced it.
	 */
	MachineHandler machineHandler;
	
	TextView btn_send;
	LinearLayout ll_crop,ll_machine,ll_horse,ll_dc,ll_brand;
	ImageView icon_crop,icon_machine,icon_horse,icon_dc,icon_brand;
	TextView tv_crop,tv_machine,tv_horse,tv_dc,tv_brand;
	
	//筛选项列表
    NoScrollListView nlv_choose;
    /**
     * Rebuilt for every options reply. Its type tells the item click handler which filter id a tap
     * changes.
     */
    MachineChooseAdapter chooseAdapter;
    /**
     * sv_choose is the panel that initChooseAdapter shows. It is hidden again when an item is
     * picked, when any of these three views is tapped, or when the fragment becomes visible.
     */
    LinearLayout sv_choose,ll_choose,lll_choose;
	
	//农作物数据
	List<CropBean> listCrop;
	/**
	 * Each option list is set only by its own options reply and stays null until that reply
	 * arrives.
	 */
	List<MachineBean> listMachine;
	List<HorsePowerBean> listHorse;
	List<DriveCountBean> listDrive;
	List<BrandBean> listBrand;
	/**
	 * Labels of whichever option list arrived last, in the same order as that list, handed to
	 * chooseAdapter.
	 */
	List<String> listString;
	
	/**
	 * An empty string means no filter. Every list request sends all five ids, and the code
	 * compares them with equals, so none may be null.
	 */
	String cropId = "",machineId = "",horseId = "",
			dcId = "",brandId = "";
	
	/**
	 * Sent with each list request, then set to the current time, so the first request sends 0 and
	 * each later one sends the time of the one before it.
	 */
	long lastRecordDate = 0;
	
	/**
	 * Name of the option whose id is currently chosen, passed to chooseAdapter through setCommon.
	 * It is reset to empty when a choice is dropped.
	 */
	String strCommon = "";
	
	/**
	 * Public, but onCreateView overwrites it from the arguments.
	 */
	public int machineType;

	/**
	 * machineType should be 14008, 14010 or 14012. Any other value hides no filter row and sends
	 * no list request. It is kept in the arguments, so the fragment that the system makes again
	 * through the empty constructor lists the same type.
	 */
	public MachineFragment() {
	}

	/**
	 * Besides setting the field, stores the type in the arguments so onCreateView can read it
	 * back.
	 */
	public MachineFragment(int machineType) {
		this.machineType = machineType;
		Bundle args = new Bundle();
		args.putInt("machineType", machineType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_machine, container, false);
		// The type is taken from the arguments rather than the field, so a fragment rebuilt
		// through the empty constructor with its saved arguments still gets it.
		machineType = getArguments().getInt("machineType");
		// Must exist before initView, because initView ends with a list request sent through this
		// handler.
		machineHandler = new MachineHandler(this);
		initView(rootView);
		return rootView;
	}

    
    private void initView(View v){
    	btn_send = (TextView)v.findViewById(R.id.btn_send);
    	ll_crop = (LinearLayout)v.findViewById(R.id.ll_crop);
    	ll_machine = (LinearLayout)v.findViewById(R.id.ll_machine);
    	ll_horse = (LinearLayout)v.findViewById(R.id.ll_horse);
    	ll_dc = (LinearLayout)v.findViewById(R.id.ll_dc);
    	ll_brand = (LinearLayout)v.findViewById(R.id.ll_brand);
    	icon_crop = (ImageView)v.findViewById(R.id.icon_crop);
    	icon_machine = (ImageView)v.findViewById(R.id.icon_machine);
    	icon_horse = (ImageView)v.findViewById(R.id.icon_horse);
    	icon_dc = (ImageView)v.findViewById(R.id.icon_dc);
    	icon_brand = (ImageView)v.findViewById(R.id.icon_brand);
    	tv_crop = (TextView)v.findViewById(R.id.tv_crop);
    	tv_machine = (TextView)v.findViewById(R.id.tv_machine);
    	tv_horse = (TextView)v.findViewById(R.id.tv_horse);
    	tv_dc = (TextView)v.findViewById(R.id.tv_dc);
    	tv_brand = (TextView)v.findViewById(R.id.tv_brand);
    	nlv_choose = (NoScrollListView)v.findViewById(R.id.nlv_choose);
	    sv_choose = (LinearLayout)v.findViewById(R.id.sv_choose);
	    ll_choose = (LinearLayout)v.findViewById(R.id.ll_choose);
	    lll_choose = (LinearLayout)v.findViewById(R.id.lll_choose);
    	
    	mListView = (XListView) v.findViewById(R.id.mListView);
    	addPullLoad2XListView(mListView);
    	
    	// Hides the filter rows that do not apply. For example, 14010 keeps only the crop and
    	// machine rows, 14012 keeps the machine and brand rows, and 14008 hides only the brand
    	// row.
    	switch (machineType) {
			case 14008:
				ll_brand.setVisibility(View.GONE);
				break;
			case 14010:
				ll_horse.setVisibility(View.GONE);
				ll_dc.setVisibility(View.GONE);
				ll_brand.setVisibility(View.GONE);
				break;
			case 14012:
				ll_crop.setVisibility(View.GONE);
				ll_horse.setVisibility(View.GONE);
				ll_dc.setVisibility(View.GONE);
				break;
		}
    	
		ll_crop.setOnClickListener(this);
		ll_machine.setOnClickListener(this);
		ll_horse.setOnClickListener(this);
		ll_dc.setOnClickListener(this);
		ll_brand.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		
		// Tapping any of the three panel containers closes the panel.
		ll_choose.setOnClickListener(this);
		lll_choose.setOnClickListener(this);
		sv_choose.setOnClickListener(this);
		
        //相应item选择点击事件
        nlv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type of the current chooseAdapter picks which filter the tap changes.
                // position indexes the list stored by the same reply, because listString was built
                // in that list's order.
                switch (chooseAdapter.getType()){
                	case 14001:
                		// Tapping the option that is already chosen clears the filter and restores
                		// the row's default label; any other option selects it. For example, with
                		// cropId "5", tapping the option whose id is "5" sets cropId to "" and the
                		// list reloads without a crop filter.
                		if(cropId.equals(listCrop.get(position).getCropId())){
                    		cropId = "";
                    		strCommon = "";
                    		tv_crop.setText("农作物");
                    	}else{
                    		cropId = listCrop.get(position).getCropId();
                    		tv_crop.setText(listCrop.get(position).getCropName());
                    	}
                		break;
                	case 14002:
                		if(machineId.equals(listMachine.get(position).machineId)){
                    		machineId = "";
                    		strCommon = "";
                    		tv_machine.setText("农机分类");
                    	}else{
                    		machineId = listMachine.get(position).machineId;
                    		tv_machine.setText(listMachine.get(position).machineName);
                    	}
                		break;
                	case 14004:
                		if(horseId.equals(listHorse.get(position).id)){
                    		horseId = "";
                    		strCommon = "";
                    		tv_horse.setText("马力数");
                    	}else{
                    		horseId = listHorse.get(position).id;
                    		tv_horse.setText(listHorse.get(position).range);
                    	}
                		break;
                	case 14005:
                		if(dcId.equals(listDrive.get(position).id)){
                    		dcId = "";
                    		strCommon = "";
                    		tv_dc.setText("驱动");
                    	}else{
                    		dcId = listDrive.get(position).id;
                    		tv_dc.setText(listDrive.get(position).content);
                    	}
                		break;
                	case 14006:
                		if(brandId.equals(listBrand.get(position).brandId)){
                    		brandId = "";
                    		strCommon = "";
                    		tv_brand.setText("农机品牌");
                    	}else{
                    		brandId = listBrand.get(position).brandId;
                    		tv_brand.setText(listBrand.get(position).brandName);
                    	}
                		break;
                }
                // The list reloads in both cases, selected or cleared.
                sv_choose.setVisibility(View.GONE);
                doHttp();
            }
        });
    	
		// First list load, using empty filters and lastRecordDate 0.
		doHttp();
    }
    
    /**
     * Sends the list request for this fragment's type. Any other type sends nothing.
     */
    private void doHttp(){
    	switch (machineType) {
			case 14010:
				doHttp(14010);
				break;
			case 14008:
				doHttp(14008);
				break;
			case 14012:
				doHttp(14012);
				break;
		}
    }

    @Override
    public void onClick(View v) {

    	Intent intent;
    	
        switch (v.getId()) {
        //点击直接跳转界面
        	case R.id.btn_send:
        		// Maps the type to the page index saved under "sp_machine_page": 14008 gives 0,
        		// 14010 gives 1, 14012 gives 2, and any other type gives 0.
        		int pageType = 0;
        		switch (machineType) {
					case 14010:
						pageType = 1;
						break;
					case 14008:
						pageType = 0;
						break;
					case 14012:
						pageType = 2;
						break;
				}
        		// The preference is saved and the send screen opened only when checkLogin returns
        		// true.
        		if(LoginUtils.checkLogin(mActivity)){
        			LSharePreference.getInstance(mActivity).setInt(
        					"sp_machine_page", pageType);
        			intent = new Intent(getActivity(), MachineSendActivity.class);
        			getActivity().startActivity(intent);
        		}
	        	break;
	        //点击选择item
        	case R.id.ll_crop:
        		doHttp(14001);
	        	break;
        	case R.id.ll_choose:
        	case R.id.lll_choose:
        	case R.id.sv_choose:
        		sv_choose.setVisibility(View.GONE);
	        	break;
	        case R.id.ll_machine:
	        	doHttp(14002);
	        	break;
	        case R.id.ll_horse:
	        	doHttp(14004);
	        	break;
	        case R.id.ll_dc:
	        	doHttp(14005);
	        	break;
	        case R.id.ll_brand:
	        	doHttp(14006);
	        	break;
        	default:
                break;
        }

    }

    /**
     * Builds a JSON body and sends it with a MachineHandler mark so onResultHandler can tell the
     * replies apart. The three list types send all five ids and lastRecordDate. The option types
     * send a CommonRequest, except 14002, which sends the current cropId, so machine classes can
     * depend on the chosen crop.
     */
    private void doHttp(int type){
    	String strReq = "";
    	LReqEntity entity;
    	switch (type) {
    		//请求数据
    		case 14010:
    			strReq = JsonUtils.toJson(new MachineThreeReq(
    					cropId, machineId, horseId, 
    					dcId, brandId, lastRecordDate));
    			entity = new LReqEntity(Common.URL_LIST_JOBS, null, strReq);
    			machineHandler.request(entity, MachineHandler.URL_LIST_JOBS);
    			
    			// Updated right after sending, so a refresh sends the time of this request.
    			lastRecordDate = System.currentTimeMillis();
    			break;
			case 14008:
				strReq = JsonUtils.toJson(new MachineThreeReq(
    					cropId, machineId, horseId, 
    					dcId, brandId, lastRecordDate));
    			entity = new LReqEntity(Common.URL_LIST_DRIVERS, null, strReq);
    			machineHandler.request(entity, MachineHandler.URL_LIST_DRIVERS);
    			
    			lastRecordDate = System.currentTimeMillis();
    			break;
			case 14012:
				strReq = JsonUtils.toJson(new MachineThreeReq(
    					cropId, machineId, horseId, 
    					dcId, brandId, lastRecordDate));
    			entity = new LReqEntity(Common.URL_LIST_STATIONS, null, strReq);
    			machineHandler.request(entity, MachineHandler.URL_LIST_STATIONS);
    			
    			lastRecordDate = System.currentTimeMillis();
    			break;
			case 14001:
				strReq = JsonUtils.toJson(new CommonRequest());
				entity = new LReqEntity(Common.URL_QUERY_CROPS, null, strReq);
				machineHandler.request(entity, MachineHandler.URL_QUERY_CROPS);
    			break;
			case 14002:
				strReq = JsonUtils.toJson(new MachineReq(cropId));
				entity = new LReqEntity(Common.URL_QUERY_MACHINE_TYPES, null, strReq);
				machineHandler.request(entity, MachineHandler.URL_QUERY_MACHINE_TYPES);
    			break;
			case 14004:
				strReq = JsonUtils.toJson(new CommonRequest());
				entity = new LReqEntity(Common.URL_QUERY_HORSE_POWER, null, strReq);
				machineHandler.request(entity, MachineHandler.URL_QUERY_HORSE_POWER);
    			break;
			case 14005:
				strReq = JsonUtils.toJson(new CommonRequest());
				entity = new LReqEntity(Common.URL_QUERY_DRIVE_COUNT, null, strReq);
				machineHandler.request(entity, MachineHandler.URL_QUERY_DRIVE_COUNT);
    			break;
			case 14006:
				strReq = JsonUtils.toJson(new CommonRequest());
				entity = new LReqEntity(Common.URL_QUERY_BRANDS, null, strReq);
				machineHandler.request(entity, MachineHandler.URL_QUERY_BRANDS);
    			break;
		}
    }

    @Override
    public void onResultHandler(LMessage msg, int mark) {
    	super.onResultHandler(msg, mark);
    	
    	// Both indicators are stopped for every reply, including option replies and failed ones.
    	mListView.stopLoadMore();
    	mListView.stopRefresh();
    	
    	switch (mark) {
    		case MachineHandler.URL_LIST_JOBS:
			case MachineHandler.URL_LIST_DRIVERS:
			case MachineHandler.URL_LIST_STATIONS:
				// A reply is used only when it has an object and arg1 is 0. Otherwise the list
				// shown before stays as it is.
				if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
    				MachineThreeResp resp = (MachineThreeResp) msg.getObj();
    				// Replaces the whole list rather than appending to it; loading more is
    				// switched off in addPullLoad2XListView.
    				adapter = new MachineAdapter(getActivity(), resp.data, machineType);
    				mListView.setAdapter(adapter);
    			}
    			break;
			case MachineHandler.URL_QUERY_CROPS:
				if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
    				QueryCropsResp resp = (QueryCropsResp) msg.getObj();
    				listCrop = resp.data;
    				
    				// Labels follow listCrop's order so that a panel position maps to the same
    				// index in listCrop. strCommon takes the name of the crop whose id equals
    				// cropId, so the panel can mark it.
    				listString = new ArrayList<String>();
    				for(CropBean bean : listCrop){
    					listString.add(bean.getCropName());
    					if(bean.getCropId().equals(cropId))
    						strCommon = bean.getCropName();
    				}
    				initChooseAdapter(14001);
    			}
    			break;
			case MachineHandler.URL_QUERY_MACHINE_TYPES:
				if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
					MachineResp resp = (MachineResp) msg.getObj();
    				listMachine = resp.data;
    				
    				// Same steps as the crop case, here matching machineId.
    				listString = new ArrayList<String>();
    				for(MachineBean bean : listMachine){
    					listString.add(bean.machineName);
    					if(bean.machineId.equals(machineId))
    						strCommon = bean.machineName;
    				}
					initChooseAdapter(14002);
    			}
    			break;
			case MachineHandler.URL_QUERY_HORSE_POWER:
				if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
					HorsePowerResp resp = (HorsePowerResp) msg.getObj();
					listHorse = resp.data;
					
					// Same steps as the crop case, matching horseId and showing the range text.
					listString = new ArrayList<String>();
    				for(HorsePowerBean bean : listHorse){
    					listString.add(bean.range);
    					if(bean.id.equals(horseId))
    						strCommon = bean.range;
    				}
					initChooseAdapter(14004);
    			}
    			break;
			case MachineHandler.URL_QUERY_DRIVE_COUNT:
				if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
					DriveCountResp resp = (DriveCountResp) msg.getObj();
    				listDrive = resp.data;
    				
    				// Same steps as the crop case, matching dcId and showing the content text.
    				listString = new ArrayList<String>();
    				for(DriveCountBean bean : listDrive){
    					listString.add(bean.content);
    					if(bean.id.equals(dcId))
    						strCommon = bean.content;
    				}
    				initChooseAdapter(14005);
    			}
    			break;
			case MachineHandler.URL_QUERY_BRANDS:
				if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
					BrandResp resp = (BrandResp) msg.getObj();
					listBrand = resp.data;
					
					// Same steps as the crop case, matching brandId.
					listString = new ArrayList<String>();
    				for(BrandBean bean : listBrand){
    					listString.add(bean.brandName);
    					if(bean.brandId.equals(brandId))
    						strCommon = bean.brandName;
    				}
    				initChooseAdapter(14006);
    			}
    			break;
		}
    	 
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Redraws the existing rows on return without sending a new request.
    	if(adapter != null)
    		adapter.notifyDataSetChanged();
    }
    
    /**
     * Shows the panel with a fresh adapter. strCommon and listString must already be set, because
     * the adapter reads them here.
     */
    private void initChooseAdapter(int type){//加载选择lv
        sv_choose.setVisibility(View.VISIBLE);
        chooseAdapter = new MachineChooseAdapter(getActivity(),listString);
        chooseAdapter.setType(type);
        chooseAdapter.setCommon(strCommon);
        nlv_choose.setAdapter(chooseAdapter);
    }
    
    //计算listView所有item的总高度
    private int measureListView(ListView listView){
        // Builds each item view without a recycled view and measures it with 0, 0, which is
        // MeasureSpec.UNSPECIFIED, so each view reports its natural height. For example, three
        // rows of 40px return 120. With no adapter it returns 0.
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
           return 0;
        }

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
           View mView = mAdapter.getView(i, null, listView);
           mView.measure(0,0);
           totalHeight += mView.getMeasuredHeight();
        }
        return totalHeight;
    }
    

    @Override
    public void reloadData() {
    }

    @Override
    protected void lazyLoad() {
    } 
    
    /**
     * Only pull-to-refresh is on, so a pull down calls onRefresh, and onLoadMore is left empty.
     */
    protected void addPullLoad2XListView(XListView mListView) {
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// Sends the list request again with the current filters and the lastRecordDate stored by
		// the previous request.
		switch (machineType) {
		case 14010:
			doHttp(14010);
			break;
		case 14008:
			doHttp(14008);
			break;
		case 14012:
			doHttp(14012);
			break;
		}
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Closes a panel left open when the page becomes visible. The null check is needed because
		// this can be called before onCreateView has found the views.
		if(getUserVisibleHint()){
			if(sv_choose != null)
				sv_choose.setVisibility(View.GONE);
		}
	}

}
