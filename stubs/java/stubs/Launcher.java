/*
 * Plays a phone launcher's part for stubs/run: under Robolectric, the app's host here, it starts
 * the activity that the manifest names MAIN/LAUNCHER with the API stand-in running, waits for the
 * catalogue, prints the texts that each page shows and what the app asked the stand-in for.
 * Surefire's default includes don't match it, so `mvn test` does not run it.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.galrorel.siptv.AppHarness;
import co.galrorel.siptv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        AppHarness.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);

        ViewPager pager = activity.findViewById(R.id.pager);
        System.out.println("=== " + activity.getTitle());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("--- page " + pager.getAdapter().getPageTitle(i));
            print(activity.getSupportFragmentManager().getFragments().get(i).getView());
        }
        System.out.println("=== the app asked the stand-in for:");
        for (String request : ApiServer.requests) {
            System.out.println(request);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
