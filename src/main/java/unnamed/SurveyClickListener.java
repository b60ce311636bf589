/*
 * Opens EncuestasActivity for one survey, passing the survey id plus the adapter's category id,
 * udid and device id as extras, and starts it through the theme's transition helper.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import net.welnetix.core.v2.ui.EncuestasActivity;

final class SurveyClickListener
  implements View.OnClickListener
{
  final SurveyAdapter adapter;
  
  SurveyClickListener(SurveyAdapter surveyAdapter, ScheduleInfo surveyInfo)
  {
    this.adapter = surveyAdapter;
    this.survey = surveyInfo;
  }
  
  @Override
  public final void onClick(View view) {
    Intent intent = new Intent();
    intent.setClass(this.adapter.activity, EncuestasActivity.class);
    intent.putExtra("idSurvey", this.survey.id);
    // The adapter fields are read at click time, so any change made to them after binding is
    // picked up.
    intent.putExtra("com.welnetix.puublix2.extra.category_id", this.adapter.categoryId);
    intent.putExtra("udid", this.adapter.udid);
    intent.putExtra("id_device", this.adapter.deviceId);
    ColorThemeUtils.startActivityWithTransition(this.adapter.activity, intent);
  }
  
  private final ScheduleInfo survey;
}
