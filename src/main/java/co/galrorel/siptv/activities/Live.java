/*
 * Shows one category's channels. onCreate reads the "cat_name" extra, binds an empty Live_List
 * adapter to the list and to its search bar, and then requests that category from the server. Each
 * returned item becomes a LiveConstant appended to data_list. It is flagged "yes" or "no" by
 * counting star-table rows with the same name, and the adapter is notified once, after the whole
 * response is read. data_list is public, and LiveTest polls its size to know when the response has
 * been processed.
 */
package co.galrorel.siptv.activities;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import co.galrorel.siptv.Constant;
import co.galrorel.siptv.Helper;
import co.galrorel.siptv.R;
import co.galrorel.siptv.adapters.Live_List;
import co.galrorel.siptv.database.Database;
import co.galrorel.siptv.database.DatabaseHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the channels of the category passed as "cat_name" ("ignoreNshowall": every channel), each
 * marked starred or not from the star table.
 */
public class Live extends AppCompatActivity {

    /**
     * Filled only by processJOSNResponse, which appends without clearing, so items keep the order
     * the server sent them in.
     */
    public ArrayList<LiveConstant> data_list = new ArrayList<>();

    ListView listView;
    Live_List adapter;
    /**
     * The raw extra. It becomes the title and, once URI-encoded, the category parameter of the
     * request.
     */
    String cat;

    /**
     * Kept in a field so makeJsonArrayRequest, which is public, can send further requests on the
     * same queue after onCreate.
     */
    private RequestQueue reQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        cat = getIntent().getStringExtra("cat_name");
        this.setTitle(cat);

        listView = this.findViewById(R.id.live_listview);
        adapter = new Live_List(Live.this);
        listView.setAdapter(adapter);

        // Wired after the adapter is set on the list, so typing filters the same adapter the list
        // displays.
        Helper.filterOnSearch(this.findViewById(R.id.live_searchbar), adapter);

        reQueue = Volley.newRequestQueue(this);
        makeJsonArrayRequest();
    }

    /**
     * Fetches the category's channels and appends them to data_list.
     */
    public void makeJsonArrayRequest() {
        // Uri.encode escapes spaces and reserved characters in the category name. A plain name
        // such as "Sports" passes through unchanged, which LiveTest sees as cat=Sports.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, Constant.JSON_LIVE_ID_URL + Uri.encode(cat), null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        processJOSNResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only logged: the list stays empty and the user gets no message.
                        Log.e("rrLOG", "Live request failed: " + error);
                    }
                });
        reQueue.add(request);
    }

    private void processJOSNResponse(JSONArray response) {
        // One connection serves the lookups for the whole response. It is closed after the catch,
        // so a parse error also releases it.
        SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject obj = response.getJSONObject(i);
                LiveConstant item = new LiveConstant();
                item.live_id = obj.getString("id");
                item.live_name = obj.getString("name");
                item.live_thumbs = obj.getString("thumb");
                item.live_description = obj.getString("description");
                item.live_link = obj.getString("link");
                item.live_extension = obj.getString("extension");
                // A channel counts as starred when at least one star row has its name. Matching is
                // by name, not id, so two channels with the same name share the flag.
                boolean starred = DatabaseUtils.queryNumEntries(db, Database.FAV_TABLE_NAME,
                        Database.COLUMN_NAME + " = ?", new String[] {item.live_name}) > 0;
                item.live_isfav = starred ? "yes" : "no";
                data_list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("rrLOG Error", e.getMessage());
        }
        db.close();
        adapter.notifyDataSetChanged();
    }
}
