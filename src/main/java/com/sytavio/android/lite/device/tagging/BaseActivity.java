package com.sytavio.android.lite.device.tagging;

import android.app.Activity;

/**
 * The activity every screen of the app extends.
 */
public abstract class BaseActivity extends Activity {
}
