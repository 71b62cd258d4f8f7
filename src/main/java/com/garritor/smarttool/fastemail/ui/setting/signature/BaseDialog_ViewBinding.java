package com.garritor.smarttool.fastemail.ui.setting.signature;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import com.garritor.smarttool.fastemail.R;

import app.ui.settings.signature.SignatureDialogCallback;

/**
 * Wires BaseDialog's views and click handlers. unbind clears them and may run only once.
 */
public class BaseDialog_ViewBinding implements Unbinder {
    public BaseDialog target;

    public View btnLeftView;
    public View btnRightView;

    public BaseDialog_ViewBinding(BaseDialog target, View source) {
        this.target = target;

        target.tvTile = c_2.c(source, R.id.tv_title, "field 'tvTile'", TextView.class);
        target.edtContent = c_2.c(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        View view;
        view = c_2.b(source, R.id.btn_left, "field 'btnLeft', method 'onClick', and method 'onClickLeft'");
        target.btnLeft = c_2.a(view, R.id.btn_left, "field 'btnLeft'", Button.class);
        btnLeftView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
                // onClick has already dismissed the edit dialog for this button. This requests
                // dismiss a second time when a listener is set.
                BaseDialog.OnDialogActionListener listener = target.listener;
                if (listener != null) {
                    ((SignatureDialogCallback) listener).editDialog.dismiss();
                }
            }
        });
        view = c_2.b(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = c_2.a(view, R.id.btn_right, "field 'btnRight'", Button.class);
        btnRightView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        BaseDialog target = this.target;
        if (target == null) {
            // A second unbind fails fast instead of touching views that were already released.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any repeated call hits the check above.
        this.target = null;

        target.tvTile = null;
        target.edtContent = null;
        target.btnLeft = null;
        target.btnRight = null;

        // Listeners are removed, so released views no longer call into the dialog.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
