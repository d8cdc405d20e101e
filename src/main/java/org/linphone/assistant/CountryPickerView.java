/*
 * Builds the country-selection panel: a ListView backed by a CountryAdapter, a search field that
 * filters it, and a clear button. The adapter is created once in the constructor and shared by
 * every view built. Each build attaches new item-click, text-change and clear listeners. Each
 * listener receives this picker, which gives it the adapter, the search field and the
 * DialPlanSelectListener that is told which plan was chosen.
 */
package org.linphone.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.linphone.core.DialPlan;
import org.ringie.R;

class CountryPickerView {
    private final LayoutInflater inflater;
    final DialPlanSelectListener listener;
    final CountryAdapter adapter;
    EditText searchField;

    public CountryPickerView(Context context, DialPlanSelectListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        adapter = new CountryAdapter(context, inflater);
    }

    private View buildView() {
        View view = inflater.inflate(R.layout.assistant_country_list, null, false);

        ListView listView = (ListView) view.findViewById(R.id.countryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CountryItemClickListener(this));

        searchField = (EditText) view.findViewById(R.id.search_country);
        searchField.addTextChangedListener(new CountrySearchWatcher(this));
        // The text is reset after the watcher is attached, so the watcher receives an empty search
        // on every build.
        searchField.setText("");
        ImageView clearField = (ImageView) view.findViewById(R.id.clear_field);
        clearField.setOnClickListener(new ClearSearchClickListener(this));
        return view;
    }
    public interface DialPlanSelectListener {

        /**
         * Called when a DialPlan is selected in the country list
         *
         * @param dialplan the selected DialPlan
         */
        void onPlanSelected(DialPlan dialplan);
    }
    public View createView() {
        return this.buildView();
    }

}
