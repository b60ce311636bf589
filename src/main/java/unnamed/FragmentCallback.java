package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Universal Image Loader's progress listener for the callers that only hold their owner: the
 * progress updates are ignored unless an implementation overrides onProgressUpdate.
 */
public interface FragmentCallback extends ImageLoadingProgressListener {

	@Override
	default void onProgressUpdate(String imageUri, View view, int current, int total) {
	}
}
