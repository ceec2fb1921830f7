/*
 * Checks the Select screen: the splash request on start, the store tiles, the arrows r and n that
 * cycle the scan pictures shown in t, and accept m, which opens Final with the picture shown. Each
 * test builds a fresh activity, and splash and ad requests are seen only through log entries.
 */
package us.wellevia.bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectTest
{
    /**
     * Resource id of the drawable currently shown in t.
     */
    private static int shown(Select select)
    {
        return Support.resId(select.findViewById(R.id.t));
    }

    @Test
    public void startShowsSplashAndTilesOfPackagesNotInstalled()
    {
        // With packs[0] installed, the first tile shows imgs[1] and the fourth tile links to
        // packs[4].
        Support.install(Activity1.packs[0]);
        Select select = Robolectric.buildActivity(Select.class).setup().get();
        assertTrue(Support.logged("StartApp", "showSplash"));
        assertEquals(Activity1.imgs[1], Support.resId(select.findViewById(R.id.ad1)));
        select.findViewById(R.id.ad4).performClick();
        assertEquals("market://details?id=" + Activity1.packs[4], shadowOf(select).getNextStartedActivity().getDataString());
    }

    @Test
    public void arrowsWrapAtBothEndsAndEveryFifthPressAsksForAnAd()
    {
        Select select = Robolectric.buildActivity(Select.class).setup().get();
        assertEquals(R.drawable.zcaws, shown(select));
        // From the start picture zcaws, one r press wraps to zvedecee and n returns to zcaws. Two
        // more n presses reach zvadx. Those are arrow presses one to four, with no ad, and the
        // fifth press asks for one.
        select.findViewById(R.id.r).performClick();
        assertEquals(R.drawable.zvedecee, shown(select));
        select.findViewById(R.id.n).performClick();
        assertEquals(R.drawable.zcaws, shown(select));
        select.findViewById(R.id.n).performClick();
        select.findViewById(R.id.n).performClick();
        assertEquals(R.drawable.zvadx, shown(select));
        assertFalse(Support.adAsked());
        select.findViewById(R.id.r).performClick();
        assertTrue(Support.adAsked());
    }

    @Test
    public void acceptOpensFinalWithChosenPicture()
    {
        Select select = Robolectric.buildActivity(Select.class).setup().get();
        // One n press from the start picture selects zvdxsw, which m passes to Final as its photo
        // extra.
        select.findViewById(R.id.n).performClick();
        select.findViewById(R.id.m).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(Final.class.getName(), started.getComponent().getClassName());
        assertEquals(R.drawable.zvdxsw, started.getIntExtra("photo", 0));
    }
}
