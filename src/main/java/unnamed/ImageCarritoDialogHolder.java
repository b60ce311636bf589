/*
 * Holds an ImageCarritoDialog as a FragmentCallback and adds no behaviour of its own.
 */
package unnamed;

import net.welnetix.core.v2.ui.shop.ImageCarritoDialog;

public final class ImageCarritoDialogHolder implements FragmentCallback{
    final ImageCarritoDialog dialog;

    public ImageCarritoDialogHolder (ImageCarritoDialog dialog) {
        this.dialog = dialog;
    }
}
