/*
 * Starts the status Service, requests the catalogue once with Volley, and on success stores its
 * "live", "vid" and "hot" arrays in the DataHolder singleton. Only after all three are stored does
 * it install a two-page adapter on the ViewPager, so every fragment the adapter creates finds the
 * data it reads. If the request fails, or an array is missing, a long toast reports it and the
 * pager keeps no adapter, which MainActivityTest checks.
 */
package co.galrorel.siptv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import co.galrorel.siptv.fragments.live;
import co.galrorel.siptv.fragments.vid;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: fetches the catalogue into DataHolder, then shows the live and video categories as two
 * pages, and starts the status Service.
 */
public class MainActivity extends AppCompatActivity {

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);

        // Started before the request is sent, so the Service runs whether or not the catalogue
        // ever arrives.
        startService(new Intent(this, Service.class));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Constant.JSON_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        processJOSNResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("rrLOG", "Catalogue request failed: " + error);
                        Toast.makeText(MainActivity.this, R.string.fetch_failed, Toast.LENGTH_LONG).show();
                    }
                });
        // Volley calls both listeners on the main thread, so processJOSNResponse may touch views
        // and fragments directly.
        Volley.newRequestQueue(this).add(request);
    }

    private void processJOSNResponse(JSONObject response) {
        try {
            // The fragments read DataHolder as soon as they show, so all three arrays are set first.
            DataHolder.getInstance().setLive(response.getJSONArray("live"));
            DataHolder.getInstance().setVid(response.getJSONArray("vid"));
            DataHolder.getInstance().setHot(response.getJSONArray("hot"));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("rrLOG Error", e.getMessage());
            Toast.makeText(this, R.string.fetch_failed, Toast.LENGTH_LONG).show();
            return;
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 yields the video page, and getCount limits the
                // positions to 0 and 1.
                return position == 0 ? new live() : new vid();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same mapping as getItem: 0 is the live title, 1 the video
                // title.
                return getString(position == 0 ? R.string.tab_live : R.string.tab_vid);
            }
        });
    }
}
