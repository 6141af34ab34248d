/*
 * Lets the user fill in and publish a farm-machine listing: contact details, model, count, a price
 * range and four picked options (crop, machine type, horse power, drive count). Tapping a picker
 * field calls doHttp with a request code, MachineHandler later calls onResultHandler with the
 * matching action, and that turns the returned beans into labels in listString and opens
 * initChooseAdapter's dialog. Picking a row stores the bean's id in a field such as cropId and
 * shows its label in the matching TextView. The publish button runs isReady and, only if it
 * passes, sends every stored value in one request.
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
import android.widget.RadioButton;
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
import com.cyrevan.bean.DriveCountBean;
import com.cyrevan.bean.HorsePowerBean;
import com.cyrevan.bean.MachineBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.MachineHandler;
import com.cyrevan.http.request.MachineReq;
import com.cyrevan.http.request.MachineSendReq;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.DriveCountResp;
import com.cyrevan.http.response.HorsePowerResp;
import com.cyrevan.http.response.MachineResp;
import com.cyrevan.http.response.QueryCropsResp;
import com.cyrevan.ui.adapter.MachineChooseAdapter;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MachineWoshijishouFragment extends LFragment implements
		View.OnClickListener {

	EditText et_name, et_mobile, et_version, et_number, et_priceLeft,
			et_priceRight;
	TextView tv_address, tv_crop, tv_machine, tv_horse, tv_dc;
	Button btn_send;
	RadioButton rb_crossArea;

	MachineHandler machineHandler;
	private LSharePreference sp;

	// 获取到的数据变量
	// 1.农作物类型
	List<CropBean> listCrop;
	// 2.机器类型
	List<MachineBean> listMachine;
	// 4.马力
	List<HorsePowerBean> listHorse;
	// 5.驱动数
	List<DriveCountBean> listDrive;
	/**
	 * Labels for whichever picker list was fetched last; every response branch rebuilds it, so row
	 * i of the dialog always matches index i of the bean list for that type.
	 */
	List<String> listString;

	/**
	 * Location read from shared preferences in onCreateView and sent unchanged in the publish
	 * request.
	 */
	double valat = 0.0, lalong = 0.0;
	/**
	 * An empty string means "not yet chosen or entered"; onClick and isReady test the id fields
	 * with equals("") for that reason.
	 */
	String address = "", name = "", mobile = "", cropId = "", typeId = "",
			hpId = "", driveId = "", version = "";
	int number = 0;
	double priceLeft = 0.0, priceRight = 0.0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_woshijishou, container,
				false);
		// The handler is given this fragment so that it can deliver responses back through
		// onResultHandler.
		machineHandler = new MachineHandler(this);
		
		sp = LSharePreference.getInstance(getActivity());
		// The stored values are strings, so they are parsed to double here, once per view
		// creation.
		valat = Double.parseDouble(sp.getString("location_valat"));
		lalong = Double.parseDouble(sp.getString("location_valong"));
		address = sp.getString("location_address");
		
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		et_name = (EditText) view.findViewById(R.id.et_name);
		et_mobile = (EditText) view.findViewById(R.id.et_mobile);
		et_version = (EditText) view.findViewById(R.id.et_version);
		et_number = (EditText) view.findViewById(R.id.et_number);
		et_priceLeft = (EditText) view.findViewById(R.id.et_priceLeft);
		et_priceRight = (EditText) view.findViewById(R.id.et_priceRight);

		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_crop = (TextView) view.findViewById(R.id.tv_crop);
		tv_machine = (TextView) view.findViewById(R.id.tv_machine);
		tv_horse = (TextView) view.findViewById(R.id.tv_horse);
		tv_dc = (TextView) view.findViewById(R.id.tv_dc);

		btn_send = (Button) view.findViewById(R.id.btn_send);
		rb_crossArea = (RadioButton) view.findViewById(R.id.rb_crossArea);

		tv_crop.setOnClickListener(this);
		tv_machine.setOnClickListener(this);
		tv_horse.setOnClickListener(this);
		tv_dc.setOnClickListener(this);
		btn_send.setOnClickListener(this);

		// The address comes from preferences and is only displayed; there is no input field for it
		// in this form.
		tv_address.setText(address);

	}

	// Request codes: 14001 crops, 14002 machine types, 14004 horse power,
	// 14005 drive count, 14007 publish
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_crop:
			doHttp(14001);
			break;
		case R.id.tv_machine:
			// The machine-type query takes cropId as a parameter, so it cannot run until a crop is
			// chosen.
			if (cropId.equals("")) {
				T.ss("请选择农作物类型");
			} else {
				doHttp(14002);
			}
			break;
		case R.id.tv_horse:
			doHttp(14004);
			break;
		case R.id.tv_dc:
			doHttp(14005);
			break;
		case R.id.btn_send:
			if (isReady()) {
				// 正式发布按钮
				doHttp(14007);
			}
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and shows a toast only for the first one that fails. For
	 * example, with a name filled in and an empty mobile, it shows the contact-details toast and
	 * returns false. The count and prices are parsed into their fields only once every check
	 * passes, and then it returns true.
	 */
	private boolean isReady() {
		name = et_name.getText().toString();
		mobile = et_mobile.getText().toString();
		version = et_version.getText().toString();

		if (name.equals("")) {
			T.ss("请填写姓名");
		} else if (mobile.equals("")) {
			T.ss("请填写联系方式");
		} else if (!LMobileInfo.isMobileNO(mobile)) {
			T.ss("请输入正确的电话号码");
		} else if (version.equals("")) {
			T.ss("请填写农机型号");
		}else if (cropId.equals("")) {
			T.ss("请选择农作物类型");
		} else if (typeId.equals("")) {
			T.ss("请选择农机类型");
		} else if (hpId.equals("")) {
			T.ss("请选择马力");
		} else if (driveId.equals("")) {
			T.ss("请选择驱动数");
		} else if (et_number.getText().toString().equals("")) {
			T.ss("请填写机器数量");
		} else if (et_priceLeft.getText().toString().equals("")) {
			T.ss("请填写价格");
		} else if (et_priceRight.getText().toString().equals("")) {
			T.ss("请填写价格");
		} else {
			number = Integer.parseInt(et_number.getText().toString());
			priceLeft = Double.parseDouble(et_priceLeft.getText().toString());
			priceRight = Double.parseDouble(et_priceRight.getText().toString());
			return true;
		}
		return false;
	}

	/**
	 * Serialises a request object to JSON and hands it to machineHandler along with an action
	 * constant; that constant is the one onResultHandler switches on when the answer arrives.
	 */
	private void doHttp(int type) {
		String json = "";
		switch (type) {
		case 14001:
			CommonRequest commonReq = new CommonRequest();
			json = JsonUtils.toJson(commonReq);
			machineHandler.request(new LReqEntity(Common.URL_QUERY_CROPS, null, json),
					MachineHandler.URL_QUERY_CROPS);
			break;
		case 14002:
			// onClick sends this request only after a crop has been picked, so cropId is set.
			MachineReq machineReq = new MachineReq(cropId);
			json = JsonUtils.toJson(machineReq);
			machineHandler.request(new LReqEntity(Common.URL_QUERY_MACHINE_TYPES, null, json),
					MachineHandler.URL_QUERY_MACHINE_TYPES);
			break;
		case 14004:
			CommonRequest commonReq2 = new CommonRequest();
			json = JsonUtils.toJson(commonReq2);
			machineHandler.request(new LReqEntity(Common.URL_QUERY_HORSE_POWER, null, json),
					MachineHandler.URL_QUERY_HORSE_POWER);
			break;
		case 14005:
			CommonRequest commonReq3 = new CommonRequest();
			json = JsonUtils.toJson(commonReq3);
			machineHandler.request(new LReqEntity(Common.URL_QUERY_DRIVE_COUNT, null, json),
					MachineHandler.URL_QUERY_DRIVE_COUNT);
			break;
		case 14007:
			// The cross-area choice is sent as an int: 1 when the radio button is checked, 0
			// otherwise.
			MachineSendReq machineSendReq = new MachineSendReq(valat, lalong,
					name, mobile, cropId, typeId, hpId, driveId,version,
					rb_crossArea.isChecked() ? 1 : 0, number, priceLeft,
					priceRight);
			json = JsonUtils.toJson(machineSendReq);
			machineHandler.request(new LReqEntity(Common.URL_INSERT_DRIVER, null, json),
					MachineHandler.URL_INSERT_DRIVER);
			break;
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void reloadData() {

	}

	@Override
	public void onResultHandler(LMessage msg, int action) {
		// Each branch below acts only when a message with a payload arrives and arg1 is 0; in any
		// other case nothing happens here.
		super.onResultHandler(msg, action);
		switch (action) {
		case MachineHandler.URL_QUERY_CROPS:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				QueryCropsResp queryCropsResp = (QueryCropsResp) msg.getObj();
				// The crop list is kept so that a tapped dialog position can be mapped back to its
				// CropBean and id.
				listCrop = queryCropsResp.data;
				listString = new ArrayList<String>();
				for (CropBean data : listCrop) {
					listString.add(data.getCropName());
				}
				initChooseAdapter(14001);
			}
			break;
		case MachineHandler.URL_QUERY_MACHINE_TYPES:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				MachineResp machineResp = (MachineResp) msg.getObj();
				listMachine = machineResp.data;
				listString = new ArrayList<String>();
				for (MachineBean machineBean : listMachine) {
					listString.add(machineBean.machineName);
				}
				initChooseAdapter(14002);
			}
			break;
		case MachineHandler.URL_QUERY_HORSE_POWER:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				HorsePowerResp horsePowerResp = (HorsePowerResp) msg.getObj();
				listHorse = horsePowerResp.data;
				listString = new ArrayList<String>();
				for (HorsePowerBean horsePowerBean : listHorse) {
					// Horse-power rows are labelled with their range text, which is also what
					// tv_horse shows after a pick.
					listString.add(horsePowerBean.range);
				}
				initChooseAdapter(14004);
			}
			break;
		case MachineHandler.URL_QUERY_DRIVE_COUNT:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				DriveCountResp driveCountResp = (DriveCountResp) msg.getObj();
				listDrive = driveCountResp.data;
				listString = new ArrayList<String>();
				for (DriveCountBean driveCountBean : listDrive) {
					listString.add(driveCountBean.content);
				}
				initChooseAdapter(14005);
			}
			break;
		case MachineHandler.URL_INSERT_DRIVER:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				CommentResp commentResp = (CommentResp) msg.getObj();
				// Publishing counts as successful only when the response base code is "000000";
				// then the host activity is closed, ending this form.
				if ("000000".equals(commentResp.base.code)) {
					T.ss("发布成功");
					getActivity().finish();
				}
			}
			break;
		}
	}

	/**
	 * Opens a bottom dialog listing listString for the given request code. The matching TextView's
	 * current text is passed to the adapter as common, together with type, so the adapter receives
	 * the current choice.
	 */
	private void initChooseAdapter(final int type) {
		String common = "";
		switch (type) {
		case 14001:
			common = tv_crop.getText().toString();
			break;
		case 14002:
			common = tv_machine.getText().toString();
			break;
		case 14004:
			common = tv_horse.getText().toString();
			break;
		case 14005:
			common = tv_dc.getText().toString();
			break;
		}

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		MachineChooseAdapter adapter = new MachineChooseAdapter(getActivity(), listString);
		adapter.setCommon(common);
		adapter.setType(type);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_machine, null);
		dialog.setContentView(view);

		view.findViewById(R.id.tv_cancle).setOnClickListener(
				new View.OnClickListener() {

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
				// Each case reads the bean list filled by the latest response of the same type,
				// using the tapped position as its index.
				switch (type) {
				case 14001:
					// Machine types were fetched for one crop, so picking a different crop clears
					// typeId and its label; picking the same crop again keeps them.
					String newCropId = listCrop.get(position).getCropId();
					if (!cropId.equals(newCropId)) {
						typeId = "";
						tv_machine.setText("");
					}
					cropId = newCropId;
					tv_crop.setText(listCrop.get(position).getCropName());
					break;
				case 14002:
					typeId = listMachine.get(position).machineId;
					tv_machine.setText(listMachine.get(position).machineName);
					break;
				case 14004:
					hpId = listHorse.get(position).id;
					tv_horse.setText(listHorse.get(position).range);
					break;
				case 14005:
					driveId = listDrive.get(position).id;
					tv_dc.setText(listDrive.get(position).content);
					break;
				}
				dialog.dismiss();
			}
		});

		// The dialog window is made 240dp wide, moved up 20dp from the bottom and centred
		// horizontally.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = LBitmap.dp2px(getActivity(), 240);
		// With BOTTOM gravity, lp.y offsets the window upward from the bottom edge.
		lp.y = LBitmap.dp2px(getActivity(), 20);

		dialogWindow.setGravity(Gravity.CENTER | Gravity.BOTTOM);
		dialog.show();
	}
}
