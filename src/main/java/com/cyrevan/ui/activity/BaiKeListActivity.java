package com.cyrevan.ui.activity;

import android.os.Bundle;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.cyrevan.bean.BaikeChildClassBean;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.fragment.BaiKeListFragment;

/**
 * 农业百科某一子分类的条目列表：标题为分类名，内容为 BaiKeListFragment。
 * Started by BaiKeFragment with the child category in the "channel" extra, which is handed on
 * to the fragment under the same key.
 */
public class BaiKeListActivity extends LActivity {

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baike_list);
		BaikeChildClassBean channel = (BaikeChildClassBean) getIntent().getSerializableExtra("channel");
		if (channel == null) {
			finish();
			return;
		}
		TitleBar titleBar = new TitleBar(this, findViewById(R.id.title_bar));
		titleBar.setTitle(channel.getClassName());

		// On re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putSerializable("channel", channel);
			BaiKeListFragment fragment = new BaiKeListFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
		}
	}
}
