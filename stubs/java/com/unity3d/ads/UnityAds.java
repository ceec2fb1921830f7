// Stand-in for Unity Ads: with no ad server an ad is never ready; a show is only logged.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds
{
    public enum FinishState { }

    public enum UnityAdsError { }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener)
    {
    }

    public static boolean isReady()
    {
        return false;
    }

    public static void show(Activity activity)
    {
        Log.i("UnityAds", "show");
    }
}
