/*
 * Shows saved "star" rows in a RecyclerView and lets the user play, delete or search them. Each
 * bound row shows the item's name, description, a short date and a thumbnail fetched with Picasso.
 * Play hands the item's link to PlayerActivity, and delete removes the row from the SQLite "star"
 * table and from the in-memory lists. Filtering replaces starsList with the name matches taken
 * from a snapshot of the list made on the first search, and delete trims that snapshot as well.
 */
package co.galrorel.siptv.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import co.galrorel.siptv.Constant;
import co.galrorel.siptv.R;
import co.galrorel.siptv.database.Database;
import co.galrorel.siptv.database.DatabaseHelper;
import co.galrorel.siptv.exoplayer.PlayerActivity;

import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Live_Stars extends RecyclerView.Adapter<Live_Stars.MyViewHolder> implements Filterable {

    /**
     * The list being shown. It starts as the caller's own list, so deletes change that list too,
     * until the first filter result replaces it with a new ArrayList.
     */
    private List<Database> starsList;
    private Context context;
    /**
     * Caches the star_cell child views so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, date;
        public ImageView thumb;
        Button play, delete;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_name);
            description = view.findViewById(R.id.item_desc);
            date = view.findViewById(R.id.star_date);
            thumb = view.findViewById(R.id.item_thumb);
            play = view.findViewById(R.id.star_play);
            delete = view.findViewById(R.id.star_delete);
        }
    }
    public Live_Stars(Context context, List<Database> stars) {
        this.context = context;
        this.starsList = stars;
    }
    @Override
    public Live_Stars.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.star_cell, parent, false);
        return new Live_Stars.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(Live_Stars.MyViewHolder holder, final int position)
    {
        // position is final because both click listeners read starsList at that index when tapped.
        // notifyDataSetChanged after a delete rebinds the rows with fresh positions.
        final Database item = starsList.get(position);
        holder.name.setText(item.getName());
        Log.i("rrLOG", "All Items -> Name="+item.getName());
        holder.description.setText(item.getDesc());
        // An unparsable timestamp yields an empty date label rather than an exception.
        holder.date.setText(formatDate(item.getTimestamp()));
        // Shows the loading drawable until the image from API_URL + folder + thumb file name
        // arrives.
        Picasso.with(context.getApplicationContext()).load(Constant.API_URL + Constant.LIVE_CAT_THUMB_ITEM_FOLDER + item.getThumb()).placeholder(R.drawable.loading).into(holder.thumb);

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-entry parallel arrays: a single URI with an empty extension string.
                String[] uris = { starsList.get(position).getLink() };
                String[] extensions = {""} ;

                // The application context is not an Activity, so startActivity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                Intent opn = new Intent(context.getApplicationContext(), PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                opn.putExtra("uri_list", uris);
                opn.putExtra("extension_list", extensions);
                opn.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");
                context.getApplicationContext().startActivity(opn);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted by name, not id, so every "star" row with that name goes. The
                // row is then removed from the in-memory list at the bound position, and from the
                // filter's unfiltered snapshot.
                removeStar(starsList.get(position).getName());

                // The removed object is reused so that the same element is dropped from the
                // snapshot. The ImmutableList cannot be edited in place, so it is copied, trimmed
                // and frozen again.
                Database star = starsList.remove(position);
                if (filterList != null) {
                    List<Database> rest = new ArrayList<>(filterList);
                    rest.remove(star);
                    filterList = ImmutableList.copyOf(rest);
                }
                notifyDataSetChanged();
            }
        });
    }

    protected class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty query matches every item, because every string contains "".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // keep a snapshot of the unfiltered list on first use
            if(filterList == null) {
                // Later searches all run against this snapshot, so widening a query brings back
                // rows that a narrower one hid. For example, with "News One" and "Sports", the
                // query "NE" keeps "News One" and clearing it restores both.
                filterList = ImmutableList.copyOf(starsList);
            }

            ImmutableList<Database> list = filterList;

            int count = list.size();
            final ArrayList<Database> nlist = new ArrayList<>();

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getName();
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
            // Swaps in the new ArrayList built by performFiltering, and getItemCount follows it.
            starsList = (List<Database>) results.values;
            notifyDataSetChanged();
        }
    }
    ItemFilter mFilter = new ItemFilter();

    @Override
    public Filter getFilter() {
        return mFilter;
    }
    @Override
    public int getItemCount() {
        return starsList.size();
    }
    /**
     * Stays null until the first filter or delete needs the unfiltered rows.
     */
    ImmutableList<Database> filterList;

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and re-formats it as an abbreviated month name and an unpadded
     * day of month. It returns "" when parsing fails.
     */
    private String formatDate(String old_date){
        String new_date = "";
        try {
            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDate.parse(old_date);

            SimpleDateFormat format = new SimpleDateFormat("MMM d");
            new_date = format.format(date);
        }
        catch(ParseException pe) {
            return new_date;
        }

        return new_date;
    }

    private void removeStar(String name){
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Deletes by name through a bound "?" argument, so every "star" row with that name is
        // removed, not just the tapped one.
        db.delete("star", "name = ?", new String[] { name });
        db.close();
    }
}
