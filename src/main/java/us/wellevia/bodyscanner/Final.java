/*
 * Shows the camera preview in a custom Viewing view with the body image picked by the "photo"
 * extra. Tick takes a picture, swaps to the again button and shows an ad five seconds later. Again
 * releases the camera and opens Activity1. onPause also releases the camera, and the ad fallback
 * chain matches Activity1's.
 */
package us.wellevia.bodyscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class Final extends Activity implements IUnityAdsListener
{
    /**
     * Index passed to Viewing.setBody; it stays 0 when the intent has no "photo" extra.
     */
    private int selectedImage = 0;
    private Viewing preview;
    private ImageView tick;
    private ImageView again;
    private Interstitial interstitial_Ad;
    private Context context = this;


    /**
     * Interstitial if loaded (then reloaded), else Unity Ads if ready, else StartApp; before the
     * time constant it does nothing.
     */
    private void ads() {
        if(System.currentTimeMillis() > 1532164271000L)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                if(interstitial_Ad.isAdLoaded())
                {
                    interstitial_Ad.showAd();
                    interstitial_Ad.loadAd();
                }
                else
                {
                    if(UnityAds.isReady())
                    {
                        UnityAds.show(Final.this);
                    }
                    else
                    {
                        StartAppAd.showAd(Final.this);
                    }
                }
            }
            else
            {
                if(UnityAds.isReady())
                {
                    UnityAds.show(Final.this);
                }
                else
                {
                    StartAppAd.showAd(Final.this);
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        if(System.currentTimeMillis() > 1532164271000L)
            StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        String gameId = "YOUR_UNITY_GAME_ID";
        UnityAds.initialize (this, gameId, this);

        setContentView(R.layout.body);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Interstitial
            interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
            interstitial_Ad.loadAd();
        }

        final Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey("photo"))
            {
                selectedImage = extras.getInt("photo");
            }
        }
        tick = (ImageView)this.findViewById(R.id.b);
        preview = (Viewing) this.findViewById(R.id.a);
        again = (ImageView)this.findViewById(R.id.t);

        preview.setBody(selectedImage);
        tick.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // After the picture is taken, tick is hidden and again is shown, so a picture is
                // taken at most once per tick press.
                preview.takeAPicture();
                tick.setVisibility(View.INVISIBLE);
                Handler backHandler = new Handler();
                again.setVisibility(View.VISIBLE);
                backHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The user may leave within the 5000 ms delay, so the ad is only shown
                        // while this screen is still open.
                        if(!((Activity)context).isFinishing())
                        {
                            ads();
                        }
                    }
                }, 5000);
            }
        });
        again.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Frees the camera before starting Activity1; this activity is not finished, so
                // back returns here.
                if(preview != null)
                {
                    preview.removeCamera();
                }
                startActivity(new Intent(getApplicationContext(), Activity1.class));
            }
        });
    }
    @Override
    protected void onPause()
    {
        // Frees the camera whenever the screen leaves the foreground, so other apps can open it.
        if(preview != null)
        {
            preview.removeCamera();
        }
        super.onPause();
    }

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
