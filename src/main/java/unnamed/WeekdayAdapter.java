/*
 * Shows the weekday header labels, sizing the text by label length and colouring every label with
 * one shared static colour.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.welnetix.EscolapiosSevilla.R;

public final class WeekdayAdapter
  extends StringArrayAdapter
{
  /**
   * Static, so setting it affects every WeekdayAdapter and takes effect on the next getView calls.
   */
  public static int textColor = -1;
  
  public WeekdayAdapter(Context context, List<String> weekdays)
  {
    super(context, R.layout.calendario_weekday_item, weekdays);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    TextView dayView = (TextView)super.getView(position, convertView, parent);
    
    // Labels of up to three characters get 12sp and longer ones get 11sp, so a short label like
    // "Mon" is drawn slightly larger.
    if (getItem(position).length() <= 3) {
      dayView.setTextSize(2, 12.0F);
    }
    else {
      dayView.setTextSize(2, 11.0F);
    }
    dayView.setTextColor(textColor);
    dayView.setGravity(17);
    return dayView;
  }
}
