/*
 * Callback through which CourseSelectDialog reports the position of the tapped title.
 */
package com.cynetra.fragments;

public interface DialogSelectionListener {

	public void onIndexChosen(int index);

}
