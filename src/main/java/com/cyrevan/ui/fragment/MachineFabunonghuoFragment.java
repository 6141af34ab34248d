/*
 * A form for publishing a farm job: it reads a saved latitude, longitude and address from shared
 * preferences, collects farm name, phone and work area, and has the user pick a crop and then a
 * machine type. Each pick starts a server query through doHttp. onResultHandler turns the reply
 * into the shared listString and opens a picker dialog, whose item clicks set cropId or typeId.
 * Machine types are queried per crop, so a crop must be chosen first. Publishing runs isReady
 * first, then sends every collected field.
 */
package com.cyrevan.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LBitmap;
import com.LBase.util.LMobileInfo;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CropBean;
import com.cyrevan.bean.MachineBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.MachineHandler;
import com.cyrevan.http.request.MachineReq;
import com.cyrevan.http.request.MachineSendReq;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.MachineResp;
import com.cyrevan.http.response.QueryCropsResp;
import com.cyrevan.ui.adapter.MachineChooseAdapter;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MachineFabunonghuoFragment extends LFragment implements View.OnClickListener{
	TextView tv_address,tv_machine,tv_crop;
	EditText et_name,et_mobile,et_area;
	Button btn_send;
	/**
	 * valat and lalong are loaded once in onCreateView and sent unchanged with the job.
	 */
	double valat = 0;
	double lalong = 0;
	String address = "";
	String name = "";
	String mobile = "";
	/**
	 * An empty string means nothing has been picked yet; onClick and isReady both test for it.
	 */
	String cropId = "";
	String typeId = "";
	double area = 0;
	MachineHandler machineHandler;
	List<MachineBean> listMachine;
	List<CropBean> listCrop;
	/**
	 * Both pickers share this list. It is rebuilt on each query reply, so dialog positions line up
	 * with listCrop or listMachine, whichever was just fetched.
	 */
	List<String> listString;
	private LSharePreference sp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_fabunonghuo, container, false);
		
		machineHandler = new MachineHandler(this);
		sp = LSharePreference.getInstance(getActivity());
		// The stored strings must parse as doubles, or parseDouble throws before the view is
		// returned.
		valat = Double.parseDouble(sp.getString("location_valat"));
		lalong = Double.parseDouble(sp.getString("location_valong"));
		address = sp.getString("location_address");
		initView(v);

		return v;
	}

	private void initView(View v){
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		et_name = (EditText) v.findViewById(R.id.et_name);
		et_mobile = (EditText) v.findViewById(R.id.et_mobile);
		et_area = (EditText) v.findViewById(R.id.et_area);
		tv_machine = (TextView) v.findViewById(R.id.tv_machine);
		tv_crop = (TextView) v.findViewById(R.id.tv_crop);
		btn_send = (Button) v.findViewById(R.id.btn_send);
		
		tv_machine.setOnClickListener(this);
		tv_crop.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		
		tv_address.setText(address);
	}
	
	// 请求码 14001: 查询作物, 14002: 查询农机类型, 14009: 发布农活
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_machine:
			// Machine types are looked up by cropId, so the query is refused until a crop is set.
			if(cropId.equals("")){
				T.ss("请选择农作物种类");
			}else{
				doHttp(14002);
			}
			break;
		case R.id.tv_crop:
			doHttp(14001);
			break;
		case R.id.btn_send:
			// isReady also copies name, mobile and area into the fields that doHttp(14009) reads,
			// so it must run before that request.
			if(isReady()){
				doHttp(14009);
			}
			break;

		default:
			break;
		}
		
	}
	
	private void doHttp(int requestCode){
		switch (requestCode) {
		case 14009:
			// All arguments come from fields filled by isReady and the two pickers.
			MachineSendReq req = new MachineSendReq(valat, lalong, name, mobile, cropId, typeId, area);
			String jsonstr = JsonUtils.toJson(req);
			// The second argument is the code that comes back as requestCode in onResultHandler.
			machineHandler.request(new LReqEntity(Common.URL_INSERT_JOB, null, jsonstr), MachineHandler.URL_INSERT_JOB);
			break;
		case 14002:
			MachineReq req1 = new MachineReq(cropId);
			String jsonstr1 = JsonUtils.toJson(req1);
			machineHandler.request(new LReqEntity(Common.URL_QUERY_MACHINE_TYPES, null, jsonstr1), MachineHandler.URL_QUERY_MACHINE_TYPES);
			break;
		case 14001:
			CommonRequest req2 = new CommonRequest();
			String jsonstr2 = JsonUtils.toJson(req2);
			machineHandler.request(new LReqEntity(Common.URL_QUERY_CROPS, null, jsonstr2), MachineHandler.URL_QUERY_CROPS);
			break;

		default:
			break;
		}
	}
	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		switch (requestCode) {
		case MachineHandler.URL_INSERT_JOB:
			// A null message, a missing object or a nonzero arg1 ends handling with no feedback.
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0)
				return;
			CommentResp bean = (CommentResp)msg.getObj();
			// Only the code "000000" counts as success, and it closes the host activity; any other
			// code does nothing.
			if("000000".equals(bean.base.code)){
				T.ss("发布成功");
				this.getActivity().finish();
			}
			break;
		case MachineHandler.URL_QUERY_CROPS:
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0)
				return;
			QueryCropsResp qcs = (QueryCropsResp) msg.getObj();
			listCrop = qcs.data;
			// Names are added in reply order, so position i in the dialog is listCrop.get(i).
			listString = new ArrayList<>();
			for(CropBean c : listCrop){
				listString.add(c.getCropName());
			}
			initChooseAdapter(14001);
			break;
		case MachineHandler.URL_QUERY_MACHINE_TYPES:
			if (msg == null || msg.getObj() == null || msg.getArg1() != 0)
				return;
			MachineResp qms = (MachineResp) msg.getObj();
			listMachine = qms.data;
			listString = new ArrayList<>();
			// Same order rule as for crops: position i maps to listMachine.get(i).
			for(MachineBean m : listMachine){
				listString.add(m.machineName);
			}
			initChooseAdapter(14002);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order and the first failure returns false. name and mobile are stored even
	 * when a later check fails, but area is only set once every check passes.
	 */
	private boolean isReady(){
		name = et_name.getText().toString();
		mobile = et_mobile.getText().toString();
		if(name.equals("")){
			T.ss("请输入农场名称");
			return false;
		}
		if(mobile.equals("")){
			T.ss("请输入联系电话");
			return false;
		}
		if(!LMobileInfo.isMobileNO(mobile)){
			T.ss("请输入正确的电话号码");
			return false;
		}
		if(et_area.getText().toString().equals("")){
			T.ss("请输入作业面积");
			return false;
		}
		
		if(cropId.equals("")){
			T.ss("请选择农作物种类");
			return false;
		}
		if(typeId.equals("")){
			T.ss("请选择农机类型");
			return false;
		}
		
		// Reached only after the area text was found non-empty; the text is parsed as it stands.
		area = Double.parseDouble(et_area.getText().toString());
		return true;
	}
	/**
	 * type, 14001 or 14002, chooses which label seeds the adapter and which list and fields an
	 * item click updates.
	 */
	private void initChooseAdapter(final int type){
		String str = "";
		switch (type) {
		case 14002:
			str = tv_machine.getText().toString();
			break;
		case 14001:
			str = tv_crop.getText().toString();
			break;

		default:
			break;
		}
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MachineChooseAdapter adapter = new MachineChooseAdapter(getActivity(), listString);
		// Passes the label's current text, so the existing choice goes to the adapter.
		adapter.setCommon(str);
		adapter.setType(type);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_machine, null);
		
		dialog.setContentView(view);
		
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (type) {
				case 14002:
					typeId = listMachine.get(position).machineId;
					tv_machine.setText(listMachine.get(position).machineName);
					break;
				case 14001:
					// Choosing a different crop clears typeId and the machine label, because
					// machine types belong to a crop. For example, switching from crop A to crop B
					// forces a new machine pick, while re-picking A keeps it.
					if(!cropId.equals(listCrop.get(position).getCropId())){
						typeId = "";
						tv_machine.setText("");
					}
					cropId = listCrop.get(position).getCropId();
					tv_crop.setText(listCrop.get(position).getCropName());
					break;

				default:
					break;
				}
				dialog.dismiss();
			}
		});
		Window dialogWindow = dialog.getWindow();  
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();    
		// The dialog is 240dp wide and sits at the bottom centre, raised 20dp from the bottom edge
		// by lp.y.
		lp.width = LBitmap.dp2px(getActivity(),240); 
		lp.y = LBitmap.dp2px(getActivity(), 20);
	    dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		dialog.show();
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void reloadData() {
	}
}
