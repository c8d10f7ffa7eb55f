package co.galrorel.siptv;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Helper {
    /**
     * True only if a running process name exactly equals packageName; a null process list from the
     * system gives false.
     */
    public static boolean isAppRunning (final Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null)
        {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
