/*
 * Fills a folder picker with one tappable row per folder in the current account's
 * listAnotherFolder, each followed by a thin divider. Rows are TextViews built in code and styled
 * from resources, with an icon chosen by folderType. Tapping a row reports its folder's apiName to
 * the listener, if one is set, and then dismisses the dialog.
 */
package app.dialog.setup;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.EmailFolder;
import com.garritor.smarttool.fastemail.ui.dialog.FolderSelectorDialog;

import app.email.dao.AccountManager;

import java.util.List;

public class FolderListDialog extends FolderSelectorDialog
{

	@Override
	public void populateFolders(View view)
	{
		// Binding happens before tvTitle and linearLayout are used below, and the returned
		// unbinder goes into the inherited field.
		unbinder=ButterKnife.bind(this, view);
		tvTitle.setText(getString(R.string.search_folder));
		List<EmailFolder> folders = AccountManager.getCurrentAccount().listAnotherFolder;
		// A null or empty list leaves the dialog with only its title.
		if(folders!=null){
			for(EmailFolder folder: folders)
			{
				TextView item = new TextView(getContext());
				item.setBackgroundResource(R.drawable.retangle_white_light_selector);
				item.setTextColor(ContextCompat.getColor(getContext(), R.color.black_tex_3));
				item.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
				item.setText(folder.displayName);
				// The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from
				// scaling it a second time as sp.
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_size_small));
				int padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_item_less);
				item.setPadding(padding, padding, padding, padding);
				item.setCompoundDrawablePadding(padding);
				item.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				Drawable icon;
				// Types 1 to 5 get their own drawables; 8 and any other value, such as 0 or 6,
				// fall through to the generic folder icon.
				switch (folder.folderType)
				{
					case 1:
						icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_inbox);
						break;
					case 2:
						icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_sent);
						break;
					case 3:
						icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_spam_nav);
						break;
					case 4:
						icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_drafts);
						break;
					case 5:
						icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_trash);
						break;
					case 8:
					default:
						icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_folder);
						break;
				}
				item.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
				// The folder travels as the view's tag and is read back from the clicked view.
				item.setTag(folder);
				item.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						EmailFolder folder = (EmailFolder) view.getTag();
						if (listener != null)
						{
							listener.onFolderSelected(folder.apiName);
						}
						dismiss();
					}
				});
				linearLayout.addView(item);

				View div = new View(getContext());
				div.setBackgroundResource(R.color.gray_light_div);
				// Layout params take raw pixels, so the divider is 2 pixels tall on every screen
				// density.
				div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
				linearLayout.addView(div);
			}
		}
	}
}
