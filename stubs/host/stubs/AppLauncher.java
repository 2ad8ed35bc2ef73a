/*
 * The start command's launcher (the host's part, nothing more): starts the API stand-in and the
 * app's launcher activity under Robolectric, then follows the app as far as it goes by itself for
 * twenty seconds of the app's time, printing each screen it reaches and each toast.
 *   mvn -B -q test -Dtest=AppLauncher [-Dlaunch.mail=... -Dlaunch.password=...]
 * With a mail and password, they are stored as a mail sign-in (LoginType 1) before the start.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.veldator.R;
import com.veldator.main.Home_Activity;
import com.veldator.main.SplashScreen_Activity;
import com.veldator.utility.Application_Utility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AndroidHost.boot();
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        if (System.getProperty("launch.mail") != null) {
            mPreferences.edit().putString("UserMail", System.getProperty("launch.mail"))
                    .putString("UserPassword", System.getProperty("launch.password", "")).putInt("LoginType", 1).commit();
        }
        Activity mScreen = Robolectric.buildActivity(SplashScreen_Activity.class).setup().get();
        System.out.println("screen: " + mScreen.getClass().getSimpleName());
        int mToasts = 0;
        boolean mToken = false;
        for (int mStep = 0; mStep < 200; mStep++) {
            AndroidHost.runServices();
            if (!mToken && mPreferences.contains(Application_Utility.Token_ID)) {
                mToken = true;
                System.out.println("push token stored: " + mPreferences.getString(Application_Utility.Token_ID, ""));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (ShadowToast.shownToastCount() > mToasts) {
                mToasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Activity mNext = AndroidHost.follow(mScreen);
            if (mNext != null) {
                mScreen = mNext;
                System.out.println("screen: " + mScreen.getClass().getSimpleName());
            }
            if (mNext instanceof Home_Activity) {
                int[] mTiles = { R.id.cat_name_one, R.id.cat_name_two, R.id.cat_name_three, R.id.cat_name_four,
                        R.id.cat_name_five, R.id.cat_name_six, R.id.cat_name_seven, R.id.cat_name_eight, R.id.cat_name_nine };
                StringBuilder mNames = new StringBuilder("categories:");
                for (int mTile : mTiles) {
                    mNames.append(" [").append(((TextView) mScreen.findViewById(mTile)).getText()).append("]");
                }
                System.out.println(mNames);
            }
        }
    }
}
