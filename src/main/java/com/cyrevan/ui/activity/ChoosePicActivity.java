/*
 * Lets the user pick up to MAX_COUNT images from the device's media store, starting from the
 * selection the caller passed in. loadImages scans the store on a background thread and hands the
 * paths to the UI thread, which fills mAllImgs and refreshes the grid. Each tap toggles a path in
 * mSelectedImgs. PicAdapter reads that list to draw check marks and dimming, and updateDoneBtn
 * reads it to show the count. Both lists are only changed on the UI thread.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.ui.custom.choosePic.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 从相册选择图片（最多 9 张）。
 * The current selection comes in the "imgs" extra (ChooseImgs) and the whole new selection goes
 * back under the same key with RESULT_OK when the user taps done; back leaves with
 * RESULT_CANCELED and no data.
 */
public class ChoosePicActivity extends LActivity implements View.OnClickListener {

	/** 最多可选图片数 */
	public static final int MAX_COUNT = 9;

	private GridView mGridView;
	private Button mDoneBtn;
	private TextView mNoPicTv;
	private PicAdapter mAdapter;

	/** 设备上的全部图片路径，最新的在前 */
	private List<String> mAllImgs = new ArrayList<String>();
	/** 已选中的图片路径，按选择顺序 */
	private List<String> mSelectedImgs = new LinkedList<String>();

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choose_pic);
		ChooseImgs imgs = (ChooseImgs) getIntent().getSerializableExtra("imgs");
		// Paths passed in start out selected and count toward MAX_COUNT even when the new scan no
		// longer lists them.
		if (imgs != null && imgs.getmSelectedimgs() != null) {
			mSelectedImgs.addAll(imgs.getmSelectedimgs());
		}
		initView();
		loadImages();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		mDoneBtn = (Button) findViewById(R.id.btn_choose_done);
		mDoneBtn.setOnClickListener(this);
		mNoPicTv = (TextView) findViewById(R.id.tv_no_pic);
		mGridView = (GridView) findViewById(R.id.gv_choose_pic);
		mAdapter = new PicAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header, so the position indexes mAllImgs directly. The path, not
				// the position, is what gets selected.
				toggle(mAllImgs.get(position));
			}
		});
		// Sets the label before any image loads, for example 完成(2/9) when two paths came in.
		updateDoneBtn();
	}

	/**
	 * Reads the image paths from the media store off the main thread, newest first.
	 */
	private void loadImages() {
		// The dialog is dismissed in the UI-thread callback, which runs after a failed query as
		// well, because the catch below swallows the error.
		showProgressDialog("正在加载图片");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> paths = new ArrayList<String>();
				Cursor cursor = null;
				try {
					// Asks only for JPEG and PNG rows, newest modification first. Column 0 of each
					// row is the file path.
					cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] {MediaStore.Images.Media.DATA},
							MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] {"image/jpeg", "image/png"},
							MediaStore.Images.Media.DATE_MODIFIED + " DESC");
					if (cursor != null) {
						while (cursor.moveToNext()) {
							String path = cursor.getString(0);
							// Skips rows whose file no longer exists, so each grid cell points at
							// a file on disk.
							if (path != null && new File(path).exists()) {
								paths.add(path);
							}
						}
					}
				} catch (Exception e) {
					// no readable media store (permission refused): the grid stays empty
				} finally {
					// Closing in finally releases the cursor even when reading a row throws.
					if (cursor != null) {
						cursor.close();
					}
				}
				// The list and the views are only touched on the UI thread, which is also where
				// the adapter reads mAllImgs.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						// The list is replaced rather than appended to, so the grid shows exactly
						// the latest scan.
						mAllImgs.clear();
						mAllImgs.addAll(paths);
						mAdapter.notifyDataSetChanged();
						mNoPicTv.setVisibility(mAllImgs.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		}).start();
	}

	private void toggle(String path) {
		// A selected path is always deselected, even at the limit. A new path is added only while
		// fewer than MAX_COUNT are chosen, so with 9 selected a tenth tap shows a toast and
		// changes nothing.
		if (mSelectedImgs.contains(path)) {
			mSelectedImgs.remove(path);
		} else if (mSelectedImgs.size() >= MAX_COUNT) {
			T.ss("最多只能选择" + MAX_COUNT + "张图片");
			return;
		} else {
			mSelectedImgs.add(path);
		}
		mAdapter.notifyDataSetChanged();
		updateDoneBtn();
	}

	private void updateDoneBtn() {
		mDoneBtn.setText("完成(" + mSelectedImgs.size() + "/" + MAX_COUNT + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_choose_done:
			Intent data = new Intent();
			// ChooseImgs copies the list, so the result is a snapshot in the order the paths were
			// chosen.
			data.putExtra("imgs", new ChooseImgs(mSelectedImgs));
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.iv_back:
			// Back returns no data, so the caller keeps its previous selection.
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAllImgs.size();
		}

		@Override
		public String getItem(int position) {
			return mAllImgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChoosePicActivity.this).inflate(R.layout.item_choose_pic, parent, false);
				holder = new ViewHolder();
				holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_pic_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = getItem(position);
			// Square cells: the height follows the grid's column width.
			int width = parent.getWidth() > 0 ? parent.getWidth() / 3 : 0;
			if (width > 0) {
				holder.ivPic.getLayoutParams().height = width;
			}
			// The placeholder is set before loadImage so a recycled cell does not keep showing
			// another row's picture.
			holder.ivPic.setImageResource(R.drawable.detail_loading);
			ImageLoader.getInstance(4, ImageLoader.Type.LIFO).loadImage(path, holder.ivPic);
			boolean checked = mSelectedImgs.contains(path);
			holder.ivCheck.setImageResource(checked ? R.drawable.ic_choose_pic_checked : R.drawable.ic_choose_pic_unchecked);
			// Selected cells get a translucent black overlay with alpha 0x77. Unselected cells get
			// a fully transparent filter, which clears the overlay on a recycled cell.
			holder.ivPic.setColorFilter(checked ? 0x77000000 : 0x00000000);
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView ivPic;
		ImageView ivCheck;
	}

	/**
	 * 选中图片的路径列表，在 Intent 中以 Serializable 传递，也以 JSON 存入 SharedPreferences。
	 */
	public static class ChooseImgs implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<String> mSelectedimgs;

		public ChooseImgs(List<String> mSelectedimgs) {
			// A copy, so later changes to the caller's list do not change what was handed over.
			this.mSelectedimgs = mSelectedimgs == null ? null : new ArrayList<String>(mSelectedimgs);
		}

		/**
		 * Returns null when the object was built from a null list, which is why onLCreate checks
		 * it.
		 */
		public List<String> getmSelectedimgs() {
			return mSelectedimgs;
		}
	}
}
