/*
 * Holds a CaldroidGridAdapter and item click and long-click listeners, which must be set before
 * the view is created. onCreateView inflates a GridView and attaches whichever of the three are
 * non-null, so setters called after that do not affect the grid already shown.
 */
package net.welnetix.core.v2.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import net.welnetix.EscolapiosSevilla.R;

import com.roomorama.caldroid.CaldroidGridAdapter;

public class CalendarioDateCustomGridFragment extends Fragment {
    private CaldroidGridAdapter adapter;
    private GridView gridView;

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    public final void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    public final void setAdapter(CaldroidGridAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the fragment
        // manager adds it to the container.
        this.gridView = (GridView) inflater.inflate(R.layout.calendario_eventos_custom_date_grid_fragment, container, false);
        // A null adapter leaves the grid empty rather than failing; the two listeners are attached
        // under the same null rule.
        if (this.adapter != null) {
            this.gridView.setAdapter(this.adapter);
        }

        if (this.itemClickListener != null) {
            this.gridView.setOnItemClickListener(this.itemClickListener);
        }

        if (this.itemLongClickListener != null) {

            gridView.setOnItemLongClickListener(this.itemLongClickListener);
        }

        return this.gridView;
    }
}
