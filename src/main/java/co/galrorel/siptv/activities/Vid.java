/*
 * Shows one video category. It follows the same flow as the live channel list but has no star
 * lookup. onCreate reads "cat_name", binds an empty Vid_List adapter and the search bar, and
 * requests that category's videos. Each item of the response becomes a VidConstant appended to
 * data_list, and the adapter is notified once the loop ends.
 */
package co.galrorel.siptv.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import co.galrorel.siptv.Constant;
import co.galrorel.siptv.Helper;
import co.galrorel.siptv.R;
import co.galrorel.siptv.adapters.Vid_List;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos of the category passed as "cat_name".
 */
public class Vid extends AppCompatActivity {

    /**
     * Public so VidTest can poll its size; it only ever grows by appending.
     */
    public ArrayList<VidConstant> data_list = new ArrayList<>();

    ListView listView;
    Vid_List adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vid);
        // A local, since nothing outside onCreate needs the category. It is used for the title
        // and, encoded, in the request.
        String cat = getIntent().getStringExtra("cat_name");
        this.setTitle(cat);

        listView = this.findViewById(R.id.vid_listview);
        adapter = new Vid_List(Vid.this);
        listView.setAdapter(adapter);

        Helper.filterOnSearch(this.findViewById(R.id.vid_searchbar), adapter);

        // Uri.encode escapes the name for the query string. "Cartoons" passes through unchanged.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, Constant.JSON_ID_URL + Uri.encode(cat), null,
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
                        Log.e("rrLOG", "Vid request failed: " + error);
                    }
                });
        Volley.newRequestQueue(this).add(request);
    }

    private void processJOSNResponse(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject obj = response.getJSONObject(i);
                VidConstant item = new VidConstant();
                item.vid_id = obj.getString("id");
                item.vid_name = obj.getString("name");
                item.vid_thumbs = obj.getString("thumb");
                item.vid_description = obj.getString("description");
                item.vid_link = obj.getString("link");
                item.vid_extension = obj.getString("extension");
                data_list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("rrLOG Error", e.getMessage());
        }
        adapter.notifyDataSetChanged();
    }
}
