/*
 * Splits a view's tag at its first ':' into a type and the rest, so "image:42,2" gives "image" and
 * "42,2".
 */
package unnamed;

import android.view.View;

final class TagClickListener2 implements View.OnClickListener {
    final AlertListAdapter adapter;

    TagClickListener2(AlertListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        String tag = (String) v.getTag();
        String type = tag.substring(0, tag.indexOf(":"));
        String info = tag.substring(tag.indexOf(":") + 1);
    }


}
