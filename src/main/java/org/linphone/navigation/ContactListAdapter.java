/*
 * Adapter that backs a list of ContactItem rows. getView inflates the contactsview layout once per
 * row view and keeps its child views in a ContactViewHolder stored as the view's tag. On reuse,
 * those same views are filled from the item at the position. Item ids are simply positions. The
 * list belongs to the caller and is read live on every call, so changes to it show once
 * notifyDataSetChanged is called.
 */
package org.linphone.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.ringie.R;

/**
 * Lists the phone's contacts: picture, name and number.
 */
public class ContactListAdapter extends BaseAdapter {
    private final List<ContactItem> items;
    private final Context context;

    public static class ContactViewHolder {
        public TextView name;
        public CheckBox checkBox;
        public TextView number;
        public CircleImageView image;
        public LinearLayout root;
    }

    public ContactListAdapter(List<ContactItem> items, Context context) {
        this.items = items;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // view lookups are done once and stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contactsview, parent, false);
            holder = new ContactViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.checkBox = convertView.findViewById(R.id.check);
            holder.number = convertView.findViewById(R.id.no);
            holder.image = convertView.findViewById(R.id.image);
            holder.root = convertView.findViewById(R.id.root);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.number.setText(item.getNumber());
        // The checkbox and the image are set on every bind, in both branches, because otherwise a
        // recycled row would still show the previous item's state.
        holder.checkBox.setChecked(item.isSelected());
        if (item.getPhoto() != null) {
            holder.image.setImageBitmap(item.getPhoto());
        } else {
            holder.image.setImageResource(R.drawable.instead_user);
        }
        return convertView;
    }
}
