/*
 * Toggle handler for a multi-choice question's nsnc checkbox. Ticking it hides the options, stores
 * "nsnc" and marks the question answered. Unticking it shows the options again and rebuilds both
 * the answer and the activity's answered flag from whichever option boxes are checked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import net.welnetix.core.v2.ui.EncuestasActivity;

final class NsncClickListener implements View.OnClickListener {
	final LoadSurveyTask task;
	private final CheckBox checkBox;
	private final LinkInfo answer;
	private final LinearLayout layout;
	private final SectionInfo question;

	NsncClickListener(LoadSurveyTask loadSurveyTask, CheckBox nsncCheck, LinkInfo linkInfo,
			LinearLayout layoutMain, SectionInfo section1) {
		task = loadSurveyTask;
		checkBox = nsncCheck;
		answer = linkInfo;
		layout = layoutMain;
		question = section1;
	}

	@Override
	public final void onClick(View arg0) {
		String answerAux = "";
		if (!checkBox.isChecked()) {
			// collect the checked options as a comma separated answer
			EncuestasActivity.getChecks(task.activity).put(question.id, false);
			// Spacer views fail the cast and are skipped by the catch. Checked ids are joined with
			// commas and the trailing comma is trimmed, so boxes 1 and 3 give "1,3".
			for (int i = 0; i < layout.getChildCount(); i++) {
				View view = layout.getChildAt(i);
				try {
					CheckBox checkAux = (CheckBox) view;
					if (checkAux.isChecked()) {
						answerAux += checkAux.getId() + ",";
						EncuestasActivity.getChecks(task.activity).put(question.id, true);
					}
				} catch (Exception e) {
				}
			}

			// With no box checked the answer keeps "nsnc" and the answered flag stays false.
			if (!answerAux.equals("")) {
				answerAux = answerAux.substring(0, answerAux.length() - 1);
				answer.answer = answerAux;
			}
			layout.setVisibility(View.VISIBLE);
		} else {
			// question answered as NSNC
			answer.answer = "nsnc";
			layout.setVisibility(View.GONE);
			EncuestasActivity.getChecks(task.activity).put(question.id, true);
		}

	}
}
