/*
 * Declares the three horizontal alignment choices, left, center and right, as a nested enum.
 */
package com.obvizo.v2.core.widgets;

public final class WidgetsSettingsConstants {
 public enum HorizontalAlign { LEFT, CENTER, RIGHT }
}
