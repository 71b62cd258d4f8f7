/*
 * Receives a contact list from an RxJava stream and passes it to the completion view of the given
 * InputMoreMailsView; the emitted object must be a List.
 */
package app.compose.listener;

import com.garritor.smarttool.fastemail.ui.compose.customview.InputMoreMailsView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ContactListCallback implements Consumer {
	public final InputMoreMailsView view;

	public ContactListCallback(InputMoreMailsView view){
		this.view = view;
	}

	@Override
	public void accept(Object o) {
		List contacts = (List) o;
		view.completionView.setData(contacts);
	}
}
