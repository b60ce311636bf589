package net.welnetix.core.v2.ui.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.welnetix.EscolapiosSevilla.R;

/**
 * Shown instead of the shop's content when there is no connection.
 */
public class NoInternetFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_no_internet, container, false);
	}
}
