package us.wellevia.bodyscanner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Holds AsyncTasks until a test runs them, and reads what the ad stand-ins logged. */
class Support
{
    static final List<Runnable> held = new ArrayList<Runnable>();

    static void holdTasks()
    {
        held.clear();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Runs the held tasks and what they start, with their onPostExecute on the main looper. */
    static void runHeldTasks()
    {
        while (!held.isEmpty())
        {
            held.remove(0).run();
            shadowOf(getMainLooper()).idle();
        }
    }

    static boolean logged(String tag, String message)
    {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            if (item.msg.equals(message))
            {
                return true;
            }
        }
        return false;
    }

    static boolean adAsked()
    {
        return logged("StartApp", "showAd");
    }

    /** The drawable resource that an ImageView shows. */
    static int resId(View view)
    {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static void install(String packageName)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
