/*
 * Runs Activity1's start-up tasks against a local HTTP server, started once per class as a
 * separate Java process from stubs/house-ads. This lets the feed, promo text, promo image and
 * rating fallback be checked end to end. Each test points the URLs at that server, lets Activity1
 * queue its tasks, then runs them and their follow-ups with Support.runHeldTasks. Dialogs, tiles
 * and intents are checked only after that.
 */
package us.wellevia.bodyscanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;

/** Activity1's start-up jobs against the house-ads stand-in in stubs/house-ads, run as its own process. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest
{
    /**
     * The server process is shared by all tests and destroyed after the class. base is its root
     * URL, ending in a slash.
     */
    private static Process server;
    private static String base;

    @BeforeClass
    public static void startServer() throws IOException
    {
        // Runs the single source file with the current JDK's java launcher. Port 0 lets the system
        // pick a free port.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/house-ads/HouseAds.java", "0")
                .redirectErrorStream(true).start();
        // Blocks until the server prints its first line, which ends with the chosen port after the
        // last space. A line ending " 51234" gives a base on port 51234.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        base = "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1) + "/";
    }

    @AfterClass
    public static void stopServer()
    {
        server.destroy();
    }

    @Before
    public void hold()
    {
        Support.holdTasks();
        // URL is static and is read by the activity built later, so it has to be set before each
        // start.
        Activity1.URL = base + "house.txt";
    }

    /** A first start whose promo text is read from the given file of the stand-in. */
    private Activity1 start(String promo)
    {
        // setup() only queues the tasks, so the instance URLs set below still take effect before
        // runHeldTasks runs them.
        Activity1 activity = Robolectric.buildActivity(Activity1.class).setup().get();
        activity.URLTXT = base + promo;
        activity.URLIMAGE = base + "promo.png";
        Support.runHeldTasks();
        return activity;
    }

    @Test
    public void feedImagesAndPackagesReplaceTilesAfterRowAnimation()
    {
        Activity1 activity = start("promo.html");
        int[] tiles = {R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4};
        // Six seconds of looper time lets the row animation finish before the feed's bitmaps
        // replace the tiles.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (int i = 0; i < tiles.length; i++)
        {
            Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(tiles[i])).getDrawable()).getBitmap();
            assertNotNull(shown);
            // Tile i must show the very same bitmap object as packagesDrawables entry i, in order.
            assertSame(activity.packagesDrawables.get(i), shown);
        }
        activity.findViewById(R.id.ad3).performClick();
        // The third tile opens the store page of the third package the feed names.
        assertEquals("market://details?id=us.houseads.feed.three", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoOfPackageNotInstalledShowsItsImageAndOpensItsStorePage()
    {
        Activity1 activity = start("promo.html");
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(((BitmapDrawable) ((ImageView) shadowOf(promo).getView()).getDrawable()).getBitmap());
        promo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=us.houseads.promoted", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoOfInstalledPackageOrUnparsableTextAsksForAnAd()
    {
        // The promoted package is marked installed, so no promo dialog should appear and an ad is
        // asked for instead.
        Support.install("us.houseads.promoted");
        start("promo.html");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Support.adAsked());

        // The logs, held tasks and preferences are reset so the next start counts as a first start
        // again, and the earlier ad log can't satisfy the check below.
        ShadowLog.clear();
        Support.holdTasks();
        RuntimeEnvironment.getApplication().getSharedPreferences("us.wellevia.bodyscanner", Context.MODE_PRIVATE).edit().clear().commit();
        // house.txt, read as promo text, is not a promo, and it should lead to the same ad
        // fallback.
        start("house.txt");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Support.adAsked());
    }

    @Test
    public void unreadablePromoAsksForRatingAndRatingStopsIt()
    {
        // missing.html is not in the server's folder, so the server answers 404. The failed read
        // leads to the rating dialog.
        Activity1 activity = start("missing.html");
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=us.wellevia.bodyscanner", shadowOf(activity).getNextStartedActivity().getDataString());
        // A default of true makes this check fail unless false was actually stored.
        assertFalse(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("rating", true));
    }
}
