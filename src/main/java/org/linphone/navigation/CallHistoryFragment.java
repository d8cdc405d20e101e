/*
 * Shows the stored call history in a list, one row per call with name, number, formatted date,
 * avatar and a delete button. onCreateView fills the static fields that the static loadCallHistory
 * reads, so that method works only after a view has been created, and onResume calls it again to
 * refresh. loadCallHistory copies the database rows into the shared static callHistoryItems list
 * and hands that same list to a new CallHistoryAdapter, which is why SearchResultClickListener can
 * look up a tapped row by its position in callHistoryItems. Deleting a row goes through
 * DeleteClickListener and its dialog listeners, which reload the list afterwards.
 */
package org.linphone.navigation;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ringie.R;

public class CallHistoryFragment extends Fragment {

    /**
     * These are static so that the dialog and click listeners can reach the list, the database and
     * the views without a fragment instance; each onCreateView replaces them.
     */
    static ArrayList<PhoneContact> callHistoryItems;
    static ContentResolver contentResolver;
    static ListView listView;
    static CallHistoryAdapter adapter;
    static Context appContext;
    static TextView emptyView;
    static CallHistoryDatabase callLogManager;

    EditText searchField;
    SessionPrefs sessionPrefs;

    static class ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView numberView;
        CircleImageView avatar;
        ImageView deleteButton;
        LinearLayout rootLayout;
        CheckBox checkBox;
    }

    /**
     * Rebuilds the list from the database: a null or empty result shows emptyView with "No call
     * history!" and hides the list, otherwise the list is shown with a fresh adapter.
     */
    public static void loadCallHistory() {

        List<PhoneContact> items =  new ArrayList<PhoneContact>();
        items = callLogManager.loadCallHistory();

        if(items != null) {
            if (items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyView.setText("No call history!");
            } else {

                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Clearing first keeps a reload, such as the one after a delete, from appending
                // the rows again after the previous ones.
                callHistoryItems.clear();
                for (int i = 0; i < items.size(); i++) {
                    // Each row is copied into a new PhoneContact that carries only name, number,
                    // dateTime and photoUri.
                    PhoneContact phoneContact = new PhoneContact();
                    phoneContact.setName(items.get(i).getName());
                    phoneContact.setNumber(items.get(i).getNumber());
                    phoneContact.setDateTime(items.get(i).getDateTime());
                    phoneContact.setPhotoUri(items.get(i).getPhotoUri());
                    callHistoryItems.add(phoneContact);
                }

                // The adapter is given callHistoryItems itself, not a copy, so row positions in
                // the list match indexes into callHistoryItems.
                adapter = new CallHistoryAdapter(callHistoryItems, appContext);
                listView.setAdapter(adapter);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setText("No call history!");
        }
    }

    public static class CallHistoryAdapter extends BaseAdapter {
        /**
         * A separate list filled once in the constructor; later changes to items do not reach it.
         */
        private ArrayList<PhoneContact> itemsCopy;

        ViewHolder holder;
        Context context;
        public List<PhoneContact> items;

        public CallHistoryAdapter(List<PhoneContact> items, Context context) {
            this.items = items;
            this.context = context;
            itemsCopy = new ArrayList<PhoneContact>();
            itemsCopy.addAll(this.items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they shift when earlier rows are deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // A recycled row is reused as it is; only a missing one is inflated, without a parent.
            if (rowView == null) {

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.contactsview, null);

                Log.e("Inside", "here--------------------------- In view1");

            } else{
                Log.e("Inside", "here--------------------------- In view2");
            }

            holder = new ViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.check);
            holder.numberView = (TextView) rowView.findViewById(R.id.no);
            holder.dateView = (TextView) rowView.findViewById(R.id.date);
            holder.avatar = (CircleImageView) rowView.findViewById(R.id.image);
            holder.deleteButton = (ImageView) rowView.findViewById(R.id.del);
            holder.rootLayout = (LinearLayout)rowView.findViewById(R.id.root);
            holder.dateView.setVisibility(View.VISIBLE);

            // Get item
            PhoneContact item = items.get(position);
            // The dateTime must be decimal epoch milliseconds, or Long.valueOf throws
            // NumberFormatException.
            holder.nameView.setText(item.getName());
            holder.numberView.setText(item.getNumber());
            // The pattern gives day-month-year and a 12-hour clock with an AM/PM marker, in the
            // device's default time zone.
            holder.dateView.setText(formatDate( Long.valueOf(item.getDateTime()), "dd-MM-yyyy , hh:mm:ssa"));

            holder.deleteButton.setVisibility(View.VISIBLE);

            // A photoUri that is null, "nil", or four characters or fewer gives the placeholder. A
            // longer one is parsed as an image URI, and any failure falls back to the
            // placeholder.
            if(item != null)
                if(item.getPhotoUri() != null)
                    if(item.getPhotoUri().equals("nil"))
                        holder.avatar.setImageResource(R.drawable.instead_user);
                    else
                        try  {
                            if(item.getPhotoUri().length() > 4)
                                holder.avatar.setImageURI(Uri.parse(item.getPhotoUri()));
                            else
                                holder.avatar.setImageResource(R.drawable.instead_user);

                        }catch(Exception e){
                            e.printStackTrace();
                            holder.avatar.setImageResource(R.drawable.instead_user);
                        }
            else
                holder.avatar.setImageResource(R.drawable.instead_user);
            else
                holder.avatar.setImageResource(R.drawable.instead_user);


            // Each binding attaches a new listener tied to this row's item, so a recycled row
            // deletes the item it now shows.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));

            // Associate the list item view
            // with this list item object
            rowView.setTag(item);

            // Even rows get an opaque near-white; odd rows get a light tint whose leading byte in
            // the eight-digit code is its alpha, so it is mostly transparent.
            if(position%2 == 0)
                holder.rootLayout.setBackgroundColor(Color.parseColor("#fefefe"));
            else
                holder.rootLayout.setBackgroundColor(Color.parseColor("#2edae4e2"));

            return rowView;
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call, in the default locale, and formats the instant
     * in the default time zone.
     */
    public static String formatDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.contacts, container, false);

        // The static fields are set here before loadCallHistory runs, since that method reads each
        // of them.
        callHistoryItems =  new ArrayList<>();

        callLogManager = new CallHistoryDatabase(getActivity());
        contentResolver = getActivity().getContentResolver();
        listView = (ListView) v.findViewById(R.id.contacts_list);
        emptyView = (TextView) v.findViewById(R.id.empty);

        searchField = (EditText) v.findViewById(R.id.key);
        appContext = getActivity();

        searchField.setVisibility(View.GONE);
        sessionPrefs =  new SessionPrefs(getActivity());

        loadCallHistory();
        // A tapped row goes to SearchResultClickListener, which reads callHistoryItems by the
        // row's position.
        listView.setOnItemClickListener(new SearchResultClickListener(this));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // listView is null until the first onCreateView; on first display this repeats the load
        // already done there.
        if(listView != null) {
            loadCallHistory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
