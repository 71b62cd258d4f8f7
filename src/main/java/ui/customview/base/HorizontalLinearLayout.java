/*
 * A LinearLayout that lays out its children in a row and gives itself wrap-content width and
 * height layout params when constructed.
 */
package ui.customview.base;

import android.content.Context;
import android.widget.LinearLayout;

public class HorizontalLinearLayout extends LinearLayout {

    public HorizontalLinearLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }

}
