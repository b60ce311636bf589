/*
 * Toggle for a text question's nsnc checkbox. Ticking it hides the field and stores "nsnc";
 * unticking it shows the field and restores the answer from its current text, which may be empty.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class TextNsncClickListener implements View.OnClickListener {
	final LoadSurveyTask task;
	private final CheckBox checkBox;
	private final LinkInfo answer;
	private final EditText text;
	
	TextNsncClickListener(LoadSurveyTask loadSurveyTask, CheckBox nsncCheck1, LinkInfo linkEditText, EditText edtRespuesta) {
		task = loadSurveyTask;
		checkBox = nsncCheck1;
		answer = linkEditText;
		text = edtRespuesta;
	}

	@Override
	public final void onClick(View v) {
		if (checkBox.isChecked()) {
			answer.answer = "nsnc";
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			// AnswerTextWatcher fires only on edits, so the existing text is copied back here
			// directly.
			answer.answer = text.getText().toString();
		}
	}
}
