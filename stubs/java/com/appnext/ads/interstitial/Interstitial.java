// Stand-in for Appnext's interstitial ad: no ad server stands behind it, so an ad never loads.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial
{
    public Interstitial(Context context, String placementId)
    {
    }

    public void loadAd()
    {
    }

    public boolean isAdLoaded()
    {
        return false;
    }

    public void showAd()
    {
        Log.i("Appnext", "showAd");
    }
}
