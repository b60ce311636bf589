/*
 * Lists surveys (ScheduleInfo items) in rows that show a title, a description and a validity
 * range, and opens the tapped survey through SurveyClickListener. getView inflates a row and
 * builds a SurveyViewHolder only when the recycled view lacks one, tinting the arrow and applying
 * the theme font at that point. Every call then rebinds the texts and the click listener. The
 * category id, udid and device id given to the constructor are kept in package fields that the
 * click listener reads.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.welnetix.EscolapiosSevilla.R;

public final class SurveyAdapter
  extends ArrayAdapter<ScheduleInfo>
{
  final Activity activity;
  int categoryId;
  String deviceId;
  private Handler handler = new Handler();
  String udid;
  private final List<ScheduleInfo> surveys;
  
  public SurveyAdapter(Activity context, List<ScheduleInfo> surveyList, int category, String deviceUdid, String idDevice) {
    super(context, R.layout.list_item_encuesta, R.id.title, surveyList);
    this.activity = context;
    this.surveys = surveyList;
    this.categoryId = category;
    this.udid = deviceUdid;
    this.deviceId = idDevice;
  }
  
  @Override
  public final Filter getFilter() {
    return super.getFilter();
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    return super.getItemViewType(position);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ScheduleInfo survey = getItem(position);
    // A view whose tag is not a SurveyViewHolder is replaced, so the holder read from the tag
    // below is always present.
    if ((convertView == null) || (!(convertView.getTag() instanceof SurveyViewHolder))) {
      convertView = ((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(R.layout.list_item_encuesta, parent, false);
      SurveyViewHolder newHolder = new SurveyViewHolder(this);
      ViewGroup rootView = (ViewGroup)convertView.findViewById(R.id.rootNode);
      
      newHolder.container = ((RelativeLayout)convertView.findViewById(R.id.layoutContainer));
      newHolder.title = ((TextView)convertView.findViewById(R.id.title));
      newHolder.description = ((TextView)convertView.findViewById(R.id.description));
      newHolder.expirationDate = ((TextView)convertView.findViewById(R.id.expirationdate));
      newHolder.auxImage = ((ImageView)convertView.findViewById(R.id.imgAux));
      newHolder.auxImage.setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).mainColor));
      convertView.setTag(newHolder);
      // Fonts follow the theme's fontStyle once per inflated row: 3 gets Roboto light; 1, 2, 4, 7
      // and 9 get Roboto regular; 5, 6, 8 and unknown values keep the layout's font.
      switch (ColorThemeUtils.getAppConfig(this.activity).fontStyle)
      {
      case 5: 
      case 6: 
      case 8: 
      default: 
        break;
      case 2: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      case 3: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_LIGHT);
        break;
      case 1: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      case 4: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      case 7: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      case 9: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      }
    }
    SurveyViewHolder holder = (SurveyViewHolder)convertView.getTag();
    
    holder.title.setText(survey.title);
    holder.description.setText(survey.description);
    // The validity line joins the "valido" string, the formatted start, the "hasta" string and the
    // formatted end with no added spaces, so any spacing must come from the string resources.
    holder.expirationDate.setText(new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.valido))).append(ConnectivityUtils.formatDate(survey.start)).append(this.activity.getResources().getString(R.string.hasta)).append(ConnectivityUtils.formatDate(survey.end)).toString());
    // A new listener is set on each bind so that a recycled row opens the survey it shows now, not
    // the one it showed before.
    holder.container.setOnClickListener(new SurveyClickListener(this, survey));
    return convertView;
  }
}
