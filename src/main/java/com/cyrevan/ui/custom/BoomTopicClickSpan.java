/*
 * A ClickableSpan that draws its span of text in a configurable color with no underline, and
 * carries a topic id and a Context.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class BoomTopicClickSpan extends ClickableSpan{

	public String TopicId;
	public static long clickTime;
	public Context context;
	private String color="#0d78ca";
	
	public BoomTopicClickSpan(Context context,String TopicId) {
		this.TopicId=TopicId;
		this.context=context;
	}
	public BoomTopicClickSpan(Context context,String color,String TopicId) {
		this.TopicId=TopicId;
		this.context=context;
		this.color=color;
	}
	
	@Override
	public void onClick(View widget) {
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Color.parseColor throws IllegalArgumentException if the string passed to the
		// three-argument constructor is not a color like "#0d78ca".
		ds.setColor(Color.parseColor(color));
		ds.setUnderlineText(false);
	}
}
