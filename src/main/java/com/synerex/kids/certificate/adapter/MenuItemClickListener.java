/*
 * Routes taps on the paged icon grid to screens or actions of the host activity. The choice
 * depends on the page number `position`, the tapped cell index `i`, and the role id of the current
 * user. Page 0 has its own mapping, and every other page shares the second one. Intents take
 * class, school and user details from the login user held by AppSession, and some branches set
 * AppConstants.ActionHolder.action before starting a screen. Any combination with no matching
 * branch does nothing except write the two log lines at the end.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.ui.AddressBookClassDetailForTActivity;
import com.synerex.kids.certificate.ui.AttendenceForSixMonthActivity;
import com.synerex.kids.certificate.ui.BabyAlbum;
import com.synerex.kids.certificate.ui.BabyMonthAttendanceDetailActivity;
import com.synerex.kids.certificate.ui.DynamicGardenActivity;
import com.synerex.kids.certificate.ui.GalleryDetailActivity;
import com.synerex.kids.certificate.ui.MessageActivity;
import com.synerex.kids.certificate.ui.MessageActivityForSys;
import com.synerex.kids.certificate.ui.NewAddressBookActivity;
import com.synerex.kids.certificate.ui.NoticeActivity;
import com.synerex.kids.certificate.ui.RegulationEnrollmentActivity;
import com.synerex.kids.certificate.util.AppLogger;
import com.synerex.kids.certificate.util.ValidationUtils;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MyViewPagerAdapter adapter;
    /**
     * Page index this listener was built for; it is only compared with 0, so pages 1, 2 and later
     * all behave alike.
     */
    final int position;

    MenuItemClickListener(MyViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int i, long id) {        //设置页面点击事件
        //第一个页面
        if (position == 0) {
            // Only cell indices 0 to 3 are handled; any other index falls through to the logging.
            if (i == 0) {
                //跳转到通知
                AppConstants.ActionHolder.action = "ADD_CLASS_OK";
                // The static action flag is written before this screen starts; the message screens
                // on other cells write the same value.
                Intent intent = new Intent(adapter.activity, NoticeActivity.class);
                adapter.activity.startActivity(intent);
            } else if (i == 1) {
                // Role tests read getCurrentUser(), while the intent extras below read
                // getLoginUser().
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                    // For role "20" this cell triggers the activity's loadUnreadCounts() instead
                    // of opening a screen.
                    adapter.activity.loadUnreadCounts();
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    Intent intent = new Intent(adapter.activity, BabyAlbum.class);
                    intent.putExtra("classId", AppSession.getInstance().getLoginUser().getClassId());
                    intent.putExtra("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
                    adapter.activity.startActivity(intent);
                } else {
                    // Every role other than "20" and "4" gets the recruit popup on this cell.
                    adapter.activity.showRecruitPopup();
                }
            } else if (i == 2) {
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                    Intent intent = new Intent(adapter.activity, GalleryDetailActivity.class);
                    // The whole login user goes in as the "baby" extra, together with its role id
                    // and subPid.
                    intent.putExtra("usertype", AppSession.getInstance().getLoginUser().getRoleId());
                    intent.putExtra("baby", AppSession.getInstance().getLoginUser());
                    intent.putExtra("babyPid", AppSession.getInstance().getLoginUser().subPid);
                    adapter.activity.startActivity(intent);
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    Intent intent = new Intent(adapter.activity, AddressBookClassDetailForTActivity.class);
                    intent.putExtra("classId", AppSession.getInstance().getLoginUser().getClassId());
                    intent.putExtra("className", AppSession.getInstance().getLoginUser().getClassName());
                    adapter.activity.startActivity(intent);
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("1") || AppSession.getInstance().getCurrentUser().getRoleId().equals("2")) {
                    // Roles "1" and "2" share the address book screen; any other role not matched
                    // above gets no action on this cell.
                    Intent intent = new Intent(adapter.activity, NewAddressBookActivity.class);
                    adapter.activity.startActivity(intent);
                }
            } else if (i == 3) {
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                    // Role "20" uses this cell to start image selection through the activity.
                    adapter.activity.chooseImages();
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    AppConstants.ActionHolder.action = "ADD_CLASS_OK";
                    Intent intent = new Intent(adapter.activity, MessageActivity.class);
                    adapter.activity.startActivity(intent);
                } else {
                    // Without a school id the garden screen is not opened and the tap has no
                    // effect.
                    if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().getSchoolId())) {
                        Intent intent = new Intent(adapter.activity, DynamicGardenActivity.class);
                        intent.putExtra("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
                        intent.putExtra("schoolName", AppSession.getInstance().getLoginUser().getSchoolName());
                        intent.putExtra("schoolDesc", AppSession.getInstance().getLoginUser().getSchoolDesc());
                        intent.putExtra("schoolLogo", AppSession.getInstance().getLoginUser().getSchoolLogo());
                        adapter.activity.startActivity(intent);
                    }
                }
            }
        } else {
            // All pages after the first use this second mapping.
            if (i == 0) {
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                    Intent intent = new Intent(adapter.activity, BabyMonthAttendanceDetailActivity.class);
                    intent.putExtra("stuname", AppSession.getInstance().getLoginUser().getCnName());
                    // usertype is sent as the fixed string "8", not the user's role id.
                    intent.putExtra("usertype", "8");
                    adapter.activity.startActivity(intent);
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    Intent intent = new Intent(adapter.activity, AttendenceForSixMonthActivity.class);
                    adapter.activity.startActivity(intent);
                } else {
                    // Roles other than "20" and "4" reach the same six-month attendance screen as
                    // role "4", but only when a school id is present.
                    if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().getSchoolId())) {
                        Intent intent = new Intent(adapter.activity, AttendenceForSixMonthActivity.class);
                        adapter.activity.startActivity(intent);
                    }
                }
            } else if (i == 1) {
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                    Intent intent = new Intent(adapter.activity, RegulationEnrollmentActivity.class);
                    // Role "20" reads the sub-school fields here and on cell 2, not getSchoolId()
                    // and its siblings.
                    intent.putExtra("schoolId", AppSession.getInstance().getLoginUser().subSchoolId);
                    intent.putExtra("type", "2");
                    adapter.activity.startActivity(intent);
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("1") || AppSession.getInstance().getCurrentUser().getRoleId().equals("2")) {
                    AppConstants.ActionHolder.action = "ADD_CLASS_OK";
                    Intent intent = new Intent(adapter.activity, MessageActivityForSys.class);
                    adapter.activity.startActivity(intent);
                } else {
                    if (ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().getSchoolId())) {
                        Intent intent = new Intent(adapter.activity, DynamicGardenActivity.class);
                        intent.putExtra("schoolId", AppSession.getInstance().getLoginUser().getSchoolId());
                        intent.putExtra("schoolName", AppSession.getInstance().getLoginUser().getSchoolName());
                        intent.putExtra("schoolDesc", AppSession.getInstance().getLoginUser().getSchoolDesc());
                        intent.putExtra("schoolLogo", AppSession.getInstance().getLoginUser().getSchoolLogo());
                        adapter.activity.startActivity(intent);
                    } else {
                        // With no school id, this falls back to chooseImages().
                        adapter.activity.chooseImages();
                    }
                }
            } else if (i == 2) {
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {//跳转到幼儿园展示
                    Intent intent = new Intent(adapter.activity, DynamicGardenActivity.class);
                    intent.putExtra("schoolId", AppSession.getInstance().getLoginUser().subSchoolId);
                    intent.putExtra("schoolName", AppSession.getInstance().getLoginUser().subSchoolName);
                    intent.putExtra("schoolDesc", AppSession.getInstance().getLoginUser().subSchoolDesc);
                    intent.putExtra("schoolLogo", AppSession.getInstance().getLoginUser().subSchoolLogo);
                    adapter.activity.startActivity(intent);
                } else if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    adapter.activity.chooseImages();
                } else {
                    // This album launch carries no class or school extras, unlike the page-0 album
                    // launch for role "4".
                    Intent intent = new Intent(adapter.activity, BabyAlbum.class);
                    adapter.activity.startActivity(intent);
                }
            } else if (i == 3) {
                // Only role "4" has an action on cell 3 of the later pages.
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                    Intent intent = new Intent(adapter.activity, AddressBookClassDetailForTActivity.class);
                    intent.putExtra("classId", AppSession.getInstance().getLoginUser().getClassId());
                    intent.putExtra("className", AppSession.getInstance().getLoginUser().getClassName());
                    adapter.activity.startActivity(intent);
                }
            }
        }
        // Both log lines run after every tap, whether or not a branch matched, and both log at
        // error level.
        AppLogger.error("select position:" + position);
        AppLogger.error("select i:" + i);
    }
}
