/*
 * Activity that shows an animated GIF in a GifImageView. The source is either a "gif" extra
 * holding a file path or URI string, or an ACTION_VIEW intent with an image MIME type. onCreate
 * sets up the ad banner according to string resources, derives the toolbar title from the file
 * name, then loads the image. The toolbar's home button closes the activity.
 */
package com.telmevio.social_video_downloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import b.AdHelper;
import b.StartAppConfig;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class gifanimate extends AppCompatActivity {
    GifImageView gifView;
    String title = "playing ...";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifanimatedxml);
        //Start Startapp Ads
        if(getResources().getString(R.string.startappBanner).toLowerCase().equals("on")) {
            if(getResources().getString(R.string.admobActive).toLowerCase().equals("off"))
                StartAppSDK.init(this, StartAppConfig.appId, true);
            else
                StartAppSDK.init(this, StartAppConfig.appId, false);
        }
        //Add Ads
        LinearLayout unitads = (LinearLayout) findViewById(R.id.unitads);
        // When admobActive is "on", the unitads container goes to AdHelper.addBannerAd. Any other
        // value adds a StartApp Banner there, regardless of startappBanner.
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
        try {
            if (getIntent().hasExtra("gif")) {
                // The title is the last path segment with everything from ".gif" on cut off:
                // "/sdcard/x/cat.gif" gives "cat.gif" and then "cat". A name without ".gif" stays
                // whole. On any exception a toast appears and the title stays "playing ...".
                title = getIntent().getStringExtra("gif").substring(getIntent().getStringExtra("gif").lastIndexOf("/") + 1).split("\\.gif")[0];
            }
        }
        catch (Exception ex) {
            Toast.makeText(this, "please try again! .", Toast.LENGTH_LONG).show();
        }
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            // Handles the case where another app asks this activity to view an image.
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    try {
                        // Uses the same title rule on the data URI's path; if that fails, the
                        // earlier title is kept.
                        title = intent.getData().getPath().substring(intent.getData().getPath().lastIndexOf("/") + 1).split("\\.gif")[0];
                    }
                    catch (Exception ex) {

                    }
                    gifView = (GifImageView) findViewById(R.id.gif);
                    gifView.setImageURI(intent.getData());
                }
            }
        }
        catch (Exception err) { }
        //add title to the toolbar
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        try {
            if (getIntent().hasExtra("gif")) {
                Uri imgUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".provider",
                        new File(Uri.parse(getIntent().getStringExtra("gif")).getPath())) :
                        Uri.fromFile(new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()));
                gifView = (GifImageView) findViewById(R.id.gif);
                gifView.setImageURI(imgUri);
            }
        }
        catch (Exception ex) {
            Toast.makeText(this, "please try again! .", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The toolbar's up arrow closes this activity; returning true marks the event as
            // handled.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
