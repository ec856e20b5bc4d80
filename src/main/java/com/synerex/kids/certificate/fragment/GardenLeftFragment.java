/*
 * Fills a side panel with the current session user's name, role name, chain school name and round
 * avatar, and opens settings from a button. onCreateView reads the user from AppSession and fills
 * the text views. onResume repeats that fill and also loads the avatar, so the text views must
 * already exist when onResume runs.
 */
package com.synerex.kids.certificate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.SysChainSchool;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.CircleCropTransformation;
import com.synerex.kids.certificate.ui.SettingsActivity;
import com.umeng.a.b_2;

/**
 * 此Fragment，用于幼儿园页面的左侧边栏
 */

public class GardenLeftFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    /**
     * Read once from AppSession in onCreateView and reused in onResume. If the session user
     * changes later, it is not read again.
     */
    private UnicmfUser currenUser;
    private ImageButton gdl_setting;
    private TextView gdl_role;
    private TextView gdl_roleName;
    private TextView gdl_componey;
    private ImageView userIcon;

    private String TAG = "GardenLeftFragment";

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(TAG);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.garden_left_content, null);
        //读取当前用户
        currenUser = AppSession.getInstance().getCurrentUser();
        //读取设置按钮
        gdl_setting = (ImageButton) view.findViewById(R.id.gdl_setting);
        //读取当前用户姓名
        gdl_role = (TextView) view.findViewById(R.id.gdl_role);
        //读取当前用户角色名
        gdl_roleName = (TextView) view.findViewById(R.id.gdl_roleName);
        //读取当前用户所属公司
        gdl_componey = (TextView) view.findViewById(R.id.gdl_componey);
        userIcon = (ImageView) view.findViewById(R.id.gdl_icon);
        gdl_setting.setOnClickListener(this);

        gdl_role.setText(currenUser.getCnName());
        // The role name is resolved by AppSession from the user's role name and role id, with
        // false passed as its last argument.
        String chinesename = AppSession.getRoleName(getActivity(), currenUser.getRoleName(), currenUser.getRoleId(), false);
        gdl_roleName.setText(chinesename);
        SysChainSchool sysChainSchool = currenUser.getSysChainSchool();
        // A missing school or an empty chain name sets an empty string, so the view never keeps
        // earlier text.
        if (sysChainSchool != null && !TextUtils.isEmpty(sysChainSchool.getChainName())) {
            gdl_componey.setText(sysChainSchool.getChainName());
        } else {
            gdl_componey.setText("");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar address is a fixed host followed by the user's icon path. A placeholder
        // drawable shows until the load completes, and CircleCropTransformation crops the image to
        // a circle.
        Glide.with(getActivity()).load("http://file.kidsapp.example" + currenUser.getIconUrl())
                .placeholder(R.drawable.ic_yuanzhang)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(getActivity())})
                .into(userIcon);
        gdl_setting.setOnClickListener(this);
        // Refills the same three text views as onCreateView, so values read from the user object
        // are current each time the panel resumes.
        if (currenUser != null) {
            gdl_role.setText(currenUser.getCnName());
            String chinesename = AppSession.getRoleName(getActivity(), currenUser.getRoleName(), currenUser.getRoleId(), false);
            gdl_roleName.setText(chinesename);
            SysChainSchool sysChainSchool = currenUser.getSysChainSchool();
            if (sysChainSchool != null && !TextUtils.isEmpty(sysChainSchool.getChainName())) {
                gdl_componey.setText(sysChainSchool.getChainName());
            } else {
                gdl_componey.setText("");
            }
        }
        b_2.a(TAG);
    }

    @Override
    public void onClick(View v) {
        // Only the settings button is handled, and it starts SettingsActivity from the host
        // activity.
        switch (v.getId()) {
            case R.id.gdl_setting:
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

}
