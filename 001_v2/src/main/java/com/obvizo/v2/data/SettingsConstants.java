package com.obvizo.v2.data;

import android.view.Gravity;

/**
 * The kinds of values the settings document names by a word (a section's type, a field's type, an
 * alignment...). {@link Settings} reads each from the document's string by the constant's name,
 * case left aside; an absent or unknown string gives null. The layout templates are
 * {@link TemplateType}.
 */
public final class SettingsConstants {

    /**
     * Never instantiated: the class only holds the nested types.
     */
    private SettingsConstants() {
    }

    /** The kind of a section: which module builds it. */
    public enum ModuleType {
        /**
         * Settings matches the document's strings to these constant names, so renaming a constant
         * makes the old string give null.
         */
        HOME,
        VIDEO,
        USERLIST,
        PROFILE,
        PROFILE_COMMERCE,
        PROFILE_ADVANCED,
        CHAT,
        COUPONING,
        LOYALTY,
        BOOKMARK,
        TOS
    }

    /** Where a section's content comes from; the Classic terms and privacy pages are their own. */
    public enum Service {
        CLASSIC,
        CLASSIC_TOS,
        CLASSIC_PRIVACY
    }

    /** How a detail screen comes in: pushed from the side, or rising over the list. */
    public enum DetailOpeningAnimationType {
        HORIZONTAL,
        COVER
    }

    /** The body of a detail screen. */
    public enum ContentTemplateType {
        UNKNOWN,
        CLASSIC,
        BANNER
    }

    /** How a list's categories (subsections) are offered. */
    public enum CategoryTemplate {
        NONE,
        CIRCLEBAND,
        PAGER,
        DROPDOWN
    }

    /** How a list's sorting tabs look; MATERIAL is the plain tab bar. */
    public enum TabTemplate {
        MATERIAL,
        CAPSULE,
        BLOCK
    }

    /** The login screen's layout (Classic V3). */
    public enum LoginTemplate {
        LONG,
        SHORT,
        SOCIAL
    }

    /** A profile field's kind. */
    public enum ProfileFieldType {
        UNKNOWN,
        NAME,
        DESCRIPTION,
        LOCATION,
        MAIL,
        PHONE,
        NUMBER,
        TEXT,
        PARAGRAPH,
        EXTERNAL_LINK,
        DATE,
        DROPDOWN
    }

    /** Who sees a profile field. */
    public enum ProfileFieldState {
        PUBLIC,
        PRIVATE,
        HIDDEN
    }

    /** Where a cell's text sits against its image. */
    public enum ContentPosition {
        NONE,
        BOTTOM_OF_IMAGE
    }

    /** Horizontal alignment of a block of text. */
    public enum HorizontalAlign {
        LEFT(Gravity.START),
        CENTER(Gravity.CENTER_HORIZONTAL),
        RIGHT(Gravity.END);

        /**
         * The START/END form; CENTER stores CENTER_HORIZONTAL, which is the same in either layout
         * direction.
         */
        private final int mGravityRTL;

        HorizontalAlign(int gravityRTL) {
            mGravityRTL = gravityRTL;
        }

        /** The gravity, START and END so that it turns with a right-to-left layout. */
        public int getGravityRTL() {
            return mGravityRTL;
        }

        /** The gravity, LEFT and RIGHT whatever the layout's direction. */
        public int getGravity() {
            // Only LEFT and RIGHT change to absolute gravities here; CENTER keeps
            // CENTER_HORIZONTAL because centring does not depend on direction.
            return this == LEFT ? Gravity.LEFT : this == RIGHT ? Gravity.RIGHT : mGravityRTL;
        }
    }

    /** What an event cell's date bullet shows besides the day. */
    public enum BulletDisplayType {
        DATE,
        HOUR
    }

    /** The line between cells, as a CSS border style. */
    public enum SeparatorType {
        NONE,
        SOLID,
        DASHED,
        DOTTED
    }

    /** The frame of a subscription product. */
    public enum SubscriptionShape {
        SHARP,
        ROUNDED,
        ROUND
    }

    /** The extra shown on a video cell. */
    public enum VideoItem {
        NONE,
        DURATION,
        CAMERA,
        PLAY
    }

    /** The thumbnail's side in a list cell. */
    public enum ThumbPosition {
        LEFT,
        RIGHT
    }

    /** The thumbnail's proportions. */
    public enum ThumbFormat {
        SQUARE,
        WIDE,
        PORTRAIT
    }

    /** The look of a button's frame. */
    public enum ButtonStyle {
        SQUARE_NORMAL,
        SQUARE_ROUNDED_NORMAL
    }

    /** An ad's network. */
    public enum AdType {
        ADMOB,
        FACEBOOK,
        INTERNAL
    }

    /** The overlay over an image: the document gives its number. */
    public enum EffectImage {
        NONE(0),
        GRADIENT(1);

        private final int mIntImageEffect;

        EffectImage(int intImageEffect) {
            mIntImageEffect = intImageEffect;
        }

        /**
         * The number the document uses for this effect.
         */
        public int getIntImageEffect() {
            return mIntImageEffect;
        }

        /** The effect of this number; NONE for a number no effect has. */
        public static EffectImage fromInt(int value) {
            // Linear search over the two constants: fromInt(1) gives GRADIENT, and fromInt(7)
            // falls through to NONE rather than null.
            for (EffectImage effect : values()) {
                if (effect.mIntImageEffect == value) {
                    return effect;
                }
            }
            return NONE;
        }
    }

    /** The colours of one cell of a minimal list in colour mode; cells take them in turn. */
    public static class MinimalArticlesParams {
        /**
         * Final fields: a cell's colours cannot change once the object is built.
         */
        public final int mBackgroundColor;
        public final int mTitleColor;
        public final int mSubtitleColor;

        public MinimalArticlesParams(int backgroundColor, int titleColor, int subtitleColor) {
            mBackgroundColor = backgroundColor;
            mTitleColor = titleColor;
            mSubtitleColor = subtitleColor;
        }
    }
}
