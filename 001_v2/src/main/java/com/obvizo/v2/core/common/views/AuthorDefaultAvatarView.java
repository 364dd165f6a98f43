/*
 * Builds an author's round avatar from two views stacked in one frame: a letter disc made of white
 * initials on a grey oval, and a rounded image above it. setAvatarUI first shows the initials and
 * hides the image, then starts an image load whose listener brings the image to view on success
 * and the initials back on failure. The initials come from the author's name through initials(),
 * and setTextSize sets only their size.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.ImageFileListener;
import com.obvizo.v2.core.data.images.models.GBImageResponse;

import java.util.Locale;

/**
 * An author's round avatar: the image at the author's avatar URL, or, where there is none or it
 * can't be loaded, the author's initials on a plain disc ({@link #setAvatarUI(String, String)}).
 */
public class AuthorDefaultAvatarView extends LinearLayout {

    /**
     * Grey fill of the oval behind the initials when no image is shown.
     */
    private static final int DEFAULT_AVATAR_COLOR = Color.parseColor("#8A8A8A");

    private RoundedImageView mImage;
    private TextView mInitials;

    public AuthorDefaultAvatarView(Context context) {
        super(context);
        init(context);
    }

    public AuthorDefaultAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuthorDefaultAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The initials are added before the image, so in the FrameLayout the image draws on top, and
     * both fill the frame.
     */
    private void init(Context context) {
        FrameLayout frame = new FrameLayout(context);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mInitials = new TextView(context);
        mInitials.setGravity(Gravity.CENTER);
        mInitials.setTextColor(Color.WHITE);
        mInitials.setBackground(UiUtils.createOvalBackground(DEFAULT_AVATAR_COLOR));
        frame.addView(mInitials, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mImage = new RoundedImageView(context);
        mImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        mImage.setImageRadius(1f);
        frame.addView(mImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The size of the initials, in sp. */
    public void setTextSize(int sizeSp) {
        mInitials.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /** Shows the image at avatarUrl; the author's initials until it is loaded, or where it can't be. */
    public void setAvatarUI(String avatarUrl, String authorName) {
        // Resetting to the initials before each load keeps a reused view from showing the previous
        // author's image while the new one loads.
        mInitials.setText(initials(authorName));
        mInitials.setVisibility(VISIBLE);
        mImage.setVisibility(INVISIBLE);
        // An empty or invalid URL is handed to the loader as null rather than as the string
        // itself.
        GBImageLoader.Companion.init().url(Utils.isStringValid(avatarUrl) ? avatarUrl : null).displayInto(mImage).useCache()
                .listener(new ImageFileListener() {
                    @Override
                    public void onImageFileLoadStarted() {
                    }

                    @Override
                    public void onImageFileLoadSuccess(GBImageResponse response) {
                        mImage.setVisibility(VISIBLE);
                        mInitials.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onImageFileLoadFailed(GBImageResponse response) {
                        mImage.setVisibility(INVISIBLE);
                        mInitials.setVisibility(VISIBLE);
                    }
                }).loadImage();
    }

    /** The first letters of the name's first two words, in capitals ("Ada Lovelace": "AL"). */
    private static String initials(String name) {
        // A null or invalid name gives empty text, so only the plain disc shows.
        if (!Utils.isStringValid(name)) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        // Trimming first avoids an empty leading word; for "  ada byron lovelace", the first two
        // words give "ab", and then "AB".
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                // codePointAt keeps a character outside the basic plane whole instead of taking
                // half a surrogate pair.
                initials.appendCodePoint(word.codePointAt(0));
            }
        }
        // Upper-casing uses the device locale, so the same name can give different letters on
        // different devices.
        return initials.toString().toUpperCase(Locale.getDefault());
    }
}
