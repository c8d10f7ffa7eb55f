/*
 * Exercises the launcher against ApiServer's catalogue. The tests cover the category grids and
 * their counts, the search bars on both pages, the trending button that depends on the "hot"
 * array, the status Service's online and offline reports, and the failure toast when the server is
 * down. ApiServer.data is static and shared, so a test that changes it restores it in a finally
 * block.
 */
package co.galrorel.siptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

public class MainActivityTest extends AppHarness {

    /**
     * Joins the cell's name and description with a space. The description starts with the
     * category's item count, so News with three channels reads "News 3" followed by the icon text.
     */
    private static String cell(GridView grid, int position) {
        View cell = row(grid, position);
        return ((TextView) cell.findViewById(R.id.cat_name)).getText() + " "
                + ((TextView) cell.findViewById(R.id.cat_desc)).getText();
    }

    @Test
    public void startShowsLiveAndVideoCategoriesWithCounts() throws Exception {
        MainActivity main = startApp();
        View live = page(main, 0).getView();
        GridView liveGrid = live.findViewById(R.id.live_gridview);
        assertEquals(3, liveGrid.getAdapter().getCount());
        assertEquals("News 3  \uD83C\uDFA5", cell(liveGrid, 0));
        assertEquals("Sports 2  \uD83C\uDFA5", cell(liveGrid, 1));
        // The status line stays hidden once categories are present.
        assertEquals(View.GONE, live.findViewById(R.id.live_status_text).getVisibility());

        GridView vidGrid = page(main, 1).getView().findViewById(R.id.vid_gridview);
        assertEquals(2, vidGrid.getAdapter().getCount());
        assertEquals("Movies 2  \uD83C\uDFA5", cell(vidGrid, 0));
        assertEquals(View.GONE, page(main, 1).getView().findViewById(R.id.vid_status_text).getVisibility());
    }

    @Test
    public void searchBarsNarrowTheGridsAndClearingRestores() throws Exception {
        MainActivity main = startApp();
        View live = page(main, 0).getView();
        GridView liveGrid = live.findViewById(R.id.live_gridview);
        // "SPO" matches Sports regardless of case. Clearing the text must bring all three
        // categories back.
        search(live, R.id.live_cat_searchbar, "SPO", liveGrid.getAdapter()::getCount, 1);
        assertEquals("Sports 2  \uD83C\uDFA5", cell(liveGrid, 0));
        search(live, R.id.live_cat_searchbar, "", liveGrid.getAdapter()::getCount, 3);

        View vid = page(main, 1).getView();
        GridView vidGrid = vid.findViewById(R.id.vid_gridview);
        search(vid, R.id.vid_cat_searchbar, "cart", vidGrid.getAdapter()::getCount, 1);
        assertEquals("Cartoons 2  \uD83C\uDFA5", cell(vidGrid, 0));
        search(vid, R.id.vid_cat_searchbar, "", vidGrid.getAdapter()::getCount, 2);
    }

    @Test
    public void trendingButtonShowsOnlyWithAHotItem() throws Exception {
        MainActivity main = startApp();
        assertEquals(View.VISIBLE, page(main, 0).getView().findViewById(R.id.trending).getVisibility());

        JSONArray hot = ApiServer.data.getJSONArray("hot");
        // A fresh startApp refetches the catalogue, so the new MainActivity sees the empty array
        // while the first one is unaffected.
        ApiServer.data.put("hot", new JSONArray());
        try {
            main = startApp();
            assertEquals(View.GONE, page(main, 0).getView().findViewById(R.id.trending).getVisibility());
        } finally {
            ApiServer.data.put("hot", hot);
        }
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number by default, so this
        // counts the live timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void serviceReportsTheAppOnlineThenOfflineOnClose() throws Exception {
        // A baseline taken first keeps timers left running by other tests out of the comparison.
        long timers = timerThreads();
        startApp();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Service.class.getName(), intent.getComponent().getClassName());
        // startApp only records the start request. The Service is built from that recorded intent
        // and given a start command by hand.
        ServiceController<Service> service = Robolectric.buildService(Service.class, intent).create().startCommand(0, 1);
        // ApiServer sets liveReport to 1 when the online report arrives.
        waitFor(() -> ApiServer.liveReport == 1);
        assertTrue(ApiServer.requests.contains("/api/api.universal.php?live_report=1"));

        service.startCommand(0, 2);
        // A second start command must not add another timer: the count stays at the baseline plus
        // one.
        assertEquals(timers + 1, timerThreads());
        service.get().onTaskRemoved(intent);
        // Removing the task sends the offline report, which sets liveReport to -1.
        waitFor(() -> ApiServer.liveReport == -1);
        // Reset to 0 so that the wait below can only pass if destroy sends the offline report
        // again and also stops the timer thread.
        ApiServer.liveReport = 0;
        service.destroy();
        waitFor(() -> ApiServer.liveReport == -1 && timerThreads() == timers);
    }

    @Test
    public void withTheServerDownTheAppSaysSo() throws Exception {
        // With the server stopped the catalogue request fails, and the error listener shows the
        // toast.
        ApiServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.fetch_failed), ShadowToast.getTextOfLatestToast());
        // No adapter means the pager never shows pages when the catalogue is missing.
        assertNull(((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getAdapter());
    }
}
