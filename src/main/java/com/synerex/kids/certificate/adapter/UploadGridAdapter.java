/*
 * Adapts a list of uploads to a GridView, each cell an item_gridview image loaded by Glide as a
 * 160 dp square with pictures_no as placeholder and error image. The uploads and activity fields
 * have no constructor or setter here, so both must be assigned before the grid asks for rows. The
 * class also holds the static dpToPx helper that the other adapters in this package use.
 */
package com.synerex.kids.certificate.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUpload;
import com.synerex.kids.certificate.util.ResponseParser;

import java.util.List;

public class UploadGridAdapter extends BaseAdapter {
    List<UnicmfUpload> uploads;
    Activity activity;

    @Override
    public int getCount() {
        return uploads.size();
    }

    @Override
    public Object getItem(int position) {
        return uploads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnicmfUpload item = uploads.get(position);
        ViewHolder holder;
        // A new cell inflates the layout and stores a holder as its tag; a reused cell takes its
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview, null);
            holder=new ViewHolder();
            holder.image= (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        if(item.getImgHurl()!=null){
            Glide
                    .with(activity)
                    .load(ResponseParser.getImagePath("http://media.example"+item.getImgHurl()))
                    .override(dpToPx(activity, 160), dpToPx(activity, 160)).error(R.drawable.pictures_no)
                    .placeholder(R.drawable.pictures_no).thumbnail(0.1f)
                    .into(holder.image);
        }
        return convertView;
    }
    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, which rounds to the
     * nearest pixel: 175 dp at density 1.5 gives 262.5 + 0.5 = 263.
     */
    public static int dpToPx(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }
    class ViewHolder{

        ImageView image;
    }
}
