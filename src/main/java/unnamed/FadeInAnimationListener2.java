/*
 * Animation listener whose three callbacks are empty. Attaching it changes nothing about how the
 * animation plays, and the load task passed in is only stored in a field.
 */
package unnamed;

import android.view.animation.Animation;

final class FadeInAnimationListener2 
	implements 
		Animation.AnimationListener
{
	FadeInAnimationListener2(LoadNotificationTask2 lt)
	{
		this.loadTask = lt;
	}
	
    @Override
	public final void onAnimationEnd(Animation anim) 
    {
    }
    
    @Override
	public final void onAnimationRepeat(Animation anim) 
    {
    	
    }

	@Override
	public final void onAnimationStart(Animation arg0) 
	{
	} 
	
	/* PROPERTIES */
	final LoadNotificationTask2 loadTask;
	/* END PROPERTIES */
}
