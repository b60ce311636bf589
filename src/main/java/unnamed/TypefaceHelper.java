/*
 * Loads font files from the assets "fonts/" folder, caches each one by file name, and applies a
 * typeface across a view tree. applyFont resolves a FontType through its toString value to a
 * typeface, then walks every descendant of the given view. It sets that typeface on TextView and
 * Button leaves unless their tag is "keep-font". The cache is a lazily created static map shared
 * by all callers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase de ayuda para aplicar tipos de letra programaticamente.
 * Las fuentes se cargan desde la carpeta "fonts/" de los assets y se guardan en caché.
 */
public final class TypefaceHelper extends Activity {
    /**
     * Keyed by asset file name; an entry is added on the first successful load of each name and is
     * never removed here.
     */
    private static Map<String, Typeface> fontCache;

    private static Map<String, Typeface> getFontCache() {
        if (fontCache == null) {
            fontCache = new HashMap<String, Typeface>();
        }
        return fontCache;
    }

    private static Typeface loadTypeface(Context context, String filename) {
        Typeface typeface = null;

        // When asset loading throws, nothing is cached, so the same name is tried again on the
        // next request and Typeface.DEFAULT is returned meanwhile.
        try {
            typeface = getFontCache().get(filename);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + filename);
                getFontCache().put(filename, typeface);
            }
        } catch (Exception e) {
            //Si falla la fuente, la pone predfefinida.
        	String msg="Error al cargar fuente: "+filename;
            typeface = Typeface.DEFAULT;
        }

        return typeface;
    }

    public static Typeface getTypeface(Context context, FontType font) {
        return loadTypeface(context, font.toString());
    }

    private static boolean applyTypeface(Context context, View view, Typeface defaultTypeface, boolean applyToChildren, boolean lookForTag) {
        boolean applied = false;
        Object viewTag = view.getTag();

        Typeface newTypeface = defaultTypeface;
        // Lets a view carry its own font file in its tag: a tag of "Title.TTF" matches the
        // lowercased check, loads fonts/Title.TTF, and that face is passed down to its children.
        // applyFont passes false, so it skips this.
        if (lookForTag && (viewTag != null)) {
            String tagString = viewTag.toString();

            // check the tag
            if (tagString.toLowerCase().endsWith(".ttf")) {
                newTypeface = loadTypeface(context, tagString);
            }
        }

        // A ViewGroup with applyToChildren set returns true even if no child took a typeface; the
        // group itself is not styled.
        if (applyToChildren == true && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(context, group.getChildAt(i), newTypeface, applyToChildren, lookForTag);
            }
            applied = true;
        } else {
            if (view instanceof TextView) {
                // A "keep-font" tag opts out a single view, and calling equals on the literal
                // handles a null tag.
                if (!"keep-font".equals(viewTag)) {
                    ((TextView) view).setTypeface(newTypeface);
                    applied = true;
                }
            } else if (view instanceof Button) {
                if (!"keep-font".equals(viewTag)) {
                    ((Button) view).setTypeface(newTypeface);
                    applied = true;
                }
            }
        }

        return applied;
    }

    public static boolean applyFont(Context context, View view, FontType type) {
    	return applyTypeface(context, view, getTypeface(context, type), true, false);
    }
    
    
}
