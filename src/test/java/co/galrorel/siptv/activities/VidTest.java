/*
 * Opens the second video category, Cartoons, from the launcher's video grid. It checks the title
 * and row texts, narrows the list with a search and plays the remaining row's link.
 */
package co.galrorel.siptv.activities;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import co.galrorel.siptv.AppHarness;
import co.galrorel.siptv.MainActivity;
import co.galrorel.siptv.R;

import org.junit.Test;

public class VidTest extends AppHarness {

    @Test
    public void categoryListsItsVideosSearchNarrowsAndARowPlays() throws Exception {
        MainActivity main = startApp();
        row((GridView) page(main, 1).getView().findViewById(R.id.vid_gridview), 1).performClick();
        final Vid vid = next(Vid.class);
        // The list fills asynchronously, so the test waits for both videos before reading rows.
        waitFor(() -> vid.data_list.size() == 2);
        assertEquals("Cartoons", vid.getTitle());
        ListView list = vid.findViewById(R.id.vid_listview);
        assertEquals("Paper Boats", ((TextView) row(list, 0).findViewById(R.id.item_name)).getText());
        assertEquals("Cats on the moon", ((TextView) row(list, 1).findViewById(R.id.item_desc)).getText());

        search(vid.getWindow().getDecorView(), R.id.vid_searchbar, "moon", list.getAdapter()::getCount, 1);
        // After filtering, row 0 is the only match, and clicking it sends that video's link with
        // its "m3u8" extension.
        row(list, 0).performClick();
        assertPlays("http://siptv.example:8092/api/data/vid/videos/Cartoons/moon-cats.m3u8", "m3u8");
    }
}
