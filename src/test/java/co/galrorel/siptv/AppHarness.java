/*
 * Base class for the app tests. Before each test it starts ApiServer and empties its request log,
 * and its static helpers drive Robolectric by hand. The app's Volley calls run on real threads,
 * while their callbacks land on the paused main looper. Every wait therefore goes through waitFor,
 * which alternates between idling the looper and sleeping. Activities the app starts are not run
 * automatically: next and assertPlays take the next recorded start intent and build or inspect it.
 */
package co.galrorel.siptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;

/**
 * Runs the app under Robolectric against the API stand-in, and moves it along as its screens do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    @Before
    public void startStandIn() throws Exception {
        ApiServer.start();
        // Cleared so assertions on requests see only the calls made by the current test.
        ApiServer.requests.clear();
    }

    /** Idles the main looper and lets real threads run until done holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds, each advancing the looper 10 ms and sleeping 10 ms of real time, so
        // the condition gets ten seconds of each.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that became true in the last round
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the launcher activity and waits until the catalogue is shown. */
    public static MainActivity startApp() throws InterruptedException {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two fragments mean the pager adapter was set, and MainActivity sets it only after the
        // catalogue has been parsed.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 2);
        return main;
    }

    /** Page 0 is the live categories, page 1 the video categories. */
    public static Fragment page(MainActivity main, int position) {
        // Relies on the fragment manager listing the fragments in the order the pager added them.
        return main.getSupportFragmentManager().getFragments().get(position);
    }

    /** Builds the activity that the app asked to start last, as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if the app started a different activity. The recorded intent is reused, so
        // extras such as "cat_name" reach the built activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asserts that the app asked last to play uri, whose extension is extension. */
    public static void assertPlays(String uri, String extension) {
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("co.galrorel.siptv.exoplayer.PlayerActivity", play.getComponent().getClassName());
        // The app marks play requests with this action, and PlayerActivityTest builds its intents
        // the same way.
        assertEquals("com.google.android.exoplayer.demo.action.VIEW_LIST", play.getAction());
        assertArrayEquals(new String[] {uri}, play.getStringArrayExtra("uri_list"));
        assertArrayEquals(new String[] {extension}, play.getStringArrayExtra("extension_list"));
    }

    /** The view that the list or grid's adapter makes for a row. */
    public static View row(AdapterView<?> list, int position) {
        // Asks the adapter for a fresh view with no view to recycle, so it works for rows that are
        // not laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Types into a search bar and waits until the list holds count rows. */
    public static void search(View root, int searchBar, String text, IntSupplier rows, int count)
            throws InterruptedException {
        ((EditText) root.findViewById(searchBar)).setText(text);
        // The count is read through a supplier on every round, since filtering may finish only
        // after the looper runs.
        waitFor(() -> rows.getAsInt() == count);
    }
}
