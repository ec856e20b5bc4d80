/*
 * Receives a broadcast carrying a "list" of image paths and stores it on the first page. If the
 * list is non-empty, it opens MultiPhotosActivity with those paths and a user type.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.ui.MultiPhotosActivity;

class MultiPhotoReceiver extends BroadcastReceiver {
    final FirstPage page;

    MultiPhotoReceiver(FirstPage firstPage) {    
        page = firstPage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {   
    	
        if (intent != null && intent.getStringArrayListExtra("list") != null) {
            page.savedImagePaths = intent.getStringArrayListExtra("list");
            // An empty list is still stored, but no screen opens and the receiver stays
            // registered.
            if (page.savedImagePaths != null && page.savedImagePaths.size() > 0) {
                Intent intent1 = new Intent(page, MultiPhotosActivity.class);
                intent1.putStringArrayListExtra("url", page.savedImagePaths);
                // The user type starts as the login user's role id and is replaced by "8" when the
                // current user's role id is "20".
                intent1.putExtra("usertype", AppSession.getInstance().getLoginUser().getRoleId());
                
                if (AppSession.getInstance().getCurrentUser().getRoleId().equals("20")) 
                    intent1.putExtra("usertype", "8");
                page.startActivity(intent1);
                // The receiver unregisters itself after launching, so later broadcasts are not
                // handled until it is registered again.
                context.unregisterReceiver(page.imageSelectReceiver);
            }
        }
    }
}
