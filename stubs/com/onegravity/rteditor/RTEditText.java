// Replacement for com.onegravity.rteditor.RTEditText (android-rteditor is not served): an
// EditText that shows rich text and hands its content back as HTML.
package com.onegravity.rteditor;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.onegravity.rteditor.api.format.RTFormat;

/**
 * Rich text editor. HTML set through setRichTextEditing is kept as given and returned unchanged
 * while the text is not edited; after an edit the content is converted to HTML.
 */
public class RTEditText extends AppCompatEditText {

    /** The HTML last set, and the text it showed as. */
    private String keptHtml;
    private String keptText;
    private boolean useRichText = true;

    public RTEditText(Context context) {
        super(context);
    }

    public RTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns rich text on or off and shows the content (HTML when rich text is on).
     */
    public void setRichTextEditing(boolean useRTFormatting, String content) {
        useRichText = useRTFormatting;
        if (content == null) content = "";
        if (useRTFormatting) {
            Spanned spanned = fromHtml(content);
            setText(spanned);
            keptHtml = content;
            keptText = getTextString();
        } else {
            setText(content);
            keptHtml = null;
            keptText = null;
        }
    }

    public boolean usesRTFormatting() {
        return useRichText;
    }

    /**
     * The content in the given format.
     */
    public String getText(RTFormat format) {
        String text = getTextString();
        if (format == RTFormat.HTML) {
            // The library converts the current spans to HTML on each call; this stub returns the
            // given HTML unchanged while the text matches, and otherwise uses Android's
            // Html.toHtml.
            if (keptHtml != null && text.equals(keptText)) return keptHtml;
            if (text.isEmpty()) return "";
            return Html.toHtml(getText());
        }
        return text;
    }

    private String getTextString() {
        return getText() == null ? "" : getText().toString();
    }

    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
