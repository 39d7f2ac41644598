/*
 * Stand-in for the DLNA casting module's DLNAGuideActivity. Finding a screen to cast to needs UPnP
 * devices on the local network; this one finds none: it says so and returns RESULT_CANCELED.
 */
package com.zane.androidupnpdemo.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DLNAGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setBackgroundColor(Color.WHITE);
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(16);
        message.setText("未发现可投屏的设备");
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(message);
    }
}
