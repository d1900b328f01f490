/*
 * Hosts the home screen: a navigation drawer and a toolbar menu that open the per-service
 * downloader screens, plus one ad slot whose provider is chosen from string resources. onCreate
 * sets up the ads, writes first-run preferences, may post a notification, and then forwards any
 * URL left in sharedFile.url. onResume repeats that forwarding, so a URL stored while the activity
 * already exists is also picked up. Static fields are shared across instances: active tracks
 * whether the activity is between onStart and onStop, and the interstitial or StartApp object
 * built in onCreate is later used by the back handler and the reload listener.
 */
package com.telmevio.social_video_downloader;

import a.Utils;
import a.FileHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import b.AdHelper;
import b.StartAppConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * True only between onStart and onStop; it is static so it can be read without holding this
     * instance.
     */
    static boolean active = false;
    /**
     * onCreate builds only one of these two, depending on whether the admobActive string is "on";
     * being static, the other keeps null or whatever an earlier instance stored.
     */
    static StartAppAd startAppAd;
    static InterstitialAd mInterstitialAd;
    public static ArrayList<Long> downloadid = new ArrayList();
    static int counter = 10;

    /**
     * Request a new ad from admob
     */
    private void requestNewInterstitial() {
        // Runs once during setup and again from onAdClosed, so a fresh interstitial starts loading
        // after each one is dismissed; mInterstitialAd must already be built.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * go to facebookvideo downloader
     *
     * @param view
     */
    public void faceid(View view) {
        Intent goFacebook = new Intent(MainActivity.this, faceapi.class);
        startActivity(goFacebook);
    }

    /**
     * go to instagramvideo downloader
     *
     * @param view
     */
    public void instagramid(View view) {
        Intent goInstagram = new Intent(MainActivity.this, instaapi.class);
        startActivity(goInstagram);
    }

    /**
     * Fungsi  ini dikeluarkan ketika back button ditekan
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the press and closes itself, so the activity is left only on a
        // press while the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // startAppAd is built only when admobActive is "off", which is the same test used in
            // onCreate, so this guard keeps the call off a null or unbuilt object.
            if (getResources().getString(R.string.admobActive).toLowerCase().equals("off")) {
                startAppAd.onBackPressed();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /** inisialisai banner ads */
        final LinearLayout linearlayout = (LinearLayout) findViewById(R.id.unitads);
        // The StartApp SDK is initialized only for the StartApp-banner case; toLowerCase makes
        // every switch check here case-insensitive, so "ON" or "On" also match.
        if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on") && getResources().getString(R.string.admobActive).toLowerCase().equals("off")) {
            StartAppSDK.init(this, StartAppConfig.appId, true);
        }
        // Slot choice: AdMob on gives a native ad if enabled and the holder is large enough,
        // otherwise a banner; AdMob off with the StartApp banner on gives a StartApp Banner; any
        // other mix leaves unitads empty.
        if (getResources().getString(R.string.admobActive).toLowerCase().equals("on")) {
            try {
                if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                    // Post in the parent's message queue to make sure the parent
                    // lays out its children before you call getHeight()
                    linearlayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Native ads need the Utils.pxToDp results for width and height to
                            // be at least 280 and 132; smaller holders get a banner.
                            if (Utils.pxToDp(linearlayout.getWidth(), getApplicationContext()) >= 280 && Utils.pxToDp(linearlayout.getHeight(), getApplicationContext()) >= 132) {
                                int width, height;
                                height = (int) Utils.pxToDp(linearlayout.getHeight(), getApplicationContext());
                                // Width is capped at 1200; below that AdSize.FULL_WIDTH is passed
                                // for the width.
                                width = Utils.pxToDp(linearlayout.getWidth(), getApplicationContext()) > 1200 ? 1200 : AdSize.FULL_WIDTH;
                                // Example: a 360×200 dp holder yields AdSize(FULL_WIDTH, 200),
                                // while 1300×1500 dp yields AdSize(1200, 1200).
                                height = Utils.pxToDp(linearlayout.getHeight(), getApplicationContext()) > 1200 ? 1200 : height;
                                AdHelper.addNativeAd(MainActivity.this, linearlayout, new AdSize(width, height));
                            } else {
                                // A holder too small for a native ad, for example 320×50 dp, which
                                // fails the 132 height check, falls back to a standard banner.
                                AdHelper.addBannerAd(MainActivity.this, linearlayout);
                            }
                        }
                    });
                } else {
                    // With native ads off, the banner is added at once without waiting for layout,
                    // since its size does not depend on the holder.
                    AdHelper.addBannerAd(MainActivity.this, linearlayout);
                }
            } catch (Exception e) {
                // String.valueOf keeps a null message from making Log.e throw.
                Log.e("admobADSNative", String.valueOf(e.getMessage()));
                // Only failures thrown synchronously in the try reach here; the posted Runnable
                // runs later, outside it. Any partly added view is removed so the banner is not
                // stacked beside it, and a second failure is swallowed, leaving the slot empty.
                try {
                    if (linearlayout.getChildCount() > 0) {
                        linearlayout.removeAllViews();
                    }
                    AdHelper.addBannerAd(MainActivity.this, linearlayout);
                } catch (Exception p) {
                    p.getStackTrace();
                }
            }
        } else if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on") && getResources().getString(R.string.admobActive).toLowerCase().equals("off")) {
            try {
                // The StartApp banner view is added directly; if that throws, the slot stays
                // empty.
                linearlayout.addView(new Banner(this));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        // The preferences file is named by pref_appname; "isFistTime" defaults to true, so a fresh
        // install takes this branch once, and it is then written false.
        SharedPreferences silahpref = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        if (silahpref.getBoolean("isFistTime", true)) {
            String dir = getResources().getString(R.string.foldername);
            SharedPreferences.Editor editor = silahpref.edit();
            //code to execute when first time app runs here
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                /** code to make sure the directory is existed */
                try {
                    // Only on API 23 and above, this creates the folder under the external storage
                    // root and stores its path under pref_dir. mkdir makes only the last path
                    // segment. If anything throws, pref_dir is not stored, but the flags below are
                    // still written.
                    String folderPath = Environment.getExternalStorageDirectory() + File.separator + dir;
                    if (!(new File(folderPath).exists())) {
                        new File(folderPath).mkdir();
                    }
                    editor.putString(getResources().getString(R.string.pref_dir), folderPath);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            editor.putBoolean("isFistTime", false);
            // First run turns the general notification preference off and download notifications
            // on; apply updates the in-memory values at once, so the check further down already
            // sees false.
            editor.putBoolean(getResources().getString(R.string.pref_notification), false);
            editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
            editor.apply();
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button; syncState sets that icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if (getResources().getString(R.string.admobActive).toLowerCase().equals("on")) {
            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId(AdHelper.interstitialUnitId);
            // Reloading on close means the next show finds an ad already loaded instead of an
            // empty one.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        } else {
            // StartAppAd is built only when AdMob is off, matching the guard in onBackPressed.
            startAppAd = new StartAppAd(this);
        }

        // This reads the value the first-run block set to false, so the notification is posted
        // only after that preference has been switched on.
        if (silahpref.getBoolean(getResources().getString(R.string.pref_notification), true)) {
            try {
                FileHelper.showNotification(getResources().getString(R.string.app_name), "Click here to start download video!", R.mipmap.ic_launcher, this, MainActivity.class);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        try {
            // The URL is cleared before dispatch so onResume, which follows onCreate, does not
            // forward it a second time; a null url throws here and the catch swallows it.
            if (!sharedFile.url.isEmpty()) {
                String url = sharedFile.url;
                sharedFile.url = "";//kosongkan kembali sharedFile
                sharedURLTransfer(url);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Ini merupakan selection menu di navigation drawer yaitu NavigationDrawer
     *
     * @param item
     * @return
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch opens a screen, an external page, or exits; afterwards the drawer is closed
        // and true is returned, so the item shows as selected.
        if (id == R.id.queue) {
            Intent goQueue = new Intent(MainActivity.this, queue.class);
            startActivity(goQueue);
        } else if (id == R.id.faceapi) {
            if (counter != 10) {
                counter = counter + 1;
            }
            Intent goFace = new Intent(MainActivity.this, faceapi.class);
            startActivity(goFace);
        } else if (id == R.id.whatsappapi) {
            if (counter != 10) {
                counter = counter + 1;
            }
            Intent gowhatsapp = new Intent(MainActivity.this, whatsappapi.class);
            startActivity(gowhatsapp);
        } else if (id == R.id.instagra) {
            if (counter != 10) {
                counter = counter + 1;
            }
            Intent goInsta = new Intent(MainActivity.this, instaapi.class);
            startActivity(goInsta);
        } else if (id == R.id.tweet) {
            if (counter != 10) {
                counter = counter + 1;
            }
            Intent goTwit = new Intent(MainActivity.this, tweetapi.class);
            startActivity(goTwit);
        } else if (id == R.id.myvideo) {
            Intent goList = new Intent(MainActivity.this, recyclerview.class);
            startActivity(goList);
        } else if (id == R.id.settings) {
            Intent goSettings = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(goSettings);

        } else if (id == R.id.help) {
            //guideapp
            Intent goguide = new Intent(MainActivity.this, guideapp.class);
            startActivity(goguide);

        } else if (id == R.id.rateus) {
            //rate at google play
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.sharethisapp) {
            // Shares a fixed promotional text that includes this app's store page, built from its
            // package name.
            FileHelper.shareText("best downloader for #androidapps #facebook \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n", this);
        } else if (id == R.id.moreapp) {
            //goto google play more content
            try {
                // Same store-app-then-web fallback, searching by the publisher name held in the
                // developer string resource.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.developer))));
            }
        } else if (id == R.id.quit) {
            // finish() followed by System.exit(0) ends the whole process, not just this activity,
            // so every other activity and all static state are discarded.
            finish();
            System.exit(0);
        } else if (id == R.id.privacy) {
            try {
                // Any failure to open the browser, including no app that handles the link, is
                // swallowed and the drawer still closes.
                Intent browserin = new Intent(Intent.ACTION_VIEW);
                browserin.setData(Uri.parse("https://apps.example/privacy"));
                startActivity(browserin);
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (id == R.id.feedback) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // SENDTO with a mailto URI limits the chooser to email apps; the package name is
                // URI-encoded into the subject.
                intent.setData(Uri.parse("mailto:feedback@mail.example" + "?subject=" + Uri.encode(getPackageName())));
                startActivity(intent);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.gohelp:
                //guideapp
                Intent goguide = new Intent(MainActivity.this, guideapp.class);
                startActivity(goguide);
                return true;
            case R.id.gofacebook:
                Intent goFace = new Intent(MainActivity.this, faceapi.class);
                startActivity(goFace);
                return true;
            case R.id.gowhatsapp:
                Intent goWhatsapp = new Intent(MainActivity.this, whatsappapi.class);
                startActivity(goWhatsapp);
                return true;
            case R.id.goinstagram:
                Intent goInstagram = new Intent(MainActivity.this, instaapi.class);
                startActivity(goInstagram);
                return true;
            case R.id.gotwitter:
                Intent goTwitter = new Intent(MainActivity.this, tweetapi.class);
                startActivity(goTwitter);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the sharedFile.url hand-off so a URL stored while this activity was in the
        // background is forwarded when it returns to the foreground.
        try {
            if (!sharedFile.url.isEmpty()) {
                String url = sharedFile.url;
                sharedFile.url = "";//kosongkan kembali sharedFile
                sharedURLTransfer(url);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so active reflects only the visible span.
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * fungsi ini dinvoke dari receiving share message
     *
     * @param url
     */
    void sharedURLTransfer(String url) {
        // Routing is by substring, checked in this order: URLs containing "twitter.com" go to
        // tweetapi, "instagram.com" to instaapi, and the URL travels as the "sharedurl" extra. Any
        // other URL is dropped, and since the caller already cleared sharedFile.url, it is lost.
        if (url.contains("twitter.com")) {
            Intent shareurltotwitter = new Intent(MainActivity.this, tweetapi.class);
            shareurltotwitter.putExtra("sharedurl", url);
            startActivity(shareurltotwitter);
        } else if (url.contains("instagram.com")) {
            Intent shareurltoinsta = new Intent(MainActivity.this, instaapi.class);
            shareurltoinsta.putExtra("sharedurl", url);
            startActivity(shareurltoinsta);
        }
    }

    /**
     * The public void (View) signature is the form android:onClick requires.
     */
    public void twiterid(View view) {
        Intent goTwit = new Intent(MainActivity.this, tweetapi.class);
        startActivity(goTwit);
    }

    public void whatsappid(View view) {
        Intent goWhatsapp = new Intent(MainActivity.this, whatsappapi.class);
        startActivity(goWhatsapp);
    }
}
