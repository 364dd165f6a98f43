/*
 * Shows the account settings screen for the classic user profile of one configured section, whose
 * id arrives as the "sectionId" intent extra and selects every colour, font size, background and
 * animation. It lets the user edit the login and, when the chat module is present, the
 * allow-contact switch. It also offers change password, logout and account deletion. onCreate
 * builds the navbar with Cancel and Save buttons, wires the other actions, styles the views and
 * finally arranges them left-to-right or right-to-left. Saving, logout and deletion go through
 * GBApiUserManager and close the screen only on success. When the section uses the COVER opening
 * animation, the navbar fades in on open, and finish() first fades it out before the real finish
 * runs.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.data.GBAppleSigninManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ProfileListSettingsClassicActivity extends AppCompatActivity {

    private CommonNavbar mNavbar;
    private GBTextField mLoginField;
    private Switch mAllowContactSwitch;

    private String sectionId;

    private VerticalDragLayout mDragLayout;
    private RelativeLayout mRootBackground;
    private boolean mIsDragFinish = false;

    /**
     * Launches this screen for a section and picks the transition from that section's opening
     * animation setting. HORIZONTAL slides the new screen in from the right; any other type, COVER
     * included, holds both screens still, which leaves COVER's own fade and drag animations in
     * onCreate as the only visible motion.
     */
    public static void startActivity(Activity context, String sectionId) {

        Intent intent = new Intent(context, ProfileListSettingsClassicActivity.class);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);

        if (Settings.getGbsettingsSectionsDetailOpeningAnimation(sectionId) == SettingsConstants.DetailOpeningAnimationType.HORIZONTAL) {
            context.overridePendingTransition(R.anim.nav_slide_in_right, R.anim.nav_hold);
        } else {
            context.overridePendingTransition(R.anim.nav_hold, R.anim.nav_hold);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list_settings_classic);

        // Every Settings lookup below is keyed by this id, so it must be read before any styling
        // or navbar creation.
        sectionId = getIntent().getStringExtra("sectionId");

        ImageView imgBackground = findViewById(R.id.profile_list_settings_background_iv);
        imgBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(sectionId)));
        imgBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(sectionId), Settings.getGbsettingsSectionsBackgroundcolor(sectionId)));

        ViewGroup navbarContainer = findViewById(R.id.navbar_container_background_rl);

        mNavbar = NavbarUtils.generateNavbar(this, sectionId, -1, true, false, navbarContainer);
        mNavbar.setTitle(Languages.getSettings(), true);

        String strCancel = Languages.getCancel();

        // Despite the button's label, the left button only calls finish(), so edits are dropped
        // without a request and the COVER fade-out still applies.
        CommonNavbarButton btnOff = new CommonNavbarButton(this);
        btnOff.initUI(strCancel, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        mNavbar.addLeftButton(btnOff, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String strSave = Languages.getSave();

        CommonNavbarButton btnChange = new CommonNavbarButton(this);
        btnChange.initUI(strSave, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        mNavbar.addRightButton(btnChange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save does nothing at all while the login text fails Utils.isStringValid; the
                // screen stays open with no message.
                if (Utils.isStringValid(mLoginField.getText().toString())) {
                    boolean isLoginChanged = false;
                    boolean isAllowContactChanged = false;

                    isLoginChanged = !mLoginField.getText().toString().contentEquals(GBAppUser.instance().getLogin());

                    // The switch is only looked up when the chat module is present, so without
                    // chat it stays null and the contact setting can never count as changed.
                    if (mAllowContactSwitch != null) {
                        isAllowContactChanged = mAllowContactSwitch.isChecked() != GBAppUser.instance().getClassicUser().getAllowUser();
                    }

                    // Only changed values are sent; an unchanged field is passed as null. For
                    // example, if only the switch was flipped on, login is null and allowContact
                    // is "1". If nothing changed, the screen closes without any request.
                    if (isLoginChanged || isAllowContactChanged) {
                        String login = null;
                        String allowContact = null;

                        if (isLoginChanged) {
                            login = mLoginField.getText().toString();
                        }

                        // A changed login containing whitespace or a colon is rejected with a
                        // toast, and the return leaves the screen open so the user can correct it.
                        if (isLoginChanged &&
                                (Utils.containsWhiteSpace(login) || login.contains(":"))) {
                            Toast.makeText(ProfileListSettingsClassicActivity.this, Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (isAllowContactChanged) {
                            allowContact = mAllowContactSwitch.isChecked() ? "1" : "0";
                        }

                        GBApiUserManager.instance().doSaveProfileSettings(v.getContext(), login, allowContact, new GBApiUserManager.GBApiUserListener() {
                            @Override
                            public void onRequestSuccess() {
                                // The screen closes only on success; a failed request leaves it
                                // open with the edits still in place.
                                ProfileListSettingsClassicActivity.this.finish();
                            }

                            @Override
                            public void onRequestFailed(String errorMessage) {
                            }
                        });
                    } else {
                        ProfileListSettingsClassicActivity.this.finish();
                    }
                }
            }
        });

        mRootBackground = findViewById(R.id.root_background);
        mDragLayout = findViewById(R.id.root_rl);

        // COVER shows the screen over the previous one: the root is cleared to transparent and the
        // window made transparent. manageDragLayout then starts the enter animation and the navbar
        // fade-in, and it needs mNavbar, which is why it runs after the navbar is built.
        if (isCoverTransition()) {
            mRootBackground.setBackgroundColor(Color.TRANSPARENT);
            UiUtils.setActivityTransparent(this);
            manageDragLayout();
        }

        // Dragging is switched off in every case, including after manageDragLayout has attached
        // its drag listener, so with these settings the drag callbacks are not driven by user
        // gestures.
        mDragLayout.setIsDragEnabled(false);

        mLoginField = findViewById(R.id.profile_form_login_et);

        GBButtonIcon btnChangePassword = findViewById(R.id.profile_list_settings_edit_password_button);
        TextView tvLogout = findViewById(R.id.profile_list_settings_logout_tv);
        TextView tvDeleteAccount = findViewById(R.id.profile_list_settings_delete_account_tv);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProfileChangePasswordActivity().startActivity(ProfileListSettingsClassicActivity.this, sectionId);
            }
        });

        findViewById(R.id.profile_list_login_separator_view).setBackgroundColor(Settings.getGbsettingsSectionsOverlaycolor(sectionId));
        findViewById(R.id.profile_list_login_separator_view).setPadding(0, 0, 0, UiUtils.convertDpToPixel(15));

        // Logout asks for confirmation first. The positive button starts the request and dismisses
        // the dialog at once, without waiting for the result. The screen finishes only when the
        // logout succeeds.
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage(Languages.getLogout());

                builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GBApiUserManager.instance().doLogout(ProfileListSettingsClassicActivity.this, new GBApiUserManager.GBApiUserListener() {
                            @Override
                            public void onRequestSuccess() {
                                ProfileListSettingsClassicActivity.this.finish();
                            }

                            @Override
                            public void onRequestFailed(String errorMessage) {
                            }
                        });
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        tvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage(Languages.getAccountWillBeDeleted());

                builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Apple sign-in accounts must sign in with Apple again before deletion.
                        // The observer is tied to this activity's lifecycle and runs the delete
                        // only when the state reaches SUCCESS; other states are ignored, and the
                        // dialog is dismissed without waiting for them.
                        if (GBAppUser.instance().isAppleLogin()) {
                            GBAppleSigninManager.getInstance().startAppleSignin(false).observe(ProfileListSettingsClassicActivity.this, new Observer<GBAppleSigninManager.AppleSigninState>() {
                                @Override
                                public void onChanged(GBAppleSigninManager.AppleSigninState appleSigninState) {
                                    if (appleSigninState == GBAppleSigninManager.AppleSigninState.SUCCESS) {
                                        processDeleteAccount();
                                    }
                                }
                            });
                        } else {
                            processDeleteAccount();
                        }

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();

            }
        });

        // Sections configured to disable unsubscribing hide both the delete action and its
        // separator, which removes the only path to processDeleteAccount.
        if (Settings.getGbsettingsSectionsDisableunsubscribe(sectionId)) {

            tvDeleteAccount.setVisibility(View.GONE);
            findViewById(R.id.profile_list_settings_seperator_delete_account_view).setVisibility(View.GONE);

        }

        /**
         *  Set UI parameters
         */
        int userTextColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        // fontSize styles the logout, delete and allow-contact texts, while the titles use a fixed
        // size of 13 and the section's title colour.
        int fontSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);

        TextView loginTitle = findViewById(R.id.profile_login_title);
        loginTitle.setTextColor(userTextColor);
        loginTitle.setTextSize(13);
        loginTitle.setText(Languages.getLogin());
        TextView passwordTitle = findViewById(R.id.profile_password_title);
        passwordTitle.setTextColor(userTextColor);
        passwordTitle.setTextSize(13);
        passwordTitle.setText(Languages.getPassword());

        mLoginField.setGBSettingsField(Settings.getGbsettingsSectionsEditField(sectionId), Settings.getGbsettingsSectionsIsrtl(sectionId));
        // The field is filled with the current login, and Save compares against GBAppUser's login,
        // so leaving it untouched counts as no change.
        mLoginField.setText(GBAppUser.instance().getLogin());

        GBSettingsButton editPasswordButtonSettings = Settings.getGbsettingsSectionsEditPasswordbutton(sectionId);
        // Styles the change-password button from the section's edit-password button settings at
        // level 3, then limits its label to one line with a trailing ellipsis.
        GBButtonGlobalStyleHelper.startHelperButton(btnChangePassword).styleButtonWithLevel(3, editPasswordButtonSettings);
        btnChangePassword.getTextView().setText(Languages.getModify());
        btnChangePassword.getTextView().setMaxLines(1);
        btnChangePassword.getTextView().setEllipsize(TextUtils.TruncateAt.END);

        tvLogout.setTextColor(Color.BLACK);
        tvLogout.setTextSize(fontSize);
        tvLogout.setText(Languages.getLogout());
        tvDeleteAccount.setTextColor(Color.RED);
        tvDeleteAccount.setTextSize(fontSize);
        tvDeleteAccount.setText(Languages.getDeleteAccount());

        /**
         * Display allow contact field if chat module present for this application
         */
        if (Settings.isModulePresent(SettingsConstants.ModuleType.CHAT)) {
            findViewById(R.id.profile_form_allow_user_ll).setVisibility(View.VISIBLE);
            TextView allowUserTV = findViewById(R.id.profile_form_allow_user_tv);
            TextView allowUserTitle = findViewById(R.id.profile_form_allow_user_title);
            allowUserTitle.setTextColor(userTextColor);
            allowUserTitle.setTextSize(13);
            allowUserTitle.setText(Languages.getContactRules());
            allowUserTitle.setVisibility(View.VISIBLE);

            allowUserTV.setTextColor(Color.BLACK);
            allowUserTV.setTextSize(fontSize);
            allowUserTV.setText(Languages.getAllowUsersToContactMe());
            allowUserTV.setSelected(true);

            mAllowContactSwitch = findViewById(R.id.profile_form_allow_user_sw);
            mAllowContactSwitch.setChecked(GBAppUser.instance().getClassicUser().getAllowUser());
        }

        // Runs last so it arranges views that onCreate has already styled, including the
        // allow-contact row even when that row stays hidden.
        setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(sectionId));
    }

    /**
     * Aligns every title and row to the right for RTL sections and to the left otherwise. It also
     * rebuilds the allow-contact row so the switch sits on the leading side for RTL and the
     * trailing side otherwise.
     */
    private void setupLayoutDirection(boolean isRtl) {
        TextView loginTitle = findViewById(R.id.profile_login_title);
        TextView passwordTitle = findViewById(R.id.profile_password_title);
        RelativeLayout editPassword = findViewById(R.id.profile_edit_password_rl);
        TextView allowUserTitle = findViewById(R.id.profile_form_allow_user_title);
        LinearLayout allowUserLayout = findViewById(R.id.profile_form_allow_user_ll);
        TextView allowUserTV = findViewById(R.id.profile_form_allow_user_tv);
        Switch allowUserSW = findViewById(R.id.profile_form_allow_user_sw);
        TextView logoutTV = findViewById(R.id.profile_list_settings_logout_tv);
        TextView deleteTV = findViewById(R.id.profile_list_settings_delete_account_tv);

        loginTitle.setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        passwordTitle.setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        editPassword.setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        allowUserTitle.setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        allowUserLayout.setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        allowUserTV.setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT));

        // The row's children are removed and re-added, because reordering existing children is how
        // the switch changes side. The text's padding is placed on the side facing the switch to
        // keep a gap between them.
        allowUserLayout.removeAllViews();
        if (isRtl) {
            allowUserLayout.addView(allowUserSW);
            allowUserLayout.addView(allowUserTV);
            allowUserTV.setPadding(getResources().getDimensionPixelSize(R.dimen.video_cell_side_margin),0,0,0);
        } else {

            allowUserLayout.addView(allowUserTV);
            allowUserLayout.addView(allowUserSW);
            allowUserTV.setPadding(0,0,getResources().getDimensionPixelSize(R.dimen.video_cell_side_margin),0);
        }

        logoutTV.setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        deleteTV.setGravity((isRtl ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
    }

    /**
     * Sets up the COVER presentation. The navbar starts fully transparent and fades in while the
     * drag layout plays its enter animation. The drag listener then ties the navbar's opacity to
     * how far the content is dragged.
     */
    private void manageDragLayout() {

        mNavbar.setAlpha(0);

        startNavbarDisplayAnimation();

        mDragLayout.startEnterAnimation();

        mDragLayout.setOnDragListener(new VerticalDragLayout.OnDragListener() {
            @Override
            public void onDragCancel(VerticalDragLayout.DragType dragTypeEvent) {
                // A cancelled drag restores the navbar to full opacity with the same 300 ms fade
                // used on entry.
                startNavbarDisplayAnimation();
            }

            @Override
            public void onDrag(VerticalDragLayout.DragType dragTypeEvent) {
                // For any drag other than bottom-to-top, opacity falls in proportion to the
                // distance travelled. For example, a height of 1000 with translationY 250 gives 1
                // - 250/1000 = 0.75.
                if (!(dragTypeEvent instanceof VerticalDragLayout.DragType.BottomToTopDrag)) {
                    mNavbar.setAlpha(1 - Math.abs(dragTypeEvent.getTranslationY()) / mDragLayout.getHeight());
                } else {

                    float translationY = dragTypeEvent.getTranslationY();
                    // For a bottom-to-top drag, the navbar stays opaque until the visible part of
                    // the layout (height plus a negative translationY) drops below 20% of the
                    // screen height, then fades linearly. For example, screen 2000 gives 400;
                    // height 1000 with translationY -700 leaves 300, so alpha = 300/400 = 0.75,
                    // while translationY -500 leaves 500 and alpha stays 1.
                    float nearlyNull = (float) (UiUtils.getScreenHeight(ProfileListSettingsClassicActivity.this.getBaseContext()) * 0.2);

                    if ((mDragLayout.getHeight() + translationY) < nearlyNull) {
                        mNavbar.setAlpha((mDragLayout.getHeight() + translationY) / nearlyNull);
                    } else {
                        mNavbar.setAlpha(1);
                    }
                }
            }

            @Override
            public void onDragEnd(VerticalDragLayout.DragType dragTypeEvent) {
                // The flag must be set before finish() so finishWithSwipeAnimation does not force
                // a second close animation on a layout that has already been dragged away.
                mIsDragFinish = true;
                ProfileListSettingsClassicActivity.this.finish();
            }
        });
    }

    /**
     * Fades the navbar to full opacity over 300 ms from whatever alpha it currently has. The
     * listener does nothing, but setting it replaces any listener left over from an earlier
     * animation on the same animator.
     */
    private void startNavbarDisplayAnimation() {
        mNavbar.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private boolean isCoverTransition() {

        return (Settings.getGbsettingsSectionsDetailOpeningAnimation(sectionId)
                == SettingsConstants.DetailOpeningAnimationType.COVER);
    }

    /**
     * Every close path comes through here: Cancel, a successful save, logout or delete, and drag
     * end. COVER sections defer the real finish until the fade-out in finishWithSwipeAnimation
     * ends; other sections finish at once and slide out towards the bottom.
     */
    @Override
    public void finish() {

        if (isCoverTransition()) {
            finishWithSwipeAnimation();
            return;
        }
        super.finish();
        overridePendingTransition(0, R.anim.classic_v3_exit_to_bottom);
    }

    @Override
    public void onStart() {
        // The counter and stats calls run before super.onStart(). Each increment here is paired
        // with the decrement in onStop, and stats tracking starts only if it is not already
        // running.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Global tracking stops only when the shared counter drops back to zero after this
        // decrement. Stats for this screen alone always stop.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsManager.getInstance().trackPageView("UserProfileSettings");
        FacebookManager.getInstance().activateInstallTracker(this);
    }

    /**
     * Fades the navbar from its current alpha to 0 over 300 ms. Only when that fade ends does it
     * hide the navbar and call the real Activity.finish(), holding both screens still so no second
     * transition plays.
     */
    private void finishWithSwipeAnimation() {
        AlphaAnimation anim = new AlphaAnimation(mNavbar.getAlpha(), 0);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mNavbar.setVisibility(View.INVISIBLE);
                ProfileListSettingsClassicActivity.super.finish();
                overridePendingTransition(R.anim.nav_hold, R.anim.nav_hold);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Forces the layout closed only when the close did not come from a finished drag, since in
        // that case the layout has already left the screen.
        if (!mIsDragFinish) {
            mDragLayout.forceCloseAnimation();
        }

        mNavbar.startAnimation(anim);
    }

    /**
     * Shared by both delete paths, so an Apple account reaches here only after a successful
     * re-sign-in. The screen closes only on success, through finish() and therefore the COVER fade
     * when configured.
     */
    private void processDeleteAccount() {
        GBApiUserManager.instance().doDelete(ProfileListSettingsClassicActivity.this, new GBApiUserManager.GBApiUserListener() {
            @Override
            public void onRequestSuccess() {
                ProfileListSettingsClassicActivity.this.finish();
            }

            @Override
            public void onRequestFailed(String errorMessage) {
            }
        });
    }
}
