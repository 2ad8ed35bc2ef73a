/*
 * The Android host's part under Robolectric, shared by the launcher and the tests: what the
 * device would do around the app. It gives the app's package a signing certificate (Robolectric's
 * PackageInfo has none, and the splash reads it), starts the API stand-in, starts the activity
 * that an activity asked for, runs the services that were started, and lets the main looper run
 * while the app's network threads answer.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AndroidHost {

    public static void boot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.veldator").signatures = new Signature[] { new Signature("0a0b0c") };
        ApiServer.start();
    }

    /** Starts the activity that aFrom started last, as the system would; null when there is none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity aFrom) throws Exception {
        Intent mIntent = shadowOf(aFrom).getNextStartedActivity();
        if (mIntent == null || mIntent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> mClass = (Class<? extends Activity>) Class.forName(mIntent.getComponent().getClassName());
        return Robolectric.buildActivity(mClass, mIntent).setup().get();
    }

    /** Runs each service that was started, on this thread, until it is done. */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Intent mIntent;
        while ((mIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> mClass = (Class<? extends IntentService>) Class.forName(mIntent.getComponent().getClassName());
            Robolectric.buildIntentService(mClass, mIntent).create().handleIntent().destroy();
        }
    }

    /** Lets the main looper run until aCondition holds, for ten seconds at most; false if it never did. */
    public static boolean waitFor(BooleanSupplier aCondition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (aCondition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
