// Replacement for com.daimajia.swipe.util.Attributes (com.daimajia.swipe:library is not served).
package com.daimajia.swipe.util;

/**
 * Swipe list settings.
 */
public class Attributes {

    /** Single: opening a row closes the others. Multiple: rows open independently. */
    public enum Mode {Single, Multiple}
}
