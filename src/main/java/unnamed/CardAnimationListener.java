/*
 * Ends a card fling by detaching the flung view from its CardFlingListener's CardContainer, then
 * telling the container that its top card is gone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import net.welnetix.core.v2.gallerypush.CardContainer;

final class CardAnimationListener extends AnimatorListenerAdapter {

    final CardFlingListener owner;
    private final View view;

    CardAnimationListener(CardFlingListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // removeViewInLayout detaches the view without requesting a new layout pass, and
        // onTopCardRemoved then updates the container.
        owner.container.removeViewInLayout(this.view);
        CardContainer.onTopCardRemoved(owner.container);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // A cancelled animation still removes the card, so it is never left half-thrown inside the
        // container.
        onAnimationEnd(animation);
    }

}
