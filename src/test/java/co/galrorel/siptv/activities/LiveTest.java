/*
 * Opens live categories from the launcher grid and the show-all button, then checks the channel
 * list, the request it makes, star toggling against the star table, and search followed by play.
 * Channels load asynchronously, so every test waits on data_list's size before asserting.
 */
package co.galrorel.siptv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.ListView;

import co.galrorel.siptv.AppHarness;
import co.galrorel.siptv.MainActivity;
import co.galrorel.siptv.R;
import co.galrorel.siptv.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;

public class LiveTest extends AppHarness {

    /** Opens the live category at position in the grid and waits for its channels. */
    static Live openCategory(int position, int channels) throws Exception {
        MainActivity main = startApp();
        row((GridView) page(main, 0).getView().findViewById(R.id.live_gridview), position).performClick();
        final Live live = next(Live.class);
        // data_list is polled instead of the views, because it fills only after the response comes
        // back on the main looper.
        waitFor(() -> live.data_list.size() == channels);
        return live;
    }

    /**
     * Opens a new helper for each call and counts rows by exact name.
     */
    private static long starRows(String name) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, "star", "name = ?", new String[] {name});
    }

    @Test
    public void categoryFromTheGridListsItsChannels() throws Exception {
        // Grid position 1 is Sports, which has two channels.
        Live live = openCategory(1, 2);
        assertEquals("Sports", live.getTitle());
        assertEquals("Football One", live.data_list.get(0).live_name);
        assertEquals("Tennis Court", live.data_list.get(1).live_name);
        assertEquals("no", live.data_list.get(0).live_isfav);
        assertEquals(2, ((ListView) live.findViewById(R.id.live_listview)).getAdapter().getCount());
        // Confirms that the category name reached the server encoded as the cat parameter.
        assertTrue(ApiServer.requests.contains("/api/api.universal.php?type=live&cat=Sports"));
    }

    @Test
    public void showAllListsEveryChannel() throws Exception {
        MainActivity main = startApp();
        page(main, 0).getView().findViewById(R.id.showAllBtn).performClick();
        final Live live = next(Live.class);
        // Show-all must list all seven channels rather than those of a single category.
        waitFor(() -> live.data_list.size() == 7);
    }

    @Test
    public void starTogglesTheRowInTheStarTable() throws Exception {
        final Live live = openCategory(0, 3);
        ListView list = live.findViewById(R.id.live_listview);
        // Row 1 of News is City News. The star click writes to the table before any wait.
        row(list, 1).findViewById(R.id.item_fav).performClick();
        assertEquals(1, starRows("City News"));
        // After the star the list must still hold three channels, with only the clicked row
        // flagged.
        waitFor(() -> live.data_list.size() == 3);
        assertEquals("yes", live.data_list.get(1).live_isfav);
        assertEquals("no", live.data_list.get(0).live_isfav);

        row(list, 1).findViewById(R.id.item_fav).performClick();
        // A second click removes the row again, so the button toggles rather than only adding.
        assertEquals(0, starRows("City News"));
        waitFor(() -> live.data_list.size() == 3);
        assertEquals("no", live.data_list.get(1).live_isfav);

        // a search after the star's reload shows the row's new flag
        search(live.getWindow().getDecorView(), R.id.live_searchbar, "city", list.getAdapter()::getCount, 1);
        // With the filter on, the only row left is City News, and its star is clicked from the
        // filtered view.
        row(list, 0).findViewById(R.id.item_fav).performClick();
        waitFor(() -> live.data_list.size() == 3);
        search(live.getWindow().getDecorView(), R.id.live_searchbar, "city", list.getAdapter()::getCount, 1);
        assertEquals("yes", live.data_list.get(0).live_isfav);
    }

    @Test
    public void searchNarrowsAndARowPlaysItsLink() throws Exception {
        Live live = openCategory(0, 3);
        ListView list = live.findViewById(R.id.live_listview);
        // Lower-case "business" leaves one News channel, whose row plays its link with the "m3u8"
        // extension taken from the server.
        search(live.getWindow().getDecorView(), R.id.live_searchbar, "business", list.getAdapter()::getCount, 1);
        row(list, 0).performClick();
        assertPlays("http://siptv.example:8092/api/data/live/streams/103.m3u8", "m3u8");
    }
}
