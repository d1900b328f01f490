/*
 * Shows the download queue: a full-screen activity with an ad container above a RecyclerView whose
 * queueAdapter is built from MainActivity.downloadid. onCreate sets up ads first, either AdMob
 * through AdHelper or, when AdMob is off, a StartApp banner in the same container, and then binds
 * the list.
 */
package com.telmevio.social_video_downloader;

import a.Utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import b.AdHelper;
import b.StartAppConfig;

import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;

public class queue extends AppCompatActivity {

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen flags are set before setContentView. If that fails, only the flag setting is
        // skipped and the layout still loads.
        try{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch(Exception ie){
            ie.getStackTrace();
        }

        setContentView(R.layout.recycler_queue);

        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_queue));
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        LinearLayout ulayout = (LinearLayout) findViewById(R.id.unitads);
        // INIT DUAL AD
        if(getResources().getString(R.string.startappBanner).toLowerCase().equals("on")) {
            if (getResources().getString(R.string.admobActive).toLowerCase().equals("off")) {
                StartAppSDK.init(this, StartAppConfig.appId, true);
            } else {
                StartAppSDK.init(this, StartAppConfig.appId, false);
            }
        }


        //admob
        if(getResources().getString(R.string.admobActive).toLowerCase().equals("on")) {
            try {
                Random rand = new Random();
                // Random 0 gives the default ad. Random 1 gives a 280x150 ad when native ads are
                // on and the converted width minus 70 is at least 280.
                switch (rand.nextInt(2)) {
                    case 0:
                        AdHelper.addBannerAd(this,ulayout);
                        break;
                    case 1:
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int width = displaymetrics.widthPixels;
                        if(getResources().getString(R.string.admobNative).toLowerCase().equals("on")){
                            float dp=Utils.pxToDp(width,this) - 70;
                            if(dp>=280) {
                                AdHelper.addNativeAd(this, ulayout, new AdSize(280, 150));
                            }else{
                                AdHelper.addBannerAd(this,ulayout);
                            }
                        }else{
                            AdHelper.addBannerAd(this,ulayout);
                        }
                        break;
                }
            }catch(Exception e){
                try {
                    AdHelper.addBannerAd(this, ulayout);
                }catch (Exception e2){
                    e2.getStackTrace();
                }

            }
        }
        //startappBanner
        else{
            // Without AdMob, a StartApp banner goes into the same unitads container; this branch
            // does not check the startappBanner flag.
            try{
                ulayout.addView(new Banner(this));
            }catch(Exception ec){
                ec.getStackTrace();
            }
        }





        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_queue);
        // Declares that the RecyclerView's own size does not depend on the adapter's contents, so
        // item changes need no full relayout.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is built from MainActivity.downloadid, the shared list of download ids.
        mAdapter = new queueAdapter(this,MainActivity.downloadid);
        // Bind adapter to recycler view object
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }



    /**
     * Only the Up button is handled here; it finishes the activity and returns to the previous
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean f;
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                f=true;
                break;
            default: f=super.onOptionsItemSelected(item);
        }
        return f;
    }

}
