/*
 * Shows a user's keyword subscriptions as list rows and lets each be edited or deleted. getView
 * fills a recycled row from one MyCustomBean, where empty lists show a placeholder. The edit icon
 * opens AddCustomActivity with the bean attached. The delete icon runs delNotify, then dohttp,
 * then the handler's request, then onResultHandler. pendingBeans links each result back to the
 * bean that was sent. A successful delete removes the bean from the shared list, refreshes the
 * rows and broadcasts a reload.
 */
package com.bradavik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.MyCustomBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.MyCustomHandler;
import com.cyrevan.http.request.CancelCustomReq;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.ChannelDtoBean;
import com.bradavik.activity.AddCustomActivity;
import com.bradavik.activity.TrackCustomActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCustomAdapter1 extends LBaseAdapter<MyCustomBean> {

	private LayoutInflater inflater = null;
	private Context context;
	private XListView mListView;
	private List<MyCustomBean> list;
	private MyCustomHandler myCustomHandler;
	private int tag;
	private int mposition;
	/**
	 * Beans whose cancel request is in flight, in send order. Each CANCEL_CUSTOM result takes the
	 * head, so results are matched to beans by order of arrival.
	 */
	private List<MyCustomBean> pendingBeans = new ArrayList<MyCustomBean>();

	public MyCustomAdapter1(Context context, List<MyCustomBean> list,
							XListView mListView, int tag) {
		super(context, list, true);
		inflater = LayoutInflater.from(context);
		this.mListView = mListView;
		this.context = context;
		this.list = list;
		this.tag = tag;
		// The handler is given this adapter, and the request's outcome comes back through
		// onResultHandler.
		myCustomHandler = new MyCustomHandler(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		// A row is inflated and its views are looked up only once. A recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_custom_item, parent,
					false);
			h = initViewHolder(convertView);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}

		final MyCustomBean myCustomBean = getItem(position);
		// Tags 1, 2 and 3 choose the match-scope label. Other values set no text here.
		switch (myCustomBean.getTag()) {
			case 1:
				h.tvBz.setText("标题");
				break;

			case 2:
				h.tvBz.setText("正文");
				break;

			case 3:
				h.tvBz.setText("标题+正文");
				break;
		}

		String name = myCustomBean.getCustomTitle();
		if (TextUtils.isEmpty(name)) {
			h.tvTitle.setText("关键字订阅");
		} else {
			h.tvTitle.setText(name);
		}

		List<String> keyPhases = myCustomBean.getKeyPhases();
		if (keyPhases != null && keyPhases.size() > 0) {
			// List.toString gives "[a, b]", and cutting the first and last character leaves "a,
			// b".
			String s = keyPhases.toString();
			h.tvKey.setText(s.substring(1, s.length() - 1));
		} else {
			h.tvKey.setText("无");
		}
		List<String> articlestatus = myCustomBean.getArticlestatus();
		if (articlestatus != null && articlestatus.size() > 0) {
			String s = articlestatus.toString();
			h.tvType.setText(s.substring(1, s.length() - 1));
		} else {
			h.tvType.setText("不限");
		}

		List<ChannelDtoBean> channelDto = myCustomBean.getChannelDto();
		if (channelDto != null && channelDto.size() > 0) {
			List<String> channelNames = new ArrayList<String>();
			// Only the channel names are gathered, so the same bracket-stripping join as the other
			// lists applies.
			for (int i = 0; i < channelDto.size(); i++) {
				channelNames.add(channelDto.get(i).getChannelName());
			}
			String s = channelNames.toString();
			h.tvCoent.setText(s.substring(1, s.length() - 1));
		} else {
			h.tvCoent.setText("不限");
		}
		List<String> region = myCustomBean.getRegion();
		if (region != null && region.size() > 0) {
			String s = region.toString();
			h.tvCity.setText(s.substring(1, s.length() - 1));
		} else {
			h.tvCity.setText("不限");
		}
		// With a zero amount, the row shows "0条" and a placeholder instead of the latest title.
		if (myCustomBean.getAmount() == 0) {
			h.tvCount.setText("0条");
			h.tvRefrsh.setText("暂无");
		} else {
			h.tvCount.setText(myCustomBean.getAmount() + "条");
			h.tvRefrsh.setText(myCustomBean.getNewsTitle());
		}
		h.imageDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The clicked row's index is kept in a field; onResultHandler removes the entry
				// sent with the cancel request once it returns.
				mposition = position;
				delNotify(myCustomBean);
			}
		});
		h.imageModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, AddCustomActivity.class);
				intent.putExtra("modify_make", 1);
				// putExtra with an object only compiles for a Serializable or Parcelable value, so
				// the bean is sent whole to the edit screen.
				intent.putExtra("mycustom", myCustomBean);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Only the confirm button sends the delete. Cancel just closes the dialog.
	 */
	protected void delNotify(final MyCustomBean bean) {
		new PromptDialog.Builder(context).setTitle("确定删除吗")
				.setTitleSize(17).setTitleColor(0xffe62525).setButton2("确定", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						dohttp(80003, bean);
					}
				}).setButton1("取消", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Only id 80003 does anything. The bean's customId and this adapter's tag become a JSON body
	 * for URL_CANCEL_CUSTOM. The bean is queued before the request is sent, so it is present when
	 * the result arrives.
	 */
	public void dohttp(int id, MyCustomBean bean) {
		if (id == 80003) {
			CancelCustomReq entity = new CancelCustomReq(bean.getCustomId(), tag);
			String jt = JsonUtils.toJson(entity);
			LReqEntity mLReqEntity = new LReqEntity(Common.URL_CANCEL_CUSTOM,
					null, jt);
			pendingBeans.add(bean);
			myCustomHandler.request(mLReqEntity, MyCustomHandler.CANCEL_CUSTOM);
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int id) {
		super.onResultHandler(msg, id);
		if (id == MyCustomHandler.CANCEL_CUSTOM) {
			// An empty queue gives null, so a stray result removes nothing from the list.
			MyCustomBean bean = pendingBeans.isEmpty() ? null : pendingBeans.remove(0);
			// Success needs a message with a payload and arg1 equal to 0. Anything else, including
			// a null message, shows the failure toast.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				list.remove(bean);
				this.notifyDataSetChanged();
				// Once the last subscription is gone, the hosting TrackCustomActivity is told to
				// refresh.
				if (list != null && list.size() <= 0) {
					if (context instanceof TrackCustomActivity) {
						((TrackCustomActivity) context).refrsh();
					}
				}
				// Other screens that listen for this action can reload their subscription view.
				context.sendBroadcast(new Intent(
						"broadcast_start_fragment_custom"));
				T.ss("删除成功");
			} else {
				T.ss("删除失败");
			}
		}
	}

	private ViewHolder initViewHolder(View v) {
		ViewHolder h = new ViewHolder();
		h.tvTitle = (TextView) v.findViewById(R.id.custom_title);
		h.tvType = (TextView) v.findViewById(R.id.tv_type);
		h.tvKey = (TextView) v.findViewById(R.id.tv_key);
		h.tvCoent = (TextView) v.findViewById(R.id.tv_content);
		h.tvCity = (TextView) v.findViewById(R.id.tv_city);
		h.tvCount = (TextView) v.findViewById(R.id.tv_count);
		h.tvRefrsh = (TextView) v.findViewById(R.id.tv_refresh);
		h.imageDel = (ImageView) v.findViewById(R.id.image_del);
		h.imageModify = (ImageView) v.findViewById(R.id.image_modify);
		h.tvBz = (TextView) v.findViewById(R.id.tv_bz);
		return h;
	}

	static class ViewHolder {
		TextView tvTitle, tvType, tvKey, tvCoent, tvCity, tvCount, tvRefrsh,tvBz;
		ImageView imageDel, imageModify;
	}

}
