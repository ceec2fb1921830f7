/*
 * Drives the Final screen, started with the zer drawable as its photo extra, through its camera
 * flow. The surface callbacks are fired by hand, and then the tick button b, the again button t
 * and pausing are checked. The camera that Viewing opens is read from its private field so its
 * shadow can report previewing and release.
 */
package us.wellevia.bodyscanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FinalTest
{
    /**
     * JUnit makes a new instance for each test, so every test gets its own controller and screen.
     * setup() takes the activity through create, start and resume.
     */
    private final ActivityController<Final> controller = Robolectric.buildActivity(Final.class,
            new Intent(RuntimeEnvironment.getApplication(), Final.class).putExtra("photo", R.drawable.zer)).setup();
    private final Final screen = controller.get();
    private final Viewing viewing = (Viewing) screen.findViewById(R.id.a);

    /** The surface comes up as it does on a device, and Viewing opens the camera. */
    private Camera surfaceCreated()
    {
        // Robolectric never creates the surface itself. Each registered callback, Viewing among
        // them, is called as the system would call it.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(viewing).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
        {
            callback.surfaceCreated(holder);
        }
        return ReflectionHelpers.getField(viewing, "camera");
    }

    @Test
    public void tickTakesPictureAndShowsChosenOneOverIt()
    {
        Camera camera = surfaceCreated();
        assertTrue(shadowOf(camera).isPreviewing());
        screen.findViewById(R.id.b).performClick();
        assertFalse(shadowOf(camera).isPreviewing());
        // After the tick, the preview stops and the photo extra becomes the view's background. The
        // tick button hides and the again button shows.
        assertEquals(R.drawable.zer, shadowOf(viewing.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.b).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.t).getVisibility());
        // After 4000 ms of looper time there is no ad yet, and after 2000 ms more (6000 ms in all)
        // there is. The ad is therefore due after more than 4 and at most 6 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(Support.adAsked());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(Support.adAsked());
    }

    @Test
    public void againReleasesCameraAndReturnsToMenu()
    {
        Camera camera = surfaceCreated();
        screen.findViewById(R.id.t).performClick();
        // Again must release the camera as well as return to the menu.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Activity1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseReleasesCamera()
    {
        Camera camera = surfaceCreated();
        // Pausing alone, without the surface being destroyed, must release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
