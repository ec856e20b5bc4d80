/*
 * Click handler that leaves the guide. It clears activity.pages and releases the guide's
 * resources, then starts SplashActivity and finishes the guide screen.
 */
package com.synerex.kids.certificate;

import android.content.Intent;
import android.view.View;

class GuideExitClickListener implements View.OnClickListener {
   final GuideActivity activity;

   @Override
   public void onClick(View view)
   {
     // pages may be null here, so it is checked before clearing.
     if (this.activity.pages != null)
     {
       this.activity.pages.clear();
     }
     // Resources are released before navigating, so the guide holds nothing once it finishes.
     this.activity.releaseResources();
     Intent intent = new Intent();
     this.activity.onBackPressed();
     intent.setClass(this.activity, SplashActivity.class);
     this.activity.startActivity(intent); // 跳转
     this.activity.finish(); // 销毁当前页面
   }

   GuideExitClickListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}
}
