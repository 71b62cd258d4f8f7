/*
 * Launches the app with no account and no server running, and checks that it ends on
 * SignInHomeActivity with both the other-mail and Outlook buttons shown.
 */
package com.garritor.smarttool.fastemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garritor.smarttool.fastemail.ui.signin.SignInHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher activity, started with no account, ends on the sign-in provider choice. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchWithoutAccountShowsProviderChoice() throws Exception {
        Activity shown = AppRunner.launch(1500);
        assertEquals(SignInHomeActivity.class, shown.getClass());
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(shown.findViewById(R.id.btn_other_mail).isShown());
        assertTrue(shown.findViewById(R.id.btn_outlook).isShown());
    }
}
