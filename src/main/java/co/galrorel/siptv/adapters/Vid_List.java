/*
 * Lists videos from the Vid activity's data_list in an AdapterView, with case-insensitive search
 * on the video name. The adapter holds no copy of its own: rows, counts and taps all read
 * main.data_list, and a finished filter writes its matches back into that field. The first search
 * freezes an ImmutableList snapshot, and every later query filters that snapshot so that clearing
 * the query restores all videos. Tapping a row starts PlayerActivity with one URI, API_URL +
 * vid_link, and that video's extension.
 */
package co.galrorel.siptv.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import co.galrorel.siptv.Constant;
import co.galrorel.siptv.R;
import co.galrorel.siptv.activities.Vid;
import co.galrorel.siptv.activities.VidConstant;
import co.galrorel.siptv.exoplayer.PlayerActivity;

import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Vid_List extends BaseAdapter implements Filterable {
    /**
     * The owning activity. It supplies the context and the data_list that this adapter reads and
     * replaces.
     */
    Vid main;
    public Vid_List(Vid main) {
        this.main = main;
    }
    @Override
    public int getCount() {
        return main.data_list.size();
    }
    @Override
    public Object getItem(int pos) {
        return null;
    }
    @Override
    public long getItemId(int pos) {
        return 0;
    }
    /**
     * Per-row cache of the bound strings and child views, kept as the row view's tag.
     */
    public static class ViewHolderItem {
        public String   Name, Description, Image;
        public TextView name, desc;
        public ImageView image;
    }

    protected class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // keep a snapshot of the unfiltered list on first use
            if(filterList == null) {
                // Taken from data_list only once, so if the activity later assigns a new list,
                // searches still run over this first copy.
                filterList = ImmutableList.copyOf(main.data_list);
            }

            ImmutableList<VidConstant> list = filterList;
            int count = list.size();
            final ArrayList<VidConstant> nlist = new ArrayList<>();

            String filterableString;

            for (int i = 0; i < count; i++) {
                // Example: with names "Intro" and "Finale", the query "in" keeps both, because
                // matching is by substring after lower-casing.
                filterableString = list.get(i).vid_name;
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The activity's list now holds only the matches, and notifyDataSetChanged redraws
            // from it.
            main.data_list = (ArrayList<VidConstant>) results.values;
            notifyDataSetChanged();
        }
    }
    private ItemFilter mFilter = new ItemFilter();

    @Override
    public android.widget.Filter getFilter() {
        return mFilter;
    }

    @Override
    public View getView(final int pos, View inView, ViewGroup parent) {
        // Discarded when a recycled view already carries a holder in its tag.
        ViewHolderItem holder = new ViewHolderItem();
        if (inView == null) {
            // Inflates through the application context, with no parent attached.
            LayoutInflater inflater = (LayoutInflater) main.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inView = inflater.inflate(R.layout.item_cell, null);

            holder.name = inView.findViewById(R.id.item_name);
            holder.desc = inView.findViewById(R.id.item_desc);
            holder.image = inView.findViewById(R.id.item_thumb);
            inView.setTag(holder);
        } else {
            holder = (ViewHolderItem) inView.getTag();
        }

        holder.Name = main.data_list.get(pos).vid_name;
        holder.Description = main.data_list.get(pos).vid_description;
        // vid_thumbs is appended directly to API_URL, so it is expected to be a path relative to
        // that base.
        holder.Image = Constant.API_URL + main.data_list.get(pos).vid_thumbs;

        if (holder.Name != null) {
            holder.name.setText(holder.Name);
        }
        if (holder.Description != null) {
            holder.desc.setText(holder.Description);
        }

        if(!holder.Image.isEmpty()){
            Picasso.with(main.getApplicationContext()).load(holder.Image).placeholder(R.drawable.loading).into(holder.image);
        }

        inView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parallel one-element arrays: the entry at index 0 of "extension_list" belongs to
                // the URI at index 0 of "uri_list".
                String[] uris = { Constant.API_URL + main.data_list.get(pos).vid_link };
                String[] extensions = { main.data_list.get(pos).vid_extension };

                // The application context is not an Activity, so starting from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                Intent opn = new Intent(main.getApplicationContext(), PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                opn.putExtra("uri_list", uris);
                opn.putExtra("extension_list", extensions);
                opn.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");
                main.getApplicationContext().startActivity(opn);
            }
        });
        return inView;
    }
    /**
     * Null until the first search.
     */
    private ImmutableList<VidConstant> filterList;
}
