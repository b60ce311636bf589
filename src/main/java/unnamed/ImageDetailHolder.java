/*
 * Keeps the given image-detail fragment so that it can act as a FragmentCallback.
 */
package unnamed;

import net.welnetix.core.v2.ui.ImageDetailFragmentM1;

public final class ImageDetailHolder
  implements FragmentCallback
{
  final ImageDetailFragmentM1 fragment;
  
  public ImageDetailHolder(ImageDetailFragmentM1 paramImageDetailFragmentM1)
  {
    this.fragment = paramImageDetailFragmentM1;
  }
}
