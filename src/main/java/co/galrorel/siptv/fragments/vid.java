/*
 * Shows video categories in a searchable grid, built from the JSON array that DataHolder returns
 * for video. The list is filled when the view is created and again on each resume. Each resume
 * first clears the list and resets DataHolder's video sync flag, so the adapter is told of the new
 * data once.
 */
package co.galrorel.siptv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import co.galrorel.siptv.Constant;
import co.galrorel.siptv.DataHolder;
import co.galrorel.siptv.R;
import co.galrorel.siptv.adapters.Vid_Cat;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class vid extends Fragment {

    GridView gridView;
    /**
     * Holds one Constant per category, with id, name and total all read as strings.
     */
    public ArrayList<Constant> data_list = new ArrayList<>();
    Constant constant;

    View rootView;
    TextView statusText;

    Vid_Cat adapter;
    /**
     * Array length from the last pass; decides whether the first item of a pass clears data_list.
     */
    String count;

    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vid, container, false);

        gridView = rootView.findViewById(R.id.vid_gridview);
        statusText = rootView.findViewById(R.id.vid_status_text);

        adapter = new Vid_Cat(vid.this);
        gridView.setAdapter(adapter);

        // Loads before the search listener is attached, so the grid can show data as soon as the
        // view is returned; onResume then clears the list and loads it again.
        nowProcessJSON();

        EditText searchBar = rootView.findViewById(R.id.vid_cat_searchbar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change hands the whole current text to the adapter's filter.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        return rootView;

    }

    public void nowProcessJSON() {
        processJOSNResponse();
    }

    private void processJOSNResponse() {
        try {
            JSONArray data = DataHolder.getInstance().getVid();
            for (int i = 0; i < data.length(); i++) {
                // Runs only when the array has entries, so an empty array keeps the status text
                // showing.
                statusText.setVisibility(View.GONE);
                JSONObject obj = data.getJSONObject(i);
                constant = new Constant();
                constant.data_id = obj.getString("id");
                constant.data_name = obj.getString("name");
                constant.data_total = obj.getString("total");
                // Clears only at the first item whose array length differs from the stored count.
                // Example: count "3" and four entries clears once at i=0, then appends all four;
                // equal lengths append onto whatever the list already holds.
                if(!Objects.equals(count, String.valueOf(data.length()))){
                    data_list.clear();
                }
                data_list.add(constant);
                count= String.valueOf(data.length());
            }
            // Refreshes the adapter once per cleared flag, then marks the list as synced.
            if(!DataHolder.getInstance().getVidListSync()){
                adapter.notifyDataSetChanged();
                DataHolder.getInstance().setVidListSync(true);
            }
        } catch (JSONException e) {
            // A missing key or a non-object entry stops the loop, keeping the items read so far.
            e.printStackTrace();
            Log.i("rrLOG Error",e.getMessage());
        }
    }

    @Override
    public void onResume() {
        Log.e("rrLOG","onResume of VidFrag");
        super.onResume();
        data_list.clear();
        adapter.notifyDataSetChanged();
        DataHolder.getInstance().setVidListSync(false);
        // Reloads only when the adapter reports no items after the clear.
        if(adapter.getCount()==0){
            nowProcessJSON();
            Log.e("rrLOG","Adapter Updated Vid");
        }
    }

    @Override
    public void onPause() {
        Log.e("rrLOG","OnPause of VidFrag");
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
