/*
 * Bare view holder that only wraps the given item view, with no binding.
 */
package app.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyMailViewHolder extends RecyclerView.ViewHolder
{
	public EmptyMailViewHolder(View itemView)
	{
		super(itemView);
	}
}
