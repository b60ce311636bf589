/*
 * Holds the adapter and is passed as the final argument of each thumbnail's displayImage call in
 * AlertListAdapter.getView.
 */
package unnamed;

final class ImageLoadCallback2 implements FragmentCallback {
    final AlertListAdapter adapter;

    ImageLoadCallback2(AlertListAdapter adapter) {
        this.adapter = adapter;
    }
}
