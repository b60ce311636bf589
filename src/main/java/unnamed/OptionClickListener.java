/*
 * Click handler for one option box of a multi-choice question. It enforces the maxselect limit
 * using the selection lists shared with the question's other boxes, and writes the selected ids
 * into the LinkInfo answer. Android toggles the box before calling onClick, so isChecked is the
 * new state.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import java.util.List;

import net.welnetix.core.v2.ui.EncuestasActivity;

final class OptionClickListener implements View.OnClickListener {
	final LoadSurveyTask task;
	private final SectionInfo question;
	private final List selectedBoxes;
	private final CheckBox box;
	private final List selectedValues;
	private final LinkInfo answer;

	OptionClickListener(LoadSurveyTask loadSurveyTask, SectionInfo section1, List checkBoxList, CheckBox box,
			List optionValue, LinkInfo linkInfo) {

		task = loadSurveyTask;
		question = section1;
		selectedBoxes = checkBoxList;
		this.box = box;
		selectedValues = optionValue;
		answer = linkInfo;
	}

	@Override
	public final void onClick(View v) {
		CheckBox auxBox = null;
		boolean exist = false;

		// Any click marks the question answered, even one that unselects.
		EncuestasActivity.getChecks(task.activity).put(question.id, true);

		// Integer.valueOf throws NumberFormatException if maxSelect is not a number.
		int maxSelected = Integer.valueOf(question.maxSelect);
		// After the loop, exist tells whether this box is already selected. auxBox is the matching
		// box, or else the last one in the list, or null when the list is empty.
		for (int j = 0; j < selectedBoxes.size(); j++) {
			auxBox = (CheckBox) selectedBoxes.get(j);
			if (auxBox.getId() == box.getId()) {
				exist = true;
				break;
			}
		}

		// For single choice, clicking the selected box re-checks it, so the selection cannot be
		// cleared. A new box replaces the previous one, which is the list's only entry. With
		// option 2 chosen, tapping 3 gives the answer "3".
		if (maxSelected == 1) {

			if (!box.isChecked()) {
				box.setChecked(true);
			} else {
				if (auxBox != null) {
					auxBox.setChecked(false);
					selectedBoxes.remove(auxBox);
					selectedValues.remove(String.valueOf(auxBox.getId()));
					// The answer is List.toString with the brackets removed, so ids [1, 3] become
					// "1, 3".
					String optionsValue = selectedValues.toString().replace(
							("["), "");
					optionsValue = optionsValue.replace(("]"), "");
					answer.answer = optionsValue;
				}

				box.setChecked(true);
				selectedBoxes.add(box);
				selectedValues.add(String.valueOf(box.getId()));
				String optionsValue = selectedValues.toString().replace("[", "");
				optionsValue = optionsValue.replace(("]"), "");
				answer.answer = optionsValue;
			}

		} else {
			if (!box.isChecked()) {

				if (exist) {
					// If this box is the only selection it is re-checked, so at least one option
					// stays chosen. The other two branches remove it the same way.
					if (selectedBoxes.size() == 1) {
						box.setChecked(true);
					} else if (selectedBoxes.size() == maxSelected) {
						selectedBoxes.remove(box);
						box.setChecked(false);
						selectedValues.remove(String.valueOf(box.getId()));
						String optionsValue = selectedValues.toString()
								.replace("[", "");
						optionsValue = optionsValue.replace(("]"), "");
						answer.answer = optionsValue;

					} else {
						selectedBoxes.remove(box);
						box.setChecked(false);
						selectedValues.remove(String.valueOf(box.getId()));
						String optionsValue = selectedValues.toString()
								.replace("[", "");
						optionsValue = optionsValue.replace(("]"), "");
						answer.answer = optionsValue;

					}
				}
			} else {

				// At the limit a new tick is undone. With maxselect 2 and options 1 and 2 chosen,
				// ticking 3 leaves it unchecked.
				if (selectedBoxes.size() < maxSelected) {
					selectedBoxes.add(box);
					box.setChecked(true);
					selectedValues.add(String.valueOf(box.getId()));
					String optionsValue = selectedValues.toString().replace(
							("["), "");
					optionsValue = optionsValue.replace(("]"), "");
					answer.answer = optionsValue;

				} else {
					box.setChecked(false);
				}
			}
		}

	}
}
