/*
 * Dismisses any shown snackbar and logs a debug line each time the drawer's state changes, so
 * opening, dragging or settling the drawer clears it.
 */
package app.main;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.util.DebugLog;
import ui.customview.base.SnackbarUtils;

public class MainDrawerListener extends DrawerLayout.SimpleDrawerListener
{
	public MainDrawerListener(MainActivity activity) {}

	@Override
	public void onDrawerStateChanged(int newState)
	{
		DebugLog.log("MainActivity onDrawerStateChanged");
		// Runs on every state change, whatever newState holds.
		SnackbarUtils.dismissIfShown();
	}
}
