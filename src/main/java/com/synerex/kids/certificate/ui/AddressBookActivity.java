/*
 * Contacts screen that pages through AddressBookFregment lists, chosen by the logged-in user's
 * role id. Roles "4" and "5" get a single class page with the tab strip hidden. Other roles get
 * teacher and class tabs. The add button opens AddBabyInfoActivity for roles "4" and "5", or a
 * bottom popup offering teacher or class creation for roles "1" to "3". Each child screen is
 * started with request code 0. onActivityResult then uses the result code to choose which page
 * reloads its data.
 */
package com.synerex.kids.certificate.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.FragmentAdapter;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.fragment.AddressBookFregment;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 通讯录
 */
@SuppressWarnings("deprecation")
public class AddressBookActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout rlBack;
    private TextView tvTitle;
    private ViewPager viewPager;
    /**
     * Tab titles pair by index with the fragments array, and the single title pairs with the
     * fragment array.
     */
    private String[] titles = {"老师", "班级"};
    private String[] title = {"班级"};
    private TabPageIndicator indicator;
    private FragmentAdapter adapter;
    /**
     * These fragments are obtained when the activity object is constructed, before initViews runs.
     */
    private Fragment[] fragments = {
            AddressBookFregment.getInstance(0),
            AddressBookFregment.getInstance(1)};
    private Fragment[] fragment = {AddressBookFregment.getInstance(1)};
    private ImageButton btnAdd;
    private PopupWindow bottomPop;
    /**
     * Read once in initViews, and every role check compares its role id as a string, so a
     * logged-in user with a non-null role id is required.
     */
    private UnicmfUser cur;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_address_book);
        cur = AppSession.getInstance().getLoginUser();
        indicator = (TabPageIndicator) findViewById(R.id.tpi_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_addbook_parent);
        rlBack = (LinearLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnAdd = (ImageButton) findViewById(R.id.btnAdd);
        if (cur.getRoleId().equals("4") || cur.getRoleId().equals("5")) {
            adapter = new FragmentAdapter(getSupportFragmentManager(), this, fragment, title);
            indicator.setVisibility(View.GONE);
        } else {
            adapter = new FragmentAdapter(getSupportFragmentManager(), this, fragments, titles);
        }
        viewPager.setAdapter(adapter);
        // TabPageIndicator throws if it is bound to a pager that has no adapter, so it is bound
        // only after setAdapter.
        indicator = (TabPageIndicator) findViewById(R.id.tpi_indicator);
        indicator.setViewPager(viewPager);

        tvTitle.setText(getString(R.string.contacts));
        btnAdd.setVisibility(View.VISIBLE);
        // Roles "7", "2" and "3" lose the add button, and every other role keeps it visible.
        if (cur.getRoleId().equals("7") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")
                ) {
            btnAdd.setVisibility(View.GONE);

        }

    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.btnAdd:
                // 添加联系人
                if (cur.getRoleId().equals("4") || cur.getRoleId().equals("5")) {
                    intent = new Intent(this, AddBabyInfoActivity.class);
                    startActivityForResult(intent, 0);
                } else if (cur.getRoleId().equals("1") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")) {
                    showAddPop();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 弹出添加选择框
     */
    private void showAddPop() {
        // A new view and window are built on every call, so any popup still showing is closed
        // first and not left behind.
        if (bottomPop != null && bottomPop.isShowing()) {
            bottomPop.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.bottom_pop, null, false);
        Button btnFirst = (Button) mMenuView.findViewById(R.id.btnFirst);
        Button btnSecond = (Button) mMenuView.findViewById(R.id.btnSecond);
        Button btnThird = (Button) mMenuView.findViewById(R.id.btnThird);
        Button btnFourth = (Button) mMenuView.findViewById(R.id.btnFourth);
        Button btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
        // Only the first two buttons are used: the first adds a teacher and the second adds a
        // class.
        btnSecond.setVisibility(View.VISIBLE);
        btnThird.setVisibility(View.GONE);
        btnFourth.setVisibility(View.GONE);
        btnFirst.setText(getString(R.string.add_teacher));
        btnSecond.setText(getString(R.string.add_class));
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listeners read the bottomPop field when tapped, and by then it holds the
                // window assigned below.
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
            }
        });
        btnFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                Intent intent = new Intent(AddressBookActivity.this, AddTeacherInfoActivity.class);
                startActivityForResult(intent, 0);
                // Moves to the teacher tab, which is the page that result code 0 reloads.
                indicator.setCurrentItem(0);
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bottomPop.isShowing()) {
                    bottomPop.dismiss();
                }
                Intent intent = new Intent(AddressBookActivity.this, AddClassInfoActivity.class);
                startActivityForResult(intent, 0);
                // Moves to the class tab, which is the page that result code 3 reloads.
                indicator.setCurrentItem(1);
            }
        });

        // 实例化弹出窗体
        bottomPop = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的View
        bottomPop.setContentView(mMenuView);
        // 设置弹出窗体的宽
        bottomPop.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        bottomPop.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        bottomPop.setFocusable(true);
        // 设置弹出窗体的动画
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        // Alpha 0xB0 is 176 of 255, which gives a black background at about 69% opacity.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        bottomPop.setBackgroundDrawable(dw); // 触摸的时候可取消
        bottomPop.setOutsideTouchable(true);

        // 设置好参数之后再show
        bottomPop.showAtLocation((View) findViewById(R.id.rl_address_book_Parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by result code, not request code. Activity.RESULT_CANCELED is 0, so
        // backing out of a child screen also reloads the teacher page for roles "1" to "3". Result
        // codes other than 0, 1 and 3 reload nothing.
        switch (resultCode) {
            case 0:
                if (cur.getRoleId().equals("1") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")) {
                    ((AddressBookFregment) fragments[0]).getPrincipalData(0);
                }

                break;
            case 1:
                if (cur.getRoleId().equals("4") || cur.getRoleId().equals("5")) {
                    ((AddressBookFregment) fragment[0]).getBabyData(0);
                }
                break;
            case 3:
                if (cur.getRoleId().equals("1") || cur.getRoleId().equals("2") || cur.getRoleId().equals("3")) {
                    ((AddressBookFregment) fragments[1]).getPrincipalData(0);
                }

                break;

            default:
                break;
        }

    }
}
