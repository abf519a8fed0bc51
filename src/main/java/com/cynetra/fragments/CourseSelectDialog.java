/*
 * Shows a dialog with no title that lists the Dua_Titles strings as single-choice rows and reports
 * the tapped row's position to the host activity. onCreateView inflates the layout, finds the list
 * and loads titles. onActivityCreated runs after it and builds the adapter from those titles.
 * onItemClick passes the position to the listener captured in onAttach, then dismisses the dialog.
 */
package com.cynetra.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CourseSelectDialog extends DialogFragment implements
		AdapterView.OnItemClickListener {
	
	DialogSelectionListener listener;
	String[] titles = {};
	ListView listView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {


		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, titles);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onAttach(Activity activity) {

		// Throws ClassCastException if the host activity does not implement
		// DialogSelectionListener.
		listener = (DialogSelectionListener) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.get_notification_index, null,
				false);

		listView = (ListView) rootView.findViewById(R.id.list);

		// Must run before the dialog's content is added, since window features cannot be requested
		// afterwards.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		titles = getResources().getStringArray(R.array.Dua_Titles);

		return rootView;
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		listener.onIndexChosen(position);
		this.dismiss();
		
	}


}
