// Stand-in for StartApp's splash settings: with no splash to draw, the theme is not kept.
package com.startapp.android.publish.ads.splash;

public class SplashConfig
{
    public enum Theme { BLAZE }

    public SplashConfig setTheme(Theme theme)
    {
        return this;
    }
}
