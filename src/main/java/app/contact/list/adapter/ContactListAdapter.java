/*
 * Feeds a ListView with contacts, each row showing the default avatar, the display info and the
 * email. The constructor copies the given list into its own ArrayList and sorts it by pinyin once,
 * so later changes to the caller's list do not reach the adapter. getView reuses rows through a
 * ListItemHolder kept in the view's tag.
 */
package app.contact.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;

import app.contact.pinyin.PinyinComparator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    /**
     * Sorted copy owned by the adapter. It is never null and is empty when the constructor
     * received null.
     */
    public List<Contact> contacts;
    public LayoutInflater inflater;

    public ContactListAdapter(Context context, List<Contact> contactlist) {
        super();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contacts = new ArrayList<Contact>();
        // A null list gives an empty adapter, so getCount returns 0 instead of failing.
        if (contactlist != null)
            contacts.addAll(contactlist);
        Collections.sort(contacts, new PinyinComparator());
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they refer to the same contact only while the list stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListItemHolder holder;
        final Contact item = contacts.get(position);
        // A row is inflated only when no recycled view is passed in; its child views are looked up
        // once and cached in the tag.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.contact_list_item, null);
            holder = new ListItemHolder();
            holder.avatarView = view
                    .findViewById(R.id.contactitem_avatar_iv);
            holder.nameView =
                    view.findViewById(R.id.contactitem_nick);
            holder.emailView =
                    view.findViewById(R.id.contactitem_email);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }
        // Every field is set on each call, because a recycled row still shows the previous
        // contact's values.
        holder.avatarView.setImageResource(R.drawable.ic_avatar_default);
        holder.nameView.setText(item.getDisplayInfo());
        holder.emailView.setText(item.email);
        return view;
    }

    public static class ListItemHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView emailView;
    }

}
