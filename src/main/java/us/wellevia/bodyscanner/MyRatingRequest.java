/*
 * Shows a rating prompt with two buttons. Rate writes false under the key rating in the app's
 * private preferences, named after its package, and then opens the app's own store page. Later
 * only dismisses the dialog. The stored flag is the one piece of state shared with whoever decides
 * whether to prompt again.
 */
package us.wellevia.bodyscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app. Rating opens its store page and stores false under "rating",
 * so Activity1 stops asking.
 */
public class MyRatingRequest
{
    public void showDialog(final Activity activity)
    {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The flag is committed before the store page is launched, so it is saved
                        // even when the launch below fails.
                        activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).edit().putBoolean("rating", false).commit();
                        try
                        {
                            // The running app's own package picks the store page, so the prompt
                            // always rates whichever package this code runs in.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                        catch (Exception e)
                        {
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
