/*
 * Makes a text range open WebViewActivity with a url when tapped. The span draws its text in a
 * configurable color with no underline.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyrevan.ui.activity.WebViewActivity;

public class WebviewClickSpan extends ClickableSpan {

	public Context context;
	public String url;
	private String color = "#0d78ca";
	/**
	 * This field is static, so all instances share it, and it holds the time of the latest click
	 * on any span.
	 */
	public static long clickTime;

	public WebviewClickSpan(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public WebviewClickSpan(Context context, String color, String url) {
		this.context = context;
		this.color = color;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		clickTime = System.currentTimeMillis();
		Intent intent = new Intent(context, WebViewActivity.class);
		if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
			url = "http://" + url;
		}
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// color must be a string Color.parseColor accepts, such as the default "#0d78ca".
		ds.setColor(Color.parseColor(color));
		ds.setUnderlineText(false);
	}

}
