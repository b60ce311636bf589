/*
 * Keeps a text question's answer in step with its EditText: after every edit the shared LinkInfo
 * holds the typed text, or "nsnc" once the field is emptied.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class AnswerTextWatcher implements TextWatcher {

	final LoadSurveyTask task;
	private final LinkInfo answer;

	AnswerTextWatcher(LoadSurveyTask loadSurveyTask, LinkInfo linkEditText) {
		task = loadSurveyTask;
		answer = linkEditText;
	}

	@Override
	public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public final void afterTextChanged(Editable e) {
		if (e.length() > 0) {
			answer.answer = e.toString();
		} else if (e.length() == 0) {
			answer.answer = "nsnc";
		}
	}
}
