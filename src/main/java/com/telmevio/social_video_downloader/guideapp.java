/*
 * Builds its only view in code, a padded TextView holding the guide string, and closes when the
 * action bar's up arrow is tapped.
 */
package com.telmevio.social_video_downloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Help: how to copy a post's link and download it.
 */
public class guideapp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        // Padding is given in raw pixels, not dp.
        guide.setPadding(32, 32, 32, 32);
        guide.setText(R.string.guide);
        setContentView(guide);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_help));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen, returning to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
