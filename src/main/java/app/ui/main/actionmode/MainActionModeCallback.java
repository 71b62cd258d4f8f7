/*
 * Builds and handles the contextual action bar shown while mails are selected. onCreateActionMode
 * inflates the menu, keeps its items by position, and sets their icons and visibility from the
 * mode value and unread flag given to the constructor. onActionItemClicked turns a tapped item
 * into an action code for MainActivity. onDestroyActionMode drops the activity's action mode
 * reference and empties the selection map. The listener is used only through a cast to
 * MainActivity, so it must be one.
 */
package app.ui.main.actionmode;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.ui.main.MainActivity;

import app.main.Utils;
import app.mail.client.core.utils.AvatarHelper;
import app.util.DebugLog;

import java.util.Arrays;
import java.util.HashMap;

public class MainActionModeCallback implements ActionMode.Callback {
    public ActionModeListener listener;
    /**
     * Mode value compared in onCreateActionMode: 3 gives the orange spam icon, 1 and 7 pick the
     * snooze items, and 2, 4, 6 and 7 hide groups of items.
     */
    public final int mode;
    /**
     * Chooses the read item's icon: true gives ic_unread, false gives ic_read.
     */
    public final boolean unread;
    public MenuItem readItem;
    public MenuItem moveItem;
    public MenuItem deleteItem;
    public MenuItem spamItem;
    public MenuItem flagItem;
    public MenuItem snoozeItem;
    public MenuItem unsnoozeItem;

    public MainActionModeCallback(int mode, boolean unread, boolean flagged, ActionModeListener listener) {
        this.mode = mode;
        this.listener = listener;
        this.unread = unread;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed, because all setup happens
        // once in onCreateActionMode.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.menu_main_action_mode, menu);
        // Items are taken by position, so these indices must follow the item order in
        // menu_main_action_mode; reordering the resource changes which item each field holds.
        readItem = menu.getItem(0);
        moveItem = menu.getItem(1);
        deleteItem = menu.getItem(2);
        spamItem = menu.getItem(3);
        flagItem = menu.getItem(4);
        snoozeItem = menu.getItem(5);
        unsnoozeItem = menu.getItem(6);
        if (readItem != null) {
            readItem.setIcon(unread ? R.drawable.ic_unread : R.drawable.ic_read);
        }

        boolean showUnSpam = mode == 3;
        if (spamItem != null) {
            spamItem.setIcon(showUnSpam ? R.drawable.ic_spam_orange : R.drawable.ic_spam);
        }
        // Example: mode 7 passes false for move, read, delete, spam, snooze and flag, and true for
        // unsnooze. Mode 2 keeps move, read and delete but passes false for spam. Mode 1 passes
        // true for move, read, delete, spam and snooze, and false for unsnooze.
        AvatarHelper.setVisible(!Arrays.asList(4, 6, 7).contains(mode), moveItem);
        AvatarHelper.setVisible(!Arrays.asList(4, 6, 7).contains(mode), readItem);
        AvatarHelper.setVisible(!Arrays.asList(4, 6, 7).contains(mode), deleteItem);
        AvatarHelper.setVisible(!Arrays.asList(4, 6, 2, 7).contains(mode), spamItem);
        if (mode == 1) {
            AvatarHelper.setVisible(true, snoozeItem);
            AvatarHelper.setVisible(false, unsnoozeItem);
        } else if (mode == 7) {
            AvatarHelper.setVisible(false, snoozeItem);
            AvatarHelper.setVisible(true, unsnoozeItem);
        } else {
            AvatarHelper.setVisible(false, snoozeItem, unsnoozeItem);
        }
        // Flag is only touched for mode 7, so every other mode keeps the visibility set by the
        // menu resource.
        if (mode == 7) {
            AvatarHelper.setVisible(false, flagItem);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Each action calls performActionOnSelection with its own code, which does not follow menu
        // order: read 1, move 2, flag 3, spam 4, delete 5, snooze 6, unsnooze 7.
        switch (menuItem.getItemId()) {
            case R.id.action_move:
                ((MainActivity) listener).performActionOnSelection(2);
                return true;
            case R.id.action_read:
                ((MainActivity) listener).performActionOnSelection(1);
                return true;
            case R.id.action_delete:
                ((MainActivity) listener).performActionOnSelection(5);
                return true;
            case R.id.action_unlike:
                ((MainActivity) listener).performActionOnSelection(4);
                return true;
            case R.id.action_flag:
                ((MainActivity) listener).performActionOnSelection(3);
                return true;
            case R.id.action_snoozed:
                ((MainActivity) listener).performActionOnSelection(6);
                return true;
            case R.id.action_unsnooze:
                ((MainActivity) listener).performActionOnSelection(7);
                return true;
        }
        // Ids not listed here return false, so the event is not treated as handled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        DebugLog.log("MainActionModeCallback onDestroyActionMode");
        if (listener != null) {
            MainActivity activity = (MainActivity) listener;
            DebugLog.log("MainActivity onDestroyActionMode");
            // Clears the activity's reference to the action mode that is ending.
            activity.actionMode = null;
            // clear the current mail selection
            if (!Utils.isMapEmpty((HashMap<String, Email>) activity.viewModel.emailMap.getValue())) {
                // A new map is set only when the selection holds entries, so an already empty
                // selection is not replaced.
                activity.viewModel.emailMap.setValue(new HashMap<>());
            }
        }
    }

    public interface ActionModeListener {
    }
}
