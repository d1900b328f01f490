package com.telmevio.social_video_downloader;

import a.Utils;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * The Instagram downloader's screen for Facebook post links, under its own title and with the
 * Facebook app behind the go item.
 */
public class faceapi extends instaapi {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_faceapi));
        }
        example.setText("Example: https://www.facebook.com/XXXXXXXX/videos/XXXXXXXX");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.go) {
            Utils.openApp("com.facebook.katana", getApplicationContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
