/*
 * Saves SharedPreferences edits with Editor.apply when the platform has that method and with
 * commit otherwise. The method is looked up once, by reflection, when the class loads.
 */
package unnamed;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PreferencesEditorUtils {
    private static final Method applyMethod;

    static {
        applyMethod = findApplyMethod();
    }

    /**
     * Returns null on platform levels without apply, and every later call then takes the commit
     * path.
     */
    private static Method findApplyMethod() {
        Method method;
        try {
            method = android.content.SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException ex) {
            method = null;
        }
        return method;
    }

    // Uses apply() when available, otherwise falls back to commit()
    public static void apply(final SharedPreferences.Editor editor) {
        if (PreferencesEditorUtils.applyMethod != null) {
            try {
                // apply writes to disk asynchronously. If the reflective call throws an access or
                // invocation error, the edit is committed synchronously instead.
                PreferencesEditorUtils.applyMethod.invoke(editor);
                return;
            } catch (IllegalAccessException ex) {
            } catch (InvocationTargetException ex2) {
            }
        }
        editor.commit();
    }
}
