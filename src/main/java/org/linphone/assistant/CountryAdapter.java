/*
 * List adapter over the core factory's dial plans, with one row per country showing its name and
 * calling code. The full array is loaded once in the constructor. Rows come from a separate
 * mutable list, so a CountryFilter, created fresh on each getFilter call, can narrow what is shown
 * while the originals stay intact. Positions and ids therefore index the filtered list, not the
 * full array.
 */
package org.linphone.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.linphone.core.DialPlan;
import org.linphone.core.Factory;
import org.ringie.R;

class CountryAdapter extends BaseAdapter implements Filterable {

    final DialPlan[] dialPlans;
    List<DialPlan> filteredPlans;
    private final LayoutInflater inflater;
    private final Context context;

    public CountryAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        dialPlans = Factory.instance().getDialPlans();
        // Starts as a modifiable copy holding every plan, so the list shows all countries until a
        // filter runs.
        filteredPlans = new ArrayList<DialPlan>(Arrays.asList(dialPlans));
    }

    @Override
    public int getCount() {
        return filteredPlans.size();
    }

    @Override
    public DialPlan getItem(int pos) {
        return filteredPlans.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public Filter getFilter() {
        return new CountryFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list supplies one; a new row is inflated only when
        // none is given.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.assistant_country_cell, parent, false);

        DialPlan dialPlan = getItem(position);
        TextView country = (TextView) convertView.findViewById(R.id.country_name);
        country.setText(dialPlan.getCountry());

        TextView callingCode = (TextView) convertView.findViewById(R.id.country_prefix);
        // The calling code is formatted into the country_code string resource before it is shown.
        callingCode.setText(String.format(context.getString(R.string.country_code), dialPlan.getCountryCallingCode()));

        // Tags the row with its plan, so code that holds only the row view can get back the
        // DialPlan.
        convertView.setTag(dialPlan);
        return convertView;
    }
}
