/*
 * Covers playback. The trending screen shows and plays the first hot item, and an item without a
 * link produces a failure toast. Given an HLS link, the player fetches the playlist and then a
 * segment from ApiServer. A link the server lacks is reported without closing the activity. The
 * play helper builds the same intent shape that the app sends.
 */
package co.galrorel.siptv.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import co.galrorel.siptv.AppHarness;
import co.galrorel.siptv.DataHolder;
import co.galrorel.siptv.Hot;
import co.galrorel.siptv.MainActivity;
import co.galrorel.siptv.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

public class PlayerActivityTest extends AppHarness {

    /**
     * Uses the action and parallel one-element arrays that assertPlays expects from the app.
     */
    private static PlayerActivity play(String uri, String extension) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .setAction("com.google.android.exoplayer.demo.action.VIEW_LIST")
                .putExtra("uri_list", new String[] {uri})
                .putExtra("extension_list", new String[] {extension});
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    @Test
    public void trendingShowsTheFirstHotItemAndPlaysIt() throws Exception {
        MainActivity main = startApp();
        page(main, 0).getView().findViewById(R.id.trending).performClick();
        // The hot screen reads the first entry of DataHolder's hot array, which MainActivity
        // filled from the catalogue.
        Hot hot = next(Hot.class);
        assertEquals("Football One", ((TextView) hot.findViewById(R.id.trending_text)).getText());
        assertEquals("Live football", ((TextView) hot.findViewById(R.id.trending_desc)).getText());
        hot.findViewById(R.id.trending_button).performClick();
        assertPlays("http://siptv.example:8092/api/data/live/streams/201.m3u8", "m3u8");

        // a hot item without a link fails to play and says so
        DataHolder.getInstance().setHot(new JSONArray("[{\"name\": \"No Link\", \"description\": \"\", \"thumb\": \"\"}]"));
        // Hot is built directly rather than through MainActivity, so it reads the replaced array
        // instead of a refetched one.
        hot = Robolectric.buildActivity(Hot.class).setup().get();
        hot.findViewById(R.id.trending_button).performClick();
        // The player still starts; the missing link shows up only as a toast from its error
        // listener.
        PlayerActivity player = next(PlayerActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(player.getString(R.string.play_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChannelLinkFetchesItsPlaylist() throws Exception {
        play("http://siptv.example:8092/api/data/live/streams/101.m3u8", "m3u8");
        waitFor(() -> ApiServer.requests.contains("/api/data/live/streams/101.m3u8"));
        // The segment request proves the playlist was parsed and playback moved past it, not just
        // that the playlist was fetched.
        waitFor(() -> ApiServer.requests.contains("/api/data/live/streams/101-0.ts"));
    }

    @Test
    public void aLinkTheServerLacksIsReportedWithoutACrash() throws Exception {
        // With an empty extension the .m3u8 path makes this HLS. The server has no such file, so
        // the error listener fires.
        PlayerActivity player = play("http://siptv.example:8092/api/data/live/streams/999.m3u8", "");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(player.getString(R.string.play_failed), ShadowToast.getTextOfLatestToast());
        // The error is reported but the activity stays open.
        assertFalse(player.isFinishing());
    }
}
