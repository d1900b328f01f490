/*
 * Plays one video, whose path comes from the vid extra, in a VideoView with media controls, with a
 * buffering dialog shown until playback starts. onCreate sets up the layout, the up button and the
 * ad banner, and reads the path. It then finds the VideoView and shows the dialog before calling
 * PlayVideo, which needs both. When setup throws or the player reports an error, the activity
 * closes and the path is passed to FileHelper.download, with a toast if that throws too.
 */
package com.telmevio.social_video_downloader;

import a.FileHelper;

import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import b.AdHelper;
import b.StartAppConfig;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class videoPlayer extends AppCompatActivity {
    /**
     * Keeps its initial value when the intent has no vid extra.
     */
    private String videoPath = "";
    VideoView videoView;
    /**
     * Shown from onCreate until the video is prepared, fails, or the screen is destroyed.
     */
    private ProgressDialog progressDialog;
    private void PlayVideo() {

        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mediaController = new MediaController(this);
            // Anchoring the controller to the VideoView places the play, pause and seek controls
            // over the video.
            mediaController.setAnchorView(videoView);
            Uri uri = Uri.parse(videoPath);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            // Runs once the video is ready: it closes the buffering dialog and then starts
            // playback, so playback never starts before preparation finishes.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    progressDialog.dismiss();
                    videoView.start();
                }
            });
            // A path that can't be played ends the same way as a failed setup below.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    progressDialog.dismiss();
                    finish();
                    try {
                        FileHelper.download(videoPath, videoPlayer.this);
                    } catch (Exception download) {
                        Toast.makeText(getApplicationContext(), "Sorry we can't play this video.", Toast.LENGTH_LONG).show();
                    }
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own and no completion callback follows.
                    return true;
                }
            });

        } catch (Exception e) {

            // Only exceptions thrown while setting up reach this block; playback errors go to the
            // error listener. In both the activity closes and the path is passed to
            // FileHelper.download.
            progressDialog.dismiss();
            System.out.println("Video Play Error :" + e.toString());
            finish();
            try {
                FileHelper.download(videoPath,this);
            } catch (Exception download) {
                download.getStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry we can't play this video.", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Values are compared in lower case, so on and ON both match. StartApp is initialised only
        // when its banner is on, and the third argument is true only when admobActive is off.
        if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on"))
        {
            if(getResources().getString(R.string.admobActive).toLowerCase().equals("off")){
                StartAppSDK.init(this, StartAppConfig.appId, true);
            }else{
                StartAppSDK.init(this, StartAppConfig.appId, false);
            }//End Admob Inner.
        } //End Startapp Outer
        // addAds
        LinearLayout adsLayout =  (LinearLayout) findViewById(R.id.unitads);
        // Any admobActive value other than on takes the StartApp banner branch; an exception while
        // adding that banner is swallowed, and the ad slot stays empty.
        if(getResources().getString(R.string.admobActive).toLowerCase().equals("on")){
            AdHelper.addBannerAd(this,adsLayout);
        }else{
            try {
                adsLayout.addView(new Banner(this));
            } catch (Exception e) {
                e.getStackTrace();
            }//END Adding Start app Ads to View.
        }//end Ads

        if(getIntent().hasExtra("vid")){
            videoPath =  getIntent().getStringExtra("vid");
         }
        videoView = (VideoView) this.findViewById(R.id.videoView);
        progressDialog = progressDialog.show(this, "", "Buffering video...", true);
        // Being cancelable, Back closes only the dialog while the video goes on preparing.
        progressDialog.setCancelable(true);
        PlayVideo();


    }

    @Override
    protected void onDestroy() {
        // Back or a rotation before the video is prepared closes the buffering dialog here.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action-bar up button just closes this screen.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

}
