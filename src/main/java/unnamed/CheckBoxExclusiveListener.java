/*
 * Makes two check boxes with view ids 1 and 2 act like a radio pair: a click leaves the clicked
 * box checked and unchecks the other.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import net.welnetix.core.v1.commons.ui.RegisterSinglePush;

public final class CheckBoxExclusiveListener implements View.OnClickListener {

	final RegisterSinglePush pushActivity;
	
	public CheckBoxExclusiveListener(RegisterSinglePush pushActivity) {
		this.pushActivity = pushActivity;
	}
	
	@Override
	public void onClick(View v) {

		CheckBox clickedBox = (CheckBox) v;
		CheckBox changedBox;

		// the two boxes carry view ids 1 and 2
		if (clickedBox.getId() == 1) {
			changedBox = (CheckBox) this.pushActivity.findViewById(2);
		} else {
			changedBox = (CheckBox) this.pushActivity.findViewById(1);
		}

		// Both branches do the same, so clicking an already checked box keeps it checked rather
		// than clearing it.
		if (clickedBox.isChecked()) {
			clickedBox.setChecked(true);
			changedBox.setChecked(false);
		} else {
			clickedBox.setChecked(true);
			changedBox.setChecked(false);
		}
	}

}
