/*
 * TextStyler that installs an UpperCaseTransformationMethod on the view; a transformation method
 * changes only the displayed text, not the stored text.
 */
package unnamed;

import android.widget.TextView;

public final class TextTransformer implements TextStyler {

    @Override
    public final void styleText(TextView targetText) {

        final UpperCaseTransformationMethod uppercaseTransformation = new UpperCaseTransformationMethod(targetText.getContext());
        targetText.setTransformationMethod(uppercaseTransformation);
    }

}
