package app.main;

import f.a.o.b_2;

import java.util.List;

public final class ListConsumer implements b_2
{
	public final List list;

	@Override
	public final void a(Object object)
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
