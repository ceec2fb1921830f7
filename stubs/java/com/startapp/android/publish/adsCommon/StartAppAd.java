// Stand-in for StartApp's ads: with no ad server, each ad, splash and back press is only logged.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd
{
    public static void showAd(Context context)
    {
        Log.i("StartApp", "showAd");
    }

    public static void onBackPressed(Context context)
    {
        Log.i("StartApp", "onBackPressed");
    }

    public static void disableSplash()
    {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config)
    {
        Log.i("StartApp", "showSplash");
    }
}
