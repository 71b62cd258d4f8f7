package app.mailbox.shared.common.helper;

import java.util.regex.Pattern;

/**
 * HTML helpers.
 */
public class HtmlUtils {

    /**
     * Matches "<", an optional slash, then a letter and anything up to ">": "<br>" and "</p>"
     * match, while "a < b" and "<3" do not.
     */
    public static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>");

    /**
     * True when the text holds at least one HTML tag.
     */
    public static boolean isHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }
}
