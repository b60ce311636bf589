/*
 * Draws each day cell of a Caldroid month grid as a TextView and reuses recycled cells. getView
 * supplies or inflates the cell and passes it to styleCell. styleCell layers the look in a fixed
 * order: reset the text colour, grey out days outside the shown month, mark days outside the
 * min/max range or in the disabled set, let selection override that, then give enabled unselected
 * days their today or in-month background. It reads the grid state (datetimeList, month, min/max
 * dates, disabled and selected maps) inherited from CaldroidGridAdapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.HashMap;

import net.welnetix.EscolapiosSevilla.R;

public final class CalendarCellAdapter
  extends CaldroidGridAdapter
{
  /**
   * Selected days: no background drawable (-1, sky blue instead) and black text, Caldroid's own
   * defaults (Caldroid 3 keeps them in its theme, not in fields).
   */
  private static final int selectedBackgroundDrawable = -1;
  private static final int selectedTextColor = Color.BLACK;

  private static final int otherMonthColor = Color.parseColor("#FFF0F0F0");
  
  public CalendarCellAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData, HashMap<String, Object> extraData)
  {
    super(context, month, year, caldroidData, extraData);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    // The cast assumes the custom cell layout's root is a TextView; a recycled cell keeps its last
    // look until styleCell resets it.
    TextView cellView = (TextView)convertView;
    
    if (convertView == null) {
      cellView = (TextView)inflater.inflate(R.layout.calendario_eventos_custom_cell, null);
    }
    styleCell(position, cellView);
    return cellView;
  }
  
  protected final void styleCell(int position, TextView cellView)
  {
    int notSelected = 0;
    // Padding is saved first because setting a background resource can replace the view's padding
    // with the drawable's; the final steps put it back.
    int paddingTop = cellView.getPaddingTop();
    int paddingLeft = cellView.getPaddingLeft();
    int paddingBottom = cellView.getPaddingBottom();
    int paddingRight = cellView.getPaddingRight();
    cellView.setTextColor(-16777216);
    DateTime date = datetimeList.get(position);
    if (date.getMonth().intValue() != month) {
      cellView.setTextColor(-16777216);
      cellView.setBackgroundColor(otherMonthColor);
    }
    int enabled;
    if (((minDateTime != null) && (date.lt(minDateTime))) || ((maxDateTime != null) && (date.gt(maxDateTime))) || ((disableDates != null) && (disableDatesMap.containsKey(date)))) {
      cellView.setTextColor(CaldroidFragment.disabledTextColor);
      enabled = 0;
      
      if (CaldroidFragment.disabledBackgroundDrawable == -1) {
        cellView.setBackgroundResource(R.drawable.disable_cell);
      }
      else {
        cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
      }
      
      // A disabled day that is also today gets the grey background with the red border instead of
      // the plain disabled one.
      if (date.equals(getToday())) {
        cellView.setBackgroundResource(R.drawable.red_border_gray_bg);
      }
    }
    else {
      enabled = 1;
    }
    
    // Selection wins over the disabled look: a selected day that is also disabled ends with the
    // sky-blue background and black text.
    if ((selectedDates != null) && (selectedDatesMap.containsKey(date))) {
      if (selectedBackgroundDrawable != -1) {
        cellView.setBackgroundResource(selectedBackgroundDrawable);
      }
      else {
        cellView.setBackgroundColor(resources.getColor(R.color.caldroid_sky_blue));
      }
      cellView.setTextColor(selectedTextColor);
    }
    else {
      notSelected = 1;
    }
    
    // Every path sets a background, so a recycled cell never shows a previous day's look; an
    // enabled unselected day outside the month keeps the otherMonthColor set above.
    if ((enabled != 0) && (notSelected != 0))
      if (date.equals(getToday())) {
        cellView.setBackgroundResource(R.drawable.red_border);
      }
      else if (date.getMonth().intValue() == month) {
        cellView.setBackgroundResource(R.drawable.cell_bg);
      }
    cellView.setText(date.getDay().toString());
    cellView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    // Runs after all the styling above, so whatever it applies lands on top.
    setCustomResources(date, cellView, cellView);
  }
}
