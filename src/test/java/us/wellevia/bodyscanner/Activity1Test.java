/*
 * Starts Activity1 under Robolectric the way the launcher would and checks its menu. The tests
 * cover the window flags, the visible tiles, what each tile opens, when ads are requested, and
 * what first and later starts do. Support.holdTasks runs before each test, so background tasks are
 * queued rather than run. Ad requests are read back from log entries under the StartApp tag.
 */
package us.wellevia.bodyscanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity1Test
{
    @Before
    public void hold()
    {
        Support.holdTasks();
    }

    /**
     * Resolves the launcher intent for the package and checks that it names Activity1. A manifest
     * that launches another activity therefore fails here, before any other assertion.
     */
    private Activity1 start()
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("us.wellevia.bodyscanner");
        assertEquals(Activity1.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Activity1.class, launch).setup().get();
    }

    @Test
    public void startOpensFullScreenMenuWithTiles()
    {
        Activity1 activity = start();
        int flags = activity.getWindow().getAttributes().flags;
        // Each flag is tested as its own bit, so other flags may be set as well.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        for (int id : new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.adLayout})
        {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void playOpensSelect()
    {
        Activity1 activity = start();
        activity.findViewById(R.id.imageView1).performClick();
        assertEquals(Select.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsPrivacyPolicyAndItsOkAsksForAnAd()
    {
        start().findViewById(R.id.imageView2).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Privacy policy"));
        assertFalse(Support.adAsked());
        // The ad request is expected only after OK is clicked and the main looper has run, which
        // is why the looper is idled before the second check.
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Support.adAsked());
    }

    @Test
    public void moreAppsOpensDeveloperPageOrAsksForAnAd()
    {
        Activity1 activity = start();
        activity.findViewById(R.id.imageView3).performClick();
        assertEquals("market://dev?id=ExampleDev", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(Support.adAsked());

        // Robolectric accepts any started intent by default, so the first click succeeds. With
        // checkActivities(true), an intent that no activity resolves fails, and the activity is
        // expected to fall back to asking for an ad.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.imageView3).performClick();
        assertTrue(Support.adAsked());
    }

    @Test
    public void tilesShowPackagesNotInstalledInListOrder()
    {
        // With packs[1] installed, the four tiles should show entries 0, 2, 3 and 4 in list order.
        // The second tile (ad2) therefore maps to packs[2].
        Support.install(Activity1.packs[1]);
        Activity1 activity = start();
        int[] tiles = {R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4};
        int[] shown = {0, 2, 3, 4};
        for (int i = 0; i < tiles.length; i++)
        {
            assertEquals(View.VISIBLE, activity.findViewById(tiles[i]).getVisibility());
            assertEquals(Activity1.imgs[shown[i]], Support.resId(activity.findViewById(tiles[i])));
        }
        activity.findViewById(R.id.ad2).performClick();
        assertEquals("market://details?id=" + Activity1.packs[2], shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ad2).performClick();
        assertTrue(Support.adAsked());
    }

    @Test
    public void firstStartReadsPromoAndLaterStartsPickOneJob()
    {
        start();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("us.wellevia.bodyscanner", Context.MODE_PRIVATE);
        // The first start sets the one flag, queues two tasks, and shows neither a dialog nor an
        // ad.
        assertTrue(prefs.getBoolean("one", false));
        assertEquals(2, Support.held.size()); // the promo and the house-ad feed
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Support.adAsked());

        Support.held.clear();
        start();
        boolean rating = ShadowAlertDialog.getLatestAlertDialog() != null;
        boolean ad = Support.adAsked();
        boolean promo = Support.held.size() == 2;
        // On a later start exactly one of three jobs must happen: the rating dialog, an ad
        // request, or both tasks queued again. Whichever is picked, the three flags must sum to
        // one.
        assertEquals(1, (rating ? 1 : 0) + (ad ? 1 : 0) + (promo ? 1 : 0));
    }

    @Test
    public void backPressReachesStartApp()
    {
        // A back press is expected to reach the ad library's back-press call, seen here as its log
        // entry.
        start().onBackPressed();
        assertTrue(Support.logged("StartApp", "onBackPressed"));
    }
}
