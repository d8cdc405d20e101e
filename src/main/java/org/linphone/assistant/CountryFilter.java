/*
 * Filter over a CountryAdapter's dial plans. performFiltering builds the matching subset from
 * adapter.dialPlans, and publishResults stores it as filteredPlans and redraws the list. The full
 * list is never changed, so each search starts again from every plan.
 */
package org.linphone.assistant;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.linphone.core.DialPlan;

/**
 * Keeps the dial plans whose country name or calling code contains the search text.
 */
class CountryFilter extends Filter {
    final CountryAdapter adapter;

    CountryFilter(CountryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The text is trimmed, lower-cased and stripped of "+", so " +44" searches for "44". That
        // matches country names and calling codes containing it, such as "244" as well.
        String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US).replace("+", "");
        List<DialPlan> plans = new ArrayList<>();
        for (DialPlan plan : adapter.dialPlans) {
            if (plan.getCountry().toLowerCase(Locale.US).contains(key) || plan.getCountryCallingCode().contains(key)) {
                plans.add(plan);
            }
        }
        FilterResults results = new FilterResults();
        results.values = plans;
        results.count = plans.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // publishResults runs on the UI thread, so replacing the list and notifying here is in
        // step with drawing.
        adapter.filteredPlans = (List<DialPlan>) results.values;
        adapter.notifyDataSetChanged();
    }
}
