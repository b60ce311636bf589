/*
 * Replaces Caldroid's day grid with CalendarCellAdapter, which is built with Caldroid's own data
 * and the extra data, and uses the app's layout for the grid. Once the view exists, it also gives
 * the weekday header its own adapter.
 */
package net.welnetix.core.v2.ui;

import android.os.Bundle;
import android.view.View;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.HashMap;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.CalendarCellAdapter;
import unnamed.WeekdayAdapter;

/**
 * The events calendar: Caldroid with the app's own day cells, day grid and weekday header.
 */
public class CalendarioEventosCustomFragment extends CaldroidFragment {

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CalendarCellAdapter(getActivity(), month, year,
				(HashMap<String, Object>) getCaldroidData(), (HashMap<String, Object>) extraData);
	}

	@Override
	protected int getGridViewRes() {
		return R.layout.calendario_eventos_custom_date_grid_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This has to run after super.onViewCreated, which sets up the weekday grid; it replaces
		// the header adapter with the app's WeekdayAdapter.
		getWeekdayGridView().setAdapter(new WeekdayAdapter(getActivity(), getDaysOfWeek()));
	}
}
