package ui.detail.attach;

import android.content.Context;

import b.l.d.q;
import b.l.d.x;

import com.garritor.smarttool.fastemail.ui.detail.view.fragment.MailDetailFragment;

import java.util.ArrayList;

/**
 * Pager over detail fragments, one page per list entry.
 */
public class DetailPagerAdapter extends x {

    public ArrayList<MailDetailFragment> fragments;

    public DetailPagerAdapter(q fm, Context context, ArrayList<MailDetailFragment> fragments) {
        super(fm);
        // Kept, not copied, so later list changes alter the page count.
        this.fragments = fragments;
    }

    @Override
    public int c() {
        // A null list gives zero pages.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int d(Object object) {
        // position none: pages are recreated on every data change
        return -2;
    }
}
