/*
 * Activity that shows one still image, loaded by Picasso from the URL or path in the "src" extra.
 * It uses the same resource-driven ad banner setup as the GIF viewer, and its toolbar up button
 * closes it.
 */
package com.telmevio.social_video_downloader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import b.AdHelper;
import b.StartAppConfig;

import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class imageview extends AppCompatActivity {
    ImageView imageView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageview);
        //show the back button in the toolbar
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        //Start Startapp Ads
        if(getResources().getString(R.string.startappBanner).toLowerCase().equals("on")) {
            if(getResources().getString(R.string.admobActive).toLowerCase().equals("off"))
                StartAppSDK.init(this, StartAppConfig.appId, true);
            else
                StartAppSDK.init(this, StartAppConfig.appId, false);
        }
        //Add Ads
        LinearLayout unitads = (LinearLayout) findViewById(R.id.unitads);
        // admobActive "on" hands unitads to AdHelper.addBannerAd; any other value adds a StartApp
        // Banner.
        if(getResources().getString(R.string.admobActive).toLowerCase().equals("on")) {
            AdHelper.addBannerAd(this, unitads);
        }
        else {
            try {
                Banner startAppBanner = new Banner(this);
                unitads.addView(startAppBanner);
            }
            catch(Exception err) {
                err.getStackTrace();
            }
        }
        //End Startapp Ads
        imageView = (ImageView) findViewById(R.id.imagetoshow);
        try {
            // Without the extra, only a short toast appears and the view stays empty. Picasso
            // fetches in the background, so this catch only sees errors raised while the request
            // is being set up.
            if(getIntent().hasExtra("src")) {
                Picasso.with(this).load(getIntent().getStringExtra("src")).into(imageView);
            }
            else {
                Toast.makeText(this, "ops. nothing to show here!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.getStackTrace();
            Toast.makeText(this, "ops. nothing to show here!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The up arrow finishes the activity and reports the event as handled.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
