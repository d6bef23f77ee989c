/** Stand-in for the KeepLive library (not served): its one-pixel keep-alive screen, which the app only recognises; nothing starts it. */
package com.fanjun.keeplive.activity;

import android.app.Activity;

public class OnePixelActivity extends Activity {
}
