/*
 * A dialog fragment that lists the current account's folders as a vertical column of buttons and
 * reports the folder the user taps. onAttach takes the host as listener when it implements
 * FolderSelectedListener, onCreate reads the current folder name from the arguments, and
 * onCreateView inflates the layout and calls populateFolders. populateFolders depends on
 * folderName, so it has to run after onCreate. Each button carries its EmailFolder as a tag; a tap
 * hands that folder's apiName to the listener and dismisses the dialog. onDestroyView empties the
 * list and releases the bindings, and onDetach drops the listener.
 */
package com.garritor.smarttool.fastemail.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;

import app.email.dao.AccountManager;

import app.mail.client.core.ui.base.BaseDialogFragment;

import java.util.List;

/**
 * Dialog that lists the account's folders so the user can pick one.
 */
public class FolderSelectorDialog extends BaseDialogFragment {

    /**
     * tvTitle and linearLayout are filled in by ButterKnife.bind in populateFolders and set back
     * to null when unbinder.unbind runs.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.llAdd)
    public LinearLayout linearLayout;
    /**
     * Created in populateFolders and released in onDestroyView, so each bind has one matching
     * unbind.
     */
    public Unbinder unbinder;

    /**
     * Adds one button and one divider to linearLayout for every folder it keeps, without clearing
     * it first, so calling it twice on the same view lists each folder twice.
     */
    public void populateFolders(View view) {
        unbinder = ButterKnife.bind(this, view);

        tvTitle.setText(getString(R.string.search_folder));
        // A null list leaves the dialog showing only its title.
        List<EmailFolder> listAnotherFolder = AccountManager.getCurrentAccount().listAnotherFolder;
        if (listAnotherFolder != null) {
            for (EmailFolder emailFolder : listAnotherFolder) {
                int type = emailFolder.folderType;
                // folder types 6 and 7 are not offered as targets
                if (type == 7 || type == 6) {
                    continue;
                }
                // Every setting below is applied in code because the button is built here and not
                // inflated from a layout.
                Button textView = new Button(getContext());

                textView.setBackgroundResource(R.drawable.retangle_white_light_selector);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_tex_3));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                textView.setText(emailFolder.displayName);
                // getDimensionPixelSize already returns pixels, so the size is passed as
                // COMPLEX_UNIT_PX to stop it being scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_size_small));
                // Keeps the display name exactly as stored, since a Button's default style may
                // render its text in capitals.
                textView.setAllCaps(false);
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_item_less);
                textView.setPadding(padding, padding, padding, padding);
                textView.setCompoundDrawablePadding(padding);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                Drawable drawable;
                // Types 1 to 5 each get their own icon, while type 8 and every other value fall
                // through to ic_folder.
                switch (emailFolder.folderType) {
                    case 1:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_inbox);
                        break;
                    case 2:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sent);
                        break;
                    case 5:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_trash);
                        break;
                    case 4:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_drafts);
                        break;
                    case 3:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_spam);
                        break;
                    case 8:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_folder);
                        break;
                    default:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_folder);
                }
                // The folder that is already open is greyed out and disabled, matched ignoring
                // case, so "INBOX" and "inbox" count as the same. The MULTIPLY filter tints the
                // icon to match the grey text.
                if (folderName.equalsIgnoreCase(emailFolder.apiName)) {
                    textView.setEnabled(false);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                    drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                } else {
                    // Targets of type 4 or type 2 are always disabled, whatever folder is open.
                    if (emailFolder.folderType == 4) {
                        textView.setEnabled(false);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                    } else if (emailFolder.folderType == 2) {
                        textView.setEnabled(false);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                    } else {
                        // This looks up the type of the open folder, not of the listed one. When
                        // that type is 2, 4 or 6, a listed folder of type 3 is also disabled. For
                        // example, with a type 2 folder open, a type 3 entry shows grey and cannot
                        // be tapped.
                        int folderType = AccountManager.getFolderType(folderName);
                        if (folderType == 2
                                || folderType == 4
                                || folderType == 6) {
                            if (emailFolder.folderType == 3) {
                                textView.setEnabled(false);
                                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                            }
                        }
                    }
                }
                // Using the relative call places the icon on the start side, which is the
                // right-hand side in right-to-left layouts.
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                // The tag holds the folder so the click handler can read it back from the view it
                // receives.
                textView.setTag(emailFolder);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the tap only closes the dialog.
                        EmailFolder folder = (EmailFolder) v.getTag();
                        if (listener != null) {
                            listener.onFolderSelected(folder.apiName);
                        }
                        dismiss();
                    }
                });

                linearLayout.addView(textView);

                View div = new View(getContext());
                div.setBackgroundResource(R.color.gray_light_div);

                // The divider is a full-width strip exactly 2 pixels tall, not scaled by screen
                // density.
                div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                linearLayout.addView(div);
            }
        }
    }

    /**
     * Receives the apiName of the chosen folder, not its display name.
     */
    public interface FolderSelectedListener {
        void onFolderSelected(String folderName);
    }

    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach.
     */
    public FolderSelectedListener listener;
    /**
     * Read from the BUNDLE_KEY_FOLDER_NAME argument. It is compared with each folder's apiName and
     * passed to AccountManager.getFolderType.
     */
    public String folderName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the field unchanged.
        if (context instanceof FolderSelectedListener) {
            listener = (FolderSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            folderName = getArguments().getString("BUNDLE_KEY_FOLDER_NAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title bar must be removed before the window gets its content, which DialogFragment
        // sets from the view this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.folder_select, container, false);

        populateFolders(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must run before unbind, because unbind sets linearLayout to null.
        linearLayout.removeAllViews();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the dialog from keeping a reference to a host it is no longer attached to.
        listener = null;
    }
}
