package app.main;

import b.k.a.b_2;

import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.debug.DebugLog;
import ui.customview.base.SnackbarUtils;

public class MainDrawerListener extends b_2.f_2
{
	/**
	 * The activity argument is not stored.
	 */
	public MainDrawerListener(MainActivity activity) {}

	@Override
	public void a(int newState)
	{
		DebugLog.log("MainActivity onDrawerStateChanged");
		// Runs on every call of a, whatever newState holds.
		SnackbarUtils.dismissIfShown();
	}
}
