/*
 * Lists the files in the .Statuses folder under the external storage root, newest first, in a
 * RecyclerView backed by whatsappAdapter, and places banner and interstitial ads around it
 * according to string resources. onCreate sets up the action bar, the ads and the list. It then
 * passes PermissionRequest a Runnable that calls loadMedia, together with the
 * WRITE_EXTERNAL_STORAGE permission and request code 123. onResume repeats that hand-off, so the
 * list is rebuilt every time the screen comes back. A granted permission result restarts the
 * activity, and the interstitial timing reads and resets MainActivity's shared static counter.
 */
package com.telmevio.social_video_downloader;

import a.PermissionRequest;
import a.Utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import b.AdHelper;
import b.StartAppConfig;

import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class whatsappapi extends AppCompatActivity {

    /**
     * Assigned in onCreate before any loadMedia Runnable is created, because loadMedia sets its
     * adapter without a null check.
     */
    private RecyclerView mRecyclerView;
    /**
     * Replaced in both onCreate and onResume, so onRequestPermissionsResult always calls showRefused
     * on the most recent instance.
     */
    PermissionRequest mPermission;
    /**
     * Passed to PermissionRequest and matched again in onRequestPermissionsResult; the two must
     * stay equal or the result is ignored.
     */
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    Uri whatsappStatusUri;
 File whatsappStatusFile;
    String whatsappStatus;
    File file;
    /**
     * Keeps its value between calls, so the second block in loadMedia checks the mount state and
     * directory again before showing anything.
     */
    File[] whatsappStatusFiles;
    /**
     * Runs only through the Runnables built in onCreate and onResume. It builds the folder path,
     * lists it, sorts the listing in place and swaps in a new adapter.
     */
    void loadMedia() {


        whatsappStatus = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(whatsappStatus);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);




        // Checks whether external disks SDCard/USB Flash are mounted and available.
        String state = Environment.getExternalStorageState();
        List<String> nameList = new ArrayList<>();
        // if state of external storage is mounted and storage accessible:   //Constant Value: "mounted"
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            if(whatsappStatusFile.isDirectory()){
                // Getting list of all the directory content.
                whatsappStatusFiles = whatsappStatusFile.listFiles();

                // File.listFiles returns null on an I/O error, so the loop is skipped rather than
                // failing.
                if (whatsappStatusFiles != null) {       //It can be null
                    //Adds all the names into arrayList of nameList
                    for (File statusFile : whatsappStatusFiles) {
                        file = statusFile;
                        nameList.add(file.getName());
                    }
                }
            }
        }



        // All three conditions must hold, so an unmounted card or a missing folder leaves the
        // current adapter untouched.
        if (whatsappStatusFiles != null) { //must be check, can be null
            if (Environment.MEDIA_MOUNTED.equals(state)){
                //Checks for directory
                if(whatsappStatusFile.isDirectory()) {
                    //Sorts the files by reverse order of date last modified
                    Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            // Comparing signs orders newest first: f1 at 2000 and f2 at 1000 give
                            // k = 1000, which returns -1, so f1 comes first.
                            long k = f1.lastModified() - f2.lastModified();
                            if (k > 0)
                                return -1;
                            else if (k < 0)
                                return 1;
                            else
                                return 0;
                        }
                    });

                    // Reached when the folder exists but is empty (listFiles gave a zero-length
                    // array). An empty adapter replaces the previous one.
                    if (whatsappStatusFiles.length <= 0) {       //Has no items to show
                        Toast.makeText(whatsappapi.this, "No items to display", Toast.LENGTH_LONG).show();
                        mRecyclerView.setAdapter(new whatsappAdapter(whatsappapi.this, whatsappStatusFiles));

                    } else {  //Has some items
                        // A fresh adapter is built on every load around the sorted array, which is
                        // shared and not copied here.
                        RecyclerView.Adapter mAdapter = new whatsappAdapter(whatsappapi.this, whatsappStatusFiles);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsappapi);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_whatsappapi));
            getSupportActionBar().setHomeButtonEnabled(true);

        }
        // The third argument to init is true only when admobActive is off.
        if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on")){
            if (getResources().getString(R.string.admobActive).toLowerCase().equals("off")){
                StartAppSDK.init(this, StartAppConfig.appId, true);
            }else{
                StartAppSDK.init(this, StartAppConfig.appId, false);
            }

        }
        if (getResources().getString(R.string.admobActive).toLowerCase().equals("on")){
            try {
                Random random = new Random();
                // nextInt(2) yields only 0 or 1, so the default case is never taken.
                int  randQueryInt = random.nextInt(2) ;
                switch (randQueryInt) {
                    case(0):
                        AdHelper.addBannerAd(this, (LinearLayout) findViewById(R.id.unitads));

                        break;
                    case (1):
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                        int widthPixels = outMetrics.widthPixels;
                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            // The 280x150 size is used only if the value Utils.pxToDp gives for the pixel
                            // width, minus 70, is at least 280. For example, 400 gives 330, which
                            // picks the sized call, while 340 gives 270, which falls back.
                            if (Utils.pxToDp(widthPixels, this) - 70f >= 280f) {
                                AdHelper.addNativeAd(this, (LinearLayout) findViewById(R.id.unitads), new AdSize(280, 150));
                            } else {
                                AdHelper.addBannerAd(this, (LinearLayout) findViewById(R.id.unitads));
                            }
                        } else {
                            AdHelper.addBannerAd(this, (LinearLayout) findViewById(R.id.unitads));
                        }
                        break;
                    default:
                        break;

                }}catch (Exception e){
                try {
                    AdHelper.addBannerAd(this, (LinearLayout) findViewById(R.id.unitads));
                }catch (Exception e1){
                    e1.getStackTrace();
                }
            }
        }
        // The banner goes into the R.id.startapp container, whatever the admobActive setting.
        if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on")){
            try {
                LinearLayout linearLayout = (LinearLayout)findViewById(R.id.startapp);
                Banner banner= new Banner(this);
                linearLayout.addView(banner);
            }catch (Exception e){
                e.getStackTrace();
            }
        }
        //Initialize RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        //Use a LinearLayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Runnable readExternalStorageTask = new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        };

        // The same request code that onRequestPermissionsResult checks is handed over with the
        // loading task.
        mPermission = new PermissionRequest(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, readExternalStorageTask, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.run(this);
        if (getResources().getString(R.string.admobActive).toLowerCase().equals("on")){
            // Shown only when the ad is loaded and the shared counter is exactly 10. The counter
            // is reset first, so a later screen does not show it again until the counter reaches
            // 10 once more.
            if(MainActivity.mInterstitialAd.isLoaded() && MainActivity.counter == 10) {
                MainActivity.counter = 0;
                MainActivity.mInterstitialAd.show();
            }
        }
        else if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on")){
            if (MainActivity.counter == 10){
                MainActivity.counter = 0;

                MainActivity.startAppAd.showAd();
                // A new ad is loaded right after showing, so the next time the counter reaches 10
                // there is one ready.
                MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);


            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.whatsapp_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home://هنا يتم فقط اغلاق الاكتفتي والعودة للمين اكتفتي
                // The keyboard is hidden before finishing so that it does not linger over the
                // previous screen.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                return true;
            case R.id.go:
                Utils.openApp("com.whatsapp", getApplicationContext());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_REQUEST_PERMISSION_STORAGE:
                // An empty grantResults (a cancelled request) counts as a denial and goes to the
                // else branch.
                if (grantResults.length > 0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED){
                    // Finishing and then starting the same intent recreates the activity, so
                    // onCreate runs again with the permission granted.
                    finish();
                    startActivity(getIntent());
                }else {
                    mPermission.showRefused(this);
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on the first start, so the load is handed off
        // twice at launch and again on every return to the screen.
        Runnable readExternalStorageTask = new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        };
        mPermission = new PermissionRequest(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, readExternalStorageTask, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.run(this);
    }

}
