package com.cynetra.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows one card image and plays its recording when the card is long-pressed.
 */
public class CourseInfoFragment extends Fragment {

	int selectedIndex;
	int audioId;

	
	private void showCard(View view, int index) {

		// This index is a drawable resource id, not a pager position. It is the value saved and
		// restored.
		selectedIndex = index;

		ImageView image = (ImageView) view.findViewById(R.id.topCard);
		image.setImageResource(index);

		image.setOnLongClickListener(new AudioLongClickListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_course_info, container,
				false);

		Bundle args = getArguments();

		// On first creation the values come from the bundle returned by getArguments(). After
		// recreation the saved state is used and that bundle is ignored.
		if (savedInstanceState == null) {
			if (args != null) {
				// Bundle.getInt returns 0 when a key is absent.
				int imageId = args.getInt("top card");
				audioId = args.getInt("Audio_Id");
				showCard(view, imageId);
			}
		} else {
			showCard(view, savedInstanceState.getInt("saveindex"));
			audioId = savedInstanceState.getInt("Audio_Id");
		}
		return view;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreateView() when restoring.
		outState.putInt("saveindex", selectedIndex);
		outState.putInt("Audio_Id", audioId);
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
	
}
