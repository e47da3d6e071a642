/*
 * Supplies four fixed pages to a FragmentPagerAdapter, creating a new fragment for each index from
 * 0 to 3. The pager calls getItem only when it needs a page it has not cached, and getCount limits
 * it to those four indices.
 */
package androidhive.info.evmemex.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import androidhive.info.evmemex.activity.AbsFragment;
import androidhive.info.evmemex.activity.Buseinesscard;
import androidhive.info.evmemex.activity.Manageparticipants;
import androidhive.info.evmemex.activity.MyMapsFragment;
import androidhive.info.evmemex.activity.PersonelContactcardFrag;

public class TabPagerAdapter extends FragmentPagerAdapter {

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;

		Bundle bundle = new Bundle();
		System.out.println("index " + index);
		// Any index outside 0 to 3 matches no case and returns null, which getCount's value of 4
		// keeps from being requested.
		switch (index) {
		case 0:

			fragment = new Manageparticipants();
			break;
		case 1:

			fragment = new PersonelContactcardFrag();
			break;
		case 2:
			fragment = new Buseinesscard();
			break;

		case 3:
			System.out.println("Case 4");
			// The static request type is set to 1 before the map fragment is built, so that value
			// is in place when the new instance is created.
			MyMapsFragment.requesttype = 1;
			fragment = new MyMapsFragment();
			break;

		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
