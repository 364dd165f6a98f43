/*
 * Shows an editable profile screen for one configured section and sends the edited profile to the
 * user API. On creation it reads the section id from the launching intent, styles every view from
 * that section's Settings, and fills the header, social account buttons and profile field views
 * from the current GBAppUser. Changing the photo goes through a pick-or-capture chooser under
 * request code 1001: the result is stored as a file path or a content Uri, then shown as a
 * thumbnail and blurred banner. Save reads back each field view and social button, stops at the
 * first field that is not ready, encodes any new photo as Base64 JPEG and finishes only when the
 * request succeeds. Closing follows the section's opening animation: a cover transition fades the
 * navbar and drives the drag layout, while any other type slides out to the right. The start and
 * stop hooks keep an app-wide counter and the stats tracking in step.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import com.obvizo.v2.R;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.Blur;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.core.users.v1.profile.views.GBSocialAccountButton;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.google.android.flexbox.FlexboxLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the listener of every social button it creates, so taps on them arrive in
 * onSocialButtonClick.
 */
public class ProfileListEditActivity extends AppCompatActivity implements GBSocialAccountButton.SocialButtonListener
{
    private final static String TAG = ProfileListEditActivity.class.getSimpleName();

    private RelativeLayout  mRootBackground;
    private CommonNavbar    mNavbar;

    private VerticalDragLayout mDragLayout;

    private ScrollView      mProfileScrollView;
    private RoundedImageView   mProfilePicture;
    private ImageView       mProfilePictureBackground;
    private View            mProfilePictureBackgroundOverlay;
    private TextView        mName;
    private FlexboxLayout      mSocialContainer;
    private LinearLayout    mInfosContainer;

    /**
     * Read from the intent in onCreate and used as the key for every per-section Settings lookup,
     * including the opening and closing animation checks.
     */
    private String          mSectionId;

    /**
     * Holds the chosen photo as a file path. Only the pre-API-29 branches of processPhotoCaptured
     * and processPhotoPicked set it, and getProfileBase64Image reads it only when mPhotoUri is
     * null.
     */
    private String mPhotoPath = null;
    /**
     * Holds the chosen photo as a content Uri. It is used for captured photos on every API level
     * and for picked photos on API 29 and later.
     */
    private Uri mPhotoUri = null;
    /**
     * Capture target returned by the chooser when it is launched. onActivityResult falls back to
     * it when the result carries no data Uri, then clears it after every result.
     */
    private Uri mCameraPhotoUri = null;


    /**
     * Set only when a drag gesture ended the screen, so finishWithSwipeAnimation does not force a
     * second close animation on a layout that has already moved away.
     */
    private boolean mIsDragFinish = false;

    /**
     * The extra key "sectionIndex" must match the one read in onCreate. A HORIZONTAL opening
     * slides the new screen in from the right. Any other type holds both screens still, leaving a
     * cover opening to the drag layout's enter animation.
     */
    public static void startActivity(Activity activity, String detailSectionId)
    {
        Intent intent = new Intent(activity, ProfileListEditActivity.class);
        intent.putExtra("sectionIndex", detailSectionId);
        activity.startActivity(intent);

        if (Settings.getGbsettingsSectionsDetailOpeningAnimation(detailSectionId) == SettingsConstants.DetailOpeningAnimationType.HORIZONTAL)
            activity.overridePendingTransition(R.anim.nav_slide_in_right, R.anim.nav_hold);
        else
            activity.overridePendingTransition(R.anim.nav_hold, R.anim.nav_hold);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        mSectionId = getIntent().getStringExtra("sectionIndex");

        ImageView mBackgroundImage = (ImageView)findViewById(R.id.activity_background_image);
        // The section's background image is drawn over a gradient or plain colour taken from the
        // same section settings.
        mBackgroundImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        mBackgroundImage.setBackground(UiUtils.getGradientOrColorDrawable( Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionId) ) );


        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1,
                true, false, (ViewGroup)findViewById(R.id.layout_main_container) );

        mNavbar.setTitle(Languages.getProfile(),true);

        String mNavBarTitleLeft = Languages.getCancel();
        CommonNavbarButton mImageLeft = new CommonNavbarButton(this);
        mImageLeft.initUI(mNavBarTitleLeft,
                NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
        // Cancel saves nothing. It calls the overridden finish(), so it plays the same closing
        // animation as every other exit.
        mNavbar.addLeftButton(mImageLeft, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        String mNavBarTitleRight = Languages.getSave();
        CommonNavbarButton mImageRight = new CommonNavbarButton(this);
        mImageRight.initUI(mNavBarTitleRight,
                NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
        // Save validates and sends through saveUser. The screen closes only from that request's
        // success callback, so the keyboard is hidden here while the screen stays open.
        mNavbar.addRightButton(mImageRight, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                saveUser();

                UiUtils.hideSoftKeyboard(ProfileListEditActivity.this);

            }
        });

        //First view
        mProfileScrollView  = (ScrollView)findViewById(R.id.profilescrollview);
        // The scroll view's handle is kept because saveUser scrolls it to the first invalid field.
        mProfileScrollView.setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));

        mProfilePicture     = (RoundedImageView)findViewById(R.id.profile_detail_image);

        mProfilePicture.setImageRadius(1);

        mName               = (TextView)findViewById(R.id.profile_detail_name);
        mName.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
        mName.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId) );
        mName.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId) ));


        mProfilePictureBackground = (ImageView)findViewById(R.id.profile_background_image);
        mProfilePictureBackgroundOverlay = findViewById(R.id.profile_background_overlay);
        // The overlay is 30 percent opaque when the profile section allows an avatar, so the
        // banner shows through. Otherwise it is fully opaque. This reads the avatar flag of
        // Settings.getProfileSectionId(), not of mSectionId.
        mProfilePictureBackgroundOverlay.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsOverlaycolor(mSectionId), ((Settings.getGbsettingsSectionsAllowavatar(Settings.getProfileSectionId())) ? 0.3f : 1)));

        final RelativeLayout profileTopContainer = (RelativeLayout) findViewById(R.id.profile_top_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) profileTopContainer.getLayoutParams();
        // The top margin equals the collapsed navbar height, so the profile header starts just
        // below the navbar.
        params.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        profileTopContainer.setLayoutParams(params);

        // Posted to run after the layout pass, because the container's measured height is still
        // zero during onCreate. The banner image and its overlay are then sized to exactly that
        // height.
        profileTopContainer.post(new Runnable(){
            @Override
            public void run(){
                mProfilePictureBackground.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, profileTopContainer.getMeasuredHeight()));
                mProfilePictureBackgroundOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, profileTopContainer.getMeasuredHeight()));
            }
        });

        GBButton addPictureButton = (GBButton)findViewById(R.id.profile_detail_change_picture);
        if(Settings.getGbsettingsSectionsAllowavatar(mSectionId))
        {
            addPictureButton.setText(Languages.getChangeYourPhoto());
            GBSettingsButton buttonSettings = Settings.getGbsettingsSectionsEditbutton(mSectionId);
            // The change-photo button takes the section's edit-button style at level 1.
            GBButtonGlobalStyleHelper.startHelperButton(addPictureButton).styleButtonWithLevel(1, buttonSettings);

            addPictureButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Launches the chooser only when storage and camera are both granted.
                    // Otherwise it requests just the missing permissions, and the chooser is
                    // relaunched from onRequestPermissionsResult.
                    if (PermissionsUtils.isStoragePermissionGranted() && PermissionsUtils.isCameraPermissionGranted()){
                        mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(ProfileListEditActivity.this, 1001);
                    } else {
                        List<String> permissions = new ArrayList<>();
                        if (!PermissionsUtils.isStoragePermissionGranted()) {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        if (!PermissionsUtils.isCameraPermissionGranted()) {
                            permissions.add(Manifest.permission.CAMERA);
                        }

                        PermissionsUtils.requestMultiplePermissionFromActivity(
                                ProfileListEditActivity.this,
                                permissions.toArray(new String[permissions.size()]));
                    }
                }
            });
        }
        else
        {
            // Without the profile picture, the top container is offset by the navbar height
            profileTopContainer.setPadding(0, NavbarUtils.getNavbarHeight(mSectionId), 0, 0);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            addPictureButton.setVisibility(View.INVISIBLE);
        }

        //Second view
        mSocialContainer = (FlexboxLayout)findViewById(R.id.social_buttons_container);

        //Third view
        mInfosContainer = (LinearLayout)findViewById(R.id.infos_container);
        // The field list gets the section's list colour at its configured opacity, plus bottom
        // padding from the profile_edit_bottom_space_users dimension.
        mInfosContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId) ));
        mInfosContainer.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.profile_edit_bottom_space_users));

        UiUtils.hideSoftKeyboard(this);

        // Must run after the picture, name, social and info containers are all looked up, because
        // the refresh methods write into each of them.
        refreshUI();


        mRootBackground = (RelativeLayout) findViewById(R.id.profile_edit_root_background);
        mDragLayout = findViewById(R.id.vdl_swipetodismiss);
        // For a cover opening, the root and the window are made transparent so the previous screen
        // shows behind, and the drag layout plays the enter animation.
        if (isCoverTransition())
        {
            mRootBackground.setBackgroundColor(Color.TRANSPARENT);
            UiUtils.setActivityTransparent(this);
            manageDragLayout();
        }
        // Dragging is switched off whatever the transition. The cover case still uses the layout
        // for its enter animation and its forced close animation.
        mDragLayout.setIsDragEnabled(false);
    }

    /**
     * Starts the navbar fully transparent and fades it in while the layout plays its enter
     * animation. The drag listener ties the navbar's alpha to the layout's position.
     */
    private void manageDragLayout()
    {
        mNavbar.setAlpha(0.0f);
        startNavbarDisplayAnimation();
        mDragLayout.startEnterAnimation();
        mDragLayout.setOnDragListener(new VerticalDragLayout.OnDragListener()
        {
            @Override
            public void onDragCancel(VerticalDragLayout.DragType dragType) {
                // A cancelled drag fades the navbar back to fully opaque from wherever it was
                // left.
                startNavbarDisplayAnimation();
            }

            @Override
            public void onDrag(VerticalDragLayout.DragType dragType)
            {
                // Upward drag: the navbar fades only in the last fifth of screen height. Example:
                // a 2000 px screen gives a 400 px limit. A 1800 px layout at y = -1600 leaves 200
                // px visible, giving alpha 0.5.
                if (dragType instanceof VerticalDragLayout.DragType.BottomToTopDrag){
                    float y = dragType.getTranslationY();

                    float navbarApparitionLimit = ((float) (0.2 * UiUtils.getScreenHeight(ProfileListEditActivity.this.getBaseContext())));

                    if (mDragLayout.getHeight() + y  < navbarApparitionLimit){
                        mNavbar.setAlpha((mDragLayout.getHeight() + y ) / navbarApparitionLimit);
                    } else {
                        mNavbar.setAlpha(1.0f);
                    }
                } else {
                    // Other drags fade the navbar in proportion to the distance moved. Example: a
                    // 1800 px layout moved 900 px gives alpha 1 - 900/1800 = 0.5.
                    mNavbar.setAlpha(1 - Math.abs(dragType.getTranslationY()) / mDragLayout.getHeight());
                }

            }

            @Override
            public void onDragEnd(VerticalDragLayout.DragType dragType)
            {
                // The flag is set before finish() so that finishWithSwipeAnimation skips
                // forceCloseAnimation.
                mIsDragFinish = true;
                finish();
            }
        });
    }

    /**
     * Animates the navbar's alpha from its current value to 1 over 300 ms. The listener's
     * callbacks are all empty, but setting it replaces any listener left on the view's animator.
     */
    private void startNavbarDisplayAnimation(){
        mNavbar.animate()
                .alpha(1.0f)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
    }

    /**
     * Refreshes the header, then the social buttons, then the editable fields. Each step rebuilds
     * its views from the current user and the section settings.
     */
    private void refreshUI()
    {
        GBLog.d(TAG, "refreshing UI");


        refreshProfile();
        refreshSocialInfos();
        refreshProfileInfos();
    }


    /**
     * Shows the avatar only when the section allows it. With a valid picture URL, the image loads
     * over a default placeholder. When the section uses the photo as a banner, the same URL also
     * fills the background.
     */
    private void refreshProfile()
    {
        if(Settings.getGbsettingsSectionsAllowavatar(mSectionId))
        {
            mProfilePicture.setVisibility(View.VISIBLE);
            if(Utils.isStringValid(GBAppUser.instance().getClassicUser().getProfilePictureUrl()))
            {
                DataManager.instance().loadItemImage( GBAppUser.instance().getClassicUser().getProfilePictureUrl(), mProfilePicture,
                        DataManager.instance().getBitmapFromResources(R.drawable.profil_photo) );

                if(Settings.getGbsettingsSectionsProfilephotoasbanner(mSectionId))
                {
                    mProfilePictureBackground.setVisibility(View.VISIBLE);
                    DataManager.instance().loadItemImage( GBAppUser.instance().getClassicUser().getProfilePictureUrl(),
                            mProfilePictureBackground, null, true, true,true );
                    mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // With no picture URL, the default photo is shown, the banner bitmap is cleared
                // and the overlay stays visible.
                mProfilePicture.setImageBitmap( DataManager.instance().getBitmapFromResources(R.drawable.profil_photo) );
                mProfilePictureBackground.setImageBitmap( null );
                mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);

            }
        }
        else
        {
            // With avatars disabled, the picture, banner and overlay are removed from layout
            // entirely.
            mProfilePicture.setVisibility(View.GONE);
            mProfilePictureBackground.setVisibility(View.GONE);
            mProfilePictureBackgroundOverlay.setVisibility(View.GONE);

        }

    }

    /**
     * Rebuilds one button per configured social entry. removeAllViews runs first so that repeated
     * calls do not duplicate buttons. Each button gets the user's current account URL for its
     * service, Color.GRAY, and this activity as its listener.
     */
    private void refreshSocialInfos()
    {
        final int socialCount = Settings.getGbsettingsSectionsSocialCount(mSectionId);

        int margin  = getResources().getDimensionPixelOffset(R.dimen.profile_flatrow_top_margin);
        mSocialContainer.removeAllViews();

        for (int index = 0; index < socialCount; index++)
        {
            String socialService = Settings.getGbsettingsSectionsSocialType(mSectionId, index);
            GBSocialAccountButton newbtn = new GBSocialAccountButton(this);

            newbtn.initUI(  Settings.getGbsettingsSectionsSocialIconImageurl(mSectionId, index),
                    Settings.getGbsettingsSectionsSocialOnColorBackgroundImageImageurl(mSectionId, index),
                    Settings.getGbsettingsSectionsSocialOncolor(mSectionId, index),
                    Color.GRAY, GBAppUser.instance().getClassicUser().getAccountUrlWithSocialService(socialService),
                    true, socialService, this);

            // The width wraps the content and the height is fixed by the profile_flatbutton_height
            // dimension. The same margin is applied on all four sides.
            ViewGroup.MarginLayoutParams paramsChild = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.profile_flatbutton_height) );

            paramsChild.topMargin = margin;
            paramsChild.bottomMargin = margin;
            paramsChild.leftMargin = margin;
            paramsChild.rightMargin = margin;
            newbtn.setLayoutParams(paramsChild);

            mSocialContainer.addView(newbtn);
        }

        // With zero configured services, the container is hidden but keeps its space.
        if(mSocialContainer.getChildCount() > 0)
            mSocialContainer.setVisibility(View.VISIBLE);
        else
            mSocialContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the field views in settings index order. The UI parameters are built once per
     * section and shared by every field.
     */
    private void refreshProfileInfos()
    {
        mInfosContainer.removeAllViews();

        GBProfileFieldBaseUIParemeters uiParameters = GBProfileFieldBaseUIParemeters.generateParametersForSection(mSectionId);


        int fieldsCount = Settings.getGbsettingsSectionsFieldsCount(mSectionId);
        for (int i = 0; i < fieldsCount; i++)
        {
            GBProfileFieldCommon infosField = GBProfileUtils.createEditProfileField(ProfileListEditActivity.this, mSectionId,i, uiParameters );
            // Hidden fields are never added to the container, so saveUser neither reads nor
            // validates them.
            if ( infosField.getFieldState() != SettingsConstants.ProfileFieldState.HIDDEN){
                if (infosField instanceof GBProfileFieldBasic
                    && infosField.getFieldType() == SettingsConstants.ProfileFieldType.NAME) {
                    // A basic NAME field also sets the header name text from the user's display
                    // name.
                    mName.setText( GBAppUser.instance().getDisplayName()  );
                }
                fillInfosField(infosField);
            }


        }
    }



    /**
     * Picks the prefill text by field type. NAME, LOCATION and DESCRIPTION come from dedicated
     * user properties. Every other type looks up the user's internal attribute under the field id.
     */
    private void fillInfosField(GBProfileFieldCommon field)
    {
        // getting proper text to fill field
        String textToFill = null;
        switch (field.getFieldType())
        {
            case NAME:
                textToFill = GBAppUser.instance().getDisplayName();
                break;
            case LOCATION:
                textToFill = GBAppUser.instance().getClassicUser().getLocation();
                break;
            case DESCRIPTION:
                textToFill = GBAppUser.instance().getClassicUser().getDescription();
                break;
            default:
                textToFill = GBAppUser.instance().getClassicUser().getInternAttribWithId(field.getFieldId());
                break;
        }
        // A null value leaves the field uninitialised, but it is still added. Child order
        // therefore matches the order the fields were created in, and saveUser relies on this.
        if (textToFill != null)
            field.initFieldWithData(textToFill, true);

        mInfosContainer.addView(field);
    }


    /**
     * True only for the COVER opening type. Both onCreate and finish branch on it.
     */
    private boolean isCoverTransition()
    {
        return Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId)== SettingsConstants.DetailOpeningAnimationType.COVER;
    }


    /**
     * Each start increments the app-wide counter, and onStop decrements it. Stats tracking starts
     * only if it is not already running, so activities of the same app share one tracking session.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        GBApplication.incrementCounter();
        if (StatsManager.getInstance().getIfStatManagerIsTracking() == false)
        {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onResume()
    {
        // Tracks a page view for this section on every resume, including returns from the photo
        // chooser or the browser.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        FacebookManager.getInstance().activateInstallTracker(this);
        super.onResume();
    }

    @Override
    public void onStop()
    {
        GBApplication.decrementCounter();
        // Global tracking stops only when the shared counter is back at zero. External stats are
        // stopped for this activity in every case.
        if (GBApplication.getCounterStateForBackground() == 0)
        {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }


    /**
     * Every exit passes through here: cancel, save success and drag end. A cover opening fades the
     * navbar first. Any other type finishes at once and slides out to the right.
     */
    @Override
    public void finish()
    {
        if (isCoverTransition()){
            finishWithSwipeAnimation();
        } else {
            super.finish();
            overridePendingTransition(0, R.anim.slide_out_to_right);
        }

    }

    /**
     * Fades the navbar from its current alpha to 0 over 300 ms, then finishes. The end callback
     * calls super.finish(), because calling this.finish() would re-enter this method.
     */
    private void finishWithSwipeAnimation(){
        AlphaAnimation animation = new AlphaAnimation( mNavbar.getAlpha() , 0.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                mNavbar.setVisibility(View.INVISIBLE);
                ProfileListEditActivity.super.finish();
                overridePendingTransition(R.anim.nav_hold, R.anim.nav_hold);
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }

            @Override public void onAnimationStart(Animation animation) {
            }
        });

        // When the exit did not come from a drag, the layout is made to play its closing motion
        // alongside the fade.
        if (!mIsDragFinish){
            mDragLayout.forceCloseAnimation();
        }
        mNavbar.startAnimation(animation);
    }

    /**
     * Collects values from the field views in their on-screen order. The name, location and
     * description become separate arguments, and each of them stays null when no field of that
     * type is shown.
     */
    private void saveUser()
    {
        String displayName = null, description = null, location = null;

        JSONObject jsonObject = GBAppUser.instance().getClassicUser().getInternAttribsJson();
        // Without existing attributes, a new object is used, so custom fields can still be added.
        if (jsonObject == null)
        {
            jsonObject = new JSONObject();
        }

        boolean fieldIsReadyToBeSent = true;

        //getting the data of the infofield of the user
        int infosFieldCount = mInfosContainer.getChildCount();
        for (int i = 0; i < infosFieldCount; i++)
        {
            View fieldView = mInfosContainer.getChildAt(i);
            if (fieldView instanceof GBProfileFieldCommon)
            {
                GBProfileFieldCommon profileField = (GBProfileFieldCommon) fieldView;

                switch (profileField.getFieldType())
                {
                    case NAME:
                        displayName = profileField.getFieldDataAsSimpleString();
                        break;
                    case LOCATION:
                        location = profileField.getFieldDataAsSimpleString();
                        break;
                    case DESCRIPTION:
                        description = profileField.getFieldDataAsSimpleString();
                        break;
                    // Custom field types are stored in the attributes JSON under their field id,
                    // using the field's JSON form of its value.
                    default:
                        try
                        {
                            jsonObject.put(profileField.getFieldId(), profileField.getFieldDataAsJson());
                        }
                        catch (Exception e)
                        {
                            GBLog.e(TAG, "error on infos field filling");
                        }
                        break;
                }
                // Checked after the field's value is read. The first field that is not ready
                // scrolls into view, shakes, and ends both the loop and the save, so nothing is
                // sent.
                if (!profileField.isFieldReadyToBeSent())
                {
                    fieldIsReadyToBeSent = false;
                    mProfileScrollView.smoothScrollTo(0, fieldView.getTop());
                    profileField.animateFieldError();
                    break;
                }

            }
        }

        if (!fieldIsReadyToBeSent)
            return;

        // Social URLs are keyed by service name. Buttons with no valid URL are left out of the
        // object.
        JSONObject jsonServices = new JSONObject();
        //getting the data of the social account of the user
        int socialCount = mSocialContainer.getChildCount();
        for (int i = 0; i < socialCount; i++)
        {
            // The cast holds because refreshSocialInfos adds only GBSocialAccountButton children
            // to this container.
            GBSocialAccountButton socialAccount = (GBSocialAccountButton) mSocialContainer.getChildAt(i);
            String url = socialAccount.getAccountUrl();
            if (Utils.isStringValid(url))
            {
                try
                {
                    jsonServices.put(socialAccount.getSocialService(), url);
                }
                catch (Exception e)
                {
                    GBLog.e(TAG, "error on social account filling");
                }
            }
        }

        // The photo argument is Base64 JPEG, or an empty string when no new bitmap is available.
        // Failure only shows a toast, leaving the screen open so the user can retry.
        GBApiUserManager.instance().doUpdateUserAndUpdatePhoto(this, displayName, description, location, jsonObject, jsonServices,
                getProfileBase64Image(), new GBApiUserManager.GBApiUserListener() {
            @Override
            public void onRequestSuccess()
            {
                finish();
            }

            @Override
            public void onRequestFailed( String error)
            {
                Toast.makeText( GBApplication.getAppContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
            }
        } );

    }

    /**
     * Handles only request 1001. A gallery pick returns a data Uri. A camera capture may return no
     * intent, or an intent without data, and then falls back to the Uri saved when the chooser was
     * launched. A cancel is silent, and any other non-OK code shows an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        GBLog.d(TAG, "on activity result");
        if (requestCode == 1001)
        {
            GBLog.i(TAG,"photo requested");
            if (resultCode == RESULT_OK)
            {
                if (intent != null)
                {
                    if (intent.getData() != null)
                    {
                        processPhotoPicked(intent.getData());
                    }
                    else if (mCameraPhotoUri != null)
                    {
                        processPhotoCaptured();
                    }
                    else
                    {
                        Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
                    }
                }
                else if (mCameraPhotoUri != null)
                {
                    processPhotoCaptured();
                }
                else
                {
                    Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
                }
            }
            else if(resultCode != RESULT_CANCELED)
            {
                Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
            }
        }

        // Cleared for every result, after any processing has read it, so an earlier capture Uri is
        // never reused.
        mCameraPhotoUri = null;
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Does nothing until the picture view has a size, because the target width and height both
     * feed the scale division.
     */
    private void showNewThumbnail()
    {
        int targetW = mProfilePicture.getWidth();
        int targetH = mProfilePicture.getHeight();

        if (targetW != 0 && targetH != 0)
        {
            Bitmap finalImage = null;
            if (Utils.isStringValid(mPhotoPath))
            {
                // Get the dimensions of the bitmap
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mPhotoPath, bmOptions);
                int photoW = bmOptions.outWidth;
                int photoH = bmOptions.outHeight;

                // Determine how much to scale down the image
                int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                // Decode the image file into a Bitmap sized to fill the view
                bmOptions.inJustDecodeBounds = false;
                bmOptions.inSampleSize = scaleFactor;

                finalImage = BitmapFactory.decodeFile(mPhotoPath, bmOptions);
            }
            else if (mPhotoUri != null)
            {
                try
                {
                    // On the Uri branch, the stream is opened read-only and bounds are decoded
                    // before pixels, as on the path branch. Any failure is logged and leaves
                    // finalImage null, so the current picture stays.
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(mPhotoUri, "r");
                    if (parcelFileDescriptor != null)
                    {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        bmOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, bmOptions);
                        int photoW = bmOptions.outWidth;
                        int photoH = bmOptions.outHeight;

                        // Determine how much to scale down the image
                        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                        // Decode the image file into a Bitmap sized to fill the view
                        bmOptions.inJustDecodeBounds = false;
                        bmOptions.inSampleSize = scaleFactor;

                        finalImage = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, bmOptions);
                    }
                }
                catch (Exception e)
                {
                    GBLog.e(TAG, "Impossible to retrive photo");
                }
            }

            //Display the resized picture
            if (finalImage != null)
            {
                Bitmap rotatedBitmap;
                // Rotation is corrected from the same source the bitmap came from: the path when
                // it is set, otherwise the Uri.
                if(mPhotoPath != null){
                    rotatedBitmap = UiUtils.imageFileRotationFix(mPhotoPath, finalImage);
                } else {
                    rotatedBitmap = UiUtils.imageFileRotationFix(mPhotoUri, finalImage);
                }

                mProfilePicture.setImageBitmap(rotatedBitmap);
                mProfilePictureBackground.setVisibility(View.VISIBLE);
                // The banner shows a blurred copy of the new picture, using radius 20.
                mProfilePictureBackground.setImageBitmap( Blur.fastblur(this, rotatedBitmap, 20) );
                mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On API 28 and below, the captured Uri is also resolved to a file path. The Uri is kept on
     * every level and added to the gallery before the thumbnail is drawn.
     */
    private void processPhotoCaptured(){
        try {
            if (!Utils.has_API29()){
                mPhotoPath = ImageUtils.getPath(this, mCameraPhotoUri);
            }

            mPhotoUri = mCameraPhotoUri;

            ImageUtils.addMediaToGallery(this, mPhotoUri);
            showNewThumbnail();
        } catch (Exception e) {
            GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
            Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 28 and below, a picked photo is kept only as a file path, and the Uri is cleared so
     * that getProfileBase64Image reads the file. On API 29 and later, the Uri is kept as given.
     */
    private void processPhotoPicked(Uri uri){
        try {
            if (!Utils.has_API29()){
                mPhotoPath = ImageUtils.getPath(this, uri);
                mPhotoUri = null;
            } else {
                mPhotoUri = uri;
            }

            GBLog.i(TAG, "File Selected: " + mPhotoPath);
            showNewThumbnail();
        } catch (Exception e) {
            GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
            Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes from the file path only on API 28 and below when no Uri is held. Every other case
     * decodes from mPhotoUri. Rotation is fixed before encoding, and an empty string means no new
     * photo.
     */
    private String getProfileBase64Image()
    {
        Bitmap bitmap = null;

        if (!Utils.has_API29() && mPhotoUri == null){
            if (mPhotoPath != null)
            {
                bitmap = BitmapFactory.decodeFile(mPhotoPath);
                bitmap = UiUtils.imageFileRotationFix(mPhotoPath, bitmap);

            }
        } else {
            bitmap = ImageUtils.getImageFromUri(mPhotoUri);
            bitmap = UiUtils.imageFileRotationFix(mPhotoUri, bitmap);
        }

        if (bitmap != null)
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Encodes at full JPEG quality first. At 1,900,000 bytes or more, it re-encodes once
            // at quality 50 into a new stream, since the first stream already holds the
            // full-quality bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            // Recompress at lower quality when the image is too large
            if (stream.size() >= 1900000)
            {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            }

            // Base64.DEFAULT output includes line breaks, so the string is multi-line.
            return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        }

        return "";
    }

    /**
     * Opens the tapped service in the in-app browser, using a navigation animation chosen from a
     * link context built for that service and this section.
     */
    @Override
    public void onSocialButtonClick(String socialService)
    {
        NavigationAnimationUtils.NavigationAnimationType animType = NavigationAnimationUtils.getAnimationType(
                GBLinkContextBundle.createSectionContext(this, socialService, mSectionId));
        IntentUtils.startInternalBrowser(this, socialService, mSectionId, animType);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only storage is checked here. If it is still missing, a toast explains this, whatever
        // the request code. Request code 4 with storage granted relaunches the chooser and stores
        // its capture Uri. Anything else goes to the superclass.
        if (!PermissionsUtils.isStoragePermissionGranted()){
            PermissionsUtils.showToastForStoragePermission();
        } else if (requestCode == 4){
            mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(ProfileListEditActivity.this, 1001);
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
