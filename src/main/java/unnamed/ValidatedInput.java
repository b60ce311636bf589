/*
 * Input contract that filters and watches text and reports its validity and errors.
 */
package unnamed;

import android.text.InputFilter;
import android.text.TextWatcher;

public interface ValidatedInput extends InputFilter, TextWatcher {
	public boolean isValid();
	public String getText();
	public boolean hasError();
}
