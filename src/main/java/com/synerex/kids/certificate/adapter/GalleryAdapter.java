/*
 * Feeds a list of PhotoBean_New posts to the gallery detail screen. getView inflates or reuses a
 * row, resets its counters, then fills date, time, author, description, praise and comment counts
 * and delete visibility from the post. It then picks between a single centre-cropped image and a
 * horizontal RecyclerView of thumbnails backed by UploadAdapter. Each tap target gets a fresh
 * listener holding this adapter and the post. The listeners call back into the activity (giveZan,
 * getBabyShareUrl, delPost) or open BigImageActivity, reading the package-visible activity and
 * babyId fields.
 */
package com.synerex.kids.certificate.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.PhotoBean_New;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.util.ResponseParser;
import com.synerex.kids.certificate.util.ValidationUtils;
import com.synerex.kids.certificate.ui.GalleryDetailActivity;
import com.synerex.kids.certificate.view.GalleryItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PhotoBean_New> photos;
    /**
     * Package-visible so the click listeners in this package can call the activity's methods and
     * start the viewer from it.
     */
    GalleryDetailActivity activity;
    private int columnWidth;
    private UploadAdapter uploadAdapter;
    /**
     * Sent to the viewer as an extra, and passed to delPost for posts whose roleId is not "20" or
     * "8".
     */
    String babyId;
    /**
     * Holds a row's child views, found once at inflation and kept as the row's tag, so reused rows
     * skip the findViewById lookups.
     */
    static class GalleryViewHolder {
        TextView dateView;
        TextView timeView;
        TextView userNameView;
        TextView descView;
        GridView imagesGrid;
        RelativeLayout zanLayout;
        ImageView zanIcon;
        TextView zanCountView;
        RelativeLayout commentLayout;
        ImageView commentIcon;
        TextView commentCountView;
        RelativeLayout deleteLayout;
        HorizontalScrollView scrollView;
        RelativeLayout shareLayout;
        LinearLayout bottomMenu;
        ImageView topLine;
        ImageView singleImage;
        RecyclerView photoRecycler;
    }
    private List<GalleryItem> galleryItems = new ArrayList<GalleryItem>();
    private int size = 350;

    /**
     * RGB_565 bitmaps with memory and disk caching, showing white for empty, loading and failed
     * images.
     */
    DisplayImageOptions displayOptions;

    public GalleryAdapter(GalleryDetailActivity activity, List<GalleryItem> galleryItems, List<PhotoBean_New> photoBeans_new, String babyId) {
        super();

        this.inflater = LayoutInflater.from(activity);
        this.galleryItems = galleryItems;
        this.activity = activity;
        // 230 dp converted to pixels, e.g. 460 px at density 2.0.
        columnWidth = UploadGridAdapter.dpToPx(activity, 230);
        this.photos = photoBeans_new;
        this.babyId=babyId;
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.color.common_white)
                .showImageOnLoading(R.color.common_white)
                .showImageOnFail(R.color.common_white).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        PhotoBean_New bean = (photos == null ? null : (PhotoBean_New) photos
                .get(position));
        return bean;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return (photos == null ? null : Integer.valueOf(position)).intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty list builds no row and returns null.
        if(photos.size()==0) {
            convertView=null;
        }else {
            GalleryViewHolder holder;
            // First use of this row view: inflate the layout and cache every child in a new
            // holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_item_new, null);
                holder = new GalleryViewHolder();
                holder.dateView = (TextView) convertView.findViewById(R.id.date);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
                holder.descView = (TextView) convertView.findViewById(R.id.desc);
                holder.zanLayout = (RelativeLayout) convertView.findViewById(R.id.layout_zan);
                holder.imagesGrid = (GridView) convertView.findViewById(R.id.gv_images);
                holder.zanIcon = (ImageView) convertView.findViewById(R.id.img_zan);
                holder.topLine = (ImageView) convertView.findViewById(R.id.line_top);
                holder.singleImage = (ImageView) convertView.findViewById(R.id.img_single);
                holder.photoRecycler = (RecyclerView) convertView.findViewById(R.id.id_recyclerview_horizontal);
                holder.commentIcon = (ImageView) convertView.findViewById(R.id.img_comment);
                holder.zanCountView = (TextView) convertView.findViewById(R.id.zan_num);
                holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_pinglun);
                holder.commentCountView = (TextView) convertView.findViewById(R.id.pinglun_num);
                holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.layout_del);
                holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.layout_share);
                holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.sv_gv);
                holder.bottomMenu = (LinearLayout) convertView.findViewById(R.id.layout_bottom_menu);
                convertView.setTag(holder);
            } else {

                holder = (GalleryViewHolder) convertView.getTag();
            }
            PhotoBean_New bean = photos.get(position);

            String date = null, desc = null, userName = null;
            // Counters and the heart icon are reset first because a reused row still shows the
            // previous post's values.
            holder.zanCountView.setText("0");
            holder.commentCountView.setText("0");
            holder.zanIcon.setBackgroundResource(R.drawable.dlz_heart);
            // The first row hides its top divider; INVISIBLE rather than GONE keeps the space it
            // takes.
            if (position == 0)
            {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }

            // May be null; the image branch below treats null and empty the same way.
            final List uploadList = bean.photoList;

            if (bean != null) {

                userName = bean.takerName;
                date = bean.createTime;
                desc = bean.description;
            }
            // New listeners on every bind make a reused row's buttons act on the post it now
            // shows, not the one it showed before.
            holder.zanLayout.setOnClickListener(new ZanClickListener(this,bean));
            holder.commentLayout.setOnClickListener(new BigImageWithCommentClickListener(this,uploadList,bean));
            holder.shareLayout.setOnClickListener(new ShareClickListener(this,bean));

            // The position given here is the list index at bind time, and it is what delPost
            // receives.
            holder.deleteLayout.setOnClickListener(new DeleteClickListener(this,bean,position));
            // cType "2" hides the bottom menu and the single image, but the image branch below
            // still makes the single image visible when the post has exactly one upload.
            if (bean.cType != null && bean.cType.equals("2")) {
                holder.bottomMenu.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
            } else {
                holder.bottomMenu.setVisibility(View.VISIBLE);
            }

            if (ValidationUtils.isEmpty(bean.praiseCount)) {
                holder.zanCountView.setText("0");
            } else {
                holder.zanCountView.setText(bean.praiseCount);
            }
            // An empty flag or "1" shows the plain heart; any other value shows the red praise
            // icon.
            if (ValidationUtils.isEmpty(bean.praiseFlag) || bean.praiseFlag.equals("1")) {
                holder.zanIcon.setBackgroundResource(R.drawable.dlz_heart);
            } else {
                holder.zanIcon.setBackgroundResource(R.drawable.dlz_red_praise);

            }
            // Both an empty count and "0" show "0".
            if (ValidationUtils.isEmpty(bean.commentCount) || bean.commentCount.equals("0")) {

                holder.commentCountView.setText("0");
            } else {
                holder.commentCountView.setText(bean.commentCount);
            }
            // The post's canDel flag alone decides whether the delete button shows.
            if (bean.canDel) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {

                holder.deleteLayout.setVisibility(View.GONE);
            }

            if (userName != null && !userName.equals("")) {

                holder.userNameView.setText(userName);
            } else {
                holder.userNameView.setText("");
            }
            // A new layout manager is built on every bind and set on the recycler in each branch,
            // even where the recycler is hidden.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            if (uploadList != null && uploadList.size() > 0) {
                // Exactly one upload shows it in singleImage and hides the recycler. Tapping that
                // image opens the viewer at index 0.
                if (uploadList.size() == 1) {

                    holder.singleImage.setVisibility(View.VISIBLE);

                    // The path is a fixed media host prefix plus getImgHurl, passed through
                    // ResponseParser.getImagePath. pictures_no serves as both placeholder and
                    // error image.
                    Glide
                            .with(activity)
                            .load(ResponseParser.getImagePath("http://media.example"+((UnicmfUpload) uploadList.get(0)).getImgHurl())).error(R.drawable.pictures_no)
                            .placeholder(R.drawable.pictures_no).centerCrop()
                            .into(holder.singleImage);

                    holder.singleImage.setOnClickListener(new BigImageClickListener(this,uploadList,bean));
                    holder.photoRecycler.setVisibility(View.GONE);
                    holder.photoRecycler.setLayoutManager(manager);

                } else {

                    // Two or more uploads show a horizontal recycler with its own UploadAdapter.
                    // Tapping a thumbnail opens the viewer at that thumbnail's index.
                    holder.singleImage.setVisibility(View.GONE);

                    holder.photoRecycler.setVisibility(View.VISIBLE);

                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.photoRecycler.setLayoutManager(manager);

                    // The field is overwritten on each bind, so it refers to the adapter of the
                    // most recently bound multi-image row.
                    uploadAdapter=new UploadAdapter(activity, uploadList);
                    holder.photoRecycler.setAdapter(uploadAdapter);
                    // UploadAdapter reads the listener when it binds a row, and RecyclerView binds
                    // rows in a later layout pass, so setting it after setAdapter still reaches
                    // the thumbnails.
                    uploadAdapter.setOnItemClickListener(new GalleryImageItemClickListener(this,uploadList,bean));
                }

            } else {
                // With no uploads, both the single image and the recycler are hidden.
                holder.singleImage.setVisibility(View.GONE);
                holder.photoRecycler.setVisibility(View.GONE);
                holder.photoRecycler.setLayoutManager(manager);
            }
            if (date != null && !date.equals("")) {

                // A 19-character value fits the "yyyy-MM-dd HH:mm:ss" shape. The first 10
                // characters go to the date view, and the rest, starting with the space, go to the
                // time view. Any other length goes whole into the date view.
                if (date.length() == 19) {

                    holder.dateView.setText(date.substring(0, 10));
                    holder.timeView
                            .setText(date.substring(10, date.length()));
                } else {
                    holder.dateView.setText(date);
                }
            }

            // An empty or null description hides the view and clears its text.
            if (desc != null && !desc.equals("")) {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(desc);
            } else {
                holder.descView.setVisibility(View.GONE);
                holder.descView.setText("");
            }
        }
        return convertView;
    }
}
