/*
 * Collects a company name, contact person, phone number, one machine type and a set of brands,
 * then posts them with a location and address read from shared preferences when the view is
 * created. Tapping the type field or the brand area sends a list request through MachineHandler.
 * The reply comes back in onResultHandler, which fills the shared listString and opens a
 * single-choice dialog for types or a multi-choice dialog for brands. The brand dialog edits
 * copies of the chosen brands, and only its confirm button commits them through initBrand. Sending
 * runs isReady before the insert request and closes the host activity when the reply code is
 * "000000".
 */
package com.cyrevan.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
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
import com.cyrevan.bean.BrandBean;
import com.cyrevan.bean.MachineBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.MachineHandler;
import com.cyrevan.http.request.MachineReq;
import com.cyrevan.http.request.MachineSendReq;
import com.cyrevan.http.response.BrandResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.MachineResp;
import com.cyrevan.ui.adapter.MachineChooseAdapter;
import com.cyrevan.ui.adapter.MachineMultiAdapter;
import com.cyrevan.ui.custom.flowLayout.FlowLayout;
import com.cyrevan.utils.JsonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修机
 */

public class MachineXiiujiqiFragment extends LFragment implements View.OnClickListener {

    TextView tv_address;//地址
    EditText et_name;//姓名
    EditText et_manager;//负责人
    EditText et_mobile;//电话
    TextView tv_machine;//农机类型
    TextView tv_brand;//农机品牌
    FlowLayout fl_brands;//品牌布局
    Button btn_send;//发布按钮

    String name = "";
    String contact = "";
    String mobile = "";
    /**
     * Stays empty until a type is picked in the single-choice dialog; isReady refuses to send
     * while it is empty.
     */
    String typeId = "";//工作机型ID

    double valat = 0;//纬度
    double lalong = 0;//经度
    String address = "";//位置信息

    /** 工作机型和品牌 **/
    List<MachineBean> listMachine;
    List<BrandBean> listBrand;
    /**
     * Shared by both dialogs and rebuilt on every list reply, so its indexes always match
     * whichever of listMachine or listBrand arrived last.
     */
    ArrayList<String> listString;//机型或品牌列表
    /**
     * Kept in step with listBrandsId: the name at index i belongs to the id at index i. initBrand
     * replaces both lists with the dialog's copies.
     */
    ArrayList<String> listBrandsName = new ArrayList<>();//选中品牌名称
    ArrayList<String> listBrandsId = new ArrayList<>();//选中品牌ID

    private LSharePreference sp;
    MachineHandler machineHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiunongji, container, false);
        machineHandler = new MachineHandler(this);
        sp = LSharePreference.getInstance(getActivity());
        // Both coordinates must already be stored as decimal text, because Double.parseDouble
        // throws on anything else.
        valat = Double.parseDouble(sp.getString("location_valat"));
        lalong = Double.parseDouble(sp.getString("location_valong"));
        address = sp.getString("location_address");
        // Runs after the address is read so the address label can be filled straight away.
        initView(view);
        return view;
    }

    /**
     * 设置布局监听
     */
    private void initView(View view) {

        tv_address = (TextView) view.findViewById(R.id.tv_address);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_manager = (EditText) view.findViewById(R.id.et_manager);
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        tv_machine = (TextView) view.findViewById(R.id.tv_machine);
        tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        fl_brands = (FlowLayout) view.findViewById(R.id.fl_brands);
        btn_send = (Button) view.findViewById(R.id.btn_send);

        tv_machine.setOnClickListener(this);
        fl_brands.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        tv_address.setText(address);
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case MachineHandler.URL_QUERY_MACHINE_TYPES://工作机型
                // A missing object or a non-zero arg1 ends the case with no message and no dialog.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    MachineResp machineResp = (MachineResp) msg.getObj();
                    listMachine = machineResp.data;
                    // Built in the same order as listMachine, so a dialog position can index
                    // listMachine directly.
                    listString = new ArrayList<>();
                    for (MachineBean bean : listMachine) {
                        listString.add(bean.machineName);
                    }
                    // 14002 makes the dialog preselect by the current type label and store its
                    // pick in typeId and tv_machine.
                    initChooseAdapter(14002);
                }

                break;
            case MachineHandler.URL_QUERY_BRANDS://品牌
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    BrandResp brandResp = (BrandResp) msg.getObj();
                    listBrand = brandResp.data;
                    listString = new ArrayList<>();
                    for (BrandBean bean : listBrand) {
                        listString.add(bean.brandName);
                    }
                    Log.e("listBrandsName",listBrandsName.toString());
                    // Passes the committed selections; the dialog copies them, so cancelling
                    // leaves them unchanged.
                    initCheckBoxAdapter(listBrandsName,listBrandsId);

                }
                break;
            case MachineHandler.URL_INSERT_STATION://发送
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // Only this response code counts as success; any other code leaves the form
                    // open with no message.
                    if ("000000".equals(((CommentResp) msg.getObj()).base.code)) {
                        T.ss("发布成功");
                        getActivity().finish();
                    }
                }
                break;
        }

    }

    /**
     * 发送请求
     */
    private void doHttp(int type){
        // The request code picks the body and endpoint, and the matching MachineHandler constant
        // routes the reply to the same case in onResultHandler.
        switch (type) {
            case 14002:
                String json = JsonUtils.toJson(new MachineReq(""));
                machineHandler.request(new LReqEntity(Common.URL_QUERY_MACHINE_TYPES, null, json), MachineHandler.URL_QUERY_MACHINE_TYPES);
                break;
            case 14006:
                String json1 = JsonUtils.toJson(new CommonRequest());
                machineHandler.request(new LReqEntity(Common.URL_QUERY_BRANDS, null, json1), MachineHandler.URL_QUERY_BRANDS);
                break;
            case 14011://发送
                // Uses the name, contact and mobile copied in by isReady plus the committed typeId
                // and brand ids, so isReady has to run first.
                String jsons = JsonUtils.toJson(new MachineSendReq(valat, lalong, name, mobile,contact, typeId,listBrandsId));
                Log.e("M",jsons);
                machineHandler.request(new LReqEntity(Common.URL_INSERT_STATION, null, jsons), MachineHandler.URL_INSERT_STATION);
                break;
        }
    }

    /**
     * 判断是否符合发布条件
     * @return
     */
    private boolean isReady() {
        // Copies the three edit texts into fields for doHttp(14011). The checks then run in order
        // and only the first failure shows a toast; for example an empty name stops the check
        // before the phone number is looked at.
        name = et_name.getText().toString();
        contact = et_manager.getText().toString();
        mobile = et_mobile.getText().toString();
        if (name.equals("")) {
            T.ss("请输入公司名称");
            return false;
        } else if (contact.equals("")) {
            T.ss("请输入联系人");
            return false;
        } else if (mobile.equals("")) {
            T.ss("请输入联系电话");
            return false;
        } else if (!LMobileInfo.isMobileNO(mobile)) {
            T.ss("请输入正确的电话号码");
            return false;
        } else if (typeId.equals("")) {
            T.ss("请选择农机类型");
            return false;
        } else if (listBrandsId.size()==0) {
            T.ss("请选择农机品牌");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_machine://工作机型
                // Every tap sends a fresh request; lists are not cached between taps.
                doHttp(14002);
                break;
            case R.id.fl_brands://品牌
                doHttp(14006);
                break;
            case R.id.btn_send://发布
                if (isReady()) {
                    doHttp(14011);
                }
                break;
        }
    }

    /**
     * Single-choice dialog over listString. The type argument both picks the preselected text and
     * tells the item listener which fields a tap fills.
     */
    private void initChooseAdapter(final int type){
        // For other types the adapter gets an empty string, so nothing is preselected.
        String common = type == 14002 ? tv_machine.getText().toString() : "";
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final MachineChooseAdapter adapter = new MachineChooseAdapter(getActivity(),listString);
        adapter.setCommon(common);
        adapter.setType(type);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_machine,null);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case 14002://工作机型
                        // A position is valid here because listString was built from listMachine
                        // in the same order.
                        typeId = listMachine.get(position).machineId;
                        tv_machine.setText(listMachine.get(position).machineName);
                        break;
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is 240dp wide, sits 20dp above the bottom edge and is centred horizontally.
        wl.width = LBitmap.dp2px(getActivity(),240);
        wl.y = LBitmap.dp2px(getActivity(),20);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Multi-choice brand dialog. The parameters hide the fields of the same names; only the copies
     * below are changed while the dialog is open.
     */
    private void initCheckBoxAdapter(final ArrayList<String> listBrandsName,final ArrayList<String> listBrandsId){
        // Working copies: Cancel drops them, Clear empties them, and only Confirm hands them to
        // initBrand.
        final ArrayList<String> listBrandsNameZ = new ArrayList<>();
        final ArrayList<String> listBrandsIdZ = new ArrayList<>();
        for (String id:listBrandsId
             ) {
            listBrandsIdZ.add(id);
        }
        for (String names:listBrandsName
                ) {
            listBrandsNameZ.add(names);
        }
        Log.e("listBrandsNameZ",listBrandsNameZ.toString());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final MachineMultiAdapter adapter = new MachineMultiAdapter(getActivity(),listString);
        adapter.setCommonList(listBrandsNameZ);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_machine,null);
        dialog.setContentView(view);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_sure.setVisibility(View.VISIBLE);
        tv_clear.setVisibility(View.VISIBLE);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles one brand. Membership is checked by name in listString, which matches
                // listBrand by index. For example, with [A] chosen, tapping A removes A's name and
                // id, and tapping B appends B's name and id.
                if(listBrandsNameZ.contains(listString.get(position))){
                    listBrandsNameZ.remove(listBrand.get(position).brandName);
                    listBrandsIdZ.remove(listBrand.get(position).brandId);
                }else{
                    listBrandsNameZ.add(listBrand.get(position).brandName);
                    listBrandsIdZ.add(listBrand.get(position).brandId);
                }
                Log.e("",MachineXiiujiqiFragment.this.listBrandsName.toString());
                Log.e("",listBrandsNameZ.toString());
                // Redraws the rows so the adapter, which holds listBrandsNameZ as its common list,
                // shows the new ticks.
                adapter.notifyDataSetChanged();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits by handing the copy lists to the fields; the next dialog then copies
                // them again.
                initBrand(listBrandsNameZ,listBrandsIdZ);
                dialog.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties only the working copies; the committed brands and their chips stay until
                // Confirm.
                listBrandsNameZ.clear();
                listBrandsIdZ.clear();
                adapter.notifyDataSetChanged();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = LBitmap.dp2px(getActivity(),240);
        wl.y = LBitmap.dp2px(getActivity(),20);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        dialog.show();
    }

    private void isDismissAble(DialogInterface dialogInterface , boolean isClose){
        try {
            Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 设置mShowing值，欺骗android系统
            field.set(dialogInterface, isClose);// isClose为true，对话框正常关闭，false不禁止关闭
            dialogInterface.dismiss();
        } catch (Exception e) {
            //不处理异常
        }

    }

    /**
     * Takes the given lists as the committed selection, then rebuilds one chip per name in list
     * order.
     */
    private void initBrand(ArrayList<String> listBrandsName, ArrayList<String> listBrandsId){
        this.listBrandsName = listBrandsName;
        this.listBrandsId = listBrandsId;
        Log.e("initBrand",listBrandsName.toString());
        // Old chips are removed first, so repeated confirms never pile up duplicate views.
        fl_brands.removeAllViews();
        for (String brandName:listBrandsName
             ) {
            TextView tv_brandText = new TextView(getActivity());
            tv_brandText.setTextColor(getResources().getColor(R.color.title_bar_color));
            tv_brandText.setText(brandName);
            tv_brandText.setBackground(getResources().getDrawable(R.drawable.bg_machine_brand));
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            // The right and bottom margins of 10dp space out chips that wrap across rows.
            lp.setMargins(0, 0, LBitmap.dp2px(getActivity(), 10), LBitmap.dp2px(getActivity(), 10));
            fl_brands.addView(tv_brandText,lp);
        }
        // The placeholder tv_brand shows only when no chip was added.
        tv_brand.setVisibility(fl_brands.getChildCount() > 0 ? View.GONE:View.VISIBLE);
    }
}
