/*
 * Shows a list of CityCatalog entries by their app location name and narrows the list as the user
 * types. The adapter keeps its own full copy in cities, while the items it displays live in
 * ArrayAdapter's storage. CityCatalogFilter builds matches from that full copy off the display
 * list, and publishResults clears the displayed items and refills them from the result. Because
 * cities is never cleared, an empty query can always bring back every entry.
 */
package app.guide.citycatalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.calvaza.android.entity.CityCatalog;
import com.calvaza.android.u89.R;

import java.util.ArrayList;
import java.util.List;

public class CityCatalogAdapter extends ArrayAdapter<CityCatalog> {

    /**
     * A separate copy filled once in the constructor, so clear() in publishResults empties only
     * the displayed items and never this master list.
     */
    public final List<CityCatalog> cities = new ArrayList<>();
    public final Context context;
    public Filter filter;

    public CityCatalogAdapter(Context context, int resourceId, List<CityCatalog> cityCatalogs){
        super(context, resourceId, cityCatalogs);
        cities.addAll(cityCatalogs);
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        // Built lazily and then reused, so every caller of getFilter shares one filter instance.
        if (this.filter == null){
            this.filter = new CityCatalogFilter();
        }
        return this.filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already has its ViewHolder in its tag, so only a new row is inflated and
        // looked up.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate(R.layout.city_catalog_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.label = convertView.findViewById(R.id.settingCityTextView);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.label.setText((getItem(position)).getAppLocation());
        return convertView;
    }

    public class ViewHolder {
        public TextView label;
    }
    
    public class CityCatalogFilter extends Filter{

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			// Matching ignores case: the query is lowercased here and each name is lowercased
			// below, so "par" and "PAR" both match "Paris".
			String query = constraint == null ? null : constraint.toString().toLowerCase();
			FilterResults filterResults = new FilterResults();
			if (query != null && query.length() > 0) {
				ArrayList<CityCatalog> filterList = new ArrayList<>();
                for (CityCatalog city : cities) {
                    if (city.getAppLocation().toLowerCase().contains(query)) {
                        filterList.add(city);
                    }
                    filterResults.count = filterList.size();
                    filterResults.values = filterList;
                }
			} else {
				// A null or empty query returns the full master list unchanged.
				synchronized (this) {
					filterResults.values = cities;
					filterResults.count = cities.size();
				}
			}
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		public void publishResults(CharSequence constraint, FilterResults results) {
			// The result replaces every displayed item; a null value leaves the list empty after
			// clear().
			List<CityCatalog> filteredList = (List<CityCatalog>) results.values;
			notifyDataSetChanged();
			clear();
			if (filteredList != null){
				for(CityCatalog item : filteredList){
					add(item);
				}
				notifyDataSetInvalidated();
			}
		}
    }
}
