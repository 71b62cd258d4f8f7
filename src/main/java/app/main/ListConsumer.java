package app.main;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListConsumer implements Consumer
{
	public final List list;

	@Override
	public final void accept(Object object)
	{
		// Saves the list whatever the Boolean holds.
		Utils.saveEmailsToDb(list);
	}

	public ListConsumer(List list)
	{
		this.list = list;
	}
}
