/*
 * Handles the response to the first page's index-data request. It parses the JSON and, on rtnCode
 * "1", rebuilds the menu items with unread counts. It then resets the menu pager and its dot
 * listener, replaces the shared banner backgrounds and brings the tab state back to the left tab.
 * Non-success codes show the server's rtnMsg. An empty body shows the login-error text.
 */
package com.synerex.kids.certificate.ui_new;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.adapter.MyViewPagerAdapter;
import com.synerex.kids.certificate.bean.UnicmfBackground;
import com.synerex.kids.certificate.bean.UnicmfMessage;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.http.request.ApiRequest.ResponseCallback;

class FirstPageDataCallback implements ResponseCallback {
    final FirstPage page;
    /**
     * When true, the page content is refreshed once the new backgrounds are in place.
     */
    final boolean refresh;
    /**
     * The user the data was requested for; it becomes the login user only when its isSelect flag
     * is set.
     */
    final UnicmfUser user;

    FirstPageDataCallback(FirstPage firstpage, boolean flag, UnicmfUser unicmfuser) {
        page = firstpage;
        refresh = flag;
        user = unicmfuser;
    }

    @Override
    public void onCompleted(String s) {
        if(TextUtils.isEmpty(s)) {
            page.showToast(page.getResources().getString(R.string.login_error));
            return;
        }
        JSONObject jsonobject = JSON.parseObject(s);
        // A body that does not parse to an object is dropped without any message.
        if(jsonobject == null) {
            return;
        }
        s = jsonobject.getString("rtnCode");
        if(!TextUtils.isEmpty(s) && s.equals("1")) {
            UnicmfMessage unicmfmessage = jsonobject.getObject("unreadMsg", UnicmfMessage.class);
            s = jsonobject.getString("unreadMsgCount");
            String s1 = jsonobject.getString("unreadChatCount");
            // The menu is rebuilt first so the counts below are written onto fresh items rather
            // than stale ones.
            page.buildMenuItems();
            // The unread message count always goes to slot 0. The role id picks where the chat
            // count goes: "20" uses slot 1, "4" uses slot 3, and any other role uses slot 5.
            if(AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                page.menuItems.get(0).num = s;
                page.menuItems.get(1).num = s1;
            } else
            if(AppSession.getInstance().getCurrentUser().getRoleId().equals("4")) {
                page.menuItems.get(0).num = s;
                page.menuItems.get(3).num = s1;
            } else {
                page.menuItems.get(0).num = s;
                page.menuItems.get(5).num = s1;
            }
            // A new adapter is set so the pager shows the updated counts, and the dot listener is
            // attached again.
            page.interfaceViewPager.setAdapter(new MyViewPagerAdapter(page, page.menuItems));
            page.interfaceViewPager.setOnPageChangeListener(new PageIndicatorListener(this));
            // Clearing empties the old list object in place, so any code still holding that list
            // sees it empty.
            AppSession.backgrounds.clear();
            // The background list is replaced before refreshContent runs, so the banner reads the new
            // entries.
            AppSession.backgrounds = JSON.parseArray(jsonobject.getString("bList"), UnicmfBackground.class);
            if(refresh) {
                page.refreshContent();
            }
            page.selectLeftTab();
            if(AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) {
                // For role "20" the tab reset only happens when ifHaveClass equals 1. A null or
                // other value leaves the tabs untouched.
                if(user.getIfHaveClass() != null && user.getIfHaveClass().intValue() == 1) {
                    if(FirstPage.currentTab == 0) {
                        page.showAddedState();
                    } else
                    if(page.initialized) {
                        FirstPage.currentTab = 0;
                        page.leftTabButton.setBackgroundResource(R.drawable.title_left_click_bj);
                        page.rightTabButton.setBackgroundResource(R.drawable.title_right_bj);
                        page.leftTabButton.setTextColor(page.getResources().getColor(R.color.common_white));
                        page.rightTabButton.setTextColor(page.getResources().getColor(R.color.e50011));
                        page.initialized = false;
                        page.showAddedState();
                    }
                }
            } else
            if(FirstPage.currentTab == 0) {
                page.showAddedState();
            } else
            if(page.initialized) {
                FirstPage.currentTab = 0;
                page.leftTabButton.setBackgroundResource(R.drawable.title_left_click_bj);
                page.rightTabButton.setBackgroundResource(R.drawable.title_right_bj);
                page.leftTabButton.setTextColor(page.getResources().getColor(R.color.common_white));
                page.rightTabButton.setTextColor(page.getResources().getColor(R.color.e50011));
                page.initialized = false;
                page.showAddedState();
            }
            if(user.isSelect) {
                AppSession.getInstance().setLoginUser(user);
            }
            // The drag layout is closed only on success; failure paths leave it as it was.
            page.dragLayout.close();
        } else {
            s = jsonobject.getString("rtnMsg");
            page.showToast(s);
        }
    }
}
