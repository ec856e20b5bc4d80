/*
 * Handler that reloads the first page's left info with false on any message, whatever its what
 * code.
 */
package com.synerex.kids.certificate.ui_new;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            FirstPage

class RefreshHandler extends Handler {
    final FirstPage page;

    RefreshHandler(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void handleMessage(Message message) {
        page.loadLeftInfo(false);
    }
}
