/*
 * Builds and shows a bottom popup from the splash_main_teacher layout, with its contacts item
 * lined up over the main grid's third column. It first dismisses any popup already in
 * activity.bottomPop, then stores the new PopupWindow there, so TeacherPopupClickListener can
 * close it when the contacts item is tapped.
 */
package com.synerex.kids.certificate.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.kids.certificate.R;

class TeacherPopupRunnable implements Runnable {
    final MainActivity activity;

    TeacherPopupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dissmissDialog(activity.bottomPop);
        // Same column width as the grid listeners, but it uses the activity_horizontal_margin
        // dimension. The (int) cast truncates the dimension before it is multiplied by five, e.g.
        // width 1080 and margin 30 give (1080 - 150) / 4 = 232.
        int gap = (activity.llParent.getMeasuredWidth() - (int) activity
                .getResources().getDimension(R.dimen.activity_horizontal_margin) * 5)
                / 4;
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.splash_main_teacher,
                null); // inflating popup layout

        RelativeLayout rlParent = (RelativeLayout) popUpView
                .findViewById(R.id.rl_parent_splashte);
        rlParent.getBackground().setAlpha(950);
        TextView tvContacts = (TextView) popUpView
                .findViewById(R.id.tv_Contacts);
        RelativeLayout rlTishi = (RelativeLayout) popUpView
                .findViewById(R.id.rl_tishi);
        rlTishi.setPadding(
                0,
                0,
                0,
                (int) activity.getResources().getDimension(
                        R.dimen.activity_horizontal_margin) + gap - 20);

        RelativeLayout rlTvContacts = (RelativeLayout) popUpView
                .findViewById(R.id.rl_tvContacts);
        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams) rlTvContacts.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        // Left edge of the third column: one outer margin plus two columns and two gaps, which is
        // 2 * gap + 3 * margin, e.g. 2 * 232 + 90 = 554.
        params.leftMargin = gap
                * 2
                + (int) activity.getResources().getDimension(
                        R.dimen.activity_horizontal_margin) * 3;

        rlTvContacts.setLayoutParams(params);

        tvContacts.setOnClickListener(new TeacherPopupClickListener(this));
        tvContacts.setOnTouchListener(activity.onTouchListener);
        // 底部弹出 FILL_PARENT WRAP_CONTENT
        activity.bottomPop = new PopupWindow(popUpView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.bottomPop.setContentView(popUpView);
        activity.bottomPop
                .setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.bottomPop
                .setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and not outside-touchable, and anchored to llParent's window at the bottom
        // centre with no offset.
        activity.bottomPop.setFocusable(true);
        activity.bottomPop.setAnimationStyle(R.style.AnimBottom);
        activity.bottomPop.setOutsideTouchable(false);
        activity.bottomPop.showAtLocation((View) activity.findViewById(R.id.llParent),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
