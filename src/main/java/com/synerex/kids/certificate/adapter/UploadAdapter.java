/*
 * Supplies RecyclerView rows that show one post's upload thumbnails. createHolder inflates
 * item_gridview and stores its ImageView in the holder. bindHolder loads the upload's image with
 * Glide and, when a listener has been set, attaches an UploadItemClickListener that reports the
 * tapped row through OnItemClickListener. GalleryAdapter creates a new instance each time it binds
 * a post with two or more uploads.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.util.ResponseParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.UploadViewHolder> {
    private Context context;
    private List<UnicmfUpload> uploads;
    private LayoutInflater inflater;

    DisplayImageOptions displayOptions;
    /**
     * Read when each row is bound; rows bound while it is null get no click handler.
     */
    OnItemClickListener listener;

    /**
     * 事件回调监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public UploadAdapter(Context context, List<UnicmfUpload> uploads) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.uploads = uploads;
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.color.common_white)
                .showImageOnLoading(R.color.common_white)
                .showImageOnFail(R.color.common_white).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public void onBindViewHolder(UploadViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return uploads.size();
    }

    /**
     * The holder's image field is filled here rather than in the holder's constructor, so holders
     * must come from this method.
     */
    public UploadViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gridview, parent, false);
        UploadViewHolder holder = new UploadViewHolder(view);
        holder.image = (ImageView) view.findViewById(R.id.imageView);
        return holder;
    }

    public void bindHolder(UploadViewHolder holder, final int position) {
        final UnicmfUpload upload = uploads.get(position);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();

        // An upload with a null image path gets no load call for its row.
        if (upload.getImgHurl() != null) {
            // The path is a fixed host prefix plus getImgHurl, passed through getImagePath.
            // override decodes to a 175 dp square, e.g. 350 px at density 2.0. thumbnail(0.1f)
            // shows a tenth-size version first.
            Glide.
                    with(context)
                    .load(ResponseParser.getImagePath("http://media.example"+upload.getImgHurl()))
                    .error(R.drawable.pictures_no)
                    .placeholder(R.drawable.pictures_no).
                    override(UploadGridAdapter.dpToPx(context, 175), UploadGridAdapter.dpToPx(context, 175))
                    .thumbnail(0.1f)
                    .into(holder.image);
        }

        if (listener != null) {
            // The position captured here is the one the listener later receives, unchanged.
            holder.itemView.setOnClickListener(new UploadItemClickListener(this, holder, position));
        }
    }

    public static class UploadViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public UploadViewHolder(View view) {
            super(view);
        }
    }
}
