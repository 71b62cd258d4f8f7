/*
 * Keeps the EmailsCompletionViews that mail item changes on an ItemInputMailView should act on;
 * the class declares no methods of its own.
 */
package app.compose.listener;

import com.garritor.smarttool.fastemail.ui.compose.customview.EmailsCompletionViews;
import com.garritor.smarttool.fastemail.ui.compose.customview.ItemInputMailView;

public class MailItemDeleteListener implements ItemInputMailView.MailItemChangeListener {
	public final EmailsCompletionViews views;

	public MailItemDeleteListener(EmailsCompletionViews views){
		this.views = views;
	}
}
