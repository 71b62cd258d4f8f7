/*
 * Pager adapter that serves a caller-supplied list of mail detail fragments by position, with a
 * count of 0 for a null list. The list is held by reference, so changes the caller makes appear
 * after the next notifyDataSetChanged.
 */
package ui.detail.attach;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garritor.smarttool.fastemail.ui.detail.view.fragment.MailDetailFragment;

import java.util.ArrayList;

public class DetailPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<MailDetailFragment> fragments;

    public DetailPagerAdapter(FragmentManager fm, Context context, ArrayList<MailDetailFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // position none: pages are recreated on every data change
        return POSITION_NONE;
    }
}
