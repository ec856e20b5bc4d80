/*
 * Lets a user who has several accounts pick which role to log in as. initViews moves the users
 * staged in AppSession.contacts into this activity's list and clears the shared copy; UserAdapter
 * then draws each entry with a role-specific avatar, a role-and-class line, and the school or
 * chain name, greying out disabled accounts. Tapping an enabled row calls saveLoginUser, which
 * runs loginFilter and saveloginSucceed and, once saving is done, jumps to GroupActivity for role
 * "13" or to FirstPage for every other role. The title-bar back and right views are hidden, so
 * choosing a row is the way forward.
 */
package com.synerex.kids.certificate.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.MyApp;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.SysChainSchool;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.umeng.a.b_2;

import java.util.ArrayList;

public class RoleActivity extends BaseActivity {

    private ListView lv;
    ArrayList<UnicmfUser> list = new ArrayList<UnicmfUser>();
    private LayoutInflater inflater;
    private UserAdapter userAdapter;
    private LinearLayout rlBack;
    private TextView tvTitle,tvRight;
    String oldLoginTime = "";
    private String TAG = "RoleActivity";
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
    @SuppressLint("NewApi")
    @Override
    public void initViews() {
        setContentView(R.layout.activity_role_main);
        initOptions(R.drawable.img_default);
        oldLoginTime = getIntent().getStringExtra("oldLoginTime");
        inflater = LayoutInflater.from(this);

        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.role_main_title));
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setVisibility(View.GONE);
        rlBack.setVisibility(View.GONE);

        // The entries are copied before the shared list is cleared; the adapter reads only this
        // activity's list from here on.
        list.addAll(AppSession.contacts);
        AppSession.contacts.clear();
        lv = (ListView) findViewById(R.id.lv_role_main);
        userAdapter = new UserAdapter();
        lv.setAdapter(userAdapter);
        // The over-scroll setting exists from API level 9 on, so it is applied only when the
        // parsed SDK level is at least 9.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // 已禁用的角色不能登录
                if (list.get(position).getDelFlag() == null || list.get(position).getDelFlag().intValue() != 2) {
                    saveLoginUser(list.get(position));
                }
            }
        });
    }

    @Override
    public void setListener() {
    }

    /**
     * Caches one row's child views so a recycled row does not need findViewById again.
     */
    private class ListViewHolder {
        TextView tv1, tv2, tv3,tv4;
        ImageView ivAvatar ,ivArr,forbidden;
    }

    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public UnicmfUser getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = inflater.inflate(R.layout.role_item, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
                holder.forbidden = (ImageView) convertView.findViewById(R.id.forbidden);
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            UnicmfUser user = list.get(position);

            // Avatar by role: "8" and "10" get the baby icon, "1" and "13" the principal icon,
            // everything else the teacher icon; the same mapping is repeated below as the
            // placeholder for the remote image.
            if (user.getRoleId().equals("8") || user.getRoleId().equals("10")) {
                holder.ivAvatar.setImageResource(R.drawable.ic_baby);
            } else {
                if (user.getRoleId().equals("1")) {

                    holder.ivAvatar.setImageResource(R.drawable.ic_yuanzhang);
                } else {
                    if (user.getRoleId().equals("13")) {
                        holder.ivAvatar.setImageResource(R.drawable.ic_yuanzhang);
                    } else {
                        holder.ivAvatar.setImageResource(R.drawable.ic_teach);
                    }
                }
            }
            holder.tv1.setText(user.getCnName());

            Boolean isFull = false;
            // The role text is extended with the class name when there is one; for example, role
            // text "Teacher" and class "Sun" give "Teacher Sun".
            String roleAndClass = AppSession.getRoleName(RoleActivity.this, user.getRoleName(), user.getRoleId(), isFull);

            if (!TextUtils.isEmpty(user.getClassName())) {
                roleAndClass = roleAndClass + " " + user.getClassName();
            }
            holder.tv2.setText(roleAndClass);
            String schoolname = "";
            // Role "13" accounts show their chain's name from getSysChainSchool(); other roles
            // show the school name, and an empty value leaves the line blank.
            if (user.getRoleId().equals("13")) {
                SysChainSchool sysChainSchool = user.getSysChainSchool();
                if (!TextUtils.isEmpty(sysChainSchool.getChainName())) {
                    schoolname = sysChainSchool.getChainName();
                }
            } else {
                if (!TextUtils.isEmpty(user.getSchoolName()))
                    schoolname = user.getSchoolName();
            }
            holder.tv3.setText(schoolname);

            holder.ivAvatar.setTag(user.getIconUrl());
            if (user.getRoleId().equals("8") || user.getRoleId().equals("10")) {
                // The stored icon path is appended to the file host, and the role-matching default
                // image is passed through MyApp.getDisplayOptions.
                mLoader.displayImage("http://file.kindergarten.example" + user.getIconUrl(), holder.ivAvatar,MyApp.getDisplayOptions(R.drawable.ic_baby));
            } else {
                if (user.getRoleId().equals("1")) {

                    mLoader.displayImage("http://file.kindergarten.example" + user.getIconUrl(), holder.ivAvatar,MyApp.getDisplayOptions(R.drawable.ic_yuanzhang));
                } else {
                    if (user.getRoleId().equals("13")) {

                        mLoader.displayImage("http://file.kindergarten.example" + user.getIconUrl(), holder.ivAvatar,MyApp.getDisplayOptions(R.drawable.ic_yuanzhang));
                    } else {

                        mLoader.displayImage("http://file.kindergarten.example" + user.getIconUrl(), holder.ivAvatar,MyApp.getDisplayOptions(R.drawable.ic_teach));
                    }
                }
            }
            holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);

            // Both branches set the marker and all three text colours because a recycled row may
            // still carry the previous user's disabled look.
            if (getItem(position).getDelFlag() != null && getItem(position).getDelFlag().intValue() == 2) {
                holder.forbidden.setVisibility(View.VISIBLE);
                holder.tv1.setTextColor(getResources().getColor(R.color.text_bg_gray));
                holder.tv2.setTextColor(getResources().getColor(R.color.text_bg_gray));
                holder.tv3.setTextColor(getResources().getColor(R.color.text_bg_gray));
            } else {
                holder.forbidden.setVisibility(View.GONE);
                holder.tv1.setTextColor(getResources().getColor(R.color.text_bg));
                holder.tv2.setTextColor(getResources().getColor(R.color.text_bg));
                holder.tv3.setTextColor(getResources().getColor(R.color.text_bg));
            }
            return convertView;
        }

    }

    /**
     * Nothing happens unless loginFilter passes; the isWx extra is passed through, and navigation
     * happens only in the callback, after the login has been saved.
     */
    public void saveLoginUser(final UnicmfUser user) {
        if (loginFilter(user)) {
            saveloginSucceed(user,getIntent().getStringExtra("isWx"), new AftersaveloginSucceedCallBack() {
                @Override
                public void callBack() {
                    if(user.getRoleId().equals("13"))
                        jump(GroupActivity.class,true);
                    else
                        jump(FirstPage.class,true);
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
