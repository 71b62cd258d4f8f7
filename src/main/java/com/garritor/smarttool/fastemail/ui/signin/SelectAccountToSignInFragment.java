/*
 * Lets the user pick a mail provider before signing in. Each provider button calls
 * SignInHomeActivity.showSignInFragment with a mail type and a sub-type: other mail 4/0, Outlook
 * 2/0, Yandex 3/0, Hotmail 2/1 and Office 365 2/2. The back, home page and privacy policy buttons
 * delegate to the activity or Utils. The host must be a SignInHomeActivity because it is cast, and
 * the top bar is hidden when adding a first account.
 */
package com.garritor.smarttool.fastemail.ui.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garritor.smarttool.fastemail.R;

import app.main.Utils;

public class SelectAccountToSignInFragment extends Fragment {

    @BindView(R.id.rlt_top)
    public RelativeLayout rlTop;

    public Unbinder unbinder;
    /**
     * Read from EXTRA_ADD_FIRST_ACCOUNT in onViewCreated. The arguments bundle must be set, or
     * that read throws NullPointerException.
     */
    public boolean isAddFirstAccount = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isAddFirstAccount = getArguments().getBoolean("EXTRA_ADD_FIRST_ACCOUNT");
        // For a first account the top bar is GONE, so it takes no layout space.
        rlTop.setVisibility(isAddFirstAccount ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_account_to_sign_in,
                container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, rlTop is null, so it must not be used once the view is destroyed.
        unbinder.unbind();
    }

    /**
     * Always passes sub-type 0, like the Outlook, Yandex and other-mail buttons. The Hotmail and
     * Office 365 cases pass 1 and 2 directly.
     */
    public final void startSignIn(int type) {
        ((SignInHomeActivity) getActivity()).showSignInFragment(type, 0);
    }

    @OnClick({
            R.id.btn_back,
            R.id.btn_other_mail,
            R.id.btn_outlook,
            R.id.btn_hotmail,
            R.id.btn_yandex,
            R.id.btn_office365,
            R.id.home_page,
            R.id.privacy_policy})
    public void onClick(View view) {
        // onClick tells the buttons apart only by view id, and unknown ids are ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_other_mail:
                startSignIn(4);
                break;
            case R.id.btn_outlook:
                startSignIn(2);
                break;
            case R.id.btn_yandex:
                startSignIn(3);
                break;
            case R.id.btn_hotmail:
                ((SignInHomeActivity) getActivity()).showSignInFragment(2, 1);
                break;
            case R.id.btn_office365:
                ((SignInHomeActivity) getActivity()).showSignInFragment(2, 2);
                break;
            case R.id.home_page:
                Utils.openWebsite(getActivity());
                break;
            case R.id.privacy_policy:
                Utils.openPrivacyPolicy(getActivity());
                break;
            default:
                break;
        }
    }

}
