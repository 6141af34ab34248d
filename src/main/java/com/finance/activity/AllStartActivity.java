/*
 * Lets the user browse media channels by type, search them, and follow or unfollow them. On
 * creation it requests the type list (code 10024). That reply fills the left type list, preselects
 * the first type and requests that type's channels (10025). Pressing Enter with a search key hides
 * the browse layout, shows the search layout and requests matching types (10023), whose channels
 * come inside each type. Every network reply arrives in onResultHandler, which dispatches on the
 * request code. A follow reply with code 1700001 re-fetches whichever list is showing.
 */
package com.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.ClearEditText;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.MediaAdapter;
import com.finance.adapter.MediaClassAdapter;
import com.finance.finbean.MediaBean;
import com.finance.finbean.MediaTypeBean;
import com.finance.finhttp.handler.FollowMediaHandler;
import com.finance.finhttp.handler.MediaHandler;
import com.finance.finhttp.handler.MediaTypeHandler;
import com.finance.finhttp.request.FollowMediaReq;
import com.finance.finhttp.request.MediaReq;
import com.finance.finhttp.request.MediaSearchReq;
import com.finance.finhttp.request.MediaTypeReq;
import com.finance.finhttp.response.MediaResp;
import com.finance.finhttp.response.MediaTypeResp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AllStartActivity extends LActivity implements View.OnClickListener {

	/**
	 * Fields without the "1" suffix serve the browse layout (contentLayout); those ending in "1"
	 * serve the search layout (searchLayout).
	 */
	private XListView contentStart,contentStart1;
	private FollowMediaHandler followMediaHandler;
	private MediaTypeHandler mediaTypeHandler;
	private MediaHandler mediaHandler;
	private MediaAdapter mediaAdapter,mediaAdapter1;
	private MediaClassAdapter mediaClassAdapter,mediaClassAdapter1;
	private ListView lv_class,lv_class1;
	private RelativeLayout rl_loading,rl_empty,rl_empty1;
	private ProgressBar rlLoading;
	private TextView tv_loading,tv_loading1;
	private ImageView imageBack,isAtt,noAtt;
	/**
	 * Replaced wholesale by each 10024 reply; type-row clicks index into it by list position.
	 */
	private List<MediaTypeBean> mediaTypeList  = new LinkedList<MediaTypeBean>();
	private List<MediaBean> mediaBeenList  = new LinkedList<MediaBean>();
	
	private List<MediaTypeBean> mediaTypeList1  = new ArrayList<MediaTypeBean>();
	private List<MediaBean> mediaBeenList1  = new LinkedList<MediaBean>();
	private TextView foot;
	
	/**
	 * Both are reset on every type click, but only listSize (always 0 there) reaches the request.
	 */
	private int pageNum = 1;
	private int listSize = 0;
	private ClearEditText search;
	private String serachContent;
	/**
	 * True while the browse layout is showing, false after a search; it decides which list a
	 * 1700001 follow reply refreshes.
	 */
	private boolean isPushFollow=true;
	private LinearLayout contentLayout, searchLayout;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_allstart);
		
		initView();
		initBar();
		doHttp();
	}
	
	public void initBar() {
		imageBack = (ImageView) findViewById(R.id.fBack);
		imageBack.setOnClickListener(this);
		findViewById(R.id.left_menu).setOnClickListener(this);
		search = (ClearEditText) findViewById(R.id.search);
		
		//键盘监听事件
		search.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					// onKey fires for both the down and up events of Enter; acting only on
					// ACTION_DOWN makes one key press start one search.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						break;
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					
					serachContent = search.getText().toString().trim();
					// The text is trimmed first, so an all-space entry counts as empty: the user
					// gets a prompt and no request is sent.
					if (TextUtils.isEmpty(serachContent)) {
						//内容为空提示
						T.ss("请输入搜索内容");
						search.requestFocus();
					} else {
						contentLayout.setVisibility(View.GONE);
						searchLayout.setVisibility(View.VISIBLE);
						doSearchHttp(serachContent);
						// Cleared here and set back to true only when the field is emptied.
						isPushFollow = false;
					}
					break;
				default:
					break;
				}
				// Returning false leaves the key event to the EditText's own handling.
				return false;
			}
		});
		
		//文本改变监听
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptying the field switches back to the browse layout; the last search results
				// stay loaded in the hidden search layout.
				if (s.length() <= 0) {
					contentLayout.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
					isPushFollow = true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	public void initView() {
		// Built once here; onResultHandler removes it from contentStart on every reply.
		foot = new TextView(this);
		foot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		foot.setTextSize(15);
		foot.setPadding(10, 10, 10, 10);
		foot.setGravity(Gravity.CENTER);
		foot.setText("已经全部加载完毕");
		
		mediaTypeHandler = new MediaTypeHandler(this);
		mediaHandler = new MediaHandler(this);
		followMediaHandler = new FollowMediaHandler(this);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		searchLayout.setVisibility(View.GONE);
		
		contentStart = (XListView) findViewById(R.id.lv_start);
		lv_class = (ListView) findViewById(R.id.lv_class);
		
		contentStart1 = (XListView) findViewById(R.id.lv_start1);
		lv_class1 = (ListView) findViewById(R.id.lv_class1);
		
		lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The class name matters because getMediaById builds its request from the
				// adapter's class name.
				mediaClassAdapter.setClassId(mediaTypeList.get(position).getTypeId());
				mediaClassAdapter.setClassName(mediaTypeList.get(position).getTypeName());
				// Scrolls so the tapped row sits about five rows below the top: position 8 scrolls
				// to row 3, while any position up to 5 scrolls to row 0.
				lv_class.setSelection(position > 5?position-5:0);
				pageNum = 1;
				listSize = 0;
				getMediaById(listSize);
			}
		});
	
		// Pull-to-refresh and load-more are off, so each type's channels arrive in a single
		// request.
		contentStart.setPullLoadEnable(false);
		contentStart.setPullRefreshEnable(false);
		contentStart.setDividerHeight(0);
		
		rlLoading = (ProgressBar) findViewById(R.id.rlLoading);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		// The loading overlay doubles as the retry button; a tap calls doHttp again.
		rl_loading.setOnClickListener(this);
		
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		rl_empty1 = (RelativeLayout) findViewById(R.id.rl_empty1);
		
	}
	
	/**
	 * Both statuses post to the same URL and differ only in request code (10030 follow, 10031
	 * unfollow); any other status sends nothing.
	 */
	public void changeHttp(String target_id,String status){
		if(status.equals("follow")){
			String json = JsonUtils.toJson(new FollowMediaReq(target_id, status));
			followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null,json), 10030);
		}
		if (status.equals("unfollow")) {
			String json = JsonUtils.toJson(new FollowMediaReq(target_id, status));
			followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null,json), 10031);
		}
		
	}
	
	public void getAdapterView(ImageView noAtt, ImageView isAtt){
		this.isAtt = isAtt;
		this.noAtt = noAtt;
	}

	/**
	 * The spinner shown here is hidden by onResultHandler, which hides it for any reply.
	 */
	public void doHttp(){
		String json = JsonUtils.toJson(new MediaTypeReq());
		mediaTypeHandler.request(new LReqEntity(Common.URL_MEDIA_TYPE, null,json), 10024);
		rlLoading.setVisibility(View.VISIBLE);
		
		Log.e("tag", Common.URL_MEDIA_TYPE+" --- "+json);
	}
	
	public void doSearchHttp(String searchKey) {
		String json = JsonUtils.toJson(new MediaSearchReq(searchKey));
		// The search reply is parsed as a type list, so it goes through the type handler under its
		// own code, 10023.
		mediaTypeHandler.request(new LReqEntity(Common.SEARCHCHANNELBYKEY, null, json), 10023);
		rlLoading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The same request as doSearchHttp but without the spinner; it is used for the quiet refresh
	 * after a 1700001 follow reply.
	 */
	public void doSearchHttpPush(String searchKey) {
		String json = JsonUtils.toJson(new MediaSearchReq(searchKey));
		mediaTypeHandler.request(new LReqEntity(Common.SEARCHCHANNELBYKEY, null, json), 10023);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);

		// Runs for every request code before dispatch, so even follow replies stop loading and
		// hide the spinner.
		contentStart.stopLoadMore();
		contentStart.stopRefresh();
		contentStart.removeFooterView(foot);
		rlLoading.setVisibility(View.GONE);

		switch (requestCode) {
		case 10023:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {

				// Each returned type carries its channels (getSecondChannel), so the search view
				// needs no second request per type.
				mediaTypeList1 = ((MediaTypeResp) msg.getObj()).data;
				mediaClassAdapter1 = new MediaClassAdapter(this, mediaTypeList1);
				lv_class1.setAdapter(mediaClassAdapter1);
				mediaClassAdapter1.notifyDataSetChanged();
				// This local list, not the field of the same name, holds the first type's
				// channels; it stays null when no type matched, which shows the empty view.
				List<MediaBean> mediaBeenList1 = null;
				if (!mediaTypeList1.isEmpty()) {
					mediaClassAdapter1.setClassId(mediaTypeList1.get(0).getTypeId());
					mediaClassAdapter1.setClassName(mediaTypeList1.get(0).getTypeName());
					mediaBeenList1 = mediaTypeList1.get(0).getSecondChannel();
				}
				
				if (mediaBeenList1 == null || mediaBeenList1.size() == 0) {
					rl_empty1.setVisibility(View.VISIBLE);
					contentStart1.setVisibility(View.GONE);
				} else {
					rl_empty1.setVisibility(View.GONE);
					contentStart1.setVisibility(View.VISIBLE);
					mediaAdapter1 = new MediaAdapter(this, mediaBeenList1);
					contentStart1.setAdapter(mediaAdapter1);
				}
				
				// A new listener is installed on each search reply. It reads the field
				// mediaTypeList1, so clicks always index the latest result.
				lv_class1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						mediaClassAdapter1.setClassId(mediaTypeList1.get(position).getTypeId());
						mediaClassAdapter1.setClassName(mediaTypeList1.get(position).getTypeName());
						lv_class1.setSelection(position > 5?position-5:0);
						
						// Switching type in the search view uses the channels already embedded in
						// the type, with no network call.
						List<MediaBean> mediaBeenList1 = mediaTypeList1.get(position).getSecondChannel();
						if (mediaBeenList1 == null || mediaBeenList1.size() == 0) {
							rl_empty1.setVisibility(View.VISIBLE);
							contentStart1.setVisibility(View.GONE);
						} else {
							rl_empty1.setVisibility(View.GONE);
							contentStart1.setVisibility(View.VISIBLE);
							mediaAdapter1 = new MediaAdapter(AllStartActivity.this, mediaBeenList1);
							contentStart1.setAdapter(mediaAdapter1);
						}
					}
				});
			} else {
				T.ss(msg.getStr());
			}
			break;
			case 10024:
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					// Success hides the loading or retry overlay.
					rl_loading.setVisibility(View.GONE);
					
					mediaTypeList = ((MediaTypeResp) msg.getObj()).data;
					mediaClassAdapter = new MediaClassAdapter(this, mediaTypeList);
					lv_class.setAdapter(mediaClassAdapter);
					mediaClassAdapter.notifyDataSetChanged();
					// Preselects the first type and fetches its channels at offset 0.
					mediaClassAdapter.setClassId(mediaTypeList.get(0).getTypeId());
					mediaClassAdapter.setClassName(mediaTypeList.get(0).getTypeName());
					getMediaById(0);
					
				} else {
					T.ss(msg.getStr());
					// On failure the overlay stays up as a retry prompt; tapping it calls doHttp.
					rl_loading.setVisibility(View.VISIBLE);
					tv_loading.setText("加载失败，点击屏幕重试");
				
				}
				break;
			case 10025:
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					MediaResp mediaResp = (MediaResp) msg.getObj();
					mediaBeenList = mediaResp.data;
					// The adapter is replaced even when the list is empty, so no rows from the
					// previous type remain behind the empty view.
					if (mediaBeenList.size() == 0) {
						rl_empty.setVisibility(View.VISIBLE);
						contentStart.setVisibility(View.GONE);
						//更新数据
						mediaAdapter = new MediaAdapter(this, mediaBeenList);
						contentStart.setAdapter(mediaAdapter);
					}else{
						rl_empty.setVisibility(View.GONE);
						contentStart.setVisibility(View.VISIBLE);
						//更新数据
						mediaAdapter = new MediaAdapter(this, mediaBeenList);
						contentStart.setAdapter(mediaAdapter);
						
						int size = mediaResp.data.size();
					}

				} else {
					rl_empty.setVisibility(View.VISIBLE);
					contentStart.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
		
		// Follow replies are handled in a second switch; their codes do not overlap the first
		// switch's, so at most one branch acts per reply.
		switch (requestCode) {
		case 10030:
			if (msg!=null && msg.getObj()!=null && msg.getArg1()==0) {
				
				T.ss(msg.getStr());
			} else if ("1700001".equals(msg.getCode())) {
				//错误码1700001时重新请求当前列表
				if (isPushFollow) {
					getMediaByIdPush(0);
				} else {
					doSearchHttpPush(serachContent);
				}
				Toast.makeText(this, msg.getStr(),
						Toast.LENGTH_SHORT).show();	
			} else {
				Toast.makeText(this, msg.getStr(),
						Toast.LENGTH_SHORT).show();	
			}
			break;
			
		case 10031:
			// Unfollow shows the server message whether or not it succeeded.
			if (msg!=null && msg.getObj()!=null && msg.getArg1()==0) {
				
				T.ss(msg.getStr());
			} else {
				T.ss(msg.getStr());
			}
			break;
			
		default:
			break;
		}
	}
	
/**
 * Same request as getMediaById without showing the spinner.
 */
public void getMediaByIdPush(int listSize) {
		
		String json = JsonUtils.toJson(new MediaReq(mediaClassAdapter.getClassName(),  listSize));
		mediaHandler.request(new LReqEntity(Common.URL_MEDIA_BUTYPE, null,json), 10025);
		
	}
	
	public void getMediaById(int listSize) {
		
		// The request carries the selected type's name from the adapter, not its id, plus listSize
		// as the offset.
		String json = JsonUtils.toJson(new MediaReq(mediaClassAdapter.getClassName(),  listSize));
		mediaHandler.request(new LReqEntity(Common.URL_MEDIA_BUTYPE, null,json), 10025);
		rlLoading.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_loading:
			doHttp();
			break;
			
		case R.id.fBack:
			this.finish();
			break;
			
		// left_menu opens SerachStartActivity; the back arrow closes this screen.
		case R.id.left_menu:
			Intent intent = new Intent();
			intent.setClass(this, SerachStartActivity.class);
			startActivity(intent);
			break;

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
