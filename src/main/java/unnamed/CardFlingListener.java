/*
 * Turns a fast horizontal fling on a CardContainer into an animation that throws the top card
 * off-screen. onFling first rejects short, mostly vertical or slow gestures. It then steps the
 * card's position along the velocity until it leaves an enlarged bounds rect, which gives both the
 * end point and the duration. It makes the next child the top card and animates the flung card
 * out, and CardAnimationListener removes that card when the animation ends or is cancelled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import net.welnetix.core.v2.gallerypush.CardContainer;

public final class CardFlingListener extends GestureDetector.SimpleOnGestureListener {

    final CardContainer container;

    private CardFlingListener(CardContainer container) {
        this.container = container;
    }

    /* Constructor used by CardContainer */
    public CardFlingListener(CardContainer container, byte unused) {
        this(container);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final String message = "Fling with " + velocityX + ", " + velocityY;

        final View card = CardContainer.getTopCard(this.container);

        // Returning false leaves the gesture unconsumed. For example, with a minimum fling
        // velocity of 50, velocityX must exceed 150 in magnitude, and it must also exceed the
        // vertical speed.
        if (Math.abs(e2.getX() - e1.getX()) <= CardContainer.getTouchSlop(this.container) || Math.abs(velocityX) <= Math.abs(velocityY)
            || Math.abs(velocityX) <= CardContainer.getMinFlingVelocity(this.container) * 3) {
            return false;
        }

        float cardX = card.getX();
        float cardY = card.getY();

        float rotation = 45f;

        long duration = 0;
        do {
            final int margin = 100;
            // The rect reaches one card size plus 100 px past every container edge, so a card
            // whose origin lies outside it is entirely off-screen.
            CardContainer.getBoundsRect(this.container).set(0 - card.getWidth() - margin,
                                                0 - card.getHeight() - margin,
                                                this.container.getWidth() + margin,
                                                this.container.getHeight() + margin); // Rough bounding rect of region outside which the card must be after the animation ends

            // Each pass moves the card one tenth of its velocity and adds 100 ms. For example,
            // velocityX 2000 from x 0 in a 1000 px container (right bound 1100) needs six passes
            // to reach x 1200, giving 600 ms.
            while (CardContainer.getBoundsRect(this.container).contains((int) cardX, (int) cardY)) {
                final float scale = 10;
                final int step = 100;
                cardX += velocityX / scale;
                cardY += velocityY / scale;
                duration += step;
            }
        } while (false);
        // Caps the flight at 500 ms, so the 600 ms example above animates in 500 ms.
        duration = Math.min(500, duration);

        // The child just below the top becomes the new top card; with a single child,
        // getChildAt(-1) returns null, which the check below allows for.
        final View cardBelow = this.container.getChildAt(this.container.getChildCount() - 2);
        CardContainer.setTopCard(this.container, cardBelow);

        // Reads the adapter item at position childCount - 1; only its layerInfo is consulted
        // afterwards.
        final GalleryItem cardItem = (GalleryItem) this.container.getAdapter().getItem(this.container.getChildCount() - 1);

        /* Enable a hardware layer for the card animation */
        if (CardContainer.getTopCard(this.container) != null) {
            CardContainer.getTopCard(this.container).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (cardItem.layerInfo != null) {
            if (cardX > 0) {
                final LayerInfo layerInfo = cardItem.layerInfo;
            } else {
                final LayerInfo layerInfo = cardItem.layerInfo;
            }
        }

        // Moves the card to the off-screen point computed above while fading it to 75% opacity.
        // copySign tilts it 45 degrees toward the fling, so a leftward fling rotates it by -45.
        card.animate()
            .setDuration(duration)
            .alpha(0.75f)
            .setInterpolator(new LinearInterpolator())
            .x(cardX)
            .y(cardY)
            .rotation(Math.copySign(rotation, velocityX))
            .setListener(new CardAnimationListener(this, card));

        // Returning true marks the fling as consumed.
        return true;
    }

}
