/*
 * Runs a full-screen picker that cycles through a fixed set of drawable images with left and right
 * arrows and opens Final with the chosen image's resource id when accept is tapped. Every fifth
 * arrow tap calls ads(), which tries an Appnext interstitial, then Unity Ads, then StartApp.
 * onCreate also fills up to four promotion tiles with apps from Activity1.packs that are not
 * installed, each opening its store page. All ad and promotion display depends on comparing the
 * current time with one fixed timestamp constant.
 */
package us.wellevia.bodyscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class Select extends Activity implements OnClickListener, IUnityAdsListener {
    public long runTime;
    /**
     * Index into scans of the image on screen; onClick keeps it within 0..scans.length-1 by
     * wrapping at both ends.
     */
    private int currentScanShowed = 0;
    private ImageView scan, left, accept, right;
    /**
     * The 23 drawable ids the arrows cycle through; the selected entry is what accept sends to
     * Final.
     */
    private int[] scans = new int[]{R.drawable.zcaws, R.drawable.zvdxsw, R.drawable.zvadx, R.drawable.zfaedw, R.drawable.zadswa, R.drawable.zvsa, R.drawable.zbvrsvfr, R.drawable.zbnsef, R.drawable.zbrsafs, R.drawable.zvsdrc, R.drawable.zvsccccc, R.drawable.zgrfeas, R.drawable.zvsweww, R.drawable.zer, R.drawable.zwwwwwwwww, R.drawable.zvbsdc, R.drawable.zgrs0, R.drawable.zhbsdrt, R.drawable.zndstr, R.drawable.zbsr, R.drawable.zgrse, R.drawable.zvadwd1, R.drawable.zvedecee};
    private SharedPreferences prefs;
    private Interstitial interstitial_Ad;
    private Animation animation, animation2;
    private Activity activity = this;
    private LinearLayout adLayout;
    private Context context = this;
    /**
     * Fixed four slots, so at most four uninstalled apps are promoted even if more are found.
     */
    private ImageView[] imgsViews = new ImageView[4];
    /**
     * Kept parallel with imgsNotInstalled: entry i of each belongs to the same app.
     */
    private ArrayList<String> packsNotInstalled = new ArrayList<String>();
    private ArrayList<Integer> imgsNotInstalled = new ArrayList<Integer>();
    public List<String> packages = new ArrayList<String>();
    public List<Bitmap> packagesDrawables = new ArrayList<Bitmap>();
    public List<Bitmap> packagesDrawablesNotInstalled = new ArrayList<Bitmap>();
    public List<String> packagesImagesURL = new ArrayList<String>();

    // Ads are only shown after a fixed point in time
    private void ads() {
        // Before the timestamp constant this method does nothing at all, so no ad network is ever
        // asked.
        if (System.currentTimeMillis() > 1532164271000L) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // interstitial_Ad is only created on Ice Cream Sandwich or later, so it is checked
                // only in this branch; reloading right after showing readies it for the next call.
                if (interstitial_Ad.isAdLoaded()) {
                    interstitial_Ad.showAd();
                    interstitial_Ad.loadAd();
                } else if (UnityAds.isReady()) {
                    UnityAds.show(this);
                } else {
                    StartAppAd.showAd(this);
                }
            } else {
                if (UnityAds.isReady()) { //UnityAds
                    UnityAds.show(this);
                } else { //StartAppAd
                    StartAppAd.showAd(this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // StartApp gets the back press only after the timestamp; the activity closes either way.
        if (System.currentTimeMillis() > 1532164271000L) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

    /**
     * The Unity Ads callbacks are required by the listener interface and do nothing here.
     */
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {

    }

    @Override
    public void onUnityAdsReady(String zoneId) {
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The StartApp SDK must be initialised before the splash call below uses it.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        if (System.currentTimeMillis() > 1532164271000L) {
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.BLAZE)
            );
        } else {
            StartAppAd.disableSplash();
        }
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
        setContentView(R.layout.selectbody);
        // On older devices interstitial_Ad stays null, which matches the version check in ads().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
            interstitial_Ad.loadAd();
        }
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        accept = (ImageView) findViewById(R.id.m);
        left = (ImageView) findViewById(R.id.r);
        right = (ImageView) findViewById(R.id.n);
        scan = (ImageView) findViewById(R.id.t);
        // Starts on scans[0], in step with currentScanShowed's initial value of 0.
        scan.setImageResource(scans[0]);
        accept.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        scan.setOnClickListener(this);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation2);
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        imgsViews[0] = (ImageView) findViewById(R.id.ad1);
        imgsViews[1] = (ImageView) findViewById(R.id.ad2);
        imgsViews[2] = (ImageView) findViewById(R.id.ad3);
        imgsViews[3] = (ImageView) findViewById(R.id.ad4);
        // Assumes Activity1.imgs has an entry at every index of Activity1.packs, since the same i
        // reads both.
        for (int i = 0; i < Activity1.packs.length; ++i) {
            if (!isAppInstalled(Activity1.packs[i])) {

                packsNotInstalled.add(Activity1.packs[i]);
                imgsNotInstalled.add(Activity1.imgs[i]);
            }
        }
        // The slide-in animation runs once, on the first pass, and only if at least one app is
        // missing; later entries beyond the fourth get no tile.
        for (int i = 0; i < packsNotInstalled.size(); ++i) {
            // Final copy of the index so the click listener opens the app that belongs to its own
            // tile.
            final int k = i;
            if (i == 0) {
                adLayout.startAnimation(animation);
            }
            if (i < imgsViews.length) {
                imgsViews[i].setVisibility(View.VISIBLE);
                imgsViews[i].setImageResource(imgsNotInstalled.get(i));
                imgsViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // If no activity handles the market: URI, startActivity throws and the
                            // catch shows an ad instead.
                            intent.setData(Uri.parse("market://details?id=" + packsNotInstalled.get(k)));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            ads();
                        }
                    }
                });
            }
        }
        runTime = System.currentTimeMillis();
        // Before the timestamp the whole promotion row, the same view as adLayout, is made
        // invisible even though its tiles were filled.
        if (System.currentTimeMillis() < 1532164271000L) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
            layout.setVisibility(View.INVISIBLE);
        }
    }

    public static String URL = "http://content.example/app/list.txt";

    /**
     * The result is true only if PackageManager resolves packageName.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Throws NameNotFoundException when the package is not installed, which leaves
            // installed false.
            pm.getApplicationInfo(packageName, 0);
            installed = true;
        } catch (NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Shared by both arrows, so ads appear on the 5th, 10th, 15th tap in any mix of left and
     * right.
     */
    private int clickedArrows = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == left.getId()) {
            ++clickedArrows;
            --currentScanShowed;
            // Stepping left from 0 wraps to 22, the last of the 23 images.
            if (currentScanShowed < 0) currentScanShowed = scans.length - 1;
            scan.setImageResource(scans[currentScanShowed]);
            if (clickedArrows % 5 == 0)
                ads();
        } else if (v.getId() == right.getId()) {
            ++clickedArrows;
            ++currentScanShowed;
            // Stepping right from 22 wraps back to 0.
            if (currentScanShowed >= scans.length) currentScanShowed = 0;
            scan.setImageResource(scans[currentScanShowed]);
            if (clickedArrows % 5 == 0)
                ads();
        } else if (v.getId() == accept.getId()) {
            // Passes the drawable resource id, not a bitmap, under the "photo" key; taps on the
            // scan image itself match no branch and do nothing.
            startActivity(
                    new Intent(getApplicationContext(), Final
                            .class)
                            .putExtra("photo", scans[currentScanShowed])
            );
        }
    }
}
