/*
 * Pull-to-refresh handler for the information list. With a network it empties informationList and
 * reloads it through getDateForNet; without one it shows the login_error toast and ends the
 * refresh.
 */
package com.synerex.kids.certificate.ui;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.util.NetworkUtils;
import com.synerex.kids.certificate.view.PullToRefreshListView;

class InformationForTypeActivity$3 implements PullToRefreshListView.OnRefreshListener {
    final InformationForTypeActivity this$0;

    InformationForTypeActivity$3(InformationForTypeActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this.this$0)) {
            this.this$0.informationList.clear();
            this.this$0.getDateForNet(null);
            this.this$0.adapter.notifyDataSetChanged();
            return;
        }
        this.this$0.showToast(this.this$0.getResources().getString(R.string.login_error));
        // No request is made on this path, so the refresh state has to be ended here.
        this.this$0.lv.onRefreshComplete();
    }
}
