/*
 * Binds UnicmfUser entries to a RecyclerView strip, keeping the list as given, so changes show
 * only after the adapter is notified. Each holder makes its image oval once, and each bind sets
 * the name and starts a Glide load of the icon path appended to a fixed prefix.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.view.RoundedImageView;

import java.util.List;

/**
 * The strip of a family's babies: a round picture and the name of each. Every item is one picture
 * wide plus a quarter of that on each side, the spacing the screen allows for when it centres the
 * strip.
 */
public class BabyAdapter extends RecyclerView.Adapter<BabyAdapter.BabyViewHolder> {

    private final Context context;
    private final List<UnicmfUser> babies;

    public BabyAdapter(Context context, List<UnicmfUser> babies) {
        this.context = context;
        this.babies = babies;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty strip.
        return babies == null ? 0 : babies.size();
    }

    @Override
    public BabyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baby_strip, parent, false);
        // getDimension gives pixels as a float, which is truncated after dividing; a width of 90
        // px gives margins of 22 px.
        int margin = (int) (context.getResources().getDimension(R.dimen.babygroup_baby_img_width) / 4);
        // Inflating with the parent but without attaching gives the view RecyclerView layout
        // params, which are margin params, so this cast holds.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        view.setLayoutParams(params);
        return new BabyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BabyViewHolder holder, int position) {
        UnicmfUser baby = babies.get(position);
        holder.name.setText(baby.getCnName());
        // Glide shows ic_baby until the load finishes, and cancels the earlier load when a view is
        // recycled.
        Glide.with(context).load("http://file.example" + baby.getIconUrl())
                .placeholder(R.drawable.ic_baby).into(holder.icon);
    }

    public static class BabyViewHolder extends RecyclerView.ViewHolder {
        final RoundedImageView icon;
        final TextView name;

        BabyViewHolder(View itemView) {
            super(itemView);
            icon = (RoundedImageView) itemView.findViewById(R.id.baby_strip_icon);
            icon.setOval(true);
            name = (TextView) itemView.findViewById(R.id.baby_strip_name);
        }
    }
}
