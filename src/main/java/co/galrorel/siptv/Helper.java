/*
 * Static helpers. isAppRunning scans ActivityManager's running processes for an exact name match,
 * and Service's timer uses it to choose between its online and offline reports. filterOnSearch
 * forwards each edit of a search field to an adapter's Filter.
 */
package co.galrorel.siptv;

import android.app.ActivityManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Filterable;

import java.util.List;

public class Helper {
    public static boolean isAppRunning (final Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        // The process list can be null, and then the method reports false.
        if (procInfos != null)
        {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                // This is exact equality, so a process whose name adds a suffix after the package
                // name does not match.
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refilters the adapter with the search bar's text on every change.
     */
    public static void filterOnSearch (EditText searchBar, final Filterable adapter) {
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so each keystroke queues one refilter.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
