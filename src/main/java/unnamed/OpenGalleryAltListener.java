/*
 * On click, opens the image gallery activity with the fragment's image URL list and the selected
 * position as intent extras, then animates the switch.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v2.ui.ImageDetailFragmentM1;

public final class OpenGalleryAltListener
  implements View.OnClickListener
{
  final ImageDetailFragmentM1 fragment;
  
  public OpenGalleryAltListener(ImageDetailFragmentM1 paramImageDetailFragmentM1)
  {
    this.fragment = paramImageDetailFragmentM1;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), ImageGalleryActivity.class);
    localIntent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", ImageDetailFragmentM1.getImageUrls(this.fragment));
    // The position is turned into text and parsed back to an int; text that isn't numeric would
    // throw NumberFormatException.
    localIntent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt(String.valueOf(ImageDetailFragmentM1.getResId(this.fragment))));
    this.fragment.startActivity(localIntent);
    // Android applies these animations only when they are set right after startActivity.
    this.fragment.getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
  }
}
