/*
 * Runs the start screen: navigation buttons, an ad chain, a rating or promo prompt and a row of up
 * to four cross-promotion icons. onCreate sets up three ad SDKs. Once the clock passes a fixed
 * time constant, it randomly shows a rating dialog, shows an ad, or starts DownloadTask, which can
 * lead to a MyAdvertising dialog through DownloadTask2. runHouseAds4Icons fills the icon row from
 * the built-in packs/imgs tables, then chains DownloadDataFromInternet into
 * DownloadImagesFromInternet, whose bitmaps replace the icons through changeIcons. The async
 * stages share the activity's list fields, so each stage reads what the previous one filled.
 */
package us.wellevia.bodyscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Unity Ads listener only so the activity can be passed to UnityAds.initialize; the
 * four callbacks at the bottom do nothing.
 */
public class Activity1 extends Activity implements IUnityAdsListener
{
    /**
     * The four icon slots ad1..ad4 in layout order; every loop that writes icons stops at this
     * length.
     */
    private ImageView[] imgsViews = new ImageView[4];
    /**
     * Parallel to imgsNotInstalled: entry i of both lists describes the same built-in app, so they
     * must be added to together.
     */
    private ArrayList<String> packsNotInstalled = new ArrayList<String>();
    private ArrayList<Integer> imgsNotInstalled = new ArrayList<Integer>();
    /**
     * Built-in promotion table, parallel to imgs: runHouseAds4Icons pairs packs[i] with imgs[i],
     * so both arrays must keep the same length (16) and order.
     */
    public static final String[] packs = {
            "us.exampledev.catlaser",
            "us.exampledev.snake",
            "us.exampledev.xray",
            "us.exampledev.fakecallfromghost",
            "us.clapfinder.funnythings",
            "us.exampledev.thermometer",
            "us.exampledev.spider",
            "us.exampledev.fakecall",
            "us.exampledev.ghostdetector",
            "us.exampledev.fakecallfromhotgirl",
            "us.zoom.exampledev",
            "us.exampledev.fakecall.callfromcat",
            "us.exampledev.fakemoneydetector",
            "us.exampledev.voicechanger",
            "us.whistlefinder.funnythings",
            "us.clapflashlight.funnythings2"
    };
    public static final int[] imgs = {
            R.drawable.catlaser,
            R.drawable.snake,
            R.drawable.xray,
            R.drawable.ghostcall,
            R.drawable.clapfind,
            R.drawable.thermo,
            R.drawable.spider,
            R.drawable.fakecall,
            R.drawable.ghost,
            R.drawable.fakegirl,
            R.drawable.zoom,
            R.drawable.catcall,
            R.drawable.money,
            R.drawable.voicechanger,
            R.drawable.whistlefind,
            R.drawable.clapflash
    };
    /**
     * Fallback chain: the interstitial if it has loaded, otherwise Unity Ads if ready, otherwise
     * StartApp. Before the time constant it does nothing. Below ICE_CREAM_SANDWICH interstitial_Ad
     * is never created, so that branch skips it.
     */
    private void ads()
    {
        if(System.currentTimeMillis() > 1532164271000L)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                if(interstitial_Ad.isAdLoaded())
                {
                    // The shown ad is used up, so loadAd is called right away to have another one
                    // ready for the next call.
                    interstitial_Ad.showAd();
                    interstitial_Ad.loadAd();
                }
                else
                {
                    if(UnityAds.isReady())
                    {
                        UnityAds.show(Activity1.this);
                    }
                    else
                    {
                        StartAppAd.showAd(Activity1.this);
                    }
                }
            }
            else
            {
                if(UnityAds.isReady())
                {
                    UnityAds.show(Activity1.this);
                }
                else
                {
                    StartAppAd.showAd(Activity1.this);
                }
            }
        }
    }

    /**
     * After the time constant, StartApp may show its back-press ad; the normal back handling still
     * runs afterwards.
     */
    @Override
    public void onBackPressed()
    {
        if(System.currentTimeMillis() > 1532164271000L)
            StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }


    private Animation animation;
    private Animation animation2;

    SharedPreferences prefs;
    private Interstitial interstitial_Ad;
    /**
     * Flow on launch: the window is made fullscreen and kept awake, the SDKs and the interstitial
     * are initialised, and the launch prompt is chosen. Then the three buttons get their listeners
     * and the icon row is set up or hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        String gameId = "YOUR_UNITY_GAME_ID";
        UnityAds.initialize (this, gameId, this);

        setContentView(R.layout.activity12);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Interstitial
            interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
            interstitial_Ad.loadAd();
        }

        if(System.currentTimeMillis() > 1532164271000L)
        {
            // The "one" flag separates the first launch from later ones. The first launch always
            // runs DownloadTask. On later launches, two independent coin flips give: 1/2 rating
            // dialog (or an ad once "rating" is false), 1/4 ad, 1/4 DownloadTask.
            if (prefs.getBoolean("one", false)) // not first
            {
                // Defaults to true when the key was never written, so the rating dialog is allowed
                // until something stores false.
                boolean canAskForRating = prefs.getBoolean("rating", true); // check if I can ask about rating
                if (new Random().nextBoolean())
                {
                    if (canAskForRating)
                    {
                        MyRatingRequest alert = new MyRatingRequest();
                        alert.showDialog(Activity1.this);
                    }
                    else
                    {
                        ads();
                    }
                }
                else
                {
                    if (new Random().nextBoolean())
                    {
                        ads();
                    }
                    else
                    {
                        new DownloadTask(getApplicationContext()).execute();
                    }
                }
            }
            else
            {
                new DownloadTask(getApplicationContext()).execute();
                // commit writes the flag synchronously, so the next launch takes the not-first
                // branch.
                prefs.edit().putBoolean("one", true).commit();
            }
        }

        // The play button opens Select; the ads are not tied to this button.
        ImageView play = (ImageView) this.findViewById(R.id.imageView1);
        play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Activity1.this.startActivity(new Intent(getApplicationContext(), Select.class));
            }
        });

        ImageView about = (ImageView) this.findViewById(R.id.imageView2);
        about.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is not cancelable, so the positive button is the only way to close
                // it, and that button always calls ads().
                new AlertDialog.Builder(activityContext)
                        .setTitle("About")
                        .setMessage("Privacy policy: https://privacy.example/policy")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                ads();
                            }
                        })
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        ImageView other = (ImageView) this.findViewById(R.id.imageView3);
        other.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // If no app can handle the market URI, startActivity throws; the catch turns that
                // into an ad instead of a crash.
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://dev?id=ExampleDev"));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    ads();
                }
            }
        });

        // Before the time constant, no house ads run and the developer-page button is hidden.
        if(System.currentTimeMillis() > 1532164271000L)
        {
            runHouseAds4Icons();
        }
        else
        {
            other.setVisibility(View.INVISIBLE);
        }
        // Before the time constant the icon row is hidden; after it, runHouseAds4Icons has already
        // looked the row up and animated it in.
        if(System.currentTimeMillis() < 1532164271000L)
        {
            adLayout = (LinearLayout) this.findViewById(R.id.adLayout);
            adLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Field initialisers that capture the activity, so inner classes and async callbacks can reach
     * its context and check isFinishing.
     */
    Context activityContext = this;
    Activity activity = this;
    /**
     * A package counts as installed when getApplicationInfo finds it; NameNotFoundException is the
     * only way to get false.
     */
    public boolean isAppInstalled(String packageName)
    {
        PackageManager pm = activityContext.getPackageManager();
        boolean app_installed = false;
        try
        {
            pm.getApplicationInfo(packageName, 0);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }
    private LinearLayout adLayout;
    /**
     * Shows up to four built-in apps that are not installed, in table order. Example: if catlaser
     * and xray are installed, the slots show snake, fakecallfromghost, clapfinder and thermometer.
     * If every app is installed, nothing is shown and the row is not animated. Afterwards it
     * starts the remote refresh.
     */
    private void runHouseAds4Icons()
    {
        animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation);
        animation2 = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation2);
        adLayout = (LinearLayout) this.findViewById(R.id.adLayout);

        imgsViews[0] = (ImageView) this.findViewById(R.id.ad1);
        imgsViews[1] = (ImageView) this.findViewById(R.id.ad2);
        imgsViews[2] = (ImageView) this.findViewById(R.id.ad3);
        imgsViews[3] = (ImageView) this.findViewById(R.id.ad4);
        for(int i=0; i<packs.length; i++)
        {
            if(!isAppInstalled(packs[i]))
            {
                packsNotInstalled.add(packs[i]);
                imgsNotInstalled.add(imgs[i]);
            }
        }
        for(int i=0; i<packsNotInstalled.size(); i++)
        {
            // The slide-in animation starts only once, and only when at least one app is missing.
            if(i == 0)
            {
                adLayout.startAnimation(animation);
            }
            if(i < imgsViews.length)
            {
                // k copies i as a final value, so each listener opens the store page for its own
                // slot.
                final int k = i;
                imgsViews[i].setVisibility(View.VISIBLE);
                imgsViews[i].setImageResource(imgsNotInstalled.get(i));
                imgsViews[i].setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + packsNotInstalled.get(k)));
                            activity.startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            ads();
                        }
                    }
                });
            }
        }

        // Records when the built-in icons appeared, so DownloadImagesFromInternet can leave them
        // visible for a few seconds before swapping.
        runTime  = System.currentTimeMillis();
        new DownloadDataFromInternet().execute("");
    }

    /**
     * Fetches the remote JSON on a background thread. It needs all four pack/image key pairs, and
     * it returns false at the first missing, empty or unparsable value. Only true starts the image
     * download.
     */
    private class DownloadDataFromInternet extends AsyncTask<String, String, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params)
        {
            // Creating JSON Parser instance
            JsonParser jParser = new JsonParser();

            // getting JSON string from URL
            JSONObject json = jParser.getJSONFromUrl(URL);

            // Resets the package list so a new fetch does not append to an older one.
            packages.clear();
            packages = new ArrayList<String>();

            if(json != null)
            {
                try
                {
                    for(int i=0; i<PREFS_PACKAGES.length; i++)
                    {
                        // getString throws JSONException when the key is absent; the catch below
                        // turns that into false.
                        String temp = json.getString(PREFS_PACKAGES[i]);
                        if(temp == null || temp.equals(""))
                        {
                            return false;
                        }
                        else
                        {
                            packages.add(temp);
                        }
                        temp = json.getString(PREFS_IMAGES[i]);
                        if(temp == null || temp.equals(""))
                        {
                            return false;
                        }
                        else
                        {
                            packagesImagesURL.add(temp);
                        }
                    }
                }
                catch (JSONException e1)
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result)
        {
            // The next stage is skipped if the activity is closing, because its result would only
            // touch views being torn down.
            if(result && !activity.isFinishing())
            {
                new DownloadImagesFromInternet().execute("");
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Remote source of the four promotions. PREFS_PACKAGES[i] and PREFS_IMAGES[i] name a matching
     * pair of JSON keys.
     */
    public static String URL = "http://house-ads.example/house/house.txt";
    public static final String[] PREFS_PACKAGES = {"pack1", "pack2", "pack3", "pack4"};
    public static final String[] PREFS_IMAGES = {"image1", "image2", "image3", "image4"};
    /**
     * Index-aligned with packagesDrawables after both downloads, and with packagesImagesURL as
     * DownloadDataFromInternet fills them.
     */
    public List<String> packages  = new ArrayList<String>();
    public List<Bitmap> packagesDrawables = new ArrayList<Bitmap>();
    /**
     * Aligned with packsNotInstalled after changeIcons: the bitmap for each remote app still
     * missing on the device.
     */
    public List<Bitmap> packagesDrawablesNotInstalled = new ArrayList<Bitmap>();
    public List<String> packagesImagesURL  = new ArrayList<String>();
    /**
     * Wall-clock time in milliseconds taken when the built-in icons were shown.
     */
    public long runTime;

    /**
     * Downloads one bitmap for each of the four remote entries, but only for apps that are not
     * installed; installed entries stay null. It runs only after DownloadDataFromInternet returned
     * true, so four packages and URLs exist.
     */
    class DownloadImagesFromInternet extends AsyncTask<String, String, String>
    {
        Bitmap[] images = new Bitmap[4];
        @Override
        protected String doInBackground(String... params)
        {
            for(int i=0; i<images.length; i++)
            {
                String temp = packagesImagesURL.get(i);
                if(!temp.equals(""))
                {
                    if(!isAppInstalled(packages.get(i))) // getDrawables only not installed yet
                    {
                        // getBitmapFromURL returns null on network failure or undecodable data, so
                        // a slot can hold null.
                        images[i] = getBitmapFromURL(temp);
                    }
                    else
                    {
                        images[i] = null;
                    }
                }
            }
            return "";
        }
        @Override
        protected void onPostExecute(String file_url)
        {
            try
            {
                packagesDrawables.clear();
                // Holds all four slots, nulls included, so index i still matches packages.get(i)
                // in changeIcons.
                packagesDrawables = new ArrayList<Bitmap>();
                for(int i=0; i<images.length; i++)
                {
                    packagesDrawables.add(images[i]);
                }

                if(packagesDrawables.size() > 0 && !activity.isFinishing())
                {
                    // Keeps the built-in icons visible for a while. Example: images that arrive 6
                    // s after runTime swap at once; images that arrive at 1 s swap at 5 s; images
                    // that arrive at 4.9 s swap at 8.9 s.
                    if(runTime < System.currentTimeMillis() - 5000)
                    {
                        changeIcons();
                    }
                    else
                    {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                changeIcons();
                            }
                        }, 4000);
                    }
                }
            }
            catch(Exception e)
            {

            }
            super.onPostExecute(file_url);
        }
    }

    /**
     * Rebuilds the not-installed list from the remote packages, because an app may have been
     * installed since the download. If any remain, the row slides out with animation2. After 1400
     * ms all four slots are hidden, and the first N are refilled with remote bitmaps and slid back
     * in. With no remote app missing, the built-in icons stay untouched.
     */
    private void changeIcons()
    {
        try
        {
            packsNotInstalled.clear();
            imgsNotInstalled.clear();
            packsNotInstalled = new ArrayList<String>();
            imgsNotInstalled = new ArrayList<Integer>();
            // Index i of packages matches index i of packagesDrawables, which lets the matching
            // bitmap be copied alongside.
            for(int i=0; i<packages.size(); i++) // check if not installed yet
            {
                if(!isAppInstalled(packages.get(i)))
                {
                    packsNotInstalled.add(packages.get(i));
                    packagesDrawablesNotInstalled.add(packagesDrawables.get(i));
                }
            }
            if(packsNotInstalled.size() > 0)
            {
                adLayout.startAnimation(animation2);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        imgsViews[0].setVisibility(View.INVISIBLE);
                        imgsViews[1].setVisibility(View.INVISIBLE);
                        imgsViews[2].setVisibility(View.INVISIBLE);
                        imgsViews[3].setVisibility(View.INVISIBLE);
                        // The delayed runnable may fire after the user has left, so views are only
                        // refilled while the activity is alive.
                        if(!activity.isFinishing())
                        {
                            for(int i=0; i<packsNotInstalled.size(); i++)
                            {
                                imgsViews[i].setVisibility(View.VISIBLE);
                                // Zero width with weight 1 splits the row equally among the
                                // visible icons. Example: three icons each get a third, and the
                                // hidden fourth takes no space.
                                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
                                imgsViews[i].setLayoutParams(layout);
                                // The slide-in animation is started once, when the last icon is
                                // placed.
                                if(i == packsNotInstalled.size()-1)
                                {
                                    adLayout.startAnimation(animation);
                                }
                                if(i < imgsViews.length)
                                {
                                    final int k = i;
                                    imgsViews[i].setImageBitmap(packagesDrawablesNotInstalled.get(i));
                                    imgsViews[i].setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View view)
                                        {
                                            try
                                            {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("market://details?id=" + packsNotInstalled.get(k)));
                                                activity.startActivity(intent);
                                            }
                                            catch (Exception e)
                                            {
                                                ads();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }, 1400);
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Blocking download-and-decode, called from DownloadImagesFromInternet's background thread. It
     * returns null on IOException, and decodeStream also yields null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String src)
    {
        try
        {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        }
        catch (IOException e)
        {
            return null;
        }
    }
    /**
     * Promo image and text used by DownloadTask2 and DownloadTask.
     */
    String URLIMAGE = "http://promo.example/promo.png";
    String URLTXT = "http://promo.example/promo.html";
    /**
     * Fetches up to 800 characters of promo text. Its first space-separated token must have the
     * form key=value, and the value is taken as a package name. Example: "id=com.a.b more" yields
     * "com.a.b". A missing app leads to DownloadTask2. An installed app or an unparsable text
     * shows an ad, a failed download shows the rating dialog, and an empty text does nothing.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String>
    {
        private Context context;

        public DownloadTask(Context context)
        {
            this.context = context;
        }

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url)
        {
            // For storing data from web service
            String data = null;
            try
            {
                // Fetching the data from web service
                data = downloadUrl(URLTXT);
            }
            catch (IOException e)
            {
            }
            return data;
        }

        // Executed in UI thread, after the execution of doInBackground()
        @Override
        protected void onPostExecute(String result)
        {
            if(result != null)
            {
                if(!result.equals(""))
                {
                    try
                    {
                        String[] temp = result.split(" ");
                        // Text without "=" makes [1] throw ArrayIndexOutOfBoundsException, which
                        // the catch below turns into an ad.
                        String packageName = temp[0].split("=")[1];
                        if(!isPackageInstalled(packageName, context))
                        {
                            new DownloadTask2(packageName).execute();
                        }
                        else
                        {
                            // Each UI action checks isFinishing first, because the download can
                            // finish after the user has left.
                            if(!((Activity)activityContext).isFinishing())
                            {
                                ads();
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        if(!((Activity)activityContext).isFinishing())
                        {
                            ads();
                        }
                    }
                }
            }
            else
            {
                if(!((Activity)activityContext).isFinishing())
                {
                    MyRatingRequest alert = new MyRatingRequest();
                    alert.showDialog(Activity1.this);
                }
            }
        }
        //check if app is installed
        private  boolean isPackageInstalled(String packagename, Context context)
        {
            PackageManager pm = context.getPackageManager();
            try
            {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                return false;
            }
        }
        /**
         * Timeouts are 15 s to connect and 10 s to read. The stream is closed in finally even when
         * readIt throws, and any IOException propagates to doInBackground.
         */
        private String downloadUrl(String myurl) throws IOException
        {
            InputStream is = null;
            // Only read the first 800 characters of the retrieved
            // web page content.
            int len = 800;
            try
            {
                URL url = new URL(myurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Starts the query
                conn.connect();
                // For error status codes, getInputStream throws IOException, so such responses
                // also end as null data.
                conn.getResponseCode();
                is = conn.getInputStream();
                // Convert the InputStream into a string
                String contentAsString = readIt(is, len);
                return contentAsString;
            }
            finally
            {
                if (is != null) {
                    is.close();
                }
            }
        }
        /**
         * read may return fewer characters than asked, so the loop keeps reading until len
         * characters or end of stream. Example: a 300-character body returns 300 characters; a
         * 2000-character body returns only the first 800.
         */
        public String readIt(InputStream stream, int len) throws IOException, UnsupportedEncodingException
        {
            Reader reader = null;
            reader = new InputStreamReader(stream, "UTF-8");
            char[] buffer = new char[len];
            int count = 0, read;
            while (count < len && (read = reader.read(buffer, count, len - count)) != -1)
            {
                count += read;
            }
            return new String(buffer, 0, count);
        }
    }
    /**
     * Downloads the promo image for the package found by DownloadTask, and shows the MyAdvertising
     * dialog only when the image decoded and the activity is still open.
     */
    private class DownloadTask2 extends AsyncTask<String, Integer, Bitmap>
    {
        private String packageName;
        public DownloadTask2(String packageName)
        {
            this.packageName = packageName;
        }
        // Downloading data in non-ui thread
        @Override
        protected Bitmap doInBackground(String... url)
        {
            return getBitmapFromURL(URLIMAGE);
        }
        // Executed in UI thread, after the execution of doInBackground()
        @Override
        protected void onPostExecute(Bitmap result)
        {
            if(result != null && packageName != null)
            {
                MyAdvertising alert = new MyAdvertising();
                if(!((Activity)activityContext).isFinishing())
                {
                    alert.showDialog(Activity1.this, packageName, result);
                }
            }
        }

        public Bitmap getBitmapFromURL(String src)
        {
            try
            {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                return myBitmap;
            }
            catch (IOException e)
            {
                return null;
            }
        }
    }
    /**
     * POSTs to the URL, reads the body as ISO-8859-1 by joining lines without their line breaks,
     * and parses it as a JSON object. Any failure along the way leaves jObj null, which
     * DownloadDataFromInternet treats as failure. A new instance is made per call, so jObj never
     * carries over.
     */
    static class JsonParser
    {
        InputStream is = null;
        JSONObject jObj = null;
        String json = "";

        public JsonParser()
        {

        }

        public JSONObject getJSONFromUrl(String url)
        {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try
            {
                HttpPost httpPost = new HttpPost(url);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            }
            catch (Exception e)
            {

            }

            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line);
                }
                is.close();
                json = sb.toString();
            }
            catch (Exception e)
            {

            }
            finally
            {
                // The connection manager is shut down whether the read worked or not, releasing
                // the client's connections.
                httpClient.getConnectionManager().shutdown();
            }

            try
            {
                jObj = new JSONObject(json);
            }
            catch (JSONException e)
            {

            }
            return jObj;
        }
    }
    /**
     * Empty callbacks; nothing here reacts to the Unity Ads lifecycle.
     */
    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
