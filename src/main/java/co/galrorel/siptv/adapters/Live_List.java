/*
 * Adapter for the items of one live category, backed by the Live activity's data_list of
 * LiveConstant rows. getView binds the name, the description, a thumbnail from the item thumb
 * folder and a star icon chosen by live_isfav, and it attaches two click handlers. A row click
 * starts PlayerActivity with the item's link and extension. A star click inserts or deletes a row
 * in the local star table, empties data_list and asks Live to reload it through
 * makeJsonArrayRequest. ItemFilter searches names in a snapshot of data_list and swaps the matches
 * in.
 */
package co.galrorel.siptv.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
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
import co.galrorel.siptv.activities.Live;
import co.galrorel.siptv.activities.LiveConstant;
import co.galrorel.siptv.database.DatabaseHelper;
import co.galrorel.siptv.exoplayer.PlayerActivity;

import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class Live_List extends BaseAdapter implements Filterable {

    /**
     * Live owns data_list and makeJsonArrayRequest; this adapter reads, replaces and clears that
     * list.
     */
    Live main;

    public Live_List (Live main){
        this.main = main;
    }

    @Override
    public int getCount() {
        return main.data_list.size();
    }

    @Override
    public Object getItem (int position) {
        // Rows are read from main.data_list by position, so getItem and getItemId play no part in
        // binding.
        return null;
    }

    @Override
    public long getItemId (int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private ItemFilter mFilter = new ItemFilter();

    /**
     * Stored in the row view's tag so a recycled view reuses its four views; the string fields
     * hold the values last bound.
     */
    public static class ViewHolderItem {
        public TextView name;
        public TextView desc;
        public ImageView image;
        public ImageView fav;
        public String Name;
        public String Description;
        public String Image;
        public String isFav;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolderItem viewHolder = new ViewHolderItem();
        Log.i("rrLOG", "Adapter getView");
        if (convertView == null) {
            // Inflated without a parent; the list view attaches the returned view itself.
            LayoutInflater inflater = (LayoutInflater) main.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_cell, null);
            viewHolder.name = convertView.findViewById(R.id.item_name);
            viewHolder.desc = convertView.findViewById(R.id.item_desc);
            viewHolder.image = convertView.findViewById(R.id.item_thumb);
            viewHolder.fav = convertView.findViewById(R.id.item_fav);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        viewHolder.Name = main.data_list.get(position).live_name;
        viewHolder.Description = main.data_list.get(position).live_description;
        // A live_thumbs of "ch1.png" gives API_URL followed by data/live/thumbs_itm/ch1.png.
        viewHolder.Image = Constant.API_URL+Constant.LIVE_CAT_THUMB_ITEM_FOLDER+main.data_list.get(position).live_thumbs;
        viewHolder.isFav = main.data_list.get(position).live_isfav;

        if(viewHolder.Name != null) {
            viewHolder.name.setText(viewHolder.Name);
        }
        if(viewHolder.Description != null) {
            viewHolder.desc.setText(viewHolder.Description);
        }
        if(!viewHolder.Image.isEmpty()) {
            Picasso.with(main.getApplicationContext()).load(viewHolder.Image)
                    .placeholder(R.drawable.loading)
                    .into(viewHolder.image);
        }
        // live_isfav must not be null here, since isEmpty would throw. An empty value leaves the
        // star view as it was, "yes" loads star1, and any other value loads star0.
        if(!viewHolder.isFav.isEmpty()) {
            if(Objects.equals(viewHolder.isFav, "yes")) {
                Picasso.with(main.getApplicationContext()).load(R.drawable.star1)
                        .placeholder(R.drawable.star0)
                        .into(viewHolder.fav);
            }
            else {
                Picasso.with(main.getApplicationContext()).load(R.drawable.star0)
                        .placeholder(R.drawable.star0)
                        .into(viewHolder.fav);
            }
        }

        // The handler rereads live_isfav from data_list at click time rather than using the
        // holder's value.
        viewHolder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "yes" and "no" act; any other value makes the star click do nothing.
                if(Objects.equals(main.data_list.get(position).live_isfav, "yes")) {
                    removeStar(main.data_list.get(position).live_name);
                    Log.i("rrLOG","Fav Data Enhanced ---> Name = "+ main.data_list.get(position).live_name);
                    // After the database write, the list is emptied, the filter's snapshot dropped
                    // and makeJsonArrayRequest is called to reload it.
                    main.data_list.clear();
                    filterList = null;
                    main.makeJsonArrayRequest();
                }
                else if(Objects.equals(main.data_list.get(position).live_isfav, "no")) {
                    Log.i("rrLOG","Fav Called = False");
                    addStar(main.data_list.get(position).live_name,
                            main.data_list.get(position).live_thumbs,
                            main.data_list.get(position).live_description,
                            main.data_list.get(position).live_link);
                    Log.i("rrLOG","Fav Data Added !!");
                    main.data_list.clear();
                    filterList = null;
                    main.makeJsonArrayRequest();
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // One-element arrays keep the URL and its extension at the same index.
                String [] urlList = {main.data_list.get(position).live_link};
                String [] extList = {main.data_list.get(position).live_extension};
                // Starting an activity from the application context rather than from an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                Intent opn = new Intent(main.getApplicationContext(), PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                opn.putExtra("uri_list", urlList);
                opn.putExtra("extension_list", extList);
                opn.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");
                main.getApplicationContext().startActivity(opn);
            }
        });

        return convertView;
    }

    @Override
    public int getViewTypeCount () {
        // Every row uses the item_cell layout.
        return 1;
    }

    @Override
    public int getItemViewType (int position) {
        return position;
    }

    /**
     * Unfiltered copy taken on the first filter. Later queries search it, so clearing the query
     * restores every row. A star toggle drops it, and the next filter copies the reloaded list.
     */
    private ImmutableList<LiveConstant> filterList;

    protected class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // accepting original as list
            if (Live_List.this.filterList == null) {
                Live_List.this.filterList = ImmutableList.copyOf(main.data_list);
            }

            final ImmutableList<LiveConstant> list = Live_List.this.filterList;
            int count = list.size();

            final ArrayList<LiveConstant> nlist = new ArrayList<LiveConstant>();

            String filterableString;

            // The query is lowercased once and each name is lowercased per row. For example,
            // "NEWS" against rows "BBC News" and "Sports" keeps only "BBC News".
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).live_name;
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and makes Live's data_list the new match list. The star
            // handler's clear() later empties this list, while the snapshot is dropped and rebuilt
            // on the next filter.
            main.data_list = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the database through a new DatabaseHelper on each call and closes it after one insert.
     * No check for an existing row with this name is made here.
     */
    void addStar (String name, String thumb, String description, String link) {
        DatabaseHelper dbHelper = new DatabaseHelper(main);

        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("thumb", thumb);
        values.put("link", link);
        values.put("description", description);

        // SQLiteDatabase.insert returns -1 instead of throwing when an insert fails, and the
        // caller reloads the list either way.
        db.insert("star", null, values);
        db.close();
    }
    /**
     * Deletes every star row whose name equals the argument, passed as a bound parameter. A name
     * with no row deletes nothing, and duplicate rows are removed together.
     */
    void removeStar (String name) {
        DatabaseHelper dbHelper = new DatabaseHelper(main);

        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(
        "star",
        "name = ?",
        new String[] {name});
        db.close();
    }
}
