package com.zalbenex.imagechooselib.activity;

import android.app.Activity;

/**
 * The chooser's screens are plain activities.
 */
public class BaseActivity extends Activity {
}
