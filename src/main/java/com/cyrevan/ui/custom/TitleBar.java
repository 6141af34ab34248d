/*
 * Wraps an already inflated title bar view and exposes setters for the text, colors, sizes,
 * backgrounds and visibility of its parts. The back area, the left and right buttons, the image
 * button and the two title views are looked up once in initWidget. Construction also installs a
 * default back handler that finishes the host Activity. Later calls to setOnBackClickListener or
 * initLeftImg can replace that behavior. The stored Activity is used to finish the screen and to
 * load drawables.
 */
package com.cyrevan.ui.custom;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.utils.CommonUtil;

/**
 * 顶部换色控件.两个按钮和标题.
 */
public class TitleBar {

	/** 载体Activity **/
	private Activity mActivity;

	/** 左按钮 **/
	private Button leftBtn = null;

	/** 右按钮 **/
	private Button rightBtn = null;

	/** 中间标题 **/
	private TextView titleTxt = null;

	/** 整体顶部换色控件布局(二级页面标题栏) **/
	private RelativeLayout rlyt_common_title_bar = null;

	/** 头部IMG按钮 **/
	private ImageButton leftImgBtn = null;
	
	/** 中间标题TextView **/
	private TextView mCenterTitle;

	 /** 返回按钮整体布局 **/
    private LinearLayout llyt_title_back;

	/**
	 * `view` must contain the back layout, because the default back handler is attached to it
	 * directly during construction.
	 */
	public TitleBar(Activity context, View view) {
		this.mActivity = context;
		initWidget(view);
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initWidget(View view) {
		llyt_title_back = (LinearLayout) view.findViewById(R.id.llyt_title_back);
		leftBtn = (Button) view.findViewById(R.id.title_left);
		rightBtn = (Button) view.findViewById(R.id.title_right);
		titleTxt = (TextView) view.findViewById(R.id.title_txt);
		leftImgBtn = (ImageButton) view.findViewById(R.id.ib_title_left);
		rlyt_common_title_bar = (RelativeLayout) view.findViewById(R.id.title_bar);
		mCenterTitle= (TextView) view.findViewById(R.id.center_title_txt);
		// Passing null installs the default handler that finishes the Activity.
		setOnBackClickListener(null);
	}

    public void setBackgroundResource(int resId){
        // The background is applied only when a layout with id title_bar was found in the passed
        // view.
        if(rlyt_common_title_bar != null){
            rlyt_common_title_bar.setBackgroundResource(resId);
        }
    }

	/**
	 * 设置顶部中间标题TextView
	 * 
	 * @param txt
	 */
	public void setTitle(String txt) {
		titleTxt.setText(txt);
	}

	/**
	 * 设置左边按钮的背景
	 */
	public void setLeftBack(int res) {
		leftBtn.setBackgroundResource(res);
	}

	/**
	 * 设置右边按钮的背景
	 */
	public void setRightBack(int res) {
		rightBtn.setBackgroundResource(res);
	}

	/**
	 * 设置中间标题TextView的颜色
	 */
	public void setTitleColor(int color) {
		titleTxt.setTextColor(color);
	}

	/**
	 * 设置右边按钮的文字颜色
	 */
	public void setRightBtnBackgoundColor(int color) {
		// Changes the right button's text color; the background is not touched.
		rightBtn.setTextColor(color);
	}

	/**
	 * 设置中间标题TextView的文字颜色
	 */
	public void setTitlebackgroudColor(int color) {
		titleTxt.setTextColor(color);
	}

	/**
	 * 以资源id设置中间标题
	 * 
	 * @param titleid
	 */
	public void setTitle(int titleid) {
		titleTxt.setText(titleid);
	}

	/**
	 * 设置左边按钮中的文字的大小
	 */
	public void setLeftTextSize(float size) {
		leftBtn.setTextSize(size);
	}

	/**
	 * 设置右边按钮中文字的大小
	 */
	public void setRightTextSize(float size) {
		rightBtn.setTextSize(size);
	}

    public void initLeftBtn(String txt, int left, OnClickListener clickListener) {

    }
	/**
	 * 设置后退按钮
	 * 
	 * @param clickListener
	 */
	public void setOnBackClickListener(OnClickListener clickListener) {
		// A non-null listener replaces the back handling, while null restores the default finish
		// behavior.
		if (null != clickListener) {
			llyt_title_back.setOnClickListener(clickListener);
		} else {
			llyt_title_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				    // A tap is dropped when CommonUtil.isFastDoubleClick returns true. The
				    // Activity is finished only for taps it lets through.
				    if(CommonUtil.isFastDoubleClick()){
                        return;
                    }
					mActivity.finish();
				}
			});
		}
	}

	/**
	 * 设置头部IMG返回的按钮背景和监听事件
	 * 
	 * @param res
	 * @param clickListener
	 * <p>
	 */
	public void initLeftImg(int res, OnClickListener clickListener) {
		// The image button is always made visible here. A res of 0 or less keeps its current
		// image.
		leftImgBtn.setVisibility(View.VISIBLE);
		if (res > 0) {
			leftImgBtn.setImageResource(res);
		}
		if (clickListener != null) {
			leftImgBtn.setOnClickListener(clickListener);
		} else {
			leftImgBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
                    if(CommonUtil.isFastDoubleClick()){
                        return;
                    }
					// Here the soft keyboard is closed before finishing, which the default back
					// handler does not do.
					CommonUtil.closeBoard(mActivity);// 关闭软键盘
					mActivity.finish();
				}
			});
		}
	}

	/**
	 * 头部右边按钮
	 */
	public void initRightBtn(String content, int res, OnClickListener clickListener) {
		// The right button is always shown. Empty content keeps the old text, and a null listener
		// keeps any earlier listener.
		rightBtn.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(content))
			rightBtn.setText(content);
		if (res > 0) {
			// A positive res puts that drawable on the right side; otherwise every compound
			// drawable is cleared.
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
		}else {
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (clickListener != null) {
			rightBtn.setOnClickListener(clickListener);
		}
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public TextView getTitleTxt() {
		return titleTxt;
	}

    public void setLeftViewVisibility(int visibility) {
        llyt_title_back.setVisibility(visibility);
    }


    public void setCenterTitleVisibility(int visible){
        mCenterTitle.setVisibility(visible);
    }
    public void setCenterTitle(String centerTitle) {
        mCenterTitle.setText(centerTitle);
    }

    public void setCenterTitle(String centerTitle,int drawbleId) {
        mCenterTitle.setText(centerTitle);
        Drawable drawable = mActivity.getResources().getDrawable(drawbleId);
        // The bounds are set because setCompoundDrawables uses the drawable's own bounds, unlike
        // the WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Places the icon to the left of the centered title text.
        mCenterTitle.setCompoundDrawables(drawable,null,null,null);
    }
}
