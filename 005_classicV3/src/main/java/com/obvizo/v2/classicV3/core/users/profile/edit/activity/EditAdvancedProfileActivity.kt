/*
 * Runs a profile editing screen with a picture section, editable user fields and account settings,
 * each set up for the section id taken from the launching intent. Saving checks the fields and
 * sends them through the authentication manager. An observer on the user store closes the screen
 * once a user details update succeeds. The photo flow asks for any missing permissions, opens a
 * pick-or-capture chooser, then shows and uploads the chosen image when it returns. A per-section
 * setting picks either a cover-style animated transition or a plain slide for both opening and
 * closing, and the lifecycle callbacks start and stop stats tracking.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions.OnAPIResponse
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.utils.AvatarImageHandler
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileAccountSettingsContainer
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileUserFieldsContainer
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileUserImageContainer
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbar
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.PermissionsUtils
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.common.utils.ui.ImageUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.sharing.FacebookManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class EditAdvancedProfileActivity : FragmentActivity() {

    /* Views */
    private lateinit var mNavbar: CommonNavbar
    /**
     * Used only for the cover enter and close animations; assigned near the end of onCreate.
     */
    private lateinit var mVerticalDragLayout: VerticalDragLayout
    private lateinit var mProfileImageContainer: EditProfileUserImageContainer
    private lateinit var mFieldsContainer: EditProfileUserFieldsContainer
    private lateinit var mProfileAccountContainer: EditProfileAccountSettingsContainer

    /**
     * Comes from the launching intent and is null if the caller set no extra; it is passed to
     * every per-section settings lookup and to the stats page view.
     */
    private var mSectionId: String? = null
    private val ID = R.layout.edit_advanced_profile_activity
    private val SECTION_ID_KEY = "sectionId"
    /**
     * Holds the capture target Uri returned by the chooser, is replaced by a picked image's Uri in
     * onActivityResult, and is reset to null after every result.
     */
    private var mCameraPhotoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // View initialization
        setContentView(ID)
        // Retrieve sectionId
        mSectionId = intent.getStringExtra(SECTION_ID_KEY)
        // A stored color of 0 counts as unset and falls back to white, so 0 gives Color.WHITE and
        // any other value is used as is.
        val mainColor =
            if (Settings.getGbsettingsLoginBackgroundcolor() == 0) Color.WHITE else Settings.getGbsettingsLoginBackgroundcolor()
        val imageView = findViewById<ImageView>(R.id.editprofileadvancedEffectBackgroundImage)
        imageView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        imageView.background =
            UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), mainColor)
        val scrollView = findViewById<ObservableScrollView>(R.id.editprofileadvancedScrollview)
        scrollView.setBackgroundColor(Settings.getGbsettingsSectionsProfileEditionListBackgroundColor(mSectionId))

        // Must run before manageCoverTransition further down, because that method reads the
        // lateinit mNavbar that this call assigns.
        setupNavbar()

        // Header Padding
        val container = findViewById<LinearLayout>(R.id.editprofileadvancedMainContainer)
        // The top padding equals the collapsed navbar height so the first container starts below
        // the navbar that overlays the scroll view.
        container.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0)

        // Profile Image Container
        mProfileImageContainer = findViewById<EditProfileUserImageContainer>(R.id.edit_profile_image_container)
        mProfileImageContainer.initUI(mSectionId)
        mProfileImageContainer.getUploadButton().setOnClickListener {  startUploadPhotoFlow() }

        // Fields Container
        mFieldsContainer = findViewById<EditProfileUserFieldsContainer>(R.id.edit_profile_fields_container)
        mFieldsContainer.initUI(mSectionId)

        // Account Settings Container
        mProfileAccountContainer = findViewById<EditProfileAccountSettingsContainer>(R.id.edit_profile_account_container)
        mProfileAccountContainer.initUI(mSectionId)

        // Observe on updated user result
        UserV3StoreManagement.onActionDispatched().observe(this) { action: BaseActionStore ->
            if (action is OnAPIResponse) {
                val apiResponse = action
                if (apiResponse.apiRequestType === APIRequestType.UpdatedUserDetails) {
                    if (apiResponse.requestSuccess) {
                        finish()
                    }
                }
            }
        }

        // Vertical Drag Layout
        val layout = findViewById<VerticalDragLayout>(R.id.editprofileadvancedDragLayout)
        // Dragging is switched off, so this layout only plays the enter and close animations.
        layout.setIsDragEnabled(false)
        mVerticalDragLayout = layout



        // In cover mode the navbar fades in while the drag layout plays its enter animation, and
        // the window is made transparent so the screen underneath shows through.
        if (isCoverTransition) {
            manageCoverTransition()
            UiUtils.setActivityTransparent(this)
        }
    }

    /**
     * Read fresh from settings on each access, so onCreate, setupNavbar and finish all pick the
     * same transition for the same section id.
     */
    private val isCoverTransition: Boolean
        get() = Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) === SettingsConstants.DetailOpeningAnimationType.COVER


    /**
     * Overridden so that every close path, including the navbar close button and a successful
     * save, plays the exit animation that matches how the screen opened.
     */
    override fun finish() {
        if (isCoverTransition) {
            finishWithSwipeAnimation()
        } else {
            super.finish()
            // Called right after finish so the exit animation replaces the default window
            // animation.
            overridePendingTransition(0, R.anim.cov_dr_out_rfade)
        }
    }

    /**
     * The navbar starts fully transparent and fades to opaque over 300 ms, in step with the drag
     * layout's enter animation.
     */
    private fun manageCoverTransition() {
        mNavbar.alpha = 0f
        mNavbar.animate()
            .alpha(1f)
            .setDuration(300L)
        mVerticalDragLayout.startEnterAnimation()
    }

    private fun setupNavbar() {
        mNavbar = NavbarUtils.generateNavbar(
            this, mSectionId,
            Color.WHITE, true, false, findViewById<ViewGroup>(R.id.navbar_container)
        )
        mNavbar.setTitle(Languages.getProfileV3EditYourProfile(), true)

        // Close Button
        val closebutton: CommonNavbarButton
        if (isCoverTransition) {
            // Cover mode uses a details-style back button; otherwise a close button is used.
            closebutton = CommonNavbarButton.createDetailsBackButton(this, mSectionId)
        } else {
            closebutton = CommonNavbarButton.createCloseButton(this, mSectionId)
        }
        closebutton.setContentDescription(Languages.getProfileV3AccessibilityEditClose())
        // The click calls the overridden finish, so the animation rules above also apply here.
        mNavbar.addLeftButton(closebutton) { finish() }

        // Save Button
        val text = Languages.getProfileV3EditSave()
        val Button = CommonNavbarButton(this)
        Button.initUI(text, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null)
        // Saving does not close the screen by itself; the store observer in onCreate does that
        // once the update succeeds.
        mNavbar.addRightButton(Button) {
            startSaveProcess()
            UiUtils.hideSoftKeyboard(this)
        }

        // Collapse Effect
        NavbarScrollHelper.Builder(mNavbar)
            .setScrollView(findViewById<ObservableScrollView>(R.id.editprofileadvancedScrollview))
            .setAnimThreshold(0)
            .build()

    }

    /**
     * The fade starts from the navbar's current alpha, so if the enter fade was stopped at 0.4 it
     * runs from 0.4 to 0.
     */
    private fun finishWithSwipeAnimation() {
        val fromAlpha = mNavbar.alpha
        val finishAnim = AlphaAnimation(fromAlpha, 0f)
        finishAnim.duration = 300L
        finishAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                mNavbar.visibility = View.INVISIBLE
                // Finishing starts as soon as the fade begins. The super call skips the overridden
                // finish, which would otherwise come back into this method.
                super@EditAdvancedProfileActivity.finish()
                // No system animation is played, so only the drag layout's close animation and the
                // navbar fade are seen.
                overridePendingTransition(R.anim.cov_none, R.anim.cov_none)
            }

            override fun onAnimationEnd(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
        })

        mVerticalDragLayout.forceCloseAnimation()
        mNavbar.startAnimation(finishAnim)
    }


    private fun startSaveProcess() {
        // When the form is invalid, the field errors are shown and nothing is sent.
        if (!mFieldsContainer.isFormValid()) {
            mFieldsContainer.displayFieldError()
            return
        }

        // The fields are sent as one JSON object; the result arrives later through the store
        // observer.
        val fieldsObject = mFieldsContainer.getFieldsAsjsonObject()
        ClassicUserAuthenticationManager.doUpdateUserDetails(fieldsObject)
    }

    /**
     * The chooser opens only when both storage and camera permissions are granted. Otherwise only
     * the missing ones are requested, and onRequestPermissionsResult continues the flow.
     */
    private fun startUploadPhotoFlow() {
        if (PermissionsUtils.isStoragePermissionGranted() && PermissionsUtils.isCameraPermissionGranted()) {
            // The request code 1001 must match the check in onActivityResult. The returned Uri is
            // kept as the capture target.
            mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(this, 1001)
        } else {
            // Need to request some permissions
            val permissionList = ArrayList<String?>()
            if (!PermissionsUtils.isStoragePermissionGranted()) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (!PermissionsUtils.isCameraPermissionGranted()) {
                permissionList.add(Manifest.permission.CAMERA)
            }
            PermissionsUtils.requestMultiplePermissionFromActivity(
                this, permissionList.toTypedArray<String?>()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only results from the chooser started with 1001.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                var profilePic: Bitmap? = null

                if (data != null) {
                    // A picked image comes back as the intent's data Uri and replaces the capture
                    // Uri. Without it, the stored capture Uri is taken as the camera output and
                    // added to the gallery; if that is null too, a toast is shown.
                    if (data.getData() != null) {
                        mCameraPhotoUri = data.getData()
                    } else {
                        if (mCameraPhotoUri != null) {
                            ImageUtils.addMediaToGallery(this, mCameraPhotoUri)
                        } else {
                            Toast.makeText(
                                this, Languages.getSomethingWrongHappened(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    if (mCameraPhotoUri != null) {
                        ImageUtils.addMediaToGallery(this, mCameraPhotoUri)
                    } else {
                        Toast.makeText(
                            this, Languages.getSomethingWrongHappened(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // The preview is scaled to a square of the circle's maximum size in pixels.
                val profilePicSize = resources.getDimensionPixelSize(R.dimen.editprofilev3circlemaxsize)
                profilePic = AvatarImageHandler
                    .setImageSize(profilePicSize, profilePicSize)
                    .getPhotoBitmap(mCameraPhotoUri, this)
                mProfileImageContainer.setAvatarBitmap(profilePic)

                // The upload runs only when a Uri is known, even though the preview above was
                // already set.
                if (mCameraPhotoUri != null) {
                    try {
                        val mFile = GBFileToUpload(mCameraPhotoUri)
                        ClassicUserAuthenticationManager.doUpdatePhoto(mFile)
                    } catch (e: Exception) {
                    }
                }
            } else if (resultCode != RESULT_CANCELED) {
                // Something Wrong Happened, inform user
                Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show()
            }
        }

        // Cleared for every request code so a later result cannot reuse an old capture Uri.
        mCameraPhotoUri = null

        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Storage is checked first for every request code: if it is missing, a toast is shown and
        // the method returns without calling super.
        if (!PermissionsUtils.isStoragePermissionGranted()) {
            PermissionsUtils.showToastForStoragePermission()
            return
        }

        // Only request code 4 goes on to open the photo chooser.
        if (requestCode == 4) {
            mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(this, 1001)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onStart() {
        super.onStart()

        // Each started activity adds one to the app counter, and tracking starts only if it is not
        // already running.
        GBApplication.incrementCounter()
        if (!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        // A page view is recorded on every resume, including returns from the photo chooser.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId)
        FacebookManager.getInstance().activateInstallTracker(this)

        super.onResume()
    }

    override fun onStop() {
        // Tracking stops only when the counter drops back to zero. With two started activities,
        // stopping this one leaves 1 and tracking keeps running.
        GBApplication.decrementCounter()
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)

        super.onStop()
    }



    /**
     * Starts this screen with the section id as an extra; the transition override applies only
     * when the context is an Activity.
     */
    fun startActivity(context: Context, sectionId: String?) {
        val intent = Intent(context, EditAdvancedProfileActivity::class.java)
        intent.putExtra(SECTION_ID_KEY, sectionId)
        context.startActivity(intent)

        if (context is Activity) {
            // Cover mode turns off the system animation because the new screen plays its own enter
            // animation in onCreate; otherwise a fade-in is used.
            if (Settings.getGbsettingsSectionsDetailOpeningAnimation(sectionId) === SettingsConstants.DetailOpeningAnimationType.COVER) {
                context.overridePendingTransition(R.anim.cov_none, R.anim.cov_none)
            } else {
                context.overridePendingTransition(R.anim.cov_dr_in_lfade, R.anim.cov_none)
            }
        }
    }


}
