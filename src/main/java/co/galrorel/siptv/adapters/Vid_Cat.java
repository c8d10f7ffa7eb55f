/*
 * Feeds a list of video categories, held in data_list of the vid fragment, into an AdapterView
 * with case-insensitive search by name. The adapter keeps no list of its own: getCount, getView
 * and the click handler all read main.data_list, and publishing a filter result overwrites that
 * field. Each row shows the category name, its total with a fixed suffix, and a thumbnail at
 * API_URL + VID_DATA_FOLDER + name + "/thumb.jpg". Tapping a row opens the Vid activity with the
 * category name as the "cat_name" extra.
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
import co.galrorel.siptv.fragments.vid;

import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Vid_Cat extends BaseAdapter implements Filterable {
    /**
     * The owning fragment. Its data_list is both read and replaced here.
     */
    vid main;
    public Vid_Cat(vid main) {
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
     * Holds the row's bound strings alongside its views. It is stored as the row view's tag so
     * that recycled rows skip the lookups.
     */
    public static class ViewHolderItem {
        public String   Name, Total, Image;
        public TextView name, total;
        public ImageView image;
    }

    protected class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // keep a snapshot of the unfiltered list on first use
            if(filterList == null) {
                // Copied once from whatever data_list holds at the first search. All later queries
                // filter this copy, so an empty query brings back every category.
                filterList = ImmutableList.copyOf(main.data_list);
            }

            ImmutableList<Constant> list = filterList;

            int count = list.size();
            final ArrayList<Constant> nlist = new ArrayList<>();

            String filterableString;

            for (int i = 0; i < count; i++) {
                // A match is a case-insensitive substring of data_name. For example, "ACT" matches
                // "Action".
                filterableString = list.get(i).data_name;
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
            // Replaces the fragment's list, so getCount and getView now see only the matches.
            main.data_list = (ArrayList<Constant>) results.values;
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
        // A fresh holder is allocated on every call, but for a recycled view it is replaced by the
        // tagged one.
        ViewHolderItem holder = new ViewHolderItem();
        if (inView == null) {
            LayoutInflater inflater = (LayoutInflater) main.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inView = inflater.inflate(R.layout.cell, null);

            holder.name = inView.findViewById(R.id.cat_name);
            holder.total = inView.findViewById(R.id.cat_desc);
            holder.image = inView.findViewById(R.id.cat_thumb);
            inView.setTag(holder);
        } else {
            holder = (ViewHolderItem) inView.getTag();
        }

        holder.Name = main.data_list.get(pos).data_name;
        holder.Total = main.data_list.get(pos).data_total;
        // The thumbnail path is built from the category name, not read from the item.
        holder.Image = Constant.API_URL + Constant.VID_DATA_FOLDER + holder.Name+"/thumb.jpg";

        if (holder.Name != null) {
            holder.name.setText(holder.Name);
        }
        if (holder.Total != null) {
            holder.total.setText(holder.Total + "  \uD83C\uDFA5");
        }
        if(!holder.Image.isEmpty()){
            Picasso.with(main.getActivity()).load(holder.Image).placeholder(R.drawable.loading).into(holder.image);
        }

        inView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent opn = new Intent(main.getContext(), Vid.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Reads data_list when the row is tapped, so a filtered list yields the category
                // shown at that position.
                opn.putExtra("cat_name", main.data_list.get(pos).data_name);
                main.getContext().startActivity(opn);
            }
        });
        return inView;
    }
    /**
     * Null until the first search fills it.
     */
    private ImmutableList<Constant> filterList;
}
