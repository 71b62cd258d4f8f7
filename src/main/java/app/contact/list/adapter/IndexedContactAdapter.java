/*
 * Backs an indexed contact list in which a section header with an initial letter appears above the
 * first contact of each letter group. The constructor sorts the caller's list in place by pinyin
 * and keeps that same list. InitialLetterTask reads the field currentName and writes
 * currentSection, so each caller sets currentName, runs the task on the same thread and reads
 * currentSection right after. getPositionForSection maps a letter's character code to the first
 * row whose initial matches it.
 */
package app.contact.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;

import app.contact.pinyin.PinyinComparator;
import app.main.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.List;

public class IndexedContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The caller's own list, sorted in place; a null list makes the constructor's sort throw.
     */
    public List<Contact> contacts = null;
    public LayoutInflater inflater;
    /**
     * Scratch fields shared by getView, getPositionForSection and InitialLetterTask. currentName
     * is the task's input and currentSection its output, so their values only hold meaning right
     * after a run.
     */
    public String currentSection;
    public String currentName;

    public IndexedContactAdapter(Context context, List<Contact> list) {
        this.inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contacts = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        IndexedItemHolder holder;
        final Contact contact = contacts.get(position);
        if (view == null) {
            view =
                    inflater.inflate(
                            R.layout.contact_listview_item,
                            null);
            holder = new IndexedItemHolder();
            holder.sectionView =
                    view.findViewById(
                            R.id.contactitem_catalog);
            holder.avatarView =
                    view.findViewById(R.id.contactitem_avatar_iv);
            holder.nameView =
                    view.findViewById(R.id.contactitem_nick);
            holder.emailView =
                    view.findViewById(R.id.contactitem_email);
            view.setTag(holder);
        } else {
            holder = (IndexedItemHolder) view.getTag();
        }
        // Computes this row's initial; for example, "Zhang" gives "Z".
        this.currentName = contact.getDisplayInfo();
        new InitialLetterTask().run();
        String initialLetter = this.currentSection;
        // The section header is shown only where the initial letter differs from the previous item's
        if (position == 0) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.sectionView.setText(initialLetter);
        } else {
            // Reruns the task for the previous contact, which overwrites both scratch fields. With
            // "Adam" followed by "Anna", both give "A", so Anna's header is hidden; "Bob" after
            // "Anna" gives "B", so a header is shown.
            this.currentName = contacts.get(position - 1).getDisplayInfo();
            new InitialLetterTask().run();
            String previousSection = this.currentSection;
            // Two neighbouring contacts with empty names both give "", so only the first of them
            // shows a header.
            if (initialLetter.equals(previousSection)) {
                holder.sectionView.setVisibility(View.GONE);
            } else {
                holder.sectionView.setVisibility(View.VISIBLE);
                holder.sectionView.setText(initialLetter);
            }
        }
        holder.avatarView.setImageResource(R.drawable.ic_avatar_default);
        holder.nameView.setText(contact.getDisplayInfo());
        holder.emailView.setText(contact.email);
        return view;
    }

    /*
     * Sets currentSection to the first character of currentName,
     * characters above 128 being replaced by the first letter of their pinyin.
     */
    public class InitialLetterTask implements Runnable {
        @Override
        public void run() {
            // currentName must not be null. An empty name gives an empty pyStr.
            String target = currentName;
            char[] stringArr = target.toCharArray();
            // Upper case without tone marks, so each converted character adds a capital letter.
            HanyuPinyinOutputFormat mFormat =
                    new HanyuPinyinOutputFormat();
            mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            String pyStr = "";
            for (int i = 0; i < stringArr.length; i++) {
                // A character above 128 is converted and only the first letter of its first pinyin
                // reading is appended; a reading "ZHANG" adds "Z". When the lookup throws or
                // returns no reading, the exception is caught and the character is skipped. ASCII
                // characters are kept as they are, so "anna" gives the section "a". Only
                // getPositionForSection upper-cases the result.
                if (stringArr[i] > 128) {
                    try {
                        String[] temp = Utils.getPinyinTones(
                                stringArr[i], mFormat);
                        pyStr = pyStr + temp[0].charAt(0);
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }
                } else
                    pyStr += stringArr[i];
            }
            String hanyupinyin = "";
            try {
                // Keeps only the first character. For an empty pyStr, substring throws, and the
                // catch leaves the section empty.
                hanyupinyin = pyStr.substring(0, 1);
            } catch (StringIndexOutOfBoundsException e) {
            }

            currentSection = hanyupinyin;
        }
    }

    public static class IndexedItemHolder {
        public TextView sectionView;
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView emailView;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // Scans in list order and returns the first row whose initial matches.
        for (int i = 0; i < contacts.size(); i++) {
            currentName = contacts.get(i).getDisplayInfo();
            new InitialLetterTask().run();
            // The comparison uses character codes, so sectionIndex 65 matches the initial "A". An
            // empty section makes charAt(0) throw, so each contact scanned must yield a non-empty
            // initial.
            String index = currentSection.toUpperCase();
            char first_char = index.charAt(0);
            if (first_char == sectionIndex) {
                return i;
            }
        }
        // Returns -1 when no contact's initial matches the given code.
        return -1;

    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, and getSections returns null, so only
        // getPositionForSection is backed by the data.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
