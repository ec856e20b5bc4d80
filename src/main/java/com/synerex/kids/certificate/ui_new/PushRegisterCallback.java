/*
 * Runs the first page's alias re-registration on the page's handler once push registration
 * succeeds.
 */
package com.synerex.kids.certificate.ui_new;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
    final FirstPage page;

    PushRegisterCallback(FirstPage firstpage) {
        page = firstpage;
    }

    @Override
    public void onRegistered(String s) {
        // Posting through the handler runs reregisterAlias on the handler's thread instead of
        // inside the callback.
        page.handler.post(new PushRegisterRunnable(this));
    }
}
