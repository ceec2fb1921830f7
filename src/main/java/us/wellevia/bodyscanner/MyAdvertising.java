/*
 * Builds and shows a fresh dialog on each call, with the given bitmap as its only content, a
 * button that opens the store page of the given package and a button that only closes it. Nothing
 * is kept between calls.
 */
package us.wellevia.bodyscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Shows the promoted app's image; its button opens that app's store page.
 */
public class MyAdvertising
{
    /**
     * The image is shown full size through a new ImageView. packageName is appended unchanged
     * after the details query, so the caller must pass the exact package id.
     */
    public void showDialog(final Activity activity, final String packageName, Bitmap image)
    {
        ImageView picture = new ImageView(activity);
        picture.setImageBitmap(image);
        new AlertDialog.Builder(activity)
                .setView(picture)
                .setPositiveButton("Get it", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            // A failure to start the store activity is caught and dropped, for
                            // example when no app handles the market scheme. The button then only
                            // closes the dialog.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        }
                        catch (Exception e)
                        {
                        }
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }
}
