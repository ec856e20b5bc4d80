/*
 * Routes messages posted to the first page by their what code. Code 1 reloads the index data for
 * the login user with refresh on, and code 77 reloads the left info. Other codes do nothing beyond
 * the base handler.
 */
package com.synerex.kids.certificate.ui_new;

import android.os.Handler;
import android.os.Message;

import com.synerex.kids.certificate.AppSession;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class FirstPageHandler extends Handler {
    final FirstPage page;

    FirstPageHandler(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1: 
            // With no login user there is nothing to load; this return also skips the base
            // handleMessage call.
            if (AppSession.getInstance().getLoginUser() == null)
                return;
            page.loadUserIndexData(AppSession.getInstance().getLoginUser(), true);           
            break;

        case 77: 
            page.loadLeftInfo(false);
        	break;
        }
        super.handleMessage(message);
    }
}
