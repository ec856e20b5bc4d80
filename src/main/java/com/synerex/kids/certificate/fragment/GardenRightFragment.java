/*
 * Right-side menu of three radio buttons that switch what the host GroupActivity shows. Two of the
 * buttons replace the fragment in gd_content, set the activity title and call c() on the sliding
 * menu. The third starts a separate activity and finishes the host. The host is cast to
 * GroupActivity in onCreateView, so the fragment must be attached to one.
 */
package com.synerex.kids.certificate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.DynamicGardenActivity;
import com.synerex.kids.certificate.ui.GroupActivity;
import com.umeng.a.b_2;

/**
 * 此Fragment,用于右侧
 * 幼儿园、动态、通知选择页所需
 */
public class GardenRightFragment extends Fragment implements RadioButton.OnCheckedChangeListener {
    private RadioButton rd_notice;
    private RadioButton rd_dynamic;
    private RadioButton rd_garden;
    private View view;
    /**
     * Set in onCreateView by casting getActivity(). The cast throws ClassCastException if the host
     * is not a GroupActivity.
     */
    private GroupActivity activity;
    private String TAG = "GardenRightFragment";

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.radiogroup, null);
        //读取通知
        rd_notice = (RadioButton) view.findViewById(R.id.rd_notice);
        //读取动态
        rd_dynamic = (RadioButton) view.findViewById(R.id.rd_dynamic);
        //读取幼儿园
        rd_garden = (RadioButton) view.findViewById(R.id.rd_garden);

        //监听所有RadioButton
        rd_garden.setOnCheckedChangeListener(this);
        rd_notice.setOnCheckedChangeListener(this);
        rd_dynamic.setOnCheckedChangeListener(this);
        activity = (GroupActivity) getActivity();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button turning checked does anything. The false call that comes when another
        // button loses its check is ignored.
        if (isChecked){
            switch (buttonView.getId()) {
                //当此时选择的是幼儿园
                case R.id.rd_garden:
                    // Looks for a fragment already added under the class's simple name and reuses
                    // it, or else makes a new one. The same name is passed as the tag to replace,
                    // so a later lookup can find it.
                    Fragment fragment = getActivity().getSupportFragmentManager().
                            findFragmentByTag(GroupGardenFragment.class.getSimpleName());
                    getActivity().
                            getSupportFragmentManager().
                            beginTransaction().
                            replace(R.id.gd_content,
                                    fragment == null ? new GroupGardenFragment() : fragment,
                                    GroupGardenFragment.class.getSimpleName()).
                            commit();
                    activity.setTitle(getActivity().getResources().getString(R.string.youeryan));
                    activity.getSlidingMenu().c();
                    break;
                case R.id.rd_notice:
                    // Same lookup and replace as the garden branch, keyed on the
                    // GroupNoticeFragmnet class's simple name.
                    Fragment fragment1 = getActivity().getSupportFragmentManager().
                            findFragmentByTag(GroupNoticeFragmnet.class.getSimpleName());
                    getActivity().
                            getSupportFragmentManager().
                            beginTransaction().
                            replace(R.id.gd_content,
                                    fragment1 == null ? new GroupNoticeFragmnet() : fragment1,
                                    GroupNoticeFragmnet.class.getSimpleName()).
                            commit();
                    activity.setTitle(getActivity().getResources().getString(R.string.jituan_notice));
                    activity.getSlidingMenu().c();
                    break;
                case R.id.rd_dynamic:
                    // Starts DynamicGardenActivity with the string extra "type" set to "13".
                    Intent intent = new Intent(getActivity(), DynamicGardenActivity.class);
                    intent.putExtra("type", "13");
                    getActivity().startActivity(intent);
                    // Resets the buttons before leaving. If the garden button was not already
                    // checked, checking it fires this listener again, which runs the garden branch
                    // and replaces the content before finish is called.
                    rd_dynamic.setChecked(false);
                    rd_garden.setEnabled(true);
                    rd_garden.setChecked(true);
                    // The host activity is closed, so this menu goes with it once the new activity
                    // has started.
                    getActivity().finish();
                    break;
            }
        }

    }
}
