/*
 * Shared identity TransformationMethod: getTransformation hands back the very same sequence, and
 * focus changes are ignored.
 */
package app.mail.core.main.helper;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Shows a text view's text as it is, without the all-caps or other transformation its style
 * would apply.
 */
public class TextTransformation implements TransformationMethod {

    /**
     * Created lazily by getInstance and then reused; the class holds no state, so one instance
     * serves every view.
     */
    public static TextTransformation instance;

    public static TextTransformation getInstance() {
        if (instance == null) {
            instance = new TextTransformation();
        }
        return instance;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
