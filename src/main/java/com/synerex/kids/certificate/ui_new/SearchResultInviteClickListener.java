/*
 * Decides what SearchResult's action button does from the current user's role id and the button's
 * label. For role "4", a label matching one of three invite strings opens InviteYuanZhang,
 * InviteBaby or InviteTeaForTea with lastSearchId as the mobile. Otherwise searchType 3 calls
 * inviteParentOrBaby, type 2 runs a class-name check and then loadJoinedClasses, and type 4 calls
 * inviteTeacher. For role "20", the invite-teacher label opens InviteParentForTeacher and any
 * other label calls applyJoinClass. Other roles do nothing.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.ValidationUtils;

class SearchResultInviteClickListener implements View.OnClickListener {
    final SearchResult result;

    SearchResultInviteClickListener(SearchResult parent) {
        this.result = parent;
    }

    @Override
    public void onClick(View v) {
        if (AppSession.getInstance().getCurrentUser().getRoleId()
                .equals("4")) {
            // The label is compared with string resources, so the button's text must be set from
            // those same resources for a branch to match.
            if (this.result.actionButton.getText().toString()
                    .equals(this.result
                            .getString(R.string.mystr_invite_yuanzhang))) {
                Intent intent = new Intent(this.result,
                        InviteYuanZhang.class);
                intent.putExtra("mobile", this.result.lastSearchId);
                this.result.startActivity(intent);
            } else if (this.result.actionButton
                    .getText()
                    .toString()
                    .equals(this.result
                            .getString(R.string.mystr_btn_invite_baby))) {
                Intent intent = new Intent(this.result,
                        InviteBaby.class);
                // InviteBaby also receives the searched user object, not only the number.
                intent.putExtra("baby", this.result.user);
                intent.putExtra("mobile", this.result.lastSearchId);
                this.result.startActivity(intent);
            } else if (this.result.actionButton
                    .getText()
                    .toString()
                    .equals(this.result
                            .getString(R.string.mystr_invite_teacher))) {
                Intent intent = new Intent(this.result,
                        InviteTeaForTea.class);
                intent.putExtra("mobile", this.result.lastSearchId);
                this.result.startActivity(intent);
            } else if (this.result.searchType == 3) {
                this.result.inviteParentOrBaby();
            } else if (this.result.searchType == 2) {
                // getVisibility() != 0 means the field is not View.VISIBLE. If the class-name
                // field is hidden or filled in, the class list is cleared and joined classes are
                // reloaded. If it is visible and empty, the field's hint is shown as a toast.
                if (this.result.classNameEdit.getVisibility() != 0
                        || !ValidationUtils.isEmpty(this.result.classNameEdit
                        .getText().toString())) {
                    if (this.result.classList != null) {
                        this.result.classList.clear();
                    }
                    this.result.loadJoinedClasses();
                    return;
                }
                SearchResult searchResult = this.result;
                searchResult.showToast(this.result.classNameEdit.getHint()
                        .toString());
                return;
            } else if (this.result.searchType == 4) {
                this.result.inviteTeacher();
                return;
            } else {
                return;
            }
        } else if (AppSession.getInstance().getCurrentUser().getRoleId()
                .equals("20")) {
            if (this.result.actionButton
                    .getText()
                    .toString()
                    .equals(this.result
                            .getString(R.string.mystr_invite_teacher))) {
                Intent intent = new Intent(this.result,
                        InviteParentForTeacher.class);
                intent.putExtra("mobile", this.result.lastSearchId);
                this.result.startActivity(intent);
                return;
            }
            // This is reached for any role "20" label other than the invite-teacher one.
            this.result.applyJoinClass();
        }
    }
}
