/*
 * Shows a user's contact card, fetched for the uid passed in the fragment arguments, and lets the
 * user dial, copy or unmask its phone, WeChat and email fields. Creation reads the arguments and
 * builds the handlers, binds the views, then sends the card request. Its reply arrives in
 * onResultHandler under code 1705 and fills the views. A value containing an asterisk counts as
 * masked: tapping it records the field in task, asks for confirmation showing a points cost, and
 * sends an unmask request whose reply comes back under code 6008. task is the shared state linking
 * the tap to that reply.
 */
package com.bradavik.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CardEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CardHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.ShowPhoneReq;
import com.cyrevan.http.request.UserCardReq;
import com.cyrevan.http.response.BoomDetailResp;
import com.cyrevan.http.response.CardResp;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.PermissionsUtils;

import java.util.List;

public class CardFragment extends LFragment implements View.OnClickListener {
	/**
	 * Which field an unmask request is for: 14 phone, 15 email, 16 WeChat. It is set in onClick,
	 * sent as the request type, and read again in the 6008 reply. It stays zero until a masked
	 * field is tapped.
	 */
	private int task = 0;
	/**
	 * User id read from the fragment arguments and used by both the card request and the unmask
	 * request.
	 */
	private String tipoffUid;
	private TextView tvName ;
	private TextView tvJob ;//职位
	private TextView tvCompanyTop ;
	private LinearLayout btnPhone ;
	private TextView tvPhone ;
	private LinearLayout btnWx ;
	private TextView tvWx ;
	private LinearLayout btnEmail ;
	private TextView tvEmail ;
	private TextView tvCompany ;
	private TextView tvLocation ;
	private TextView tvLookPhone ;
	private TextView tvLookWx ;
	private TextView tvLookEmail ;
	private LinearLayout cardLayout ;
	private TextView tvCardNo ;

	private ClipboardManager mClipboardManager;
	private ClipData mClipData;
	private CardHandler cardHandler ;
	private CommentHandler commentHandler ;
	private LSharePreference sp;
	/**
	 * Holds the card from the last successful 1705 reply and stays null until then. The 6008 reply
	 * updates its fields in place.
	 */
	private CardEntity cardEntity = null ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_card, container,
				false);
		initData();
		initView(rootView);
		cardHttp();
		return rootView;
	}

	private void initData() {
		// Requires arguments carrying a tipoffUid string.
		tipoffUid = getArguments().getString("tipoffUid");
		cardHandler = new CardHandler(this) ;
		commentHandler = new CommentHandler(this) ;
		sp = LSharePreference.getInstance(getActivity());
		mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private void initView(View rootView) {
		tvName = (TextView)rootView.findViewById(R.id.tv_name);
		tvJob = (TextView)rootView.findViewById(R.id.tv_job);//职位
		tvCompanyTop = (TextView)rootView.findViewById(R.id.tv_company_top);
		btnPhone = (LinearLayout) rootView.findViewById(R.id.btn_phone);//电话联系人
		tvPhone = (TextView)rootView.findViewById(R.id.tv_phone);
		btnWx = (LinearLayout) rootView.findViewById(R.id.btn_wx);//私聊聊天
		tvWx = (TextView)rootView.findViewById(R.id.tv_wx);
		btnEmail = (LinearLayout) rootView.findViewById(R.id.btn_email);//邮箱联系人
		tvEmail = (TextView)rootView.findViewById(R.id.tv_email);
		tvCompany = (TextView)rootView.findViewById(R.id.tv_company);
		tvLocation = (TextView)rootView.findViewById(R.id.tv_location);
		tvLookPhone = (TextView)rootView.findViewById(R.id.tv_look_phone);
		tvLookWx = (TextView)rootView.findViewById(R.id.tv_look_wx);
		tvLookEmail = (TextView)rootView.findViewById(R.id.tv_look_email);
		cardLayout = (LinearLayout)rootView.findViewById(R.id.card_layout);
		tvCardNo = (TextView)rootView.findViewById(R.id.tv_card_no);

		// Only the three contact rows react to taps, and onClick tells them apart by view id.
		btnPhone.setOnClickListener(this);
		btnWx.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void reloadData() {

	}

	@Override
	public void onClick(View v) {
		// Taps before the card loads, or after a reply without card data, do nothing.
		if(cardEntity==null){
			return ;
		}
		switch (v.getId()) {
			case R.id.btn_phone://电话联系人
				String phone = cardEntity.getTelePhone() ;
				if(TextUtils.isEmpty(phone)){
					return;
				}
				// An asterisk marks a masked value. A value such as 1**4 goes through the paid
				// unmask dialog, while a plain number opens the dialer.
				if(phone.contains("*")){
					//需要查看
					task = 14;
					showDebitedJf();
				}else{
					showPhone(phone);
				}
				break;
			case R.id.btn_wx://私聊聊天
				String wx = cardEntity.getWechat() ;
				if(TextUtils.isEmpty(wx)){
					return;
				}
				if(wx.contains("*")){
					//需要查看
					task = 16;
					showDebitedJf();
				}else{
					// Unmasked WeChat and email values are copied to the clipboard rather than
					// opened.
					myCopy(wx);
				}
				break;
			case R.id.btn_email://邮箱联系人
				String email = cardEntity.getEmail() ;
				if(TextUtils.isEmpty(email)){
					return;
				}
				if(email.contains("*")){
					//需要查看
					task = 15;
					showDebitedJf();
				}else{
					myCopy(email);
				}
				break;
			default:
				break;
		}
	}

	private void cardHttp(){
		String json = JsonUtils.toJson(new UserCardReq(tipoffUid)) ;
		// The reply is delivered to onResultHandler with code 1705.
		cardHandler.request(new LReqEntity(Common.URL_QUERYUSERNAMECARD,null,json), 1705);
	}

	private void lookDoHttp(String id, int type){
		// The progress dialog is closed at the top of onResultHandler, whatever the reply code.
		showProgressDialog("操作中") ;
		String json = JsonUtils.toJson(new ShowPhoneReq(id,type)) ;
		commentHandler.request(new LReqEntity(Common.URL_QUERYTIPOFFCHECK,null,json), 6008);
	}


	@Override
	public void onResultHandler(LMessage msg, int code) {
		super.onResultHandler(msg, code);
		dismissProgressDialog();
		switch (code) {
			case 1705:
				// Success needs a non-null message, a payload and arg1 of 0. A reply whose data is
				// null leaves the views untouched and cardEntity null.
				if(msg!=null&&msg.getObj()!=null&&msg.getArg1()==0){
					CardResp resp = (CardResp) msg.getObj() ;
					cardEntity = resp.data ;
					if(cardEntity!=null){
						cardLayout.setVisibility(View.VISIBLE);
						tvCardNo.setVisibility(View.GONE);
						tvName.setText(cardEntity.getName());
						tvJob.setText(cardEntity.getPosition());
						tvCompanyTop.setText(cardEntity.getCompany());
						tvCompany.setText(cardEntity.getCompany());
						tvLocation.setText(cardEntity.getAddress());
						String phone = cardEntity.getTelePhone() ;
						tvPhone.setText(phone);
						initLooKView(tvLookPhone,phone);
						String wx = cardEntity.getWechat() ;
						tvWx.setText(wx);
						initLooKView(tvLookWx,wx);
						String email = cardEntity.getEmail() ;
						tvEmail.setText(email);
						initLooKView(tvLookEmail,email);
					}

				}else if(msg.getArg1()==3){
					cardLayout.setVisibility(View.GONE);
					tvCardNo.setVisibility(View.VISIBLE);
				}
				break;
			case 6008:
				if(msg!=null&&msg.getObj()!=null&&msg.getArg1()==0){
					BoomDetailResp resp = (BoomDetailResp) msg.getObj() ;
					BoomEntity boomEntity = resp.data ;
					if(boomEntity!=null){
						String contact = boomEntity.getContent() ;
						if(!TextUtils.isEmpty(contact)){
							// task still holds the field tapped most recently, so the revealed
							// content goes there. For example, after tapping a masked email, task
							// is 15 and the content replaces the email. Empty content changes
							// nothing.
							switch (task) {
								case 14://电话联系人
									cardEntity.setTelePhone(contact);
									tvPhone.setText(contact);
									// Re-running initLooKView hides the hint once the new value no
									// longer contains an asterisk.
									initLooKView(tvLookPhone,contact);
									break;
								case 15://邮箱联系人
									cardEntity.setEmail(contact);
									tvEmail.setText(contact);
									initLooKView(tvLookEmail,contact);
									break;
								case 16://私聊聊天
									cardEntity.setWechat(contact);
									tvWx.setText(contact);
									initLooKView(tvLookWx,contact);
									break;
								default:
									break;
							}
						}
					}
				}else{
					// Any non-success reply shows the reply's message string as a toast.
					T.ss(msg.getStr());
				}
				break;
		}
	}

	protected void showDebitedJf() {
		// The cost is read from shared preferences and is 0 if unset. It is only displayed; the
		// request does not carry it.
		int jf = sp.getInt("sp_vip_12_task", 0) ;
		PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
		builder.setTitle("是否查看该系方式");
		builder.setTitleSize(17.0F);
		builder.setMessage("查看将消耗"+jf+"积分");
		builder.setButton2("确定",new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				// Sends the tapped field's task code. Cancelling leaves task set but sends
				// nothing.
				lookDoHttp(tipoffUid,task);
			}
		});
		builder.setButton1("取消",new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void showPhone(final String phone){
		// The dial intent is only started once CALL_PHONE is granted. A denial does nothing.
		PermissionsUtils.request(mActivity, new PermissionsUtils.RequestCallBack() {
			@Override
			public void success(List<String> grantedList) {

				Intent intent = new Intent(
						Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone));
				mActivity.startActivity(intent);
			}

			@Override
			public void failed(List<String> deniedList) {
			}
		}, Manifest.permission.CALL_PHONE);
	}

	private void myCopy(String text) {
		if (!TextUtils.isEmpty(text)) {
			// The clip label is fixed; only the text is what gets pasted.
			mClipData = ClipData.newPlainText("Simple test", text);
			// 将ClipData内容放到系统剪贴板里。
			mClipboardManager.setPrimaryClip(mClipData);
			T.ss("联系方式复制成功！");
		}
	}

	/**
	 * Shows the hint view only for a non-empty value containing an asterisk, and hides it for
	 * empty or plain values. This keeps the hint in step with whether a tap will open the unmask
	 * dialog.
	 */
	private void initLooKView(TextView tv ,String contact){
		if(!TextUtils.isEmpty(contact)){
			if(contact.contains("*")){
				//需要查看
				tv.setVisibility(View.VISIBLE);
			}else{
				tv.setVisibility(View.GONE);
			}
		}else{
			tv.setVisibility(View.GONE);
		}
	}

}
