/*
 * Handles the left-info reply for FirstPage. It parses the JSON, updates the unread badge,
 * replaces the page's user list and stores that list on the session's current user. It then picks
 * the login user: the entry whose pid matches the previous login user, or else the first entry. It
 * also picks the active sub-entry, and each choice goes through FirstPage.applySubUser. When
 * refresh is true it reloads the content area. For roles "1" and "2" with one entry and no login
 * time, it may prompt the user. An empty list schedules a retry through refreshHandler after 500
 * ms.
 */
package com.synerex.kids.certificate.ui_new;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.util.ValidationUtils;

class FirstPageResponseCallback implements ApiRequest.AsyncCallback{
	
	final FirstPage page;
	/**
	 * When true, the content area is reloaded after the selection is made; otherwise only the
	 * lists, badge and prompts are updated.
	 */
	final boolean refresh;

	FirstPageResponseCallback(FirstPage page, boolean refresh){
		this.page = page;
		this.refresh = refresh;
	}

	@Override
	public void onCompleted(String result) {
		// The loading bar is shown while the reply is processed and hidden again at the end, on
		// every path: success, server error and empty reply.
		page.loadingBar.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject.getString("rtnCode").equals("1")) {
				String user = jsonObject.getString("subList");
				int unreadNum = jsonObject.getInteger("unReadNum");
				int unreadNum2 = ValidationUtils.toInt("" + unreadNum);

				page.unreadNumText.setVisibility(View.VISIBLE);
				page.moreImage.setVisibility(View.GONE);
				// Badge rules: above 99 shows "99+", zero hides the badge, anything else shows the
				// number (150 gives "99+", 7 gives "7"). moreImage is visible whenever the badge
				// is.
				if(unreadNum2 > 99) {
					page.unreadNumText.setText("99+");
					page.moreImage.setVisibility(View.VISIBLE);
				} else if(unreadNum2 == 0) {
					page.unreadNumText.setVisibility(View.GONE);
				} else {
					page.unreadNumText.setText("" + unreadNum2);
					page.moreImage.setVisibility(View.VISIBLE);
				}

				// When subList is empty the cleared list is kept, so the size check below takes
				// the no-class branch.
				page.userList.clear();
				if (!TextUtils.isEmpty(user)) {
					page.userList = JSON.parseArray(user, UnicmfUser.class);
				}
				AppSession.getInstance().getCurrentUser()
						.setSubList(page.userList);
				
				if (page.userList != null && page.userList.size() > 0) {
					
					// After a parent adds a baby, the first entry becomes the login user before
					// matching, so the pid match below selects that entry.
					if(AppConstants.ActionHolder.action.equals("REFRESH_FIRSTPAGE_LEFTVIEW_PARENT_ADD_BABY_OK")){
						AppSession.getInstance().setLoginUser(page.userList.get(0));
					}
					
					UnicmfUser user2 = new UnicmfUser();
					boolean isFound = false;
					// Keeps the earlier choice across reloads: an entry with the same pid is
					// marked selected and becomes the login user. Its saved sub fields are copied
					// out first, because setLoginUser replaces the object that holds them.
					if(AppSession.getInstance().getLoginUser() != null && AppSession.getInstance().getLoginUser().getPid() != null) {
						for (UnicmfUser unicmfUser : page.userList) {
							if(unicmfUser.getPid() != null && unicmfUser.getPid().equals(AppSession.getInstance().getLoginUser().getPid())) {
								
								unicmfUser.isSelect = true;
								isFound = true;
								
								String subPid = AppSession.getInstance().getLoginUser().subPid;
								UnicmfUser subUser = new UnicmfUser();
								// With no saved subPid, subUser stays a blank UnicmfUser and is
								// still passed to applySubUser.
								if(ValidationUtils.isNotEmpty(subPid)) {
									subUser.setPid(AppSession.getInstance().getLoginUser().subPid);
									subUser.setClassId(AppSession.getInstance().getLoginUser().subClassId);
									subUser.setSchoolId(AppSession.getInstance().getLoginUser().subSchoolId);
									subUser.setClassName(AppSession.getInstance().getLoginUser().subClassName);
									subUser.setSchoolName(AppSession.getInstance().getLoginUser().subSchoolName);
									subUser.setSchoolDesc(AppSession.getInstance().getLoginUser().subSchoolDesc);
									subUser.setSchoolLogo(AppSession.getInstance().getLoginUser().subSchoolLogo);
									subUser.setSubList(AppSession.getInstance().getLoginUser().subClassList);
								}
								
								AppSession.getInstance().setLoginUser(unicmfUser);
								user2 = unicmfUser;
								
								page.applySubUser(subUser);
							}
						}
					}
					// Runs when there was no prior login user, it had no pid, or no entry matched.
					// The first entry is selected and also applied as the sub user.
					if(!isFound) {
						page.userList.get(0).isSelect = true;
						user2 = page.userList.get(0);
						
						AppSession.getInstance().setLoginUser(user2);

						page.applySubUser(user2);
					}
					
					// Sub-entry handling runs only when the login user has sub-entries. For role
					// "20" the class selector is shown only with more than one sub-entry; other
					// roles always hide it here.
					if(AppSession.getInstance().getLoginUser().getSubList() != null && AppSession.getInstance().getLoginUser().getSubList().size() > 0) {
						if(AppSession.getInstance().getCurrentUser().getRoleId()
								.equals("20")) {
							if(AppSession.getInstance().getLoginUser().getSubList() != null && AppSession.getInstance().getLoginUser().getSubList().size() == 1) {
								page.selectClassButton.setVisibility(View.GONE);
							} else {
								page.selectClassButton.setVisibility(View.VISIBLE);
							}
						} else 
							page.selectClassButton.setVisibility(View.GONE);
						
						// Restores the sub-entry whose pid equals the login user's saved subPid.
						// If subPid is empty or nothing matches, the first sub-entry is marked
						// selected and applied.
						boolean isSubUserFound = false;
						for (UnicmfUser subUser : AppSession.getInstance().getLoginUser().getSubList()) {
							if(ValidationUtils.isNotEmpty(AppSession.getInstance().getLoginUser().subPid)) {
							if(AppSession.getInstance().getLoginUser().subPid.equals(subUser.getPid())) {
								isSubUserFound = true;
								
								page.applySubUser(subUser);

							}
						}
						}
						if(!isSubUserFound) {
							AppSession.getInstance().getLoginUser().getSubList().get(0).isSelect = true;
							page.applySubUser(AppSession.getInstance().getLoginUser().getSubList().get(0));
						}
						
					}
					// user2 is the entry chosen above. Without sub-entries the page switches to
					// the left tab and refreshes; otherwise that user's index data is loaded.
					if(refresh) {
						if(user2.getSubList() == null || user2.getSubList().size() == 0) {
							page.selectLeftTab();
							page.refreshContent();
						} else {
							page.loadUserIndexData(user2, true);
						}
						// The add-baby action is consumed here by closing the drag layout and
						// clearing it, so it acts only once; this happens only on refresh.
						if(AppConstants.ActionHolder.action.equals("REFRESH_FIRSTPAGE_LEFTVIEW_PARENT_ADD_BABY_OK")){
							page.dragLayout.close();
							
							AppConstants.ActionHolder.action = "";
						}
					}
					
					page.classAdapter.notifyDataSetChanged();
					// Setting the adapter again after notifying rebinds the class list to the
					// updated data.
					page.classListView.setAdapter(page.classAdapter);
					
					// The create-class dialog appears when yuanZhangCreatClassOk is false, and the
					// invite-teacher dialog when it is true.
					if(AppSession.getInstance().getCurrentUser().getRoleId().equals("1") || AppSession.getInstance().getCurrentUser().getRoleId().equals("2")) {
						if(page.userList != null && page.userList.size() == 1 
								&& AppSession.getInstance().getCurrentUser().getLoginTime() == null && AppSession.getInstance().getCurrentUser().yuanZhangCreatClassOk == false) {//园长没创建班级
							page.showCreateClassDialog();
						}
						if(AppSession.getInstance().getCurrentUser().getRoleId().equals("1") || AppSession.getInstance().getCurrentUser().getRoleId().equals("2")) {
							if(page.userList != null && page.userList.size() == 1 
									&& AppSession.getInstance().getCurrentUser().getLoginTime() == null && AppSession.getInstance().getCurrentUser().yuanZhangCreatClassOk == true) {//园长没邀请老师
								page.showAddTeacherDialog();
							}
						}
					}
					page.leftAdapter.notifyDataSetChanged();
				} else {
					// An empty list retries after 500 ms through refreshHandler, and the no-class
					// state is shown only while tab 0 is current.
					Message msg = new Message();
					page.refreshHandler.sendMessageDelayed(msg, 500);
					
					if(FirstPage.currentTab == 0) {
						page.showNoClassState();
					}
				}
			} else {
				page.showToast(jsonObject.getString("rtnMsg"));
			}
		} else {
			// An empty reply shows the generic login error toast.
			page.showToast(page.getResources().getString(R.string.login_error));
		}

		page.loadingBar.setVisibility(View.GONE);
		page.leftViewProgressBar.setVisibility(View.GONE);
	}
}
