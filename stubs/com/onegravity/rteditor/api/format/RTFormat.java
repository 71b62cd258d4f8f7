// Replacement for com.onegravity.rteditor.api.format.RTFormat (android-rteditor is not served):
// the text formats RTEditText.getText can return.
package com.onegravity.rteditor.api.format;

/**
 * A text format: PLAIN_TEXT, SPANNED or HTML.
 */
public class RTFormat {

    public static final RTFormat PLAIN_TEXT = new RTFormat("plain");
    public static final RTFormat SPANNED = new RTFormat("spanned");
    public static final RTFormat HTML = new RTFormat("html");

    private final String name;

    protected RTFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
