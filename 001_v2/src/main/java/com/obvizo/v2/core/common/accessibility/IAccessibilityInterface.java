package com.obvizo.v2.core.common.accessibility;

/**
 * A screen that gives the title accessibility services announce when it appears.
 */
public interface IAccessibilityInterface {

    /**
     * Return the text to announce; it is read aloud as given.
     */
    String getScreenTitleForAccessibility();
}
