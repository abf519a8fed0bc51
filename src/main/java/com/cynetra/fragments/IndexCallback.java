/*
 * Single-method callback for reporting a chosen position as an int.
 */
package com.cynetra.fragments;

public interface IndexCallback {
	
	public void onIndexSelected(int index);

}
