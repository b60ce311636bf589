/*
 * Caches the views of one survey row so SurveyAdapter can rebind a recycled row without looking
 * them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SurveyViewHolder
{
  ImageView auxImage;
  RelativeLayout container;
  TextView description;
  TextView expirationDate;
  final SurveyAdapter owner;
  TextView title;
  
  SurveyViewHolder(SurveyAdapter surveyAdapter)
  {
    owner = surveyAdapter;
  }
}
