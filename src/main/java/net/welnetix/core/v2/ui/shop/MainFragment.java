package net.welnetix.core.v2.ui.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.welnetix.EscolapiosSevilla.R;

/**
 * The shop's home: it invites the buyer to pick a category in the menu.
 */
public class MainFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shop_main, container, false);
	}
}
