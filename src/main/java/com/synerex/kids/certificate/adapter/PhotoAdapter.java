/*
 * Shows a RecyclerView strip of photos, each sized to an 80 square with a 20 delete button, built
 * from a list of path strings. Paths that begin with "/upload" are resolved through
 * ResponseParser.getImagePath and loaded from the fixed host prefix. Any other path is passed to
 * Glide unchanged. A tap on a delete button reaches the registered PhotoItemClickListener through
 * PhotoClickWrapper, along with the position bound at that time.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ResponseParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片列表适配器
 */
public class PhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> photoPaths;
    /**
     * Package-visible so PhotoClickWrapper can call it; while it is null, no delete handler is
     * attached.
     */
    PhotoItemClickListener itemClickListener;
    DisplayImageOptions options;

    /**
     * Set this before rows are bound, because bindViewHolder attaches the click handler only when
     * the listener is non-null at bind time.
     */
    public void setOnItemClickListener(PhotoItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.photoPaths = photoPaths;
        this.options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.color.common_white)
                .showImageOnLoading(R.color.common_white)
                .showImageOnFail(R.color.common_white)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.photo_item,parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(view);
        viewHolder.photo = (ImageView)view.findViewById(R.id.ivPhoto);
        viewHolder.deleteButton = (Button)view.findViewById(R.id.btnDel);
        return viewHolder;
    }

    public void bindViewHolder(final PhotoViewHolder holder, final int position) {
        String path = photoPaths.get(position);
        RelativeLayout.LayoutParams photoIconParams = (RelativeLayout.LayoutParams)holder.photo.getLayoutParams();
        photoIconParams.width = UploadGridAdapter.dpToPx(context,80);
        photoIconParams.height = UploadGridAdapter.dpToPx(context,80);
        holder.photo.setLayoutParams(photoIconParams);
        RelativeLayout.LayoutParams buttonIconParams = (RelativeLayout.LayoutParams)holder.deleteButton.getLayoutParams();
        buttonIconParams.width = UploadGridAdapter.dpToPx(context,20);
        buttonIconParams.height = UploadGridAdapter.dpToPx(context,20);
        holder.deleteButton.setLayoutParams(buttonIconParams);
        // The photo's params are read back after being set, so size and size1 equal the width and
        // height just assigned, and Glide decodes to exactly that box.
        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams)holder.photo.getLayoutParams();
        int size = photoParams.width;
        int size1 = photoParams.height;
        // A path such as "/upload/a.jpg" counts as a server file, while a device path such as
        // "/storage/a.jpg" does not and is loaded directly.
        boolean isUrl = path.startsWith("/upload");

        if (isUrl) {
            String imagePath = ResponseParser.getImagePath(path);

            Glide.with(context).load("http://files.example" + imagePath).override(size,size1).centerCrop().into(holder.photo);

        } else {
            Glide.with(context).load(path).override(size,size1).centerCrop().into(holder.photo);
        }

        if (itemClickListener != null) {
            // A new wrapper is made on each bind, so the handler carries this row's position as of
            // this bind.
            holder.deleteButton.setOnClickListener(new PhotoClickWrapper(this, holder, position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PhotoViewHolder instances.
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    /**
     * Its child views are filled in by createPhotoViewHolder, not by this constructor.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        Button deleteButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the row's itemView and bound position when that row's delete button is tapped.
     */
    public interface PhotoItemClickListener {
        public void onItemClick(View view,int position);
    }
}
