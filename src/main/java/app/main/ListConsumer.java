package app.main;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListConsumer implements Consumer
{
	public final List list;

	@Override
	public final void accept(Object object)
	{
		Boolean result = (Boolean) object;
		// Saves the list whatever the Boolean holds. The cast only requires a Boolean or null.
		Utils.saveEmailsToDb(list);
	}

	public ListConsumer(List list)
	{
		this.list = list;
	}
}
