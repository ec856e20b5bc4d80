/*
 * Runnable posted by PushRegisterCallback. Running it calls the first page's reregisterAlias, so
 * that work happens on the handler's thread.
 */
package com.synerex.kids.certificate.ui_new;

// Referenced classes of package com.synerex.kids.certificate.ui_new:
//            PushRegisterCallback

class PushRegisterRunnable implements Runnable {
    final PushRegisterCallback owner;

    PushRegisterRunnable(PushRegisterCallback pushregistercallback) {
        owner = pushregistercallback;
    }

    @Override
    public void run() {
        owner.page.reregisterAlias();
    }
}
