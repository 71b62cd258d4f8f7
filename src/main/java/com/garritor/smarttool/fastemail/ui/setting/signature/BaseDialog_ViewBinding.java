/*
 * Binds BaseDialog to a layout. The constructor finds each required view, keeps the two buttons so
 * unbind can detach their listeners, and routes debounced clicks to the dialog's onClick. unbind
 * clears every reference and may run only once.
 */
package com.garritor.smarttool.fastemail.ui.setting.signature;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritor.smarttool.fastemail.R;

import app.ui.settings.signature.SignatureDialogCallback;

public class BaseDialog_ViewBinding implements Unbinder {
    public BaseDialog target;

    public View btnLeftView;
    public View btnRightView;

    public BaseDialog_ViewBinding(BaseDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted string names the field in that message.
        target.tvTile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTile'", TextView.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        View view;
        // A left click runs onClick and then, when a listener is set, calls the owning dialog's
        // dismiss again, after onClick has already dismissed it.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft', method 'onClick', and method 'onClickLeft'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
        btnLeftView = view;
        // The debouncing listener drops further clicks until the main thread runs its posted
        // re-enable, so a quick double tap runs doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
                BaseDialog.OnDialogActionListener listener = target.listener;
                if (listener != null) {
                    ((SignatureDialogCallback) listener).editDialog.dismiss();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
        btnRightView = view;
        // The right button only forwards to onClick, which saves and dismisses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        BaseDialog target = this.target;
        // target is cleared before anything else, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTile = null;
        target.edtContent = null;
        target.btnLeft = null;
        target.btnRight = null;

        // The stored views stay in the layout after the target fields are nulled, so their
        // listeners are removed explicitly.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
