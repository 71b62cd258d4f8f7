/*
 * Settings screen for automatic BCC, with a master switch and two sub-options: BCC to the current
 * account's address, and BCC to a list of other addresses typed into an InputMoreMailsView.
 * onCreate reads the stored state through MailUtils, shows it on the switches, then calls
 * updateBbcViews to enable or grey out the sub-options. Switch clicks in onClick write their flags
 * at once. The list of other addresses is only turned into Gson JSON and stored with Paper when
 * the user leaves through onBackPressed. An address picked in ContactActivity comes back through
 * onActivityResult and is added to the input view.
 */
package com.garritor.smarttool.fastemail.ui.setting.autobcc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Contact;
import com.garritor.smarttool.fastemail.ui.compose.ComposeMailActivity;
import com.garritor.smarttool.fastemail.ui.compose.contact.ContactActivity;
import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;
import com.garritor.smarttool.fastemail.ui.setting.ItemSetting;

import app.mail.util.MailUtils;
import com.google.gson.Gson;
import app.email.dao.AccountManager;
import app.mail.adapter.BaseActivity;
import app.main.Utils;

import io.paperdb.Paper;

import java.util.List;

public class AutoBccActivity extends BaseActivity implements InputMoreMailsView.InputMoreMailsListener {

    @BindView(R.id.tool_bar)
    public Toolbar mToolbar;
    @BindView(R.id.amazing_view)
    public View inputCover;

    @BindView(R.id.input_bcc_mails_view)
    public InputMoreMailsView inputBccMailsView;

    @BindView(R.id.btn_auto_bcc)
    public ItemSetting btnAutoBcc;
    @BindView(R.id.btn_bbc_me)
    public ItemSetting btnBbcMe;
    @BindView(R.id.btn_bbc_other)
    public ItemSetting btnBbcOthers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_bcc);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(R.string.auto_bcc);

        // Registers this activity as the input view's listener, so a tap on the BCC field reaches
        // onInputViewClicked and opens the contact picker.
        inputBccMailsView.setInputMoreMailsListener(AutoBccActivity.this);

        // The sub-text comes from the current account, so it shows whichever account is active
        // when the screen opens.
        btnBbcMe.setSubText(AccountManager.getCurrentAccountEmail());

        btnBbcMe.setChecked(MailUtils.isAutoBccMeEnabled());
        btnBbcOthers.setChecked(MailUtils.isAutoBccOthersEnabled());

        btnAutoBcc.setChecked(MailUtils.isAutoBccEnabled());
        btnAutoBcc.setTvTitle(MailUtils.isAutoBccEnabled() ? R.string.noti_on : R.string.noti_off);

        // With no stored contacts, btnBbcOthers is shown unchecked whatever its stored flag says.
        // This runs before updateBbcViews, so inputCover follows the unchecked state.
        List<Contact> list = MailUtils.getAutoBccOthersContacts();
        if (list != null && list.size() > 0) {
            inputBccMailsView.addContacts(list);
        } else {
            btnBbcOthers.setChecked(false);
        }
        // Called with the stored master flag, so with auto BCC off both sub-items lose their
        // switches even when their own flags are on.
        updateBbcViews(MailUtils.isAutoBccEnabled());

        btnAutoBcc.setSubText(!MailUtils.isAutoBccEnabled() ? R.string.noti_off : R.string.noti_on);
    }

    /**
     * When disabled, both sub-items lose their switch and are disabled, and inputCover is shown.
     * When enabled, inputCover is hidden only while btnBbcOthers is checked.
     */
    public void updateBbcViews(boolean isEnabled) {
        btnBbcMe.setEnabled(isEnabled);
        btnBbcOthers.setEnabled(isEnabled);
        if (isEnabled) {
            btnBbcOthers.setContainSwitcher(true);
            btnBbcMe.setContainSwitcher(true);
            if (btnBbcOthers.isSwitchChecked()) {
                inputCover.setVisibility(View.GONE);
            } else {
                inputCover.setVisibility(View.VISIBLE);
            }
        } else {
            btnBbcOthers.setContainSwitcher(false);
            btnBbcMe.setContainSwitcher(false);
            inputCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every exit in onBackPressed goes through here, so the caller gets RESULT_OK whether or not
     * anything changed.
     */
    public final void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onInputViewClicked(InputMoreMailsView view) {
        int viewId = view.getId();
        if (viewId == R.id.input_bcc_mails_view) {
            Intent iPick = new Intent(AutoBccActivity.this, ContactActivity.class);
            startActivityForResult(iPick, ComposeMailActivity.REQUEST_PICK_CONTACT);
        }
    }

    @Override
    public void onInputFocusChanged(InputMoreMailsView view, boolean hasFocus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ComposeMailActivity.REQUEST_PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras() != null) {
                    String name = data.getExtras().getString("to_address_full_name");
                    String mail = data.getExtras().getString("to_address");
                    Contact itemAddress = new Contact(mail);
                    itemAddress.name = name;
                    inputBccMailsView.addContact(itemAddress);
                }
            }
        }
    }

    /**
     * Focus and text changes are not acted on here; the typed text is read only in onBackPressed.
     */
    @Override
    public void onInputTextChanged(InputMoreMailsView view) {

    }

    @Override
    public void onBackPressed() {
        if (btnAutoBcc.isSwitchChecked()) {
            if (btnBbcOthers.isSwitchChecked()) {
                // trim() makes whitespace-only input count as empty, so "  " with no chips is
                // rejected.
                boolean listInvalid = inputBccMailsView.contacts.isEmpty()
                        && TextUtils.isEmpty(inputBccMailsView.getInputText().trim());
                if (listInvalid) {
                    Utils.showCenteredToast(this, getString(R.string.msg_bbc_invalid));
                } else {
                    boolean validate = inputBccMailsView.validateMails(getString(R.string.msg_bbc_invalid));
                    if (validate) {
                        List<Contact> lstAddr = inputBccMailsView.getListContact();
                        // An empty list writes nothing, so the earlier stored list stays under the
                        // key, but the screen still closes.
                        if (lstAddr != null && lstAddr.size() > 0) {
                            String json = (new Gson()).toJson(lstAddr);
                            Paper.book().write("KEY_LIST_CONTACT_AUTO_BCC_OTHERS", json);
                        }
                        finishWithOk();
                    }
                }
            } else {
                finishWithOk();
            }
        } else {
            finishWithOk();
        }
    }

    @OnClick({R.id.btn_auto_bcc, R.id.btn_bbc_me, R.id.btn_bbc_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_auto_bcc:
                boolean autoCheck = !btnAutoBcc.isSwitchChecked();
                btnAutoBcc.setChecked(autoCheck);

                btnAutoBcc.setTvTitle(autoCheck ? R.string.noti_on : R.string.noti_off);

                // Turning auto BCC on while "others" is off also turns "me" on, so enabling never
                // leaves both sub-options unchecked. Example: master off and others off, click
                // master, and "me" becomes checked with its flag stored as true.
                if (autoCheck && !btnBbcOthers.isSwitchChecked()) {
                    btnBbcMe.setChecked(true);
                    MailUtils.setAutoBccMeEnabled(true);
                }
                MailUtils.setAutoBccEnabled(autoCheck);
                updateBbcViews(autoCheck);
                break;
            case R.id.btn_bbc_me:
                boolean bbcMe = !btnBbcMe.isSwitchChecked();
                MailUtils.setAutoBccMeEnabled(bbcMe);
                btnBbcMe.setChecked(bbcMe);

                // Unchecking the last remaining sub-option turns the whole feature off. The master
                // is unchecked and stored as false, both sub-items lose their switches and are
                // disabled, and the others flag is written as false too.
                if (!bbcMe && !btnBbcOthers.isSwitchChecked()) {
                    btnAutoBcc.setChecked(false);
                    MailUtils.setAutoBccEnabled(false);
                    btnAutoBcc.setTvTitle(R.string.noti_off);

                    btnBbcMe.setContainSwitcher(false);
                    btnBbcMe.setEnabled(false);
                    btnBbcOthers.setEnabled(false);
                    btnBbcOthers.setContainSwitcher(false);
                    Paper.book().write("KEY_ENABLE_AUTO_BCC_OTHERS", false);
                }
                break;
            case R.id.btn_bbc_other:
                boolean bbcOther = !btnBbcOthers.isSwitchChecked();
                btnBbcOthers.setChecked(bbcOther);

                // Checking "others" uncovers the input and focuses it for typing; unchecking
                // covers it again.
                if (bbcOther) {
                    inputBccMailsView.requestFocus();
                    inputCover.setVisibility(View.GONE);
                } else {
                    inputCover.setVisibility(View.VISIBLE);
                }

                // Mirror of the "me" branch: with "me" already off, turning "others" off disables
                // auto BCC as a whole and stores "me" as false.
                if (!bbcOther && !btnBbcMe.isSwitchChecked()) {
                    btnAutoBcc.setChecked(false);
                    MailUtils.setAutoBccEnabled(false);
                    btnAutoBcc.setTvTitle(R.string.noti_off);

                    btnBbcMe.setContainSwitcher(false);
                    btnBbcMe.setEnabled(false);
                    MailUtils.setAutoBccMeEnabled(false);
                    btnBbcOthers.setContainSwitcher(false);
                    btnBbcOthers.setEnabled(false);
                }
                // Written after the branch above, so the others flag always ends as the new switch
                // state.
                Paper.book().write("KEY_ENABLE_AUTO_BCC_OTHERS", bbcOther);
                break;
        }
    }
}
