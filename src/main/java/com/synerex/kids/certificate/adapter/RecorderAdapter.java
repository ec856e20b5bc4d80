/*
 * Binds a list of Recorder clips to rows of item_layout: each row shows the clip's rounded length
 * and sizes its bubble view. The pixel widths are worked out once from the screen width in the
 * constructor and reused for every row.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.Recorder;

import java.util.List;

/**
 * Rows of voice clips: the length in whole seconds (2.6 s shows 3") and a bubble whose width
 * grows with the length, from 15% of the screen width up to 85% for 60 s. The rows only show the
 * clips; deleting is done elsewhere.
 */
public class RecorderAdapter extends ArrayAdapter<Recorder> {

    private final LayoutInflater inflater;
    /**
     * Both widths are pixels fixed at construction. The bubble starts at minItemWidth and gains
     * maxItemWidth spread evenly over 60 seconds, so maxItemWidth is the growth span, not a cap.
     */
    private final int minItemWidth;
    private final int maxItemWidth;

    public RecorderAdapter(Context context, List<Recorder> datas) {
        super(context, 0, datas);
        inflater = LayoutInflater.from(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxItemWidth = (int) (metrics.widthPixels * 0.7f);
        minItemWidth = (int) (metrics.widthPixels * 0.15f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The delete button is hidden only when a row is first inflated. Recycled rows always come
        // from this adapter, so they keep it hidden.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_layout, parent, false);
            convertView.findViewById(R.id.btn_del_audio).setVisibility(View.GONE);
        }
        Recorder recorder = getItem(position);
        ((TextView) convertView.findViewById(R.id.recorder_time)).setText(Math.round(recorder.time) + "\"");
        View length = convertView.findViewById(R.id.recorder_length);
        ViewGroup.LayoutParams params = length.getLayoutParams();
        // On a 1080 px wide screen, min is 162 and max is 756, so a 30 s clip gets 162 + 756 / 60
        // * 30 = 540 px. Clips longer than 60 s keep growing past 85%.
        params.width = (int) (minItemWidth + maxItemWidth / 60f * recorder.time);
        length.setLayoutParams(params);
        return convertView;
    }
}
