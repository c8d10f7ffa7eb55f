/*
 * Shows the first entry of the cached hot array and plays it. onCreate binds the four views, then
 * processJOSNResponse fills the name, description and thumbnail. It also stores the entry's link
 * and extension in fields that the play button's click listener reads later. The click sends
 * one-element URL and extension arrays to PlayerActivity, using the same extra keys and action as
 * a row click in Live_List.
 */
package co.galrorel.siptv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.galrorel.siptv.exoplayer.PlayerActivity;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class Hot extends AppCompatActivity {

    Button playButton;
    ImageView thumb;
    TextView name, description;

    private String url, extension;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trending);
        this.setTitle("Trending !");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        name = this.findViewById(R.id.trending_text);
        description = this.findViewById(R.id.trending_desc);
        thumb = this.findViewById(R.id.trending_image);
        playButton = this.findViewById(R.id.trending_button);

        // Must come after the findViewById calls, because it writes into those views.
        processJOSNResponse();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ve)  {
                // If parsing failed, these fields are still null and the arrays carry null.
                String [] urlList = {url};
                String [] extList = {extension};
                Log.i("rrLOG", String.valueOf(url));
                Intent opn = new Intent(Hot.this, PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                opn.putExtra("uri_list", urlList);
                opn.putExtra("extension_list", extList);
                opn.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");
                startActivity(opn);
            }
        });
    }

    private void processJOSNResponse () {
        try {
            // An empty array or a missing key throws JSONException, which is only logged, and
            // fields set before the failing key keep their values. A thumb of "a.png" loads
            // API_URL followed by data/live/thumbs_itm/a.png.
            JSONObject obj = DataHolder.getInstance().getHot().getJSONObject(0);
            name.setText(obj.getString("name"));
            description.setText(obj.getString("description"));
            Picasso.with(this)
                    .load(Constant.API_URL+Constant.LIVE_CAT_THUMB_ITEM_FOLDER+obj.getString("thumb"))
                    .placeholder(R.drawable.loading).into(thumb);
            this.url = obj.getString("link");
            this.extension = obj.getString("extension");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("rrLOG Error", e.getMessage());
        }
    }

    //Lifecycle Management ------------------------------------>
    @Override
    public void onResume() {
        Log.e("rrLOG","onResume of HotFrag");
        super.onResume();
    }
    @Override
    public void onPause() {
        Log.e("rrLOG","OnPause of HotFrag");
        super.onPause();
    }
}
