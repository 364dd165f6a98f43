/*
 * Shows one social-media account as a round icon button that works in one of two modes fixed by
 * initUI. In view mode a tap hands the stored account string to the listener, and a button with no
 * account hides itself. In edit mode a tap removes a present account or opens a dialog that
 * validates and stores a new one. The icon's selected state tracks whether an account is set and
 * picks the state-list background, and the content description follows the mode and account.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GBSocialAccountButton extends FrameLayout {

    /**
     * Receives the stored account string, only for view-mode taps when that string is valid.
     */
    public interface SocialButtonListener {
        void onSocialButtonClick(String s);
    }

    private ImageView mAccountIcon; // logo on its background
    private ImageView mAddOrDeleteAccountIcon; // add or delete indicator
    private boolean mIsEditMode;
    private String mAccountUrl;
    private String mSocialService;
    private SocialButtonListener mListener;

    /**
     * Clearing the account switches the button to its off look; an empty account starts the input
     * dialog instead.
     */
    private View.OnClickListener mEditModeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Utils.isStringValid(mAccountUrl)) {
                // Remove account url
                setAccountAndManageUI(null);
            } else {
                // Show dialog to fill account url
                showFillAccountUrlAlertDialog();
            }
        }
    };

    private View.OnClickListener mViewModeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Utils.isStringValid(mAccountUrl) && mListener != null) {
                mListener.onSocialButtonClick(mAccountUrl);
            }
        }
    };

    public GBSocialAccountButton(Context context) {
        super(context);
        inflateViews();
    }

    public GBSocialAccountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public GBSocialAccountButton(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        inflateViews();
    }

    /**
     * Runs from every constructor, so both icon fields are set before initUI uses them.
     */
    private void inflateViews() {
        View v = inflate(getContext(), R.layout.gb_profile_social_button, this);
        mAccountIcon = v.findViewById(R.id.logoIcon);
        mAddOrDeleteAccountIcon = v.findViewById(R.id.deleteAddIcon);
    }

    /**
     * Expected once after construction. A non-null background icon name puts that bitmap behind
     * the selected state; otherwise onColor is used.
     */
    public void initUI(String iconName, String bgIconName, int onColor, int offColor, String account,
                       boolean isEditMode, String socialService, SocialButtonListener listener) {

        mListener = listener;
        mAccountIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(iconName));

        if (Utils.isStringNonNull(bgIconName)) {
            mAccountIcon.setBackground(createBackgroundButton(bgIconName, offColor));
        } else {
            mAccountIcon.setBackground(createBackgroundButton(onColor, offColor));
        }

        // Make the icon square once its height is known
        mAccountIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Removes itself first so it runs only once, then sets width to the measured
                // height to make the icon square; returning true lets the frame draw.
                mAccountIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams l = mAccountIcon.getLayoutParams();
                l.height = mAccountIcon.getHeight();
                l.width = mAccountIcon.getHeight();
                mAccountIcon.setLayoutParams(l);
                return true;
            }
        });

        // Mode and service are stored before the click listener and account are set, because both
        // of those steps read them.
        mIsEditMode = isEditMode;
        mSocialService = socialService;

        setRightClickListener();
        setAccountAndManageUI(account);

        if (isEditMode) {
            mAddOrDeleteAccountIcon.setVisibility(View.VISIBLE);
        } else {
            // In view mode the description is set here after the account; in edit mode the update
            // methods set add or remove wording instead.
            setContentDescription(Languages.getAccessibilityUserProfileOpenSocialMediaButton((mSocialService != null) ? mSocialService : ""));
        }
    }

    /**
     * Every account change passes through here, so selected state, visibility and accessibility
     * text stay in step with mAccountUrl.
     */
    private void setAccountAndManageUI(String account) {
        mAccountUrl = account;
        if (Utils.isStringValid(account)) {
            updateUIWithOnColor();
        } else {
            updateUIWithOffColor();
        }
    }

    private void updateUIWithOnColor() {
        mAccountIcon.setSelected(true);
        mAddOrDeleteAccountIcon.setSelected(true);
        if (mIsEditMode) {
            setContentDescription(Languages.getAccessibilityUserProfileRemoveSocialMediaButton((mSocialService != null) ? mSocialService : ""));
        }
    }

    private void updateUIWithOffColor() {
        mAccountIcon.setSelected(false);
        mAddOrDeleteAccountIcon.setSelected(false);
        // A view-mode button with no account has nothing to open, so it is removed from layout.
        if (!mIsEditMode) {
            // Hide
            setVisibility(View.GONE);
        } else {
            setContentDescription(Languages.getAccessibilityUserProfileAddSocialMediaButton((mSocialService != null) ? mSocialService : ""));
        }
    }

    private void setRightClickListener() {
        setOnClickListener(mIsEditMode ? mEditModeOnClickListener : mViewModeOnClickListener);
    }

    private static StateListDrawable createBackgroundButton(int onColor, int offColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable drawableOn = new GradientDrawable();
        drawableOn.setShape(GradientDrawable.OVAL);
        drawableOn.setColor(onColor);

        // StateListDrawable uses the first matching state set, so the selected entry must precede
        // the empty set, which matches every state and acts as fallback.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableOn);

        GradientDrawable drawableOff = new GradientDrawable();
        drawableOff.setShape(GradientDrawable.OVAL);
        drawableOff.setColor(offColor);

        stateListDrawable.addState(new int[]{}, drawableOff);

        return stateListDrawable;
    }

    private StateListDrawable createBackgroundButton(String bgIconName, int offColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Bitmap backgroundBitmap = DataManager.instance().getSettingsBitmap(bgIconName);
        float cornerRadius = UiUtils.convertDpToPixel(getResources().getDimension(R.dimen.default_rounded_corner));

        // The selected state shows the bitmap with rounded corners whose radius comes from a
        // dimension resource converted through UiUtils; unselected falls back to a plain off-color
        // oval.
        Drawable bitmapOn = UiUtils.bitmapToRoundedDrawable(backgroundBitmap, getResources(), cornerRadius);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, bitmapOn);

        GradientDrawable drawableOff = new GradientDrawable();
        drawableOff.setShape(GradientDrawable.OVAL);
        drawableOff.setColor(offColor);

        stateListDrawable.addState(new int[]{}, drawableOff);

        return stateListDrawable;
    }

    private void showFillAccountUrlAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String title;
        // The four services named in the cases have their own prompts; any other gets a generic
        // prompt built from the service name.
        switch (mSocialService) {
            case "tiktok":
                title = Languages.getProfileTiktok();
                break;
            case "whatsapp":
                title = Languages.getProfileWhatsapp();
                break;
            case "youtube":
                title = Languages.getProfileYoutube();
                break;
            case "snapchat":
                title = Languages.getProfileSnapchat();
                break;
            default:
                title = Languages.getProfileAccountWithType(mSocialService);
                break;
        }
        builder.setMessage(title);
        builder.setCancelable(false);

        // Casts the context to Activity to reach its inflater, so the button must be hosted in an
        // Activity.
        final LinearLayout rootAlertDialogView = (LinearLayout) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.gb_profile_menu_alert_view, null);
        final EditText usernameInput = rootAlertDialogView.findViewById(R.id.msgInput);

        // The "whatsapp" input opens a phone keypad prefilled with a plus sign and the cursor
        // after it, matching the leading plus the validation pattern asks for.
        if (mSocialService.equals("whatsapp")) {
            usernameInput.setInputType(InputType.TYPE_CLASS_PHONE);
            usernameInput.setText("+");
            usernameInput.setSelection(usernameInput.getText().length());
        }

        final GBTextView errorMessage = rootAlertDialogView.findViewById(R.id.errorMsg);
        errorMessage.setTextColor(Color.RED);

        switch (mSocialService) {
            case "whatsapp":
                errorMessage.setText(Languages.getProfileWhatsappError());
                break;
            default:
                errorMessage.setText(Languages.getNoSpecialCharactersAndSpacesAllowed());
                break;
        }

        builder.setView(rootAlertDialogView);

        // Passing null here and attaching the real handler in onShow keeps the dialog open on
        // invalid input, since builder buttons dismiss the dialog after each click; the button
        // exists only once the dialog is shown.
        builder.setPositiveButton(Languages.getOk(), null);

        builder.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog mDialog = builder.create();

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Valid input becomes the account and turns the icon on; invalid input
                        // reveals the error text and leaves the dialog open for another try.
                        if (isInputValid(usernameInput.getText().toString())) {
                            setAccountAndManageUI(usernameInput.getText().toString());
                            errorMessage.setVisibility(View.GONE);
                            mDialog.dismiss();
                        } else {
                            errorMessage.setVisibility(View.VISIBLE);

                        }
                    }
                });
            }
        });

        mDialog.show();
    }

    private boolean isInputValid(String userInput) {
        switch (mSocialService) {
            case "whatsapp":
                // The pattern asks for one or more plus signs followed by digits, spaces, hyphens
                // or parentheses, so "+1 (555) 010-0000" fits and a number without the plus does
                // not.
                return Utils.isRegexValid(userInput, "[+]+[0-9 \\-()]+$");
            default:
                try {
                    // Accepted only if URL encoding leaves the input unchanged, which holds for
                    // letters, digits and . - * _; "user_1" passes, while "user 1" becomes
                    // "user+1" and is rejected.
                    return userInput.equals(URLEncoder.encode(userInput, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure breaks out of the switch, so the input is rejected.
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }

    public String getSocialService() {
        return mSocialService;
    }

    /**
     * Holds null after an edit-mode removal.
     */
    public String getAccountUrl() {
        return mAccountUrl;
    }
}
