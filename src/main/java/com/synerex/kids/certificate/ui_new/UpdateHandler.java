/*
 * Handler that calls the first page's checkLoginPrompt for every message it receives, whatever its
 * what code.
 */
package com.synerex.kids.certificate.ui_new;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class UpdateHandler extends Handler {
    final FirstPage page;

    UpdateHandler(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void handleMessage(Message message) {
        page.checkLoginPrompt();
    }
}
