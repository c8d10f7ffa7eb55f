/*
 * Adapter that lists live categories from the live fragment's live_list, whose rows are Constant
 * objects. getView binds each row's name, its total with a fixed suffix, and a thumbnail from the
 * category thumb folder. Clicking a row opens the Live activity with that category's name.
 * ItemFilter copies live_list the first time it runs, searches names in that copy and puts the
 * matches back into live_list, so getCount and getView show only matching rows.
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
import co.galrorel.siptv.activities.Live;
import co.galrorel.siptv.fragments.live;

import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Live_Cat extends BaseAdapter implements Filterable {

    /**
     * The fragment owns live_list; this adapter reads it by position, and the filter replaces it.
     */
    live main;

    public Live_Cat (live main){
        this.main = main;
    }

    @Override
    public int getCount() {
        return main.live_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from main.live_list by position, so getItem and getItemId play no part in
        // binding.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Kept in the row view's tag so a recycled view skips findViewById; the string fields hold the
     * values last bound.
     */
    public static class ViewHolderItem {
        public TextView name;
        public TextView total;
        public ImageView image;
        public String Name;
        public String Total;
        public String Image;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private ItemFilter mFilter = new ItemFilter();

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolderItem viewHolder = new ViewHolderItem();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) main.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell, null);
            viewHolder.name = convertView.findViewById(R.id.cat_name);
            viewHolder.total = convertView.findViewById(R.id.cat_desc);
            viewHolder.image = convertView.findViewById(R.id.cat_thumb);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        viewHolder.Name = main.live_list.get(position).live_name;
        viewHolder.Total = main.live_list.get(position).live_total;
        // A live_thumb of "news.png" gives API_URL followed by data/live/thumbs/news.png, and a
        // null thumb becomes the text "null" through concatenation.
        viewHolder.Image = Constant.API_URL+Constant.LIVE_CAT_THUMB_FOLDER+main.live_list.get(position).live_thumb;

        if(viewHolder.Name != null) {
            viewHolder.name.setText(viewHolder.Name);
        }
        if(viewHolder.Total != null) {
            viewHolder.total.setText(viewHolder.Total + "  \uD83C\uDFA5");
        }
        if(!viewHolder.Image.isEmpty()) {
            Picasso.with(main.getActivity()).load(viewHolder.Image)
                    .placeholder(R.drawable.loading)
                    .into(viewHolder.image);
        }
        // Reattached on every bind so the captured position belongs to this row. live_list is read
        // at click time, so after a filter the position indexes the filtered list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent opn = new Intent(Live_Cat.this.main.getContext(), Live.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                opn.putExtra("cat_name", Live_Cat.this.main.live_list.get(position).live_name);
                Live_Cat.this.main.getContext().startActivity(opn);
            }
        });

        return convertView;
    }

    /**
     * Unfiltered copy made on the first filter and never cleared in this class, so every later
     * query searches those first rows.
     */
    private ImmutableList<Constant> filterList;

    protected class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // accepting original as list
            if (Live_Cat.this.filterList == null) {
                // With rows News and Sports, query "sp" keeps Sports. An empty query keeps both,
                // since every string contains the empty string.
                Live_Cat.this.filterList = ImmutableList.copyOf(main.live_list);
            }

            final ImmutableList<Constant> list = Live_Cat.this.filterList;
            int count = list.size();

            final ArrayList<Constant> nlist = new ArrayList<Constant>();

            String filterableString;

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
            // Runs on the UI thread. The fragment's list becomes the new match list, while the
            // snapshot keeps the full rows.
            main.live_list = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }
}
