/**
 * Stand-in for the TuiA ad SDK's landing page (not served): a page reading "AD" that names the
 * ad's URL; a tap closes it. The app's manifest must declare it.
 */
package com.mediamain.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FoxActivity extends Activity {

    private static final String EXTRA_URL = "url";

    /** The type is not used by the placeholder page. */
    public static void starActivity(Context context, String url, int type) {
        Intent intent = new Intent(context, FoxActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText("AD\nPlaceholder ad page\n" + getIntent().getStringExtra(EXTRA_URL));
        page.setGravity(Gravity.CENTER);
        page.setTextColor(Color.WHITE);
        page.setBackgroundColor(0xFF2E7D32);
        page.setOnClickListener(view -> finish());
        setContentView(page);
    }
}
