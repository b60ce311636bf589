package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;

/**
 * Same toggle for a rating bar. Unchecking stores the current rating as int text, e.g. three
 * stars give "3".
 */
final class RatingNsncClickListener implements View.OnClickListener {
	final LoadSurveyTask task;
	private final CheckBox checkBox;
	private final LinkInfo answer;
	private final RatingBar bar;
	
	RatingNsncClickListener(LoadSurveyTask loadSurveyTask, CheckBox nsncCheck2, LinkInfo linkRating,
			RatingBar raitingBarSurvey) {
		task = loadSurveyTask;
		checkBox = nsncCheck2;
		answer = linkRating;
		bar = raitingBarSurvey;
	}

	@Override
	public final void onClick(View v) {
		if (checkBox.isChecked()) {
			answer.answer = "nsnc";
			bar.setVisibility(View.GONE);
		} else {
			bar.setVisibility(View.VISIBLE);
			answer.answer = String.valueOf((int) bar.getRating());
		}
	}
}
