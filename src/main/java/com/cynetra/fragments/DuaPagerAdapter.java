/*
 * Supplies ViewPager pages for the dua titles, with one CourseInfoFragment for each entry of the
 * Dua_Titles string array. For a position, getItem looks up a card drawable and an audio resource
 * through two parallel switches. It passes both ids to the fragment in its argument bundle, which
 * the fragment reads back when it creates its view. The page count comes from the array length, so
 * both switches need a case for every index below it.
 */
package com.cynetra.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class DuaPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Only its length is used here, as the page count.
	 */
	String[] titles;
	/**
	 * Read from the same array as titles, so each tab label matches its page.
	 */
	String[] pageTitles;

	public DuaPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		Resources res = context.getResources();
		titles = res.getStringArray(R.array.Dua_Titles);
		pageTitles = res.getStringArray(R.array.Dua_Titles);

	}

	/**
	 * Maps a page position to a drawable id by reusing the parameter as the result. Positions 0 to
	 * 36 each get their own card. Any other value matches no case and comes back unchanged, so 40
	 * returns 40. Keep the cases in step with the length of Dua_Titles.
	 */
	private int getCardImage(int index) {
		switch (index) {
		case 0:
			index = R.drawable.excellence_of_suarh_kahf;
			break;
		case 1:
			index = R.drawable.excellence_of_surah_yaseen;
			break;
		case 2:
			index = R.drawable.excellence_of_suarh_waqiah;
			break;
		case 3:
			index = R.drawable.excellence_of_suarh_mulk;
			break;
		case 4:
			index = R.drawable.excellence_of_ayat_al_kursi;
			break;
		case 5:
			index = R.drawable.ayatulqursi;
			break;
		case 6:
			index = R.drawable.excellence_of_durrod_shareef;
			break;
		case 7:
			index = R.drawable.durrodshareef;
			break;
		case 8:
			index = R.drawable.durood_shareef_on_friday;
			break;
		case 9:
			index = R.drawable.whenwakingup;
			break;
		case 10:
			index = R.drawable.beforesleeping;
			break;
		case 11:
			index = R.drawable.whenleavinghome;
			break;
		case 12:
			index = R.drawable.uponenteringhome;
			break;
		case 13:
			index = R.drawable.whenboardingavehicle;
			break;
		case 14:
			index = R.drawable.whenenteringthemarket;
			break;
		case 15:
			index = R.drawable.beforemeals;
			break;
		case 16:
			index = R.drawable.aftereating;
			break;
		case 17:
			index = R.drawable.if_one_forgets_dua_before_eating;
			break;
		case 18:
			index = R.drawable.whendressingup;
			break;
		case 19:
			index = R.drawable.when_entering_the_masjid;
			break;
		case 20:
			index = R.drawable.upon_leaving_mosque;
			break;
		case 21:
			index = R.drawable.dua_for_ablution;
			break;
		case 22:
			index = R.drawable.on_completion_of_ablution;
			break;
		case 23:
			index = R.drawable.at_the_end_of_the_athaan;
			break;
		case 24:
			index = R.drawable.when_entering_the_toilet;
			break;
		case 25:
			index = R.drawable.when_coming_out_of_the_toilet;
			break;
		case 26:
			index = R.drawable.when_someone_is_in_a_difficulty;
			break;
		case 27:
			index = R.drawable.when_visiting_the_sick;
			break;
		case 28:
			index = R.drawable.when_looking_in_the_mirror;
			break;
		case 29:
			index = R.drawable.on_the_ailing_eye;
			break;
		case 30:
			index = R.drawable.for_pain_of_the_eye;
			break;
		case 31:
			index = R.drawable.dua_to_pay_off_debts;
			break;
		case 32:
			index = R.drawable.dua_after_salaat_ul_hajat;
			break;
		case 33:
			index = R.drawable.dua_for_sneeze;
			break;
		case 34:
			index = R.drawable.dua_after_drinking_milk;
			break;
			
		case 35:
			index = R.drawable.dua_for_istikhara;
			break;
		case 36:
			index = R.drawable.dua_for_istikhara_translation;
			break;
		}

		return index;
	}

	/**
	 * Maps a page position to a raw audio resource id. Positions 0 to 8, 32 and 34 to 36 get 0,
	 * which is never a valid resource id. Positions 29 and 30 share the eyepain clip. As in
	 * getCardImage, a position outside 0 to 36 is returned unchanged.
	 */
	private int getAudioResource(int index) {

		switch (index) {
		case 0:
			index = 0;
			break;
		case 1:
			index = 0;
			break;
		case 2:
			index = 0;
			break;
		case 3:
			index = 0;
			break;
		case 4:
			index = 0;
			break;
		case 5:
			index = 0;
			break;
		case 6:
			index = 0;
			break;
		case 7:
			index = 0;
			break;
		case 8:
			index = 0;
			break;
		case 9:
			index = R.raw.wakingup;
			break;
		case 10:
			index = R.raw.beforeseleeping;
			break;
		case 11:
			index = R.raw.leavinghome;
			break;
		case 12:
			index = R.raw.uponenteringhome;
			break;
		case 13:
			index = R.raw.vechile;
			break;
		case 14:
			index = R.raw.entering_market;
			break;
		case 15:
			index = R.raw.beforebeforeeating;
			break;
		case 16:
			index = R.raw.aftereating;
			break;
		case 17:
			index = R.raw.beforemideatingmid;
			break;
		case 18:
			index = R.raw.deressingup;
			break;
		case 19:
			index = R.raw.enteringmasjid;
			break;
		case 20:
			index = R.raw.leavingmasjid;
			break;
		case 21:
			index = R.raw.ablution;
			break;
		case 22:
			index = R.raw.duaafterwudu;
			break;
		case 23:
			index = R.raw.azanend;
			break;
		case 24:
			index = R.raw.leaving_the_restroom;
			break;
		case 25:
			index = R.raw.leaving_the_restroom_2;
			break;
		case 26:
			index = R.raw.difficuilty;
			break;
		case 27:
			index = R.raw.visitingsick;
			break;
		case 28:
			index = R.raw.mirror;
			break;
		case 29:
			index = R.raw.eyepain;
			break;
		case 30:
			index = R.raw.eyepain;
			break;
		case 31:
			index = R.raw.debt;
			break;
		case 32:
			index = 0;
			break;
		case 33:
			index = R.raw.sneeze;
			break;
		case 34:
			index = 0;
			break;
		case 35:
			index = 0;
			break;
		case 36:
			index = 0;
			break;
		}

		return index;
	}

	/**
	 * Builds a new fragment on each call and hands over the ids only through its arguments. For
	 * example, position 9 sends R.drawable.whenwakingup and R.raw.wakingup.
	 */
	@Override
	public Fragment getItem(int position) {

		Bundle args = new Bundle();

		// These key strings must match the ones CourseInfoFragment reads in onCreateView.
		args.putInt("top card", getCardImage(position));
		args.putInt("Audio_Id", getAudioResource(position));
		CourseInfoFragment fragment = new CourseInfoFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	/**
	 * The pager asks getItem only for positions from 0 to titles.length minus 1.
	 */
	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * The position indexes pageTitles directly, so a position at or past its length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitles[position];
	}
}
