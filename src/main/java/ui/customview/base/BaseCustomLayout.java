/*
 * Base for RelativeLayout subclasses that inflate their own layout resource into themselves while
 * being constructed, then bind views with ButterKnife and run subclass hooks. The two-argument
 * constructor runs initAttrs, initViews, then setupAfterInflate in that order, while the
 * one-argument constructor runs only initViews. If inflation throws OutOfMemoryError, the trace is
 * printed, an Activity context has its task affinity finished, and binding and all hooks are
 * skipped.
 */
package ui.customview.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

public abstract class BaseCustomLayout extends RelativeLayout {

    public BaseCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // getLayoutResource is called from within the superclass constructor, before subclass
            // fields are initialized, so it must not rely on instance state.
            LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (context instanceof Activity) {
                ActivityCompat.finishAffinity((Activity) context);
            }
            return;
        }
        // Binding comes after inflation so the bound views exist before any hook runs.
        ButterKnife.bind(this, this);
        initAttrs(attrs);
        initViews();
        setupAfterInflate();
    }

    public void initAttrs(AttributeSet attrs) {

    }

    public abstract void initViews();

    public abstract int getLayoutResource();

    public void setupAfterInflate() {

    }

    public BaseCustomLayout(Context context) {
        super(context);
        try {
            LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (context instanceof Activity) {
                ActivityCompat.finishAffinity((Activity) context);
            }
            return;
        }
        ButterKnife.bind(this, this);
        initViews();
    }
}
