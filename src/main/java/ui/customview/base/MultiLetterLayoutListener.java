/*
 * One-shot global-layout listener that, once the mails view has been laid out, records the row
 * width and each item's measured width, detaches every item from its current parent, removes the
 * temporary layout and hands the view to MultiLetterMailsView.arrangeItems.
 */
package ui.customview.base;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.garritor.smarttool.fastemail.ui.customview.MultiLetterMailsView;
import com.garritor.smarttool.fastemail.ui.customview.MyLetterTextView;

public class MultiLetterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MultiLetterMailsView mailsView;
    public final RelativeLayout layout;

    public MultiLetterLayoutListener(MultiLetterMailsView mailsView, RelativeLayout layout) {
        this.mailsView = mailsView;
        this.layout = layout;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this run once, so the relayout caused by arrangeItems does not
        // fire it again.
        mailsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mailsView.rowWidth = mailsView.getWidth();
        for (MyLetterTextView item : mailsView.items) {
            item.size = item.getWidth();
            // A view can have only one parent, so items are detached here before arrangeItems adds
            // them to new rows.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
        }
        mailsView.removeView(layout);
        MultiLetterMailsView.arrangeItems(mailsView);
    }
}
