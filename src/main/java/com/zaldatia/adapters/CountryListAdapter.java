/*
 * Shows country names in a list that can be searched. mCountryList holds the full list and
 * mFilteredList holds the names currently shown; both start out as the same list object. The
 * filter builds a new list of case-insensitive substring matches, and publishResults swaps that
 * list in and redraws. Tapping a row sends its name to the CountryListActivity that was passed as
 * the context.
 */
package com.zaldatia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldatia.CountryListActivity;
import com.zaldatia.R;

import java.util.ArrayList;

/**
 * This adapter is used to show the country names.
 * Only the countries name are shown in list and rest other details will be shown in detail view.
 *
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder>
        implements Filterable {

    // Data object from which the items's data is shown.
    private ArrayList<String> mCountryList;

    // Buffer list which is used when user searches for particular country.
    private ArrayList<String> mFilteredList;

    // context of activity.
    private Context mContext;

    /**
     * Both fields point to the given list without copying it, so the unfiltered view is exactly
     * the caller's list.
     */
    public CountryListAdapter(Context context, ArrayList<String> countryList) {
        mContext = context;
        mCountryList = countryList;
        mFilteredList = countryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.countryName.setText(mFilteredList.get(i));
        // The captured position is read against mFilteredList when the tap happens. The context
        // must be a CountryListActivity, or the cast throws ClassCastException.
        viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When user clicks on a item, then that item is sent to activity to show more details.
                ((CountryListActivity) mContext).showDetailedInfo(mFilteredList.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so a query with no matches shows no rows.
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView countryName;
        private LinearLayout layoutView;

        // Keep reference to all the object of layout.
        public ViewHolder(View view) {
            super(view);
            countryName = (TextView) view.findViewById(R.id.country_name);
            layoutView = (LinearLayout) view.findViewById(R.id.view);

        }
    }

    /**
     * For filtering the list as per user typed.
     *
     * @return Filter
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on the filter's own thread, so the shown list is only replaced in
                // publishResults, on the UI thread.
                ArrayList<String> filteredList;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    filteredList = mCountryList;
                } else {
                    ArrayList<String> newFilterList = new ArrayList<>();
                    for (String row : mCountryList) {
                        // Both sides are lowercased using the default locale. For example, the
                        // query "IN" matches "India" and "Argentina", because "argentina" contains
                        // "in".
                        if (row.toLowerCase().contains(charString.toLowerCase())) {
                            newFilterList.add(row);
                        }
                    }
                    filteredList = newFilterList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This cast holds because performFiltering always stores an ArrayList of strings
                // in values.
                mFilteredList = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
