/*
 * Seeds the star table through DatabaseHelper, then opens the favourites screen from the live
 * page's star button. It checks the row texts, date formatting, search, play and delete. Both rows
 * are inserted before startApp, because LiveStars reads the table only in onCreate.
 */
package co.galrorel.siptv.activities;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.galrorel.siptv.AppHarness;
import co.galrorel.siptv.MainActivity;
import co.galrorel.siptv.R;
import co.galrorel.siptv.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LiveStarsTest extends AppHarness {

    /**
     * Writes columns by their literal names. The thumb and description are derived from the name,
     * so the assertions can predict them.
     */
    private static void star(SQLiteDatabase db, String name, String link, String timestamp) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("thumb", name + ".png");
        values.put("description", "about " + name);
        values.put("link", link);
        values.put("timestamp", timestamp);
        db.insert("star", null, values);
    }

    private static String text(RecyclerView list, int position, int id) {
        // getChildAt indexes laid-out views, so positions count the rows on screen after any
        // filtering.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void favouritesListPlayDeleteAndSearch() throws Exception {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        star(db, "World News", "http://siptv.example:8092/api/data/live/streams/101.m3u8", "2026-03-05 10:00:00");
        star(db, "Jazz Lounge", "http://siptv.example:8092/api/data/live/streams/302.m3u8", "2026-11-20 21:30:00");

        MainActivity main = startApp();
        page(main, 0).getView().findViewById(R.id.starBtn).performClick();
        final LiveStars stars = next(LiveStars.class);
        final RecyclerView list = stars.findViewById(R.id.stars_recyclerview);
        // Waits for layout, since the RecyclerView adds children only after the looper runs.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("World News", text(list, 0, R.id.item_name));
        assertEquals("about World News", text(list, 0, R.id.item_desc));
        // Only the month abbreviation and day of the stored timestamp are shown.
        assertEquals("Mar 5", text(list, 0, R.id.star_date));
        assertEquals("Nov 20", text(list, 1, R.id.star_date));

        // Upper-case input must still match, so the filter ignores case.
        search(stars.getWindow().getDecorView(), R.id.stars_searchbar, "JAZZ", list::getChildCount, 1);
        assertEquals("Jazz Lounge", text(list, 0, R.id.item_name));
        search(stars.getWindow().getDecorView(), R.id.stars_searchbar, "", list::getChildCount, 2);

        list.getChildAt(1).findViewById(R.id.star_play).performClick();
        // Favourites play with an empty extension, which leaves the player to infer the type from
        // the link's path.
        assertPlays("http://siptv.example:8092/api/data/live/streams/302.m3u8", "");

        list.getChildAt(0).findViewById(R.id.star_delete).performClick();
        // The row is checked before any wait, so the delete must reach the table synchronously,
        // while the list may update later.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "star", "name = ?", new String[] {"World News"}));
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Jazz Lounge", text(list, 0, R.id.item_name));
        // After the delete, searching for the removed name must match nothing, so the filter works
        // on the reduced list.
        search(stars.getWindow().getDecorView(), R.id.stars_searchbar, "WORLD", list::getChildCount, 0);
    }
}
