package com.cyrevan.ui.adapter;

import android.app.Activity;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 底部 RadioGroup 切换 Fragment：第 i 个子 View 被选中时显示第 i 个 Fragment。
 * Fragments are added to the container once and then only hidden and shown, so each keeps its
 * state and gets onHiddenChanged when the tab changes.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	/**
	 * The activity must be a FragmentActivity (every LActivity is). The first fragment is shown
	 * at once.
	 */
	public FragmentTabAdapter(Activity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = (FragmentActivity) fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		if (fragments != null && !fragments.isEmpty()) {
			// A new adapter on the same container (the shell rebuilds its tabs after login) replaces the old tabs.
			FragmentTransaction ft = this.fragmentActivity.getSupportFragmentManager().beginTransaction();
			for (Fragment old : this.fragmentActivity.getSupportFragmentManager().getFragments()) {
				if (old.getId() == fragmentContentId && !fragments.contains(old)) {
					ft.remove(old);
				}
			}
			ft.commitNowAllowingStateLoss();
			showTab(0);
		}
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The index is the position of the checked child in the group. Children that are not
		// radio buttons still count, so the fragment list must follow the group's child order.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				if (i < fragments.size()) {
					showTab(i);
				}
				if (null != onRgsExtraCheckedChangedListener) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				return;
			}
		}
	}

	/**
	 * 切换 tab：需要时先把 Fragment 加入容器，再隐藏其它的、显示这一个。
	 */
	public void showTab(int idx) {
		if (idx < 0 || idx >= fragments.size()) {
			return;
		}
		FragmentManager fm = fragmentActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment target = fragments.get(idx);
		if (!target.isAdded()) {
			ft.add(fragmentContentId, target);
		}
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == idx) {
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		// A switch requested after onSaveInstanceState (e.g. from a late callback) is still applied.
		// Applied at once, so a second showTab for the same tab (btn_to's click after its check) sees it added.
		ft.commitNowAllowingStateLoss();
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * 切换 tab 额外功能功能接口
	 */
	public static class OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
		}
	}
}
