/*
 * Builds one media source per URI in onStart and plays them in order as a playlist on a
 * SimpleExoPlayer drawn into the surface view. onStop releases that player. Each return to the
 * foreground therefore builds a new player that starts again from the first item. Playback errors
 * are logged and shown as a toast, but the activity stays open, as PlayerActivityTest checks.
 */
package co.galrorel.siptv.exoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Toast;

import co.galrorel.siptv.R;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the "uri_list" extra in order; "extension_list" holds each URI's extension at the same
 * index (empty: taken from the URI), which picks HLS or a progressive source.
 */
public class PlayerActivity extends AppCompatActivity {

    SurfaceView surfaceView;
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        surfaceView = this.findViewById(R.id.player_surface);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both arrays must be present, and extensions must be at least as long as uris: index i of
        // each describes the same item.
        String[] uris = getIntent().getStringArrayExtra("uri_list");
        String[] extensions = getIntent().getStringArrayExtra("extension_list");
        // One factory is shared by every source, so all requests carry the same "siptv" user
        // agent.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "siptv"));

        List<MediaSource> sources = new ArrayList<>();
        for (int i = 0; i < uris.length; i++) {
            Uri uri = Uri.parse(String.valueOf(uris[i]));
            Log.i("rrLOG", "Play " + uri);
            // inferContentType uses the extension when it is non-empty and otherwise the URI path.
            // With "m3u8" the item is HLS. With "" and a path ending in .m3u8, the path decides.
            if (Util.inferContentType(uri, extensions[i]) == C.TYPE_HLS) {
                sources.add(new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri)));
            } else {
                // Every non-HLS type, including DASH and SmoothStreaming, falls through to a
                // progressive source.
                sources.add(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri)));
            }
        }

        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("rrLOG", "Player error", error);
                Toast.makeText(PlayerActivity.this, R.string.play_failed, Toast.LENGTH_LONG).show();
            }
        });
        // The sources must be set before prepare. With playWhenReady set, playback starts as soon
        // as the first item has buffered.
        player.setMediaSources(sources);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the field drops the released player, and onStart builds a fresh one.
        player.release();
        player = null;
    }
}
