/*
 * Confirm handler for the class selection dialog. It joins the classIds of all entries whose
 * select is 1 into a comma-separated string and adds it to the request parameters. It then sends
 * the request through processingRequest and clears the selection flags.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.List;
import java.util.Map;

class InformationForTypeActivity$31 implements View.OnClickListener {
    final InformationForTypeActivity this$0;
    final List val$classList;
    final Map val$params;
    final View val$parentView;
    final String val$urls;

    InformationForTypeActivity$31(InformationForTypeActivity this$0, List list, Map map, View view, String str) {
        this.this$0 = this$0;
        this.val$classList = list;
        this.val$params = map;
        this.val$parentView = view;
        this.val$urls = str;
    }

    @Override
    public void onClick(View v) {
        this.this$0.dissmissDialog(this.this$0.selectDlg);
        StringBuffer classId = new StringBuffer();
        for (int i = 0; i < this.val$classList.size(); i++) {
            if (((UnicmfUser) this.val$classList.get(i)).getSelect() != null && ((UnicmfUser) this.val$classList.get(i)).getSelect().intValue() == 1) {
                // A comma goes before every id except the first; picking classes with ids 12 and
                // 15 gives "12,15".
                if (classId.length() != 0) {
                    classId.append(",");
                }
                classId.append(((UnicmfUser) this.val$classList.get(i)).getClassId());
            }
        }
        // When nothing is selected, no classId key is put, so the request keeps any classId the
        // map already held.
        if (classId.length() != 0) {
            this.val$params.put("classId", classId.toString());
        }
        this.this$0.processingRequest(this.val$parentView, this.val$params, this.val$urls);
        // Flags are reset only after the string is built and the request is sent, so the join
        // above still sees the picks.
        for (int i2 = 0; i2 < this.val$classList.size(); i2++) {
            ((UnicmfUser) this.val$classList.get(i2)).setSelect(0);
        }
    }
}
