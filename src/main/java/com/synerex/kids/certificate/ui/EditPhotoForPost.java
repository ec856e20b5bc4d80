/*
 * Shows the picked image paths from the static MyAdapter.mSelectedImage list as a strip of
 * thumbnails, each with a close button. The close button removes both the thumbnail view and its
 * path from that shared list, so the selection changes for any other screen that reads the list.
 * Back returns result code 203 to the caller.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.SelSDImage.MyAdapter;
import com.synerex.kids.certificate.ui.SelSDImage.utils.ImageLoader;
import com.umeng.a.b_2;

import java.util.List;

public class EditPhotoForPost extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    LinearLayout ly_bt_content;
    private EditText mEt_photo_story;
    private TextView tvRight;

    private String TAG ="EditPhotoForPost";

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
        b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
        b_2.a(this);
    }

    @Override
    public void onBackPressed() {
        // Result code 203 is set before finishing, so the calling activity gets it whether or not
        // anything was removed.
        this.setResult(203);
        super.onBackPressed();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_edit_imgs_for_post);
        mTvTitle=(TextView) findViewById(R.id.tvTitle);
        tvRight=(TextView) findViewById(R.id.tvRight);
        mEt_photo_story= (EditText) findViewById(R.id.et_photo_story);
        ly_bt_content=(LinearLayout) findViewById(R.id.ly_bt_content);
        mTvTitle.setText("");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.tost_fabu));
        tvRight.setOnClickListener(this);
        // The list is passed by reference, so removals in onSel change the shared selection
        // itself.
        onSel(MyAdapter.mSelectedImage);

    }

    @Override
    public void setListener() {

    }
    protected void onSel(final List<String> list){
        if (list != null) {
            // Clearing first keeps thumbnails from piling up if onSel runs more than once.
            ly_bt_content.removeAllViews();
            for (final String s : list) {
                View imgItem = getLayoutInflater().inflate(
                        R.layout.com_mark_utils_picsel_bottom_item, null);
                ImageView ivItem = (ImageView) imgItem
                        .findViewById(R.id.id_item_image);
                // 往ImageLoader存放Item路径，由ImageLoader显示图片
                ImageLoader.getInstance(
                        3,
                        com.synerex.kids.certificate.ui.SelSDImage.utils.ImageLoader.Type.LIFO)
                        .loadImage(s, ivItem);
                // Each cell is 77dp square, and the image sits inside it at 57dp with 10dp top and
                // left margins, leaving room for the close button.
                imgItem.setLayoutParams(new LinearLayout.LayoutParams(dip2px(
                        EditPhotoForPost.this, 77), dip2px(
                        EditPhotoForPost.this, 77)));
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                        dip2px(EditPhotoForPost.this, 57),
                        dip2px(EditPhotoForPost.this, 57));
                imageParams.topMargin = dip2px(EditPhotoForPost.this, 10);
                imageParams.leftMargin = dip2px(EditPhotoForPost.this, 10);
                ivItem.setLayoutParams(imageParams);
                View closeBtn = imgItem
                        .findViewById(R.id.id_item_close);
                closeBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The close button's parent is taken to be the cell root added to
                        // ly_bt_content, so the item layout must keep it a direct child.
                        final View layout = (View) view.getParent();
                        ly_bt_content.removeView(layout);
                        // remove(Object) deletes only the first matching path, so with duplicate
                        // paths one click drops just one entry.
                        list.remove(s);
                    }
                });
                ly_bt_content.addView(imgItem);
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.0, 77dp gives 154.5, and truncating gives 154.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvRight) {

        }
    }
}
