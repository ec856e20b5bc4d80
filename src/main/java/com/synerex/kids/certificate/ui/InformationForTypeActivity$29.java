/*
 * Item-click handler for a class selection list. It toggles the select flag of the tapped
 * UnicmfUser between 0 and 1 and then redraws the rows through the captured ClassListAdapter2. The
 * list is the one captured when the listener was built, so the changed flags are what later
 * readers of that list see.
 */
package com.synerex.kids.certificate.ui;

import android.view.View;
import android.widget.AdapterView;

import com.synerex.kids.certificate.bean.UnicmfUser;

import java.util.List;

class InformationForTypeActivity$29 implements AdapterView.OnItemClickListener {
    final InformationForTypeActivity this$0;
    final List val$classList;
    final InformationForTypeActivity.ClassListAdapter2 val$classListAdapter;

    InformationForTypeActivity$29(InformationForTypeActivity this$0, List list, InformationForTypeActivity.ClassListAdapter2 classListAdapter2) {
        this.this$0 = this$0;
        this.val$classList = list;
        this.val$classListAdapter = classListAdapter2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the entry at position changes; an entry whose select is null or any value other
        // than 0 or 1 is left as it is. Example: tapping row 2 with select 0 sets it to 1, and
        // tapping it again sets it back to 0.
        for (int i = 0; i < this.val$classList.size(); i++) {
            if (i == position) {
                if (((UnicmfUser) this.val$classList.get(i)).getSelect() != null && ((UnicmfUser) this.val$classList.get(i)).getSelect().intValue() == 0) {
                    ((UnicmfUser) this.val$classList.get(i)).setSelect(1);
                } else if (((UnicmfUser) this.val$classList.get(i)).getSelect() != null && ((UnicmfUser) this.val$classList.get(i)).getSelect().intValue() == 1) {
                    ((UnicmfUser) this.val$classList.get(i)).setSelect(0);
                }
            }
        }
        // Needed so the rows redraw with the new check state.
        this.val$classListAdapter.notifyDataSetChanged();
    }
}
