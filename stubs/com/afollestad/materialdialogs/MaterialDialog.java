// Replacement for com.afollestad.materialdialogs.MaterialDialog 0.9.x (the served artifact is
// built on the old support library, which is not served): the members the app calls, backed by
// AppCompat's AlertDialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a title and either a list of items or a custom view.
 */
public class MaterialDialog extends AlertDialog {

    /**
     * Called when a list item is picked; the dialog closes first.
     */
    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    protected final Builder builder;
    protected View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) {
            CharSequence title = builder.title;
            if (builder.titleColorSet) {
                SpannableString colored = new SpannableString(title);
                colored.setSpan(new ForegroundColorSpan(builder.titleColor), 0, colored.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title = colored;
            }
            setTitle(title);
        }
        if (builder.customView != null) {
            customView = builder.customView;
            if (builder.wrapCustomViewInScroll) {
                ScrollView scroll = new ScrollView(builder.context);
                scroll.addView(customView);
                setView(scroll);
            } else {
                setView(customView);
            }
        } else if (builder.items != null) {
            ListView list = new ListView(builder.context);
            list.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                if (builder.listCallback != null) {
                    builder.listCallback.onSelection(this, view, position, builder.items[position]);
                }
            });
            setView(list);
        }
    }

    public final Builder getBuilder() {
        return builder;
    }

    /**
     * The view given to Builder.customView, or null.
     */
    public final View getCustomView() {
        return customView;
    }

    /**
     * Collects the dialog's settings.
     */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected int titleColor;
        protected boolean titleColorSet;
        protected CharSequence[] items;
        protected ListCallback listCallback;
        protected View customView;
        protected boolean wrapCustomViewInScroll;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            this.titleColorSet = true;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        /**
         * Items set before or after are ignored here once a view is given; the library's Builder
         * instead throws IllegalStateException when customView and items are combined.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
