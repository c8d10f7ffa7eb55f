/*
 * Shows live categories in a searchable grid, with two buttons that open the full live list or the
 * starred list. Each resume clears the public category list and rebuilds it from the JSON array
 * held by DataHolder, one Constant per JSON object. A sync flag in DataHolder, reset on resume,
 * limits the adapter refresh to one per rebuild. The trending button appears only when
 * DataHolder's hot array has a value at index 0.
 */
package co.galrorel.siptv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import co.galrorel.siptv.Constant;
import co.galrorel.siptv.DataHolder;
import co.galrorel.siptv.Hot;
import co.galrorel.siptv.R;
import co.galrorel.siptv.activities.Live;
import co.galrorel.siptv.activities.LiveStars;
import co.galrorel.siptv.adapters.Live_Cat;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class live extends Fragment {

    GridView gridView;
    public ArrayList<Constant> live_list = new ArrayList<>();
    Constant constant;

    View rootView;
    TextView statusText;
    Button hotBtn;

    Live_Cat adapter;
    /**
     * Length of the JSON array from the last pass, kept as a string. It is null until the first
     * non-empty array is read, so the first item of the first pass always clears the list.
     */
    String count;

    TextView starsBtn;
    TextView showAll;

    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live, container, false);

        gridView = rootView.findViewById(R.id.live_gridview);
        hotBtn = rootView.findViewById(R.id.trending);

        statusText = rootView.findViewById(R.id.live_status_text);

        adapter = new Live_Cat(live.this);
        gridView.setAdapter(adapter);

        EditText searchBar = rootView.findViewById(R.id.live_cat_searchbar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke passes the whole current text to the adapter's filter, so the
                // grid narrows as the user types.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        showAll=rootView.findViewById(R.id.showAllBtn);
        showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from the context returned by
                // getContext(). Both buttons send the same fixed cat_name value.
                Intent opn=new Intent(getContext(),Live.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                opn.putExtra("cat_name","ignoreNshowall");
                getContext().startActivity(opn);
            }
        });

        starsBtn=rootView.findViewById(R.id.starBtn);
        starsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent opn=new Intent(getContext(),LiveStars.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                opn.putExtra("cat_name","ignoreNshowall");
                getContext().startActivity(opn);
            }
        });

        return rootView;

    }

    public void nowProcessJSON() {
        processJOSNResponse();
    }

    private void processJOSNResponse() {
        Log.e("rrLOG","Process JSON Request");
        try {
            JSONArray data = DataHolder.getInstance().getLive();
            for (int i = 0; i < data.length(); i++) {
                // Runs only once the array has at least one entry, so an empty array leaves the
                // status text showing.
                statusText.setVisibility(View.GONE);
                JSONObject obj = data.getJSONObject(i);
                constant = new Constant();
                // getString throws JSONException when a key is missing, which ends the loop and
                // leaves the list holding the items read so far.
                constant.live_id = obj.getString("id");
                constant.live_name = obj.getString("name");
                constant.live_thumb = obj.getString("thumb");
                constant.live_total = obj.getString("contains");
                // Clears only when the array length differs from the count recorded on the last
                // pass; count is then set, so later items in this pass just append. Example: count
                // "5" and an array of 7 clears at i=0 and ends with 7 items, while an array of 5
                // again clears nothing.
                if(!Objects.equals(count, String.valueOf(data.length()))){
                    live_list.clear();
                }
                live_list.add(constant);
                count= String.valueOf(data.length());
            }
            // Notifies the adapter only while the shared flag is false, then sets it, so one
            // rebuild triggers one refresh until onResume resets the flag.
            if(!DataHolder.getInstance().getLiveListSync()){
                adapter.notifyDataSetChanged();
                DataHolder.getInstance().setLiveListSync(true);
            }
            // isNull(0) is also true for an empty hot array, so the button stays in its layout
            // state then. The listener is attached again on every pass that finds a value.
            if(!DataHolder.getInstance().getHot().isNull(0)){
                hotBtn.setVisibility(View.VISIBLE);
                hotBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), Hot.class));
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("rrLOG Error",e.getMessage());
        }
    }

    @Override
    public void onResume() {
        Log.e("rrLOG","onResume of LiveFrag");
        super.onResume();
        // Clearing and notifying first makes the grid drop stale rows before the flag is reset and
        // the list is rebuilt from DataHolder.
        live_list.clear();
        adapter.notifyDataSetChanged();
        DataHolder.getInstance().setLiveListSync(false);
        // Rebuilds only when the adapter reports no items after the clear.
        if(adapter.getCount()==0){
            nowProcessJSON();
            Log.e("rrLOG","Adapter Updated");
        }
    }

    @Override
    public void onPause() {
        Log.e("rrLOG","OnPause of LiveFrag");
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
