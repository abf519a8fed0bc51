/*
 * Robolectric tests for reading duas: tapping a home row, opening MainActivity on a chosen page,
 * and long-pressing a card to start or stop NotificationService audio. The helpers build
 * MainActivity with a courseIndex extra, fetch the fragment on the current page and register fake
 * media. pressCard performs the long press and passes the recorded start intent to the service by
 * hand, since Robolectric records started services without running them. Tests that play audio
 * must call giveMedia before the first press.
 */
package com.cynetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 2 to 5: the home list, the pager of cards, listening to a card and stopping on a page change.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingDuasTest {

	/**
	 * Returns the controller unstarted, so a test can call setup on it and later recreate.
	 */
	private static ActivityController<MainActivity> mainOn(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("courseIndex", index);
		return Robolectric.buildActivity(MainActivity.class, intent);
	}

	private static CourseInfoFragment currentCard(MainActivity activity) {
		// The object the adapter gives for the current page must be a CourseInfoFragment, or the
		// cast fails.
		return (CourseInfoFragment) activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem());
	}

	private static int shownImage(CourseInfoFragment card) {
		ImageView image = (ImageView) card.getView().findViewById(R.id.topCard);
		// getCreatedFromResId gives the resource the drawable was loaded from, so cards are
		// compared by resource id.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** The host's media for a clip, so that MediaPlayer.create finds it (Robolectric's part). */
	private static void giveMedia(int resId) {
		// MediaInfo gives a 1000 ms clip with no preparation delay; without it the shadow player
		// does not know the source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://com.cynetra.fragments/" + resId)), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Long-presses the current card and runs the service start that it asks for. */
	private static NotificationService pressCard(MainActivity activity, NotificationService service) {
		// Both presses ask for the service with audiostate 0; the service decides between playing
		// and stopping.
		currentCard(activity).getView().findViewById(R.id.topCard).performLongClick();
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
		assertEquals(0, start.getIntExtra("audiostate", -1));
		// A null service means this is the first press, so one is created; later presses reuse it
		// so its player state carries over.
		if (service == null) {
			service = Robolectric.buildService(NotificationService.class, start).create().get();
		}
		// Flags are 0 and the start id is 1; the ids used elsewhere only need to differ.
		service.onStartCommand(start, 0, 1);
		return service;
	}

	@Test
	public void homeListTapOpensThatDua() {
		DynamicActivity home = Robolectric.buildActivity(DynamicActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// Position 12 and id 12 click the row as a tap on the thirteenth title would.
		list.performItemClick(null, 12, 12);

		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(12, opened.getIntExtra("courseIndex", -1));
	}

	@Test
	public void pagerShowsTheChosenCardAndKeepsItAcrossRecreation() {
		// Page 9 uses the whenwakingup image and the wakingup clip, as the assertions below check.
		ActivityController<MainActivity> controller = mainOn(9);
		MainActivity activity = controller.setup().get();
		String[] titles = activity.getResources().getStringArray(R.array.Dua_Titles);
		assertEquals(37, activity.pagerAdapter.getCount());
		assertEquals(titles[36], activity.pagerAdapter.getPageTitle(36));
		assertEquals(9, activity.pager.getCurrentItem());
		assertEquals(R.drawable.whenwakingup, shownImage(currentCard(activity)));

		// recreate destroys and rebuilds the activity as a configuration change would; idling lets
		// the restored fragments attach before the card is read.
		activity = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		CourseInfoFragment card = currentCard(activity);
		assertEquals(R.drawable.whenwakingup, shownImage(card));
		// The card's audio id also survives the recreation.
		assertEquals(R.raw.wakingup, card.audioId);
	}

	@Test
	public void longPressPlaysThenStopsTheRecording() {
		// The clip is registered before the press so that the service can create a player for it.
		giveMedia(R.raw.wakingup);
		MainActivity activity = mainOn(9).setup().get();

		NotificationService service = pressCard(activity, null);
		assertEquals("Playing", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.player).getState());

		// A second press on the same card stops playback and sets the player to null.
		pressCard(activity, service);
		assertEquals("Stopped", ShadowToast.getTextOfLatestToast());
		assertNull(service.player);

		// The system restarts the sticky service with no intent.
		Robolectric.buildService(NotificationService.class).create().get().onStartCommand(null, 0, 3);
	}

	@Test
	public void cardWithoutRecordingSaysSo() {
		// Page 0 has no clip, so the service shows a toast and creates no player.
		MainActivity activity = mainOn(0).setup().get();
		NotificationService service = pressCard(activity, null);
		assertEquals("No Audio Available", ShadowToast.getTextOfLatestToast());
		assertNull(service.player);
	}

	@Test
	public void turningThePageStopsThePlayingRecording() {
		giveMedia(R.raw.wakingup);
		MainActivity activity = mainOn(9).setup().get();
		NotificationService service = pressCard(activity, null);

		// Moving to another page makes the activity ask the service to stop, with audiostate 1.
		activity.pager.setCurrentItem(10);
		Intent stop = shadowOf(activity).getNextStartedService();
		assertEquals(1, stop.getIntExtra("audiostate", -1));
		// The stop goes to the same service instance that is playing.
		service.onStartCommand(stop, 0, 2);
		assertNull(service.player);
		assertEquals("Stopped", ShadowToast.getTextOfLatestToast());
	}
}
