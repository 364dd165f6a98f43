/*
 * Second signup screen that shows the profile fields a section marks as required, an optional
 * avatar photo and an optional terms agreement, then passes everything to GBApiUserManager. The
 * arguments written by one of the two newInstance factories pick the mode: a classic signup that
 * carries name, login and password, or a social signup that carries credentials plus a prefilled
 * mail, name, picture and location. initUI builds one view per required, non-hidden field into
 * mFieldsContainer, and registerUser later walks those same children to validate them and build
 * the request. Photo selection runs from the avatar click, through the permission request or the
 * chooser, into onActivityResult, which stores a file path or a Uri; the thumbnail and the Base64
 * upload both read these. Results of the create or login call reach the host activity through the
 * listener captured in onAttach.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.LoginUtils;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.core.users.v1.login.views.GBNextstepFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginNextStepFragment extends Fragment {

    private static final String TAG = LoginNextStepFragment.class.getSimpleName();

    /**
     * Holds one view per displayed field. registerUser reads these children back, so only fields
     * added here are validated and sent.
     */
    private LinearLayout mFieldsContainer;
    /**
     * Null unless initUI shows the avatar layout. The social picture load and the thumbnail
     * drawing both use it.
     */
    private RoundedImageView mProfilePicture;
    /**
     * Stays null when terms need not be accepted. In that case the register click skips the
     * checkbox test.
     */
    private CheckBox mTermsCheckBox;
    /**
     * Section whose settings decide whether avatars are allowed, which fields exist and which of
     * them are required.
     */
    private String mProfileSectionId;


    /**
     * Classic signup data written by the first newInstance. All three decide mIsInternSignup.
     */
    private String mName;
    private String mLogin;
    private String mPassword;

    /**
     * Social signup data from the GBAppUser. Mail and location prefill fields, the display name
     * becomes the title, and the credentials drive the second login step.
     */
    private String mSocialCredentials;
    private String mSocialMail;
    private String mSocialDisplayName;
    private String mSocialPictureUrl;
    private String mSocialLocation;

    /**
     * Local file path of the chosen photo, resolved only below API 29. showNewThumbnail prefers it
     * over mPhotoUri, while getProfileBase64Image uses it only below API 29 when mPhotoUri is
     * null.
     */
    private String mPhotoPath = null;
    /**
     * Output Uri returned when the chooser is launched. onActivityResult falls back to it when a
     * result carries no data Uri.
     */
    private Uri mCameraPhotoUri = null;
    /**
     * Content Uri of the picked or captured photo, read through the content resolver or
     * ImageUtils.
     */
    private Uri mPhotoUri = null;

    /**
     * Decides which factory's data fill the fields and which manager call registerUser makes.
     */
    private boolean mIsInternSignup = false;

    /**
     * The host activity, cast in onAttach. It is passed unchanged to both manager calls in
     * registerUser.
     */
    private GBApiUserManager.GBApiUserListener mInternLoginListener;


    public LoginNextStepFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Classic signup factory. The keys written here are the ones recoverBundle reads back, so
     * mIsInternSignup becomes true when all three values pass Utils.areStringValid.
     */
    public static LoginNextStepFragment newInstance(String profileSectionId, String name, String login, String encrypted_password){
        LoginNextStepFragment fragment = new LoginNextStepFragment();
        Bundle b = fragment.createOrGetBundle();
        b.putString("profileSectionId", profileSectionId);
        b.putString("name", name);
        b.putString("email", login);
        b.putString("password", encrypted_password);
        fragment.setArguments(b);
        return fragment;
    }

    public static LoginNextStepFragment newInstance(String profileSectionId, @NonNull GBAppUser user){
        LoginNextStepFragment fragment = new LoginNextStepFragment();
        Bundle b = fragment.createOrGetBundle();
        b.putString("profileSectionId", profileSectionId);
        // Concatenating with an empty string always yields a non-null String, even when getLogin
        // returns null.
        b.putString("socialCredentials", user.getLogin() + "");
        b.putString("socialEmail", user.getEmail());
        b.putString("socialName", user.getDisplayName());
        b.putString("socialPictureUrl", user.getClassicUser().getProfilePictureUrl());
        b.putString("socialLocation", user.getClassicUser().getLocalization());
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Copies the arguments into fields. With a null bundle every field keeps its current value.
     */
    protected void recoverBundle(@Nullable Bundle b) {

        if(b!=null){

            mProfileSectionId = b.getString("profileSectionId");

            mName = b.getString("name");
            mLogin = b.getString("email");
            mPassword = b.getString("password");

            mSocialCredentials = b.getString("socialCredentials");
            mSocialMail = b.getString("socialEmail");
            mSocialDisplayName = b.getString("socialName");
            mSocialPictureUrl = b.getString("socialPictureUrl");
            mSocialLocation = b.getString("socialLocation");

            // The social factory writes none of these three keys, so for its fragments this flag
            // depends on how areStringValid treats null values.
            mIsInternSignup = Utils.areStringValid(mName, mLogin, mPassword);
        }

    }

    /**
     * Returns the existing arguments so the factory keys are added to them. It returns a fresh
     * Bundle when none are set yet, which is the case right after construction.
     */
    public Bundle createOrGetBundle(){
        Bundle b = getArguments();
        if(b==null){
            b = new Bundle();
        }
        return b;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are kept across recreation and hold the keys written by newInstance.
        recoverBundle(getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragView = inflater.inflate(R.layout.gb_fragment_core_login_nextstep, container, false);

        initUI(fragView);

        UiUtils.hideSoftKeyboard(getActivity());

        // Clears any locally stored session each time the view is built, before the user has
        // submitted this form.
        GBApiUserManager.instance().doLocalLogout();

        return fragView;
    }




    /**
     * ------------------------
     * ====  SETUP  ====
     * ------------------------
     */

    private void initUI(View v){

        RelativeLayout profileLayout = (RelativeLayout)v.findViewById(R.id.loginNextstepProfileLayout);

        // Avatar picking is offered only when the section allows avatars and double opt-in is off.
        // Otherwise mProfilePicture stays null and no photo can be chosen.
        if(Settings.getGbsettingsSectionsAllowavatar(mProfileSectionId) && !Settings.getGbsettingsLogindoubleOptin()){

            profileLayout.setVisibility(View.VISIBLE);
            profileLayout.setBackground(UiUtils.createOvalBackground(Color.WHITE));

            // Translations
            ((TextView)v.findViewById(R.id.loginNextstepBottomText)).setText(Languages.getAddYourPhoto());

            // Click
            profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getActivity is null once the fragment is detached, so late clicks are
                    // ignored.
                    if(getActivity() == null) return;

                    //Check needed permissions
                    if(PermissionsUtils.isStoragePermissionGranted() && PermissionsUtils.isCameraPermissionGranted()) {
                        // Keeps the capture Uri returned by the chooser so that a camera result
                        // without data can still be found in onActivityResult, which matches the
                        // same 789 request code.
                        mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooserFromFragment(LoginNextStepFragment.this, 789);
                    }
                    else{
                        List<String> permissions = new ArrayList<>();

                        if (!PermissionsUtils.isStoragePermissionGranted()) {
                            // From API 29 read permission is requested; below it, write
                            // permission.
                            if(Utils.has_API29()){
                                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                            else{
                                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }

                        if (!PermissionsUtils.isCameraPermissionGranted()) {
                            permissions.add(Manifest.permission.CAMERA);
                        }

                        // The chooser is not opened here. onRequestPermissionsResult opens it
                        // after the user answers, and only for request code 4.
                        PermissionsUtils.requestMultiplePermissionFromFragment(LoginNextStepFragment.this, permissions.toArray(new String[permissions.size()]));
                    }
                }
            });

            mProfilePicture = (RoundedImageView) v.findViewById(R.id.loginNextstepAvatar);
            mProfilePicture.setImageRadius(1.0f);
        }

        GBTextView screenTitle = (GBTextView)v.findViewById(R.id.loginNextstepTitle);
        screenTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
        GBSettingsGradient gradient = Settings.getGbsettingsLoginTitlefontColorgradient();
        // The gradient is applied only when the settings enable it; otherwise the title keeps the
        // font settings alone.
        if(gradient.isEnabled()) screenTitle.setGBSettingsGradient(gradient);

        mFieldsContainer = (LinearLayout)v.findViewById(R.id.loginNextstepFieldsContainer);

        int fieldsCount = Settings.getGbsettingsSectionsFieldsCount(mProfileSectionId);
        GBProfileFieldBaseUIParemeters uiParameters = GBProfileFieldBaseUIParemeters.generateParametersForSection(mProfileSectionId);

        // Both branches show only fields that are required and not HIDDEN. They put the name into
        // the title instead of adding a NAME field; a NAME field that is not a
        // GBNextstepFieldBasic is still added.
        if(mIsInternSignup){
            for(int i=0; i<fieldsCount; i++) {
                if(Settings.getGbsettingsSectionsFieldsRequired(mProfileSectionId, i)){
                    GBProfileFieldCommon field = GBProfileUtils.createNextStepField(v.getContext(), mProfileSectionId, i, uiParameters);
                    if(field.getFieldState() != SettingsConstants.ProfileFieldState.HIDDEN){
                        //Do not add the name field, it is shown as the title
                        if(field instanceof GBNextstepFieldBasic && field.getFieldType() == SettingsConstants.ProfileFieldType.NAME) {
                            screenTitle.setText(mName);
                        }
                        else {
                            mFieldsContainer.addView(field);
                        }
                    }
                }
            }
        }
        else{

            // The social picture URL is loaded only when the avatar view exists.
            if(mProfilePicture != null){
                DataManager.instance().loadItemImage(mSocialPictureUrl, mProfilePicture, null);
            }

            for(int i=0; i<fieldsCount; i++) {
                if(Settings.getGbsettingsSectionsFieldsRequired(mProfileSectionId, i)) {
                    GBProfileFieldCommon field = GBProfileUtils.createNextStepField(v.getContext(), mProfileSectionId, i, uiParameters);
                    if(field.getFieldState() != SettingsConstants.ProfileFieldState.HIDDEN) {
                        if(field instanceof GBNextstepFieldBasic){
                            if(field.getFieldType() == SettingsConstants.ProfileFieldType.NAME){
                                screenTitle.setText(mSocialDisplayName);
                                continue;
                            }
                            else if(field.getFieldType() == SettingsConstants.ProfileFieldType.MAIL){
                                // Mail and location are prefilled from the social account. Other
                                // basic fields are added without data.
                                field.initFieldWithData(mSocialMail, true);
                            }
                            else if(field.getFieldType() == SettingsConstants.ProfileFieldType.LOCATION){
                                field.initFieldWithData(mSocialLocation, true);
                            }
                        }
                        mFieldsContainer.addView(field);
                    }
                }
            }
        }

        if(LoginUtils.mustAcceptTerms()){
            addAgreeTermsCheckBox(v);
        }

        //Close button
        AppCompatImageView closeButton = (AppCompatImageView)v.findViewById(R.id.gb_common_back_btn_imgview);
        closeButton.setImageBitmap(UiUtils.generateSettingsIconBitmap("close_big"));

        initRegisterButton(v);
    }

    private void addAgreeTermsCheckBox(View v){

        v.findViewById(R.id.loginNextstepMustAgreeToTermsLayout).setVisibility(View.VISIBLE);

        // Size of the checkbox drawable: 25 dp, turned into pixels by UiUtils for the app context.
        final int BUTTON_SIZE_DP = 25;
        Context context = GBApplication.getAppContext();
        final int BUTTON_SIZE_PX = UiUtils.convertDpToPixel(BUTTON_SIZE_DP, context);

        mTermsCheckBox = (CheckBox)v.findViewById(R.id.loginNextstepAgreeToTermsCheckbox);

        int txtColor = Settings.getGbsettingsLoginTextfontColor();
        // Fixed dark background passed to createCheckboxDrawable together with the check colour.
        int backgroundColor = Color.parseColor("#333333");

        // A white checkbox would be invisible, use a dark color instead
        int checkboxColor = (txtColor == Color.WHITE) ? Color.parseColor("#333333") : txtColor;

        Drawable image = LoginUtils.createCheckboxDrawable(GBApplication.getAppContext(), checkboxColor, backgroundColor, BUTTON_SIZE_PX);
        mTermsCheckBox.setButtonDrawable(image);

        TextView clickablePart = (TextView)v.findViewById(R.id.loginNextstepAgreeToTermsText);
        clickablePart.setText(Languages.getAgreeWithTermsOfService());
        clickablePart.setTextSize(10);
        clickablePart.setTextColor(txtColor);

        // Only the text opens the terms screen; the checkbox toggles on its own.
        clickablePart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    TermsDetailClassicActivity.startActivity(getActivity());
                }

            }
        });
    }

    private void initRegisterButton(View v){

        GBButton registerButton = (GBButton)v.findViewById(R.id.loginNextstepRegisterBtn);
        registerButton.setText(Languages.getRegister());

        try {
            // A styling failure is only logged. The button keeps its text and its click handler.
            GBButtonGlobalStyleHelper.startHelperButton(registerButton).styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton());
        }
        catch (Exception e){
            GBLog.e(TAG, e.getMessage());
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is blocked only when terms are required and the checkbox exists but
                // is unchecked.
                if(LoginUtils.mustAcceptTerms()){

                    if(mTermsCheckBox != null && !mTermsCheckBox.isChecked()){
                        Toast.makeText(GBApplication.getAppContext(), Languages.getYouMustAcceptTermsToSignup(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                registerUser();
            }
        });
    }





    /**
     * ------------------------
     * ====  INTERACTION  ====
     * ------------------------
     */


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A failed cast is only logged, so registerUser then passes whatever mInternLoginListener
        // holds to the manager.
        try {
            mInternLoginListener = (GBApiUserManager.GBApiUserListener) activity;
        } catch (ClassCastException e) {
            GBLog.e(TAG, "implementation issue, activity not implementing GBApiUserManager.GBApiUserListener", e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GBLog.d(TAG, "on activity result");

        // Only the chooser request launched with 789 is handled here. Other codes just reach
        // super.
        if (requestCode == 789) {
            GBLog.i(TAG, "photo requested");

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    // A data Uri means an image was picked. Without one, the result is treated as
                    // a camera capture written to mCameraPhotoUri.
                    if (data.getData() != null) {
                        processPhotoPicked(data.getData());
                    } else {
                        if(mCameraPhotoUri != null) {
                            processPhotoCaptured();
                        } else{
                            Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if(mCameraPhotoUri != null) {
                        processPhotoCaptured();
                    } else{
                        Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // Any result that is not OK, including a cancel, shows the error title toast.
                Toast.makeText(getActivity(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared after every result, whichever request it answered, so a later result without
        // data cannot reuse an old capture Uri.
        mCameraPhotoUri = null;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adopts the capture Uri as the photo. Below API 29 it also resolves a file path, which
     * showNewThumbnail then prefers. Any exception shows an error toast.
     */
    private void processPhotoCaptured() {

        try {

            if(!Utils.has_API29()){
                mPhotoPath = ImageUtils.getPath(getActivity(), mCameraPhotoUri);
            }

            mPhotoUri = mCameraPhotoUri;
            // Registers the captured file with the gallery before the thumbnail is drawn.
            ImageUtils.addMediaToGallery(getActivity(), mCameraPhotoUri);
            showNewThumbnail();
        } catch (Exception e) {
            GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
            Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Called for results that carry a data Uri. An exception from resolving the path is caught and
     * shown as a toast.
     */
    private void processPhotoPicked(Uri file){
        try {
            // From API 29 only the Uri is kept; older versions resolve a file path instead and
            // clear mPhotoUri.
            if(Utils.has_API29()){
                mPhotoUri = file;
            }
            else{
                mPhotoPath = ImageUtils.getPath(getActivity(), file);
                mPhotoUri = null;
            }
            GBLog.i(TAG, "File Selected: " + mPhotoPath);
            showNewThumbnail();
        } catch (Exception e) {
            GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
            Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Draws a downsampled preview into mProfilePicture. It does nothing until the view has a
     * measured size, and that check also keeps the divisions below from dividing by zero.
     */
    private void showNewThumbnail(){

        int WIDTH = mProfilePicture.getWidth();
        int HEIGHT = mProfilePicture.getHeight();

        if ((WIDTH == 0) || (HEIGHT == 0)) {
            return;
        }

        Bitmap bitmap = null;

        if (Utils.isStringValid(mPhotoPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image bounds, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPhotoPath, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = Math.min(imageWidth / WIDTH, imageHeight / HEIGHT);
            options.inJustDecodeBounds = false;
            // Example: a 4000x3000 photo in a 200x200 view gives min(20, 15) = 15. BitmapFactory
            // rounds inSampleSize down to a power of two, so it decodes at 1/8, which is 500x375.
            // An image smaller than the view gives 0, which decodes at full size.
            options.inSampleSize = scaleFactor;
            bitmap = BitmapFactory.decodeFile(mPhotoPath, options);

        } else if(mPhotoUri != null) {

            try{

                // Same two-pass decode as the file path branch, but reading the content Uri
                // through a file descriptor. Failures are logged and leave the old thumbnail in
                // place.
                ParcelFileDescriptor parcelFileDescriptor =
                        ((Activity)getActivity()).getContentResolver().openFileDescriptor(mPhotoUri, "r");

                if(parcelFileDescriptor != null) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;


                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    // Determine how much to scale down the image
                    int scaleFactor = Math.min(imageWidth / WIDTH, imageHeight / HEIGHT);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scaleFactor;
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                }
            }
            catch (Exception e){
                GBLog.e(TAG, "Impossible to retrive photo");
            }
        }

        // Rotation is corrected from the file path when one is set, otherwise from the Uri.
        if(bitmap != null){
            Bitmap finalBitmap = null;

            if(mPhotoPath != null){
                finalBitmap = UiUtils.imageFileRotationFix(mPhotoPath, bitmap);
            }
            else{
                finalBitmap = UiUtils.imageFileRotationFix(mPhotoUri, bitmap);
            }
            mProfilePicture.setImageBitmap(finalBitmap);
        }
    }


    /**
     * Walks the displayed fields in order and stops at the first LOCATION or generic field that is
     * not ready to be sent; that field animates its error and nothing is sent. The description is
     * taken without a readiness check. Generic fields go into infoFields under their field id, and
     * a field that fails to serialize is logged and left out.
     */
    private void registerUser(){

        JSONObject infoFields = new JSONObject();

        int fieldsCount = mFieldsContainer.getChildCount();
        String description = null;
        String location = null;
        for(int i=0; i<fieldsCount; i++) {

            View child = mFieldsContainer.getChildAt(i);
            if(child instanceof GBProfileFieldCommon){
                GBProfileFieldCommon f = (GBProfileFieldCommon)child;

                switch (f.getFieldType()){
                    case DESCRIPTION:
                        description = f.getFieldDataAsSimpleString();
                        break;
                    case LOCATION:
                        if(f.isFieldReadyToBeSent()){
                            location = f.getFieldDataAsSimpleString();
                        }
                        else{
                            f.animateFieldError();
                            return;
                        }
                        break;
                    default:
                        if(f.isFieldReadyToBeSent()) {
                            try {
                                infoFields.put(f.getFieldId(), f.getFieldDataAsJson());
                            } catch (Exception e){
                                GBLog.e(TAG, "Problem adding info fields");
                            }
                        }
                        else {
                            f.animateFieldError();
                            return;
                        }
                        break;
                }
            }

        }

        // Classic signup creates the account with the data from the previous step. Social signup
        // runs the second login step only when the credentials are valid; otherwise the click does
        // nothing.
        if(mIsInternSignup) {
            GBApiUserManager.instance().doInternCreateWithAttribs(getActivity(), mName, mLogin, mPassword, infoFields, getProfileBase64Image(), description, location, mInternLoginListener);
        }
        else{
            if(Utils.isStringValid(mSocialCredentials)) {
                GBApiUserManager.instance().doSocialLoginWithMandatoryFieldsSecondStep(getActivity(), mSocialCredentials, description, location, infoFields, getProfileBase64Image(), mInternLoginListener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        // Checks the current storage permission rather than grantResults. Camera permission is not
        // checked again here. A missing storage permission only shows a toast.
        if(!PermissionsUtils.isStoragePermissionGranted()){
            PermissionsUtils.showToastForStoragePermission();
        }
        else{
            // Request code 4 reopens the chooser. Other codes, with storage granted, go to super.
            if(requestCode == 4) {
                mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooserFromFragment(this, 789);
            }
            else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Encodes the chosen photo as JPEG at quality 100, then as Base64 with DEFAULT flags, which
     * insert line breaks. Returns an empty string when no bitmap could be obtained.
     */
    private String getProfileBase64Image(){
        Bitmap bitmap = null;

        // The Uri route is taken on API 29 and above, or whenever mPhotoUri is set. The file path
        // route applies only below API 29 with no Uri, and only that route calls
        // imageFileRotationFix here.
        if(Utils.has_API29() || mPhotoUri != null) {
            bitmap = ImageUtils.getImageFromUri(mPhotoUri);
        }
        else {
            if (mPhotoPath != null) {
                bitmap = BitmapFactory.decodeFile(mPhotoPath);
                bitmap = UiUtils.imageFileRotationFix(mPhotoPath, bitmap);
            }
        }

        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] avatar = baos.toByteArray();
            return Base64.encodeToString(avatar, Base64.DEFAULT);
        }

        return "";
    }
}
