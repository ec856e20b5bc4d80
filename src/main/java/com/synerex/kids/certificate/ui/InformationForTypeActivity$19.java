/*
 * Item click handler for the baby picker. Tapping the last row opens AddBaby; tapping any other
 * row whose getIfAdd is non-zero makes that baby the only one selected. Flags are changed on a
 * copied list, and its contents then replace val$list. val$list is shared with the picker's
 * confirm and cancel handlers.
 */
package com.synerex.kids.certificate.ui;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.adapter.UserSelectAdapter;
import com.synerex.kids.certificate.bean.UnicmfMsg;
import com.synerex.kids.certificate.bean.UnicmfUser;
import com.synerex.kids.certificate.ui_new.AddBaby;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InformationForTypeActivity$19 implements UserSelectAdapter.UserItemClickListener {
	final InformationForTypeActivity this$0;
	final List val$list;
	final Map val$params;
	final String val$urls;
	final UnicmfMsg val$msg;

	InformationForTypeActivity$19(InformationForTypeActivity this$0, List list, Map map,
			String s, UnicmfMsg msg) {
		this.this$0 = this$0;
		this.val$list = list;
		this.val$params = map;
		this.val$urls = s;
		this.val$msg = msg;
	}

	@Override
	public void onItemClick(View view, int position) {
		UnicmfUser user = (UnicmfUser) val$list.get(position);
		// the last entry opens the screen for adding a new baby
		if (position == val$list.size() - 1) {
			// The copy holds the same objects, so clearing flags here changes them in val$list
			// too; refilling val$list from the copy keeps its order. Every flag is cleared, so the
			// picker shows no baby selected after AddBaby.
			List<UnicmfUser> list1 = new ArrayList<UnicmfUser>();
			list1.addAll(val$list);
			for (int i = 0; i < list1.size(); i++) {
				list1.get(i).setSelect(0);
			}
			val$list.clear();
			val$list.addAll(list1);
			Intent intent = new Intent(this$0, AddBaby.class);
			intent.putExtra("isFinish", true);
			// The request and the list go to AddBaby through a new AppSession.sharedParams map;
			// request code 100 marks this launch's result.
			AppSession.sharedParams = new HashMap<String, Object>();
			AppSession.sharedParams.put("params", val$params);
			AppSession.sharedParams.put("urls", val$urls);
			AppSession.sharedParams.put("msg", val$msg);
			AppSession.sharedParams.put("classlist", val$list);
			this$0.startActivityForResult(intent, 100);
			this$0.dissmissDialog(this$0.selectDlg);
		} else if (user.getIfAdd() != 0 && user.getIfAdd() != 0) {
			List<UnicmfUser> list1 = new ArrayList<UnicmfUser>();
			list1.addAll(val$list);
			for (int i = 0; i < list1.size(); i++) {
				if (i == position) {
					list1.get(i).setSelect(1);
				} else {
					list1.get(i).setSelect(0);
				}
			}
			val$list.clear();
			val$list.addAll(list1);
			// The redraw goes through the activity's babyAdapter after the new flags are in place.
			this$0.babyAdapter.notifyDataSetChanged();
		}
	}
}
