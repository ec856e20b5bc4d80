/*
 * Closes the class dialog, gathers the ids of every selected UnicmfClass into a comma-separated
 * string, and passes that string to SearchResult.applyJoinSchool.
 */
package com.synerex.kids.certificate.ui_new;

import android.view.View;

import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.util.ValidationUtils;

import java.util.List;

class SearchResultConfirmClickListener implements View.OnClickListener {
    final SearchResult result;
    final List list;

    SearchResultConfirmClickListener(SearchResult parent, List list) {
        this.result = parent;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.result.dismissDialog(this.result.classDialog);
        String classId = new String();
        UnicmfClass _class = null;
        for (int i = 0; i < this.list.size(); i++) {
            if (((UnicmfClass) this.list.get(i)).getSelect().intValue() == 1) {
                _class = (UnicmfClass) this.list.get(i);
                // Each selected id is appended with a trailing comma. For example, ids 7 and 9
                // give "7,9," before trimming.
                classId = String.valueOf(classId)
                        + ((UnicmfClass) this.list.get(i)).getClassId() + ",";
            }
        }
        // applyExtraContent takes the name of the last selected class in list order.
        if (_class != null) {
            this.result.applyExtraContent = _class.getName();
        }
        if (ValidationUtils.isNotEmpty(classId)) {
            // Drops the final comma, so "7,9," becomes "7,9". With nothing selected the string
            // stays empty and is passed on unchanged.
            classId = classId.substring(0, classId.length() - 1);
        }
        this.result.applyJoinSchool(classId);
    }
}
