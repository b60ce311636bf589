/*
 * Keeps three records of the group dialog's check state in step: the checkedIndexes list, the
 * groupChecked array and the groupItems list of chosen AddressInfo entries.
 */
package unnamed;

import android.content.DialogInterface;

import net.welnetix.core.v2.ui.MapsActivity;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
    final MapsActivity activity;

    public MultiChoiceListener(MapsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row position, the same index used in selectedGroups and groupChecked.
        if (isChecked) {
            MapsActivity.getCheckedIndexes(this.activity).add(Integer.valueOf(which));
            this.activity.groupChecked[which] = true;
            MapsActivity.getGroupItems(this.activity).add((AddressInfo) MapsActivity.getSelectedGroups(this.activity).get(which));
        } else if (MapsActivity.getCheckedIndexes(this.activity).contains(Integer.valueOf(which))) {
            MapsActivity.getCheckedIndexes(this.activity).remove(Integer.valueOf(which));
            this.activity.groupChecked[which] = false;
            MapsActivity.getGroupItems(this.activity).remove(MapsActivity.getSelectedGroups(this.activity).get(which));
        }
    }
}
