/*
 * Click handler for one popup action row. It reports the row's action id to the popup's listener
 * when one is set, then dismisses the popup unless that action is sticky, first marking the
 * dismissal as caused by an action.
 */
package unnamed;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	private final int index;
	private final int actionId;
	final QuickActionPopup owner;
	
	ActionClickListener (QuickActionPopup owner, int index, int id) {
		this.owner = owner;
		this.index = index;
		this.actionId = id;
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onActionSelected(actionId);
		}
		if (!owner.getAction(index).sticky) {
			owner.actionTriggered = true;
			owner.dismiss();
		}
	}
}
