/*
 * Hosts a tabbed pager whose child fragments come from TabPagerAdapter, with the TabLayout kept in
 * step with the ViewPager. Selecting a tab moves the pager to that page and gives the tab's text
 * views a bold font from assets. Unselecting a tab sets its text views back to a regular font.
 * Every page selection asks the adapter to refresh.
 */
package com.alsalia.earncash.screens;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalia.earncash.R;
import com.alsalia.earncash.adapter.TabPagerAdapter;

public class HistoryFragment extends Fragment implements TabLayout.OnTabSelectedListener {
	private View rootView;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private int startTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_history, container, false);

		viewPager = rootView.findViewById(R.id.pager);
		// The child fragment manager ties the pages' lifecycle to this fragment rather than to the
		// activity.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
				getActivity());

		viewPager.setAdapter(pagerAdapter);

		if (startTab == 2) {
			viewPager.setCurrentItem(2, true);
		}

		tabLayout = rootView.findViewById(R.id.tabLayout);
		tabLayout.addOnTabSelectedListener(this);
		tabLayout.setupWithViewPager(viewPager);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Refreshes the adapter on every page selection; whether pages are actually
				// rebuilt depends on how TabPagerAdapter reports item positions.
				viewPager.getAdapter().notifyDataSetChanged();
			}
		});
		return rootView;
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {

		viewPager.setCurrentItem(tab.getPosition());

		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
				"ag_book_rounded_bold_black.ttf");

		// The TabLayout's first child is the strip holding one view per tab, so the tab's position
		// indexes its view. Only TextView children get the font, so any other child views are left
		// unchanged.
		ViewGroup vg1 = (ViewGroup) tabLayout.getChildAt(0);
		ViewGroup vg2 = (ViewGroup) vg1.getChildAt(tab.getPosition());

		int tabChildCount = vg2.getChildCount();
		for (int i = 0; i < tabChildCount; i++) {
			View tabViewChild = vg2.getChildAt(i);
			if (tabViewChild instanceof TextView) {
				((TextView) tabViewChild).setTypeface(type);
			}
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		// A new Typeface is loaded from assets on every selection change; nothing here caches it.
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
				"ag_book_rounded_regular.otf");
		ViewGroup vg1 = (ViewGroup) tabLayout.getChildAt(0);
		ViewGroup vg2 = (ViewGroup) vg1.getChildAt(tab.getPosition());

		int tabChildCount = vg2.getChildCount();
		
		for (int i = 0; i < tabChildCount; i++) {
			View tabViewChild = vg2.getChildAt(i);
			if (tabViewChild instanceof TextView) {
				((TextView) tabViewChild).setTypeface(type);
			}
		}
	}
}
