/*
 * Lists the Dua_Titles strings and reports the tapped row's position to the host activity, which
 * must implement IndexCallback.
 */
package com.cynetra.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CourseListFragment extends ListFragment
{
	IndexCallback listener;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		String[] titles = getResources().getStringArray(R.array.Dua_Titles);
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws ClassCastException when the host activity does not implement
		// IndexCallback.
		listener = (IndexCallback)activity;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// The list position equals the index into Dua_Titles, since the adapter shows that array
		// in order.
		listener.onIndexSelected(position);
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	
	}
}
