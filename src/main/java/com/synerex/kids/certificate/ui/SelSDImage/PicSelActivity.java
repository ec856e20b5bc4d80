/*
 * Builds the grid's path list once in initViews: previous picks first, then every image the media
 * store reports. The selection is kept in the static MyAdapter.mSelectedImage rather than in this
 * screen. A tap toggles the path at the tapped index, the adapter redraws the checkboxes from that
 * list, and the title shows the count. Both the back button and the right button just finish,
 * leaving the selection for the calling screen to read.
 */
package com.synerex.kids.certificate.ui.SelSDImage;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BaseActivity;
import com.synerex.kids.certificate.ui.SelSDImage.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机图片中选择：已选的图片（RESULT_PICS_ARRAY）在前并勾选，点一张图片勾选或取消，选择结果即
 * MyAdapter.mSelectedImage
 */
public class PicSelActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout rlBack;
	private TextView tvTitle;
	private TextView tvRight;
	private GridView gv_pics;
	private LayoutInflater inflater;
	List<String> pics = new ArrayList<String>();
	PicAdapter adapter;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_pic_sel);
		inflater = LayoutInflater.from(this);
		rlBack = (LinearLayout) findViewById(R.id.rlBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		gv_pics = (GridView) findViewById(R.id.gv_pics);

		ArrayList<String> selected = getIntent().getStringArrayListExtra("RESULT_PICS_ARRAY");
		// Cleared on every open so picks from an earlier session don't carry over; only the
		// RESULT_PICS_ARRAY extra brings them back.
		MyAdapter.mSelectedImage.clear();
		if (selected != null) {
			MyAdapter.mSelectedImage.addAll(selected);
			pics.addAll(selected);
		}
		// Paths already listed are skipped: for example, picks [a] and gallery [b, a, c] give [a,
		// b, c], so each picture appears once.
		for (String path : queryImages()) {
			if (!pics.contains(path)) {
				pics.add(path);
			}
		}
		adapter = new PicAdapter();
		gv_pics.setAdapter(adapter);
		showCount();
	}

	@Override
	public void setListener() {
		rlBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		gv_pics.setOnItemClickListener(this);
	}

	/**
	 * 手机里的图片路径，最新的在前
	 */
	private List<String> queryImages() {
		List<String> paths = new ArrayList<String>();
		// Asks only for the DATA column, the file path, newest modified first; a null cursor
		// yields an empty list.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		return paths;
	}

	final void showCount() {
		// The title is the two strings around the count, for example select2 + 2 + files.
		tvTitle.setText(getString(R.string.select2) + MyAdapter.mSelectedImage.size()
				+ getString(R.string.files));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions map straight to pics indexes, since the grid has no header.
		String path = pics.get(position);
		if (MyAdapter.mSelectedImage.contains(path)) {
			MyAdapter.mSelectedImage.remove(path);
		} else {
			MyAdapter.mSelectedImage.add(path);
		}
		// Redraws every cell so the checkboxes follow the changed selection.
		adapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
		// No result is set; callers read MyAdapter.mSelectedImage after this screen closes.
		case R.id.tvRight:
			finish();
			break;
		default:
			break;
		}
	}

	class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object getItem(int position) {
			return pics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pic_sel_grid_item, parent, false);
			}
			String path = pics.get(position);
			ImageView ivItem = (ImageView) convertView.findViewById(R.id.id_item_image);
			CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.id_item_select);
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, ivItem);
			// Set on every bind from the shared selection, so a recycled cell never keeps another
			// picture's check.
			cbSelect.setChecked(MyAdapter.mSelectedImage.contains(path));
			return convertView;
		}
	}
}
