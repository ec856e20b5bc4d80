/*
 * Opens FindDetailActivity for the first entry in AppSession.backgrounds. It passes that entry's
 * link URL and share flag, an empty title, and a fixed site string under "con".
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.ui.FindDetailActivity;

class OpenAdDetailClickListener implements View.OnClickListener {
    final FirstPage firstPage;

    OpenAdDetailClickListener(FirstPage firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void onClick(View v) {
        Intent jumpWebPage = new Intent(
                firstPage,
                FindDetailActivity.class);
        // Only index 0 is read, so AppSession.backgrounds must hold at least one entry when this
        // is clicked, or get(0) throws.
        jumpWebPage.putExtra("adUrl", AppSession.backgrounds
                .get(0).getLinkUrl());
        jumpWebPage.putExtra("is_share", AppSession.backgrounds
                .get(0).getIsShare());
        jumpWebPage.putExtra("title", "");
        jumpWebPage.putExtra("con",
                "www.school-app.example");
        firstPage.startActivity(jumpWebPage);
    }
}
