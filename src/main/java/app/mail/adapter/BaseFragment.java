/*
 * Base fragment that holds its host BaseActivity between attach and detach and binds ButterKnife
 * views to the inflated layout, unbinding them on detach. Each subclass inflates
 * fragment_mail_detail unless it overrides onCreateView.
 */
package app.mail.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garritor.smarttool.fastemail.R;

public abstract class BaseFragment  extends Fragment {

  public final String tag = getClass().getSimpleName();
  public Unbinder unbinder;
  public BaseActivity activity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // activity stays null when the host is not a BaseActivity.
    if (context instanceof BaseActivity) {
      activity = (BaseActivity) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mail_detail, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDetach() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    // Cleared so the fragment keeps no reference to an activity it has left.
    activity = null;
    super.onDetach();
  }

  @Override
  public void startActivity(Intent intent) {
    // Launches through the host activity only when that host is a BaseActivity.
    androidx.fragment.app.FragmentActivity base = getActivity();
    if (base instanceof BaseActivity) {
      ((BaseActivity) base).startActivity(intent);
    }
  }
}
