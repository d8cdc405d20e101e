/*
 * Lists the device's phone contacts and narrows them to rows that match a typed key. onCreateView
 * inflates the layout, attaches the search and item-click listeners, and calls loadContacts, which
 * copies the host DialerActivity's contactList into contacts and shows it through
 * ContactListAdapter. onResume runs loadContacts again. filterContacts queries the contacts
 * provider's phone rows, rebuilds contacts from the cursor, and shows them through
 * SearchResultAdapter, which highlights the matched text. The views, list and context are static
 * fields assigned in onCreateView, so loadContacts and filterContacts need onCreateView to have
 * run first.
 */
package org.linphone.navigation;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.linphone.activities.DialerActivity;
import org.ringie.R;

public class ContactsFragment extends Fragment{
    /**
     * Static, so these references are shared by every instance of the fragment and stay set after
     * its view is gone.
     */
    static ListView listView;
    EditText searchField;
    static ContactListAdapter adapter;

    //Pointer to the Content Resolver
    static ContentResolver contentResolver;
    /**
     * loadContacts replaces this with a fresh copy, and filterContacts clears and refills it, so a
     * search never touches the activity's own list.
     */
    static ArrayList<ContactItem> contacts;

    static TextView emptyView;
    static Context context;
    SessionPrefs settings;

    /**
     * Set only by filterContacts and read by SearchResultAdapter.getView to find the text to
     * highlight; it is null until the first search.
     */
    String searchText;

    /**
     * A key that contains an apostrophe is ignored completely: no query runs and the list and
     * views stay as they were.
     */
    public void filterContacts(String key) {
        if (!key.contains("'")) {

            String likeKey = "%" + key.replaceAll("'", "'") + "%";

            searchText = key;


            // For phone rows the data1 column holds the number, so a key matches either the
            // display name or the stored number.
            String selection = "display_name like'%" + likeKey + "%' OR data1 like'%" + likeKey + "%'";
            final String[] CONTACTPROJECTION = new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            };
            // No selection arguments or sort order are passed, so rows arrive in the provider's
            // default order.
            Cursor cursor =getActivity().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACTPROJECTION, selection, null, null);
            if (cursor != null) {

                Log.e("count", cursor.getCount() + "");
                // With no matches only the visibility and message change; contacts and the current
                // adapter are left as they were.
                if (cursor.getCount() == 0) {

                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyView.setText("No search result!");
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // Cleared only when there is at least one match, so an empty search keeps the
                    // previous rows in memory.
                    contacts.clear();
                    while (cursor.moveToNext()) {

                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // Removes all whitespace and every '+', ',' and '-' character, so "+44
                        // 20-7" becomes "44207".
                        String phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\s+","").replaceAll("[+,-]","");

                        // strip a leading international "00" prefix
                        try {
                            // substring throws for numbers shorter than two characters; the empty
                            // catch then keeps the number unchanged. Example: "0044123" becomes
                            // "44123".
                            String subOne = phoneNo.substring(0, 2);

                            if (subOne.equals("00")) {
                                phoneNo = phoneNo.substring(2);
                            }
                        }
                        catch (Exception e) {


                        }



                        // The thumbnail is decoded into a full Bitmap for each row during the
                        // loop; if it is missing or the read fails, bm stays null and the adapter
                        // shows the placeholder image.
                        String photo_thumb_uri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));


                        Bitmap bm = null;
                        try {
                            if (photo_thumb_uri != null) {
                                bm = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(photo_thumb_uri));
                            } else {
                                Log.e("No Image Thumb", "--------------");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        ContactItem item = new ContactItem();
                        item.setPhoto(bm);
                        item.setName(name);
                        item.setNumber(phoneNo);
                        item.setExtra(id);
                        item.setSelected(false);

                        // Duplicates are dropped only when ContactItem.equals treats two items as
                        // equal.
                        if (!contacts.contains(item)) {
                            contacts.add(item);
                        }



                    }

                    // A new adapter is built for each search; it replaces the ContactListAdapter
                    // set by loadContacts.
                    SearchResultAdapter mAdapter = new SearchResultAdapter(contacts, getActivity());
                    listView.setAdapter(mAdapter);

                }
                cursor.close();
            }
            else {
                // The message text is not set here, so whatever emptyView last showed stays
                // visible.
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);


    }

    /**
     * The order matters: the static views and context must be assigned before loadContacts runs,
     * because it uses emptyView, listView and context.
     */
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState){

        View view = inflator.inflate(R.layout.contacts, container, false);
        // This list is replaced straight away by the copy that loadContacts makes.
        contacts = new ArrayList<>();

        //Pointer to the Content Resolver
        contentResolver = getActivity().getContentResolver();

        listView = (ListView) view.findViewById(R.id.contacts_list);
        searchField = (EditText) view.findViewById(R.id.key);
        emptyView = (TextView) view.findViewById(R.id.empty);
        context = getActivity();

        //show keyboard
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        settings = new SessionPrefs(getActivity());


        searchField.setOnFocusChangeListener(new SearchFocusListener(this));
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        // Passing this fragment lets the listeners call back into it.
        loadContacts();



        listView.setOnItemClickListener(new ContactItemClickListener(this));


          listView.setFastScrollEnabled(true);


        return view;
    }


    /**
     * Reloads the full list each time the fragment resumes, which also replaces any search results
     * on screen; on first start the list is loaded twice, once here and once in onCreateView.
     */
    @Override
    public void onResume() {


        super.onResume();
        if (listView != null) {
            loadContacts();

        }

    }

    @Override
    public void onStop() {
        super.onStop();



    }



    /**
     * Casts the host to DialerActivity, so the fragment can only be attached to that activity.
     */
    public void loadContacts() {

        // A copy: filterContacts clears and refills this list with the search results.
        contacts = new ArrayList<>(((DialerActivity)getActivity()).contactList);

        // An empty contact list shows emptyView in place of the list without changing its text.
        if(contacts == null || contacts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new ContactListAdapter(contacts, context);
            listView.setAdapter(adapter);
        }

    }

    /**
     * Renders search results and highlights searchText in each row's name and number.
     */
    public class SearchResultAdapter extends BaseAdapter {
        Context context;
        ContactListAdapter.ContactViewHolder holder;
        /**
         * myList is the list passed in, not a copy, so it is the fragment's contacts list;
         * allItems is a snapshot taken at construction.
         */
        public List<ContactItem> myList;
        private ArrayList<ContactItem> allItems;

        public SearchResultAdapter(List<ContactItem> l, Context c) {
            myList = l;
            context = c;
            allItems = new ArrayList<ContactItem>();
            allItems.addAll(myList);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int pos) {
            return myList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Positions serve as ids, so an id is only meaningful for the current list contents.
            return pos;
        }
        @Override

        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = null;


            if (convertView == null) {

                rowView = ( (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.contactsview, null);


                Log.e("Inside", "here--------------------------- In view1");


            } else {


                Log.e("Inside", "here--------------------------- In view2");
                rowView = convertView;
            }

            holder = new ContactListAdapter.ContactViewHolder();


            holder.name = (TextView) rowView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.check);
            holder.number = (TextView) rowView.findViewById(R.id.no);
            holder.image = (CircleImageView) rowView.findViewById(R.id.image);
            holder.root = (LinearLayout) rowView.findViewById(R.id.root);


            ContactItem item = myList.get(position);
            holder.checkBox.setChecked(item.isSelected());


            if (item.getPhoto() != null) {

                try {
                    holder.image.setImageBitmap(item.getPhoto());
                } catch (Exception e) {
                    holder.image.setImageResource(R.drawable.instead_user);
                }

            } else {
                holder.image.setImageResource(R.drawable.instead_user);
            }


            Log.e("Image Thumb", "--------------" + item.getPhoto());


            // Case-insensitive match using Locale.US; only the first occurrence is highlighted.
            // Example: name "Anna" with searchText "nn" gives start 1 and end 3, so "nn" is shown
            // in bold blue.
            int startPosTextName = item.getName().toLowerCase(Locale.US).
                    indexOf(searchText.toLowerCase(Locale.US));


            int endPosTextName = startPosTextName + searchText.length();

            if (startPosTextName != -1)
            {
                Spannable spanText = new SpannableString(item.getName());

                ColorStateList blueColor = new ColorStateList(new int[][] {new int[]{}}, new int[] {Color.BLUE});
                TextAppearanceSpan highlightSpanName = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);

                spanText.setSpan(
                        highlightSpanName, startPosTextName, endPosTextName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Set the text view to show the formatted text.
                holder.name.setText(spanText);
            }
            else
            {
                // Set the text view to show its normal contents.
                holder.name.setText(item.getName());
            }



            // Numbers were stripped of spaces and '+' or '-' in filterContacts, so a key that
            // contains those characters finds no highlight here.
            int startPosTextNumber = item.getNumber().toLowerCase(Locale.US).
                    indexOf(searchText.toLowerCase(Locale.US));

            int endPosTextNumber = startPosTextNumber + searchText.length();

            if (startPosTextNumber != -1)
            {
                Spannable spanText = new SpannableString(item.getNumber());

                ColorStateList blueColor = new ColorStateList(new int[][] {new int[]{}}, new int[] {Color.BLUE});
                TextAppearanceSpan highlightSpanNumber = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);

                spanText.setSpan(
                        highlightSpanNumber, startPosTextNumber, endPosTextNumber, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Set the text view to show the formatted text.
                holder.number.setText(spanText);
            }
            else
            {
                // Set the text view to show its normal contents.
                holder.number.setText(item.getNumber());
            }


            // Each row carries its ContactItem as its tag.
            rowView.setTag(item);


            // Rows alternate backgrounds: even rows are opaque light gray, odd rows a mostly
            // transparent gray (alpha byte 0x2E in the AARRGGBB literal).
            if ((position % 2) == 0) {
                holder.root.setBackgroundColor(Color.parseColor("#F1F1F1"));
            } else {
                holder.root.setBackgroundColor(Color.parseColor("#2EF0F0F0"));

            }


            return rowView;
        }


    }

}
