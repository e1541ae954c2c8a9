/*
 * Builds the drawer as a white ListView when the view is created. It chooses the logged-in or
 * logged-out titles and icons from Home by the status in MyPref, so a later login or logout shows
 * only in a newly created drawer. A tap closes the drawer and passes the position and row to the
 * host. The host must implement NavigationDrawerCallbacks and must call setUp before any tap,
 * because the click handler uses the drawer layout and container view that setUp stores.
 */
package com.seldatec.net.andorid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer of the screens other than Home: the logged-in or logged-out entries of Home, each
 * handed to the host activity when tapped.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Implemented by the activities that host this fragment.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position, View view);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails at attach time if the host activity does not implement the callback
		// interface.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView mDrawerListView = new ListView(getActivity());
		mDrawerListView.setBackgroundColor(Color.WHITE);
		SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// Any status other than successful, including a missing one, picks the logged-out entries.
		boolean loggedIn = pref.getString("status", "fail").equals("successful");
		String[] titles = loggedIn ? Home.login : Home.logout;
		Integer[] icons = loggedIn ? Home.ilogin : Home.ilogout;
		List<RowItem> rowItems = new ArrayList<>();
		// icons is indexed by the titles' positions, so each icon array in Home must be at least
		// as long as its title array.
		for (int i = 0; i < titles.length; i++) {
			rowItems.add(new RowItem(icons[i], titles[i]));
		}
		mDrawerListView.setAdapter(new CustomListViewAdapter(getActivity(), R.layout.item_drawer, rowItems));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawer(mFragmentContainerView);
				mCallbacks.onNavigationDrawerItemSelected(position, view);
			}
		});
		return mDrawerListView;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
