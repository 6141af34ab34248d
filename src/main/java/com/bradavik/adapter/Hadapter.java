/*
 * Binds a list of NewsLikeBean rows, each showing a name, a Picasso-loaded image and a subscribe
 * icon that reflects getFollow(). Tapping the icon flips the bean's follow flag and its icon at
 * once, then sends a follow or unfollow request through followHttp. followHttp serializes a
 * FollowMediaReq to JSON and hands it to FollowMediaHandler with a task id. The reply comes back
 * to onResultHandler under that id. On success it shows the message and sends the
 * broadcast_start_fragment broadcast; on failure it only shows the message.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.NewsLikeBean;
import com.finance.finhttp.handler.FollowMediaHandler;
import com.finance.finhttp.request.FollowMediaReq;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 
 * 关注公众号列表 Adapter
 *
 */
public class Hadapter extends LBaseAdapter<NewsLikeBean> {
	private Context context;
	private List<NewsLikeBean> list;
	private LayoutInflater inflate;
	/**
	 * Created with this adapter. Each request carries a task id, 10030 for follow and 10031 for
	 * unfollow, and onResultHandler switches on that same id.
	 */
	private FollowMediaHandler followMediaHandler;



	public Hadapter(Context context, List<NewsLikeBean> list) {
		super(context, list);
		this.context = context;
		this.list = list;
		inflate = LayoutInflater.from(context);
		followMediaHandler = new FollowMediaHandler(this);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new row is inflated only when none is offered, and its view lookups
		// are kept in the tag so later binds skip findViewById.
		if(convertView == null){
			convertView = inflate.inflate(R.layout.item_hlist_layout, null);
			holder = new ViewHolder();
			holder.hPhoto = (CircleImageView) convertView.findViewById(R.id.h_photo);
			holder.hTitle = (TextView) convertView.findViewById(R.id.h_title);
			holder.hSubscribe = (ImageView) convertView.findViewById(R.id.h_subscribe);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final NewsLikeBean newsLikeBean = list.get(position);
		holder.hTitle.setText(newsLikeBean.getName());
		Picasso.with(context).load(newsLikeBean.getImage()).into(holder.hPhoto);
		if(newsLikeBean.getFollow()){
			holder.hSubscribe.setImageResource(R.drawable.ic_dingyue_selected);
		}else{
			holder.hSubscribe.setImageResource(R.drawable.ic_dingyue_deselect);
		}
		// The listener is set again on every bind so it acts on the bean now at this position, not
		// the one the recycled row showed before.
		final ViewHolder finalHolder = holder;
		holder.hSubscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(newsLikeBean.getFollow()){
					followHttp(newsLikeBean.getId(),"unfollow",10031);
					finalHolder.hSubscribe.setImageResource(R.drawable.ic_dingyue_deselect);
					newsLikeBean.setFollow(false);
				}else{
					followHttp(newsLikeBean.getId(),"follow",10030);
					finalHolder.hSubscribe.setImageResource(R.drawable.ic_dingyue_selected);
					newsLikeBean.setFollow(true);
				}
			}
		});



		return  convertView;
	}

	public void followHttp(String typeid,String operation,int Taskid){
		FollowMediaReq followMediaReq = new FollowMediaReq(typeid, operation);
		String jsons = JsonUtils.toJson(followMediaReq);

		followMediaHandler.request( new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, jsons ),Taskid);

	}
	
	@Override
	public void onResultHandler(LMessage msg, int taskId) {
		super.onResultHandler(msg, taskId);
		switch (taskId) {
		case 10030:
			// Success needs a non-null message and payload and an arg1 of 0.
			if(msg != null && msg.getObj() != null && msg.getArg1() ==0 ){
				T.ss(msg.getStr() );
				context.sendBroadcast(new Intent("broadcast_start_fragment"));
			}else {
				if("1700001".equals(msg.getCode())){
					Toast.makeText(context, msg.getStr() , Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, msg.getStr() , Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case 10031:
			if(msg != null && msg.getObj() != null && msg.getArg1() ==0 ){
				T.ss(msg.getStr() );
				context.sendBroadcast(new Intent("broadcast_start_fragment"));
			}else {
				T.ss(msg.getStr() );
			}


			break;
		
		default:
			break;
		}
	}
	
	

	class ViewHolder{
		CircleImageView hPhoto;
		TextView hTitle;
		ImageView hSubscribe;
		
	}

}
