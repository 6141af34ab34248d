/*
 * Supplies banner pages for an MZBanner view: createView inflates a page holding one ImageView,
 * and onBind loads an AdvBean's image into it and attaches a click handler. On click, type 0 opens
 * the link in WebViewActivity with a shortened title. Type 1 opens NewsDetailActivity with a
 * NewsEntity built from the news id and the link. Other types do nothing.
 */
package com.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.aiBidding.R;
import com.cyrevan.bean.AdvBean;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.squareup.picasso.Picasso;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class BannerAdapter implements MZViewHolder<AdvBean> {

    /**
     * Set by createView and read by onBind, so onBind fills the view from this instance's latest
     * createView call.
     */
    private ImageView imageView;

    private Context mContext;

    public BannerAdapter(Context context) {

        mContext = context;
    }

    @Override
    public View createView(Context context) {
        // Inflates with mContext from the constructor rather than the context argument, and with
        // no parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_layout, null);
        imageView = (ImageView) view.findViewById(R.id.banner_iv);
        return view;
    }

    @Override
    public void onBind(Context context, int i, final AdvBean advBean) {
        // The try covers only image loading and listener setup; the click handler runs later,
        // outside it. An exception is logged, and the page may then have no click listener.
        try {
            Picasso.with(mContext).load(advBean.getImageUrl()).error(R.drawable.wode_banner).error(R.drawable.wode_banner).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    switch (advBean.type){
                        case 0: //Url

                            // A null or empty link makes the tap do nothing.
                            if(!TextUtils.isEmpty(advBean.getLinkUrl())){
                                Intent intent2 = new Intent(mContext, WebViewActivity.class);
                                intent2.putExtra("url",advBean.getLinkUrl());
                                intent2.putExtra("isShare", "1");
                                String text = advBean.getTitle();
                                intent2.putExtra("allTitle",text);
                                // allTitle keeps the full text; title is cut only when longer than
                                // 15 characters. A 20-character title becomes its first 14
                                // characters plus "...", while a 15-character title stays whole.
                                if (text.length()>15){
                                    text = text.substring(0,14) + "...";
                                }
                                intent2.putExtra("title",text);
                                mContext.startActivity(intent2);
                            }

                            break;
                        case 1: //新闻详情
                            Intent intent = new Intent(mContext, NewsDetailActivity.class);
                            // The link URL is used both as the display URL and as the news URL.
                            NewsEntity newsEntity=new NewsEntity();
                            newsEntity.setId(advBean.getNewsId());
                            newsEntity.setDisplayUrl(advBean.getLinkUrl());
                            newsEntity.setNewsUrl(advBean.getLinkUrl());
                            intent.putExtra("news", newsEntity);
                            mContext.startActivity(intent);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            Log.e("tag", "BannerAdapter:" + e.toString());
        }
    }
}
