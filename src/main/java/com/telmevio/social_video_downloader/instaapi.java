/*
 * Lets the user submit a post link, typed, pasted from the clipboard or passed in as the
 * "sharedurl" intent extra, then fetches that page over HTTP in the background, scrapes media
 * links and a caption from its HTML, and shows them in a download dialog. Every entry point
 * funnels into asynReadyToRun, which clears the shared result fields and starts FetchTask. Its
 * onPostExecute fills videolist, imagelist and desc and then calls mDialogAdvance. A fragment
 * cannot be shown safely while the activity is stopped, so the static active flag, set in onStart
 * and cleared in onStop, decides whether the dialog opens at once or is deferred through mDialog
 * until onResume. The rest of onCreate sets up banner ads and an occasional interstitial driven by
 * MainActivity.counter.
 */
package com.telmevio.social_video_downloader;

import a.UrlDecoder;
import a.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.AdHelper;
import b.StartAppConfig;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class instaapi extends  AppCompatActivity {

    EditText textField;
    Button past,btnshow;
    ProgressDialog prgDialog;
    String url="",desc="",html="";
    static int counter=5;
    TextView example;
    public static ArrayList<Long> downloadid = new ArrayList<Long>();
    /**
     * Media links for the current request: cleared in asynReadyToRun, filled from the page in
     * onPostExecute, then filtered and passed on in mDialogAdvance.
     */
    ArrayList<String> videolist=new ArrayList<String>();
    ArrayList<String> imagelist=new ArrayList<String>();
    ArrayList<String> m3u8list=new ArrayList<String>();
    private long mLastClickTime = 0; // to prevent double clicks and crash
    static InterstitialAd mInterstitialAd;
    static boolean active = false;  // to prevent from hang dialog fragment

    /**
     * Set when a fetch finishes while the activity is stopped, so that onResume can show the
     * pending results. It is cleared before that show, so the results appear once.
     */
    static boolean mDialog=false;



    /**
     * Filters the scraped lists, then either reports that nothing was found or opens
     * newDownloadDialog with them. It runs on the main thread, called from onPostExecute or
     * onResume, and it dismisses the progress dialog before either outcome so the dialog does not
     * stay over the result.
     */
    void mDialogAdvance(){

        // Arrays.asList(null, "") removes every null and empty entry, which keeps the toLowerCase
        // calls below from failing on null.
        imagelist.removeAll(Arrays.asList(null,""));
        videolist.removeAll(Arrays.asList(null,""));
        m3u8list.removeAll(Arrays.asList(null,""));
        ArrayList<String> temp = new ArrayList<String>();
        if (imagelist.size() > 0){
            for (int i = 0; i < imagelist.size(); i++){
                if (imagelist.get(i).toLowerCase().startsWith("http")){
                    temp.add(Utils.cleanUrl(imagelist.get(i)));
                }
            }
        }
        // Each field is replaced by a freshly filtered list instead of being edited in place, so
        // nothing is removed from a list while it is being iterated.
        imagelist = temp;
        temp = new ArrayList<String>();
        for (int i = 0; i < videolist.size(); i++){
            if (videolist.get(i).toLowerCase().startsWith("http")){
                temp.add(Utils.cleanUrl(videolist.get(i)));
            }
        }
        videolist = temp;

        temp = new ArrayList<String>();
        for (int i = 0; i < m3u8list.size(); i++){
            if (m3u8list.get(i).toLowerCase().startsWith("http")){
                temp.add(m3u8list.get(i));
            }
        }
        m3u8list = temp;

        if (prgDialog!=null&&prgDialog.isShowing()){
            prgDialog.dismiss();
        }

        // If there is no usable link of any kind, only a toast is shown and no dialog opens.
        if(videolist.size()<=0&&imagelist.size()<=0&& m3u8list.size()<=0){
            //no video founds
            Toast.makeText(getApplicationContext(), "There is No result to show. please try Other Link!"
                    , Toast.LENGTH_LONG).show();
        }else{
            FragmentManager fm = getSupportFragmentManager();
            newDownloadDialog downloadpop = new newDownloadDialog();
            // The keys imagelist, videolist, m3u8list and desc are the names under which
            // newDownloadDialog receives the data in its arguments.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imagelist", imagelist);
            bundle.putStringArrayList("videolist", videolist);
            bundle.putStringArrayList("m3u8list", m3u8list);
            // The caption is capped at 200 characters: a 350-character caption is cut to its first
            // 200, and a shorter one is left whole.
            if(desc.length()>200){
                desc=desc.substring(0,200);
            }
            bundle.putString("desc", desc);

            downloadpop.setArguments(bundle);
            // show throws if the fragment manager has already saved its state. The fallback
            // commits an empty transaction with commitAllowingStateLoss and retries once. A second
            // failure only shows a toast.
            try {
                downloadpop.show(fm, "fragment_info");
            }catch (Exception e){
                try{
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.commitAllowingStateLoss();
                    downloadpop.show(fm, "fragment_info");
                }catch (Exception e2){
                    Toast.makeText(this, "something going wrong. please try again!"
                            , Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Starting point for every fetch. It resets the previous results, hides the keyboard, takes
     * the first http(s) link from the text field and starts FetchTask with it as a GET. Callers
     * show prgDialog first; each path here either hands off to the task or dismisses the dialog
     * itself.
     */
    void asynReadyToRun(){
        videolist.clear();
        imagelist.clear();
        m3u8list.clear();
        desc="";

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        url=textField.getText().toString();
        if(!Utils.matchFirst(url
                ,"(http(s)?:\\/\\/[^\\s\"']+)").isEmpty()){
            url=Utils.matchFirst(url
                    ,"(http(s)?:\\/\\/[^\\s\"']+)");

            fetch(url);
        }else{
            //mostrar notificacion y ocultar dialog
            if (prgDialog!=null&&prgDialog.isShowing()){ prgDialog.dismiss(); }
            Toast.makeText(getApplicationContext(), "Please Check Url. if correct!"
                    , Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts the fetch of the link; tweetapi looks its links up through TwitterAPI instead.
     */
    void fetch(String url){
        // Arguments are positional: URL, HTTP method, request body. The body is empty for this
        // GET.
        new FetchTask().execute(url,"get","");
    }

    /**
     * Fetches one URL off the main thread and returns the response body as a string, which
     * onPostExecute then parses on the main thread. The result is the empty string whenever the
     * request or the read fails.
     */
    private class FetchTask extends AsyncTask<String, String, String> {
        @Override protected String doInBackground(java.lang.String... urlArg) {
            String url, method, data;
            url=urlArg[0];
            method=urlArg[1];
            data=urlArg[2];

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            StringBuilder contenido= new StringBuilder("");
            HttpURLConnection con;
            try{
                con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod(method.toUpperCase());
                con.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                con.setUseCaches(false);
                con.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                // getResponseCode sends the request right away, so the method and headers have to
                // be set before this call.
                int status = con.getResponseCode();
                boolean redirect = false;

                // normally, 3xx is redirect
                if (status != HttpURLConnection.HTTP_OK) {
                    // Only 301, 302 and 303 are followed by hand. HttpURLConnection does not
                    // follow a redirect that changes protocol, such as http to https, even with
                    // setInstanceFollowRedirects(true), so such a response still arrives here.
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER) {
                        redirect = true;
                    }
                }

                // Only one extra hop is made. The new connection gets connect and read timeouts of
                // 5500 ms each, which the first connection does not set.
                if (redirect) {

                    // get redirect url from "location" header field
                    String newUrl = con.getHeaderField("Location");

                    // open the new connnection again
                    con = (HttpURLConnection) new URL(newUrl).openConnection();
                    con.setRequestMethod(method.toUpperCase());
                    con.setReadTimeout(5500);
                    con.setConnectTimeout(5500);
                    con.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    con.setUseCaches(false);
                    con.setInstanceFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);
                }

                // POST writes data as the body and joins the response lines with no separator. GET
                // keeps line breaks by appending \n after each line. In either branch, any error
                // resets the builder to empty, and the connection is always disconnected.
                if(method.toLowerCase().equals("post")){
                    try {
                        con.setDoOutput(true);
                        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                        wr.writeBytes(data);
                        wr.flush();
                        wr.close();
                        String line;
                        BufferedReader br=new  BufferedReader(new InputStreamReader(con.getInputStream()));
                        while ((line=br.readLine()) != null) {
                            contenido.append(line);
                        }
                        br.close();
                    }catch (Exception e){
                        contenido = new StringBuilder("");
                    }finally {
                        con.disconnect();
                    }
                }else{
                    try {
                        String line;
                        BufferedReader br=new  BufferedReader(new InputStreamReader(con.getInputStream()));
                        while ((line=br.readLine()) != null) {
                            contenido.append(line).append("\n");
                        }
                        br.close();
                    }catch (Exception e){
                        contenido = new StringBuilder("");
                    }finally {
                        con.disconnect();
                    }
                }
            } catch (IOException e) {
                // An IOException from opening the connection or reading the status is only
                // printed, so contenido stays empty and an empty string is returned.
                e.printStackTrace();
            }
            return contenido.toString();
        }


        @Override protected void onPostExecute(String content) {
            super.onPostExecute(content);
            html=content;
            videolist=Utils.matchAll(html,"property=\"og:video\" content=\"([^\"]+)\"");
            imagelist=Utils.matchAll(html,"property=\"og:image\" content=\"([^\"]+)\"");
            desc=Utils.matchFirst(html,"\"caption\": \"([^\"]+)\"");
            // Between onStart and onStop the results are shown now. Otherwise mDialog defers them
            // to the next onResume, so no fragment transaction runs while the activity is stopped.
            if (active) {
                if(counter!=5){counter=counter+1;}
                mDialogAdvance();
            }else{
                mDialog=true;
            }
        }
    }

    /**
     * Builds the screen and sets up ads, then attaches three ways to start a fetch: the editor
     * action, the paste button and the show button. If the activity was launched with a shared
     * link, that link is processed right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_instaapi));
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        // StartApp is initialised only when its banner flag is on. The third argument is true
        // exactly when AdMob is off.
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
                // A random 0 or 1 picks the ad form. 0 shows the default ad; 1 tries a fixed
                // 280x150 size when native ads are on and the screen is wide enough.
                switch (rand.nextInt(2)) {
                    case 0:
                        AdHelper.addBannerAd(this, (LinearLayout) findViewById(R.id.unitads));
                        break;
                    case 1:
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int width = displaymetrics.widthPixels;
                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            // Because 70 is subtracted, the converted width must be at least 350
                            // to reach 280. A converted width of 360 gives 290 and takes the
                            // 280x150 size; 320 gives 250 and falls back to the default ad.
                            float dp = Utils.pxToDp(width, this) - 70;
                            if (dp >= 280) {
                                AdHelper.addNativeAd(this, (LinearLayout) findViewById(R.id.unitads)
                                        , new AdSize(280, 150));
                            } else {
                                AdHelper.addBannerAd(this, (LinearLayout) findViewById(R.id.unitads));
                            }
                        } else {
                            AdHelper.addBannerAd(this, (LinearLayout) findViewById(R.id.unitads));
                        }
                        break;
                }
            }catch(Exception e){
                // Any failure in the chosen path falls back to one default ad. A second failure is
                // swallowed, because getStackTrace only reads the trace and logs nothing.
                try {
                    AdHelper.addBannerAd(this, (LinearLayout) findViewById(R.id.unitads));
                }catch (Exception e2){
                    e2.getStackTrace();
                }
            }
        }


        //startappBanner
        if(getResources().getString(R.string.startappBanner).toLowerCase().equals("on")) {
            try {
                LinearLayout ulayout = (LinearLayout) findViewById(R.id.startapp);
                ulayout.addView(new Banner(this));
            }catch (Exception ec){
                ec.getStackTrace();
            }
        }

        example=(TextView) findViewById(R.id.example);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            example.setText(Html.fromHtml("<b><font>Example:</font></b> https://www.instagram.com/p/XXXXXXXX",Html.FROM_HTML_MODE_LEGACY));
        } else {
            example.setText(Html.fromHtml("<b><font>Example:</font></b> https://www.instagram.com/p/XXXXXXXX"));
        }
        textField = (EditText) findViewById(R.id.webobo);
        past=(Button) findViewById(R.id.btndl);
        btnshow=(Button) findViewById(R.id.btnshow);

        prgDialog = new ProgressDialog(this);
        prgDialog.setCancelable(false);

        // Any editor action with non-empty text starts a fetch. Returning false lets the default
        // handling of the action still run.
        textField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(!v.getText().toString().isEmpty()) {
                    textField.setText(UrlDecoder.decode(v.getText().toString()));
                    prgDialog.setMessage("Loading...");
                    prgDialog.show();
                    asynReadyToRun();
                }
                return false;
            }
        });

        past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share mLastClickTime, so a click on either button within 2000 ms of
                // the last accepted click is ignored, and a double tap starts only one fetch.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The clipboard text is written into the field first, because asynReadyToRun reads
                // the link from the field.
                textField.setText(UrlDecoder.decode(Utils.getClipboardText(instaapi.this)));
                url = textField.getText().toString();

                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
            }
        });
        btnshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                textField.setText(UrlDecoder.decode(textField.getText().toString()));
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
            }
        });

        // The interstitial appears only when MainActivity.counter is exactly 10. Resetting the
        // counter to 0 prevents another showing until it climbs back to 10. The StartApp ad is
        // reloaded right after it is shown.
        if(getResources().getString(R.string.admobActive).toLowerCase().equals("on")) {
            // ADMOB
            if (MainActivity.mInterstitialAd.isLoaded()&&MainActivity.counter==10) {
                MainActivity.counter=0;
                MainActivity.mInterstitialAd.show();
            }
        }else if(getResources().getString(R.string.startappBanner).toLowerCase().equals("on")) {
            if(MainActivity.counter==10){
                MainActivity.counter=0;
                MainActivity.startAppAd.showAd();
                MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            }
        }

        // if intent from start instadownloader
        if(getIntent().hasExtra("sharedurl")){
            // A shared link is handled once. The extra is removed after the fetch starts, so the
            // same check in onResume does not fetch it again.
            textField.setText(UrlDecoder.decode(getIntent().getStringExtra("sharedurl")));
            url = textField.getText().toString();
            prgDialog.setMessage("Loading...");
            prgDialog.show();
            asynReadyToRun();
            getIntent().removeExtra("sharedurl");
        }
        // intent Ends Here
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sec_menu, menu);
        return true;
    }


    /**
     * Up hides the keyboard and closes the activity. The go item launches the external app by
     * package name through Utils.openApp.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean f;
        switch (item.getItemId()){
            case android.R.id.home:
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                finish();
                f=true;
                break;
            case R.id.go:
                Utils.openApp("com.instagram.android",getApplicationContext());
                f=true;
                break;
            default: f=super.onOptionsItemSelected(item);
        }
        return f;
    }




    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Repeats the shared-link check, but a link already handled in onCreate has had its extra
     * removed and is skipped. It then shows any results that arrived while the activity was
     * stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // if intent from start instadownloader
            if (getIntent().hasExtra("sharedurl")) {
                textField.setText(UrlDecoder.decode(getIntent().getStringExtra("sharedurl")));
                url = textField.getText().toString();
                prgDialog.setMessage("Loading...");
                prgDialog.show();
                asynReadyToRun();
                getIntent().removeExtra("sharedurl");
            }
            // intent Ends Here
        }catch(Exception e){ e.getStackTrace(); }
        // Non-short-circuit & on two booleans gives the same result as && here. mDialog is cleared
        // before mDialogAdvance so that pending results are shown once.
        if (active & mDialog){
            mDialog = false;
            mDialogAdvance();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // active marks the span between onStart and onStop that onPostExecute and onResume check.
        // Being static, it is shared by every instance of this activity.
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

}
