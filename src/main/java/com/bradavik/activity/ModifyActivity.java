/*
 * Changes the user's nickname. The trimmed text goes to the server as an UpdateUserInfoReq of type
 * 0 under request tag 1008. On success the name is stored in shared preferences under user_name
 * and the screen closes; on failure the server's message is shown.
 */
package com.bradavik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.UpdateUserInfoReq;
import com.cyrevan.utils.JsonUtils;

public class ModifyActivity extends LActivity implements View.OnClickListener {
	/**
	 * Type code sent in UpdateUserInfoReq to mark a nickname change.
	 */
	public static final int TYPE_UPDATE_NICKNAME = 0;

	private String userName = "";

	private ImageView fBack;
	private TextView leftMenu;
	private EditText etName;

	private UserHandler userHandler;
	private LSharePreference sp;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify);
		initView();
	}

	private void initView() {
		sp = LSharePreference.getInstance(this);
		userHandler = new UserHandler(this);
		fBack = (ImageView) findViewById(R.id.fBack);
		leftMenu = (TextView) findViewById(R.id.left_menu);
		etName = (EditText) findViewById(R.id.et_name);

		fBack.setOnClickListener(this);
		leftMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fBack:
				finish();
				break;
			case R.id.left_menu:
				// Stored in a field so the result handler saves exactly the value that was sent.
				userName = etName.getText().toString().trim();
				if (!TextUtils.isEmpty(userName)){
					doHttpUpdateUserInfo(TYPE_UPDATE_NICKNAME, userName);
				}else {
					T.ss("用户名不能为空");
				}
				break;
		}
	}

	private void doHttpUpdateUserInfo(int type, String nickName) {
		String s = JsonUtils.toJson(new UpdateUserInfoReq(type, nickName)).toString();
		userHandler.request(new LReqEntity(Common.URL_UPDATE_USERINFO, null, s), 1008);
		// Shown after the request is queued; case 1008 of onResultHandler dismisses it.
		showProgressDialog("请求中...");
	}

	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		switch (what) {
			case 1008:
				dismissProgressDialog();
				// Success checks only arg1 == 0 on a non-null message; the payload is not read.
				if (msg != null && msg.getArg1() == 0) {
					T.ss("更新用户信息成功");
					sp.setString("user_name", userName);
					finish();
				} else if (msg != null) {
					T.ss(msg.getStr());
				}
				break;
			default:
				break;
		}
	}
}
