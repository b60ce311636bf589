/*
 * Text transformation that shows a view's text in upper case. It uses the locale read once from
 * the context's configuration when it is built. Focus changes do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Shows a text upper-cased in the locale of the given context.
 */
final class UpperCaseTransformationMethod implements TransformationMethod {
	private final Locale locale;

	UpperCaseTransformationMethod(final Context context) {
		locale = context.getResources().getConfiguration().locale;
	}

	@Override
	public CharSequence getTransformation(final CharSequence source, final View view) {
		// A null source stays null. The locale changes the result; for example, Turkish maps i to
		// a dotted capital I.
		return source == null ? null : source.toString().toUpperCase(locale);
	}

	@Override
	public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused,
			final int direction, final Rect previouslyFocusedRect) {
	}
}
