package com.telmevio.social_video_downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives a link shared from another app, keeps it for MainActivity and brings MainActivity up.
 */
public class sharedFile extends Activity {
    /**
     * The shared text that MainActivity has yet to route; "" when nothing is pending.
     */
    public static String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
            url = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
