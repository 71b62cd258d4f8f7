/*
 * A full-width, centred dialog with a title, a text field and two buttons, bound by ButterKnife in
 * onCreateView. The right button passes the field's text to the owning SignatureEditDialog's save
 * listener and then dismisses that dialog. The left button only dismisses it. Both act only while
 * listener is set, and listener must be a SignatureDialogCallback because onClick casts it.
 */
package com.garritor.smarttool.fastemail.ui.setting.signature;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;

import app.ui.settings.signature.SignatureDialogCallback;
import app.ui.settings.signature.SignatureEditDialog;

public class BaseDialog extends DialogFragment {

    /**
     * Declares no methods and serves only as the type of listener, which onClick casts to
     * SignatureDialogCallback.
     */
    public interface OnDialogActionListener {

    }

    @BindView(R.id.tv_title)
    public TextView tvTile;
    @BindView(R.id.edt_content)
    public EditText edtContent;
    @BindView(R.id.btn_left)
    public Button btnLeft;
    @BindView(R.id.btn_right)
    public Button btnRight;

    /**
     * Cleared in onDetach. While it is null, both buttons do nothing in onClick.
     */
    public OnDialogActionListener listener;

    public BaseDialog() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Taps outside do not close the dialog, so it closes only through the buttons or the back
        // key.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_base, container, false);
        // ButterKnife.bind fills the @BindView fields and wires the click handlers through
        // BaseDialog_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is resized each time it resumes. The width is the full display width in
        // pixels, for example 1080 on a screen 1080 pixels wide, and the height wraps the content.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        Window window = getDialog().getWindow();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach makes any later click a no-op.
        listener = null;
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        // Ids other than the two buttons fall through without effect.
        int id = view.getId();
        if (id != R.id.btn_left) {
            if (id == R.id.btn_right) {
                if (listener != null) {
                    // The text is taken as typed, without trimming, so an empty field saves an
                    // empty signature.
                    String signature = edtContent.getText().toString();
                    SignatureDialogCallback callback = (SignatureDialogCallback) listener;
                    SignatureEditDialog.OnSignatureSavedListener saveListener = callback.editDialog.signatureListener;
                    if (saveListener != null) {
                        saveListener.onSignatureSaved(signature);
                    }
                    // The dialog is dismissed even when no save listener is set.
                    callback.editDialog.dismiss();
                }
            }
        } else {
            if (listener != null) {
                ((SignatureDialogCallback) listener).editDialog.dismiss();
            }
        }
    }


}
