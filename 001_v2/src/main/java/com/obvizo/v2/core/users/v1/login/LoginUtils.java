/*
 * Builds the login screen's styled pieces from app settings and language strings. One piece is a
 * checkbox drawable that shows a scaled bitmap when checked and a white outlined rounded square
 * otherwise, with a color filter switched on state changes. The other turns a terms sentence
 * containing [TOS] and [PRIVACY] placeholders into text whose replaced words are clickable and
 * open the matching policy screen. The terms-acceptance flag is read straight from settings.
 */
package com.obvizo.v2.core.users.v1.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity;
import com.obvizo.v2.data.Settings;

public class LoginUtils {

    /**
     * Checked state is added before the empty state set because a StateListDrawable uses the first
     * entry that matches, and an empty set matches every state, so adding it first would hide the
     * checked image.
     */
    public static StateListDrawable createCheckboxDrawable(Context context, int checkedColor, int checkedStrokeColor, int size){
        StateListDrawable box = new CheckBoxStateDrawable(checkedColor);
        box.addState(new int[] { android.R.attr.state_checked }, createFieldCheckboxOnStateDrawable(context, size));
        box.addState(new int[] {}, createFieldCheckboxOffStateDrawable(context, checkedStrokeColor, size));
        return box;
    }

    /**
     * Tints the checked image by applying a color filter whenever the view state changes, on top
     * of the normal drawable swap done by the parent class.
     */
    private static class CheckBoxStateDrawable extends StateListDrawable {
        private int mOnColor;
        public CheckBoxStateDrawable(int onColor) {
            mOnColor = onColor;
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            if (stateSet!=null){
                // Entries are visited in array order; an entry equal to state_checked sets the
                // filter and any other entry clears it, so the filter left in place is the one
                // chosen by the last entry.
                for (int state : stateSet){
                    if (state == android.R.attr.state_checked){
                        super.setColorFilter(mOnColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        super.clearColorFilter();
                    }
                }
            }
            // The parent call still selects which child drawable to show and reports whether the
            // state change mattered.
            return super.onStateChange(stateSet);
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }

    private static Drawable createFieldCheckboxOnStateDrawable(Context context, int size) {
        // The cast requires the checkbox resource to decode as a bitmap drawable; it is then
        // scaled to a size by size square with filtering.
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.users_checkbox_on)).getBitmap();
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        // With no density set, the BitmapDrawable keeps the requested pixel size instead of
        // rescaling it for the screen density.
        resizedBitmap.setDensity(Bitmap.DENSITY_NONE);
        BitmapDrawable onDrawable = new BitmapDrawable(context.getResources(), resizedBitmap);
        return onDrawable;
    }

    private static GradientDrawable createFieldCheckboxOffStateDrawable(Context context, int strokeColor, int size) {
        GradientDrawable onDrawable = new GradientDrawable();
        onDrawable.setShape(GradientDrawable.RECTANGLE);
        onDrawable.setCornerRadius(UiUtils.convertDpToPixel(2,context));
        onDrawable.setStroke(UiUtils.convertDpToPixel(1,context), strokeColor);
        onDrawable.setColor(Color.WHITE);
        // Setting the intrinsic size to the same square keeps the unchecked box the same size as
        // the checked bitmap.
        onDrawable.setSize(size, size);
        return onDrawable;
    }

    public static boolean mustAcceptTerms(){
        return Settings.getGbsettingsLoginShouldacceptterms();
    }

    public static SpannableStringBuilder getSpannableTerms(String inputText) {
        final String tos = Languages.getLoginV3TOS();
        final String privacy = Languages.getLoginV3Privacy();

        // Presence is checked before replacing, because afterwards the placeholders are gone.
        final boolean hasTOS = inputText.contains("[TOS]");
        final boolean hasPrivacy = inputText.contains("[PRIVACY]");

        String termFinal = inputText.replace("[TOS]", tos).replace("[PRIVACY]", privacy);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(termFinal);

        if(hasTOS){
            // The span goes on the first occurrence of the replaced word; for "Accept [TOS] and
            // [PRIVACY]" with "Terms" it covers indices 7 to 12 of "Accept Terms and Privacy". If
            // the same word already appears earlier in the sentence, that earlier occurrence gets
            // the link.
            int locationTos = termFinal.indexOf(tos);
            if(locationTos >= 0){
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        RootPrivacyActivity.Companion.startActivity(textView.getContext(), RootPrivacyActivity.PolicyFragmentType.TOS, false, false);
                    }

                }, locationTos, locationTos + tos.length(), 0);
            }
        }

        if(hasPrivacy){
            int locationPrivacy = termFinal.indexOf(privacy);
            if(locationPrivacy >= 0){
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        RootPrivacyActivity.Companion.startActivity(textView.getContext(), RootPrivacyActivity.PolicyFragmentType.PRIVACY, false, false);
                    }

                }, locationPrivacy, locationPrivacy + privacy.length(), 0);
            }
        }

        return spannableString;
    }
}
