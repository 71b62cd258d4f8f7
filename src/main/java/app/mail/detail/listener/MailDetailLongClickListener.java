/*
 * Turns a long press on a mail's web view into a menu. A link hit shows the action_link choices,
 * and an image or linked-image hit shows the action_image choices. Before the menu is shown, the
 * pressed URL is stored in the fragment's longPressUrl.
 */
package app.mail.detail.listener;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.ui.detail.view.fragment.MailDetailFragment;

public class MailDetailLongClickListener implements View.OnLongClickListener
{
	public final MailDetailFragment fragment;

	public MailDetailLongClickListener(MailDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v)
	{
		// The cast requires this listener to be set only on a WebView; any other view throws
		// ClassCastException.
		WebView.HitTestResult result = ((WebView) v).getHitTestResult();
		// Returning false leaves the long press to the view's default handling.
		if (result == null || TextUtils.isEmpty(result.getExtra()))
		{
			return false;
		}

		if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)
		{
			String urlWeb = result.getExtra();
			if (TextUtils.isEmpty(urlWeb))
			{
				return false;
			}
			fragment.longPressUrl = urlWeb;
			String[] arrayPic = fragment.getResources().getStringArray(R.array.action_link);
			MailDetailFragment.showLinkMenu(fragment, urlWeb, arrayPic);
			return true;
		}
		else if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
		{
			String urlImage = result.getExtra();
			if (TextUtils.isEmpty(urlImage))
			{
				return false;
			}
			fragment.longPressUrl = urlImage;
			String[] arrayPic = fragment.getResources().getStringArray(R.array.action_image);
			MailDetailFragment.showLinkMenu(fragment, urlImage, arrayPic);
			return true;
		}
		// A shown menu consumes the long click; any other hit is left to the web view.
		return false;
	}
}
