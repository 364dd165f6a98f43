/*
 * Shows another user's public profile on a detail page, styled from per-section settings.
 * newInstance stores the section id, page index and user as arguments, and onCreate reads them
 * back before onCreateView builds and styles the views. Each onResume calls refreshUI, which sets
 * the send-message button's visibility and then fills the avatar, the social buttons and the field
 * list, in that order. The scroll position is published to a DetailsViewModel that the host
 * activity shares with every page. A chat attempt by a user who is not logged in goes through the
 * login screen with request code 2001, and onActivityResult then continues to the chat.
 */
package com.obvizo.v2.core.users.v1.profile.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.activities.PictureDetailWithAnimationActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilPublicDetailActivity;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.core.users.v1.profile.views.GBSocialAccountButton;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.google.android.flexbox.FlexboxLayout;

public class ProfilePublicDetailFragment extends Fragment implements GBSocialAccountButton.SocialButtonListener {
    /**
     * Tag used for the debug log line in refreshUI.
     */
    private static final String TAG =  ProfilePublicDetailFragment.class.getSimpleName();

    /**
     * The host activity's navbar is attached to this scroll view, and its scroll state is pushed
     * into the shared view model.
     */
    private ObservableScrollView mObservableScrollView;

    /**
     * Read from the "user" argument; onCreateView and the refresh methods use it without a null
     * check, so the argument must be present, as newInstance ensures.
     */
    protected GBUser mUser;
    /**
     * Key for every Settings lookup of colors, fonts and buttons on this page; it is also the
     * prefix of the insets key.
     */
    private String mSectionId;
    /**
     * Position of this page among the detail pages; it is compared with the view model's selected
     * index, and is -1 when the argument is absent.
     */
    private int mSubsectionIndex;

    protected RoundedImageView mProfilePicture;
    protected TextView mName;
    protected TextView mDescription;
    protected ImageView mProfilePictureBackground;
    protected View mProfilePictureBackgroundOverlay;
    private FlexboxLayout mSocialContainer;
    protected LinearLayout mInfosContainer;
    /**
     * Shown only when the chat module is present, the user allows contact and the user is not the
     * logged-in app user.
     */
    protected GBButton sendMessageButton;

    private DetailsViewModel mViewModel;
    /**
     * Created lazily on the first layout change, so the selected-index LiveData is observed only
     * once per view.
     */
    private Observer<Integer> mPageIndexObserver = null;

    public ProfilePublicDetailFragment() {
        if (getArguments() != null) {
            recoverBundle(getArguments());
        }
    }

    /**
     * Puts the three values under the same keys recoverBundle reads; arguments survive fragment
     * recreation, so onCreate can restore them later.
     */
    public static ProfilePublicDetailFragment newInstance(String sectionId, GBUser user, int index) {
        ProfilePublicDetailFragment fragment = new ProfilePublicDetailFragment();

        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        args.putInt("subsection_index", index);
        args.putParcelable("user", user);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A missing "subsection_index" yields -1; a null bundle leaves all three fields unchanged.
     */
    private void recoverBundle(Bundle args) {
        if (args != null) {
            mSectionId = args.getString("sectionId");
            mSubsectionIndex = args.getInt("subsection_index", -1);
            mUser = args.getParcelable("user");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the fields before onCreateView runs, because view setup reads mSectionId and
        // mUser.
        if (getArguments() != null) {
            recoverBundle(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View subsectionLayout = inflater.inflate(
                R.layout.subsectionpublicprofile, container, false);

        //Recovering ScrollView
        mObservableScrollView = subsectionLayout.findViewById(R.id.subsection_detail_observable_scrollview);
        // Lets content draw into the bottom padding that the insets observer sets, instead of
        // being clipped at the padded edge.
        mObservableScrollView.setClipToPadding(false);
        // The navbar is hooked to the scroll view only when the host is
        // ProfilPublicDetailActivity; other hosts get no navbar linkage.
        if (getActivity() instanceof ProfilPublicDetailActivity) {
            ((ProfilPublicDetailActivity) getActivity()).attachNavbarToScroll(mObservableScrollView);
        }

        //Setting background
        subsectionLayout
                .setBackgroundColor(UiUtils
                        .addOpacity(
                                Settings.getGbsettingsSectionDetailBackgroundcolor(mSectionId),
                                Settings.getGbsettingsSectionDetailBackgroundopacity(mSectionId)));

        //Recovering user information
        mProfilePicture = (RoundedImageView) subsectionLayout.findViewById(R.id.subsection_detail_dragview_picture);
        mProfilePicture.setContentDescription(Languages.getAccessibilityUserProfileShowAvatarButton());
        mProfilePicture.setImageRadius(1.0f);
        mName = subsectionLayout.findViewById(R.id.subsection_detail_dragview_title);
        mName.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        mName.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        mName.setTypeface(DataManager.instance()
                .getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        mDescription = subsectionLayout.findViewById(R.id.subsection_detail_dragview_subtitle);
        mDescription.setTextColor(Settings
                .getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
        mDescription.setTextSize(Settings
                .getGbsettingsSectionDetailSubtitlefontSize(mSectionId));
        mDescription.setTypeface(DataManager.instance()
                .getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));

        mProfilePictureBackground = (ImageView) subsectionLayout
                .findViewById(R.id.subsection_detail_background);
        mProfilePictureBackgroundOverlay = subsectionLayout
                .findViewById(R.id.subsection_detail_top_background_overlay);
        // When avatars are allowed and the photo is used as a banner, the overlay is 0.3 opaque so
        // the photo shows through; otherwise the overlay color is fully opaque (1.0).
        boolean usePictureBackgroundOverlay =
                (Settings.getGbsettingsSectionsAllowavatar(Settings.getProfileSectionId())
                        && Settings.getGbsettingsSectionDetailProfilephotoasbanner(mSectionId));
        mProfilePictureBackgroundOverlay.setBackgroundColor(
                UiUtils.addOpacity(
                        Settings.getGbsettingsSectionDetailOverlaycolor(mSectionId),
                        usePictureBackgroundOverlay ? 0.3f : 1.0f));

        //Managing margin for collapsing navbar
        RelativeLayout topLayout = (RelativeLayout) subsectionLayout.findViewById(R.id.subsection_detail_main_tool_bar);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // The top margin equals the collapsed navbar height, so the title row starts below the
        // collapsed navbar.
        rl.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        rl.bottomMargin = getResources().getDimensionPixelSize(R.dimen.detailpage_title_margin_top);

        //Recovering social accounts info
        mSocialContainer = (FlexboxLayout) subsectionLayout.findViewById(R.id.user_profile_detail_social_container_fdfv);
        mInfosContainer = (LinearLayout) subsectionLayout.findViewById(R.id.subsection_detail_dragview_infos);
        mInfosContainer
                .setBackgroundColor(UiUtils
                        .addOpacity(
                                Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                                Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId))
                );

        //Recovering send a message button
        sendMessageButton = subsectionLayout
                .findViewById(R.id.button_send_a_message);

        //Checking that user is not the current user
        if (Settings.isModulePresent(SettingsConstants.ModuleType.CHAT) &&
                mUser.isAllowContact() && !mUser.getUnformattedId().equals(GBAppUser.instance().getUserId())) {

            //Initializing and styling the button
            sendMessageButton.setText(Languages.getSendAMessage());
            // Reached only when chat is available, the user allows contact and the user is someone
            // other than the app user; the button is styled as level 1 with the section's
            // send-message settings.
            GBSettingsButton sendAMessageButtonSettings = Settings.getGbsettingsSectionsDetailSendmessagebutton(mSectionId);
            GBButtonGlobalStyleHelper.startHelperButton(sendMessageButton)
                    .styleButtonWithLevel(1, sendAMessageButtonSettings);
            sendMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login with request code 2001, and
                    // onActivityResult opens the chat after a successful login.
                    if (!GBAppUser.instance().isValidClassicUser()) {
                        if (getActivity() == null) {
                            // A null activity means the fragment is detached, so the button's own
                            // context is used to show a login prompt instead.
                            Toast.makeText(v.getContext(), Languages.getPleaseLogin(), Toast.LENGTH_SHORT).show();
                        } else {
                            GBLoginActivity.startActivityFromFragment(getActivity(),ProfilePublicDetailFragment.this,2001);
                        }
                    } else {
                        // A logged-in user goes straight to the chat, provided a user is set.
                        if (mUser != null) {
                            openChatConversationActivity();
                        }
                    }
                }
            });
        } else {

            //Hiding button when the user can't be contacted
            sendMessageButton.setVisibility(View.GONE);
        }

        //Listening for inset events and applying the necessary bottom padding
        String insetSectionId = mSectionId + "details";
        // Insets are keyed by section id plus "details"; for example, section "abc" reads the
        // state stored under "abcdetails".
        LiveData<InsetsManager.OnScreenState> observable = InsetsManager.INSTANCE.getScreenState(insetSectionId);
        // Bound to the view lifecycle, so the observer stops when the view is destroyed. The
        // emitted state is ignored; the current inset value is read again and applied only to the
        // bottom padding, and the other paddings are kept.
        observable.observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                int bottomInsetHeight = InsetsManager.INSTANCE.getInsetValue(insetSectionId);
                mObservableScrollView.setPadding(mObservableScrollView.getPaddingLeft(),
                        mObservableScrollView.getPaddingTop(),
                        mObservableScrollView.getPaddingRight(),
                        bottomInsetHeight);
            }
        });

        //Prepare view model and scroll state
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
        // The view model is scoped to the activity, so every page sees the same selected index and
        // scroll state.
        mObservableScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The first layout change registers the observer. When the selected index later
                // equals this page's index (for example, selected 2 and mSubsectionIndex 2), this
                // page's scroll state is published.
                if (mPageIndexObserver == null) {
                    mPageIndexObserver = new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer index) {
                            if (index == mSubsectionIndex) {
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mObservableScrollView));
                            }
                        }
                    };

                    LiveData<Integer> liveData = mViewModel.getSelectedItemIndex();
                    liveData.observe(getViewLifecycleOwner(), mPageIndexObserver);
                } else {
                    // Later layout changes, such as content added by refreshUI, can change the
                    // scroll state, so it is published again while this page is the selected one.
                    if (mViewModel.getSelectedItemIndex().getValue() == mSubsectionIndex){
                        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mObservableScrollView));
                    }
                }
            }
        });

        // Publishes on every scroll of this view, without the selected-index check used on layout
        // changes.
        mObservableScrollView.addOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int vertical, int horizontal) {
                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mObservableScrollView));
            }
        });

        return subsectionLayout;
    }

    /**
     * Called from each onResume. The button check runs again because login state or contact
     * permission may have changed while the page was paused.
     */
    private void refreshUI() {
        GBLog.d(TAG, "refreshing profile");

        //Checking that user is not current user
        if (Settings.isModulePresent(SettingsConstants.ModuleType.CHAT) &&
                mUser.isAllowContact() && !mUser.getUnformattedId().equals(GBAppUser.instance().getUserId())) {
            sendMessageButton.setVisibility(View.VISIBLE);
        }else {
            sendMessageButton.setVisibility(View.GONE);
        }

        refreshProfile();
        refreshSocialInfos();
        refreshProfileInfos();
    }

    /**
     * Whether avatars are allowed depends on the profile section's settings, while the default
     * thumbnail and banner options come from this page's section.
     */
    private void refreshProfile() {
        boolean isProfilPictureActive = Settings.getGbsettingsSectionsAllowavatar(Settings
                .getProfileSectionId());

        //If avatars are allowed for the profile section
        if (isProfilPictureActive) {

            // The fallback is the section's configured thumbnail; if that bitmap is unavailable,
            // the bundled default tile is used.
            Bitmap defaultThumb = DataManager
                    .instance()
                    .getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId));

            if (defaultThumb == null) {
                defaultThumb = DataManager.instance().getBitmapFromResources(R.drawable.tiledefaultthumb);
            }

            mProfilePicture.setVisibility(View.VISIBLE);

            //If user has a valid url picture set up
            if (Utils.isStringValid(mUser.getUrlPhoto())) {

                //Download picture
                DataManager
                        .instance()
                        .loadItemImage(mUser.getUrlPhoto(), mProfilePicture,
                                defaultThumb);

                //Use profile photo as background option
                if (Settings.getGbsettingsSectionDetailProfilephotoasbanner(mSectionId)) {
                    // The same photo URL is also loaded into the background view, which shows the
                    // avatar as a banner.
                    mProfilePictureBackground.setVisibility(View.VISIBLE);

                    //Loading background photo
                    DataManager
                            .instance()
                            .loadItemImage(mUser.getUrlPhoto(),
                                    mProfilePictureBackground, null, true, true, true);
                    mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
                }

                //Adding open detail on click picture
                mProfilePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The avatar's screen position is passed as y first and then x, with its
                        // size, so the picture detail screen can animate from the avatar.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        PictureDetailWithAnimationActivity.startActivity(getActivity(), mSectionId, location[1], location[0], v.getWidth(),
                                v.getHeight(), mUser.getUrlPhoto());
                    }
                });
            } else {

                //Default profile picture being used
                mProfilePicture.setImageBitmap(defaultThumb);
                // Without a photo, any earlier banner bitmap is cleared so a stale image cannot
                // remain from a previous refresh.
                mProfilePictureBackground.setImageBitmap(null);
                mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
            }

        } else {

            //Hiding profile picture
            mProfilePicture.setVisibility(View.GONE);
            mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each social account of the user that has a valid URL, the configured social types of the
     * profile section are scanned. A button is added for every configured entry whose type equals
     * the account's type, so a type listed twice yields two buttons.
     */
    private void refreshSocialInfos() {

        //Getting and parsing social accounts for the current user
        int numSocialAccounts = mUser.getSocialAccountCount();

        int margin = getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin);
        // The container is cleared first, because this runs on every resume and would otherwise
        // stack duplicate buttons.
        mSocialContainer.removeAllViews();


        for (int i = 0; i < numSocialAccounts; ++i) {

            //Getting social account type
            String socialNetworkType = mUser.getSocialService(i);

            //Getting associated url
            String socialNetworkUrl = mUser.getSocialServiceURL(socialNetworkType);
            String tmpSocialType = "";

            //If this social account data is valid
            if (Utils.isStringValid(socialNetworkUrl)) {

                //Go through social accounts avalaible in settings
                for (int j = 0; j < Settings.getGbsettingsSectionsSocialCount(Settings
                        .getProfileSectionId()); ++j) {

                    //Setting social account
                    tmpSocialType = Settings.getGbsettingsSectionsSocialType(Settings
                            .getProfileSectionId(), j);

                    //If the settings social account are similar than the data, generating button
                    if (tmpSocialType.equals(socialNetworkType)) {
                        // The button takes the configured icon, its on-color background image and
                        // on-color, with gray as the second color. This fragment is the listener,
                        // so a click reaches onSocialButtonClick.
                        GBSocialAccountButton bt = new GBSocialAccountButton(getActivity());
                        bt.initUI(Settings.getGbsettingsSectionsSocialIconImageurl(
                                Settings.getProfileSectionId(), j), Settings
                                        .getGbsettingsSectionsSocialOnColorBackgroundImageImageurl(
                                                Settings.getProfileSectionId(), j),
                                Settings.getGbsettingsSectionsSocialOncolor(
                                        Settings.getProfileSectionId(), j), Color.GRAY,
                                socialNetworkUrl, false, tmpSocialType, this);

                        // The height comes from a fixed dimension and the width wraps the content;
                        // the same vertical margin dimension is used on all four sides.
                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, (int)getContext().
                                getResources().getDimensionPixelSize(R.dimen.user_profile_detail_social_button_size));
                        layoutParams.topMargin = margin;
                        layoutParams.bottomMargin = margin;
                        layoutParams.leftMargin = margin;
                        layoutParams.rightMargin = margin;
                        bt.setLayoutParams(layoutParams);

                        mSocialContainer.addView(bt);
                    }
                }
            }
        }

        // An empty container is made INVISIBLE rather than GONE, so it still reserves its layout
        // space.
        if (mSocialContainer.getChildCount() > 0) {
            mSocialContainer.setVisibility(View.VISIBLE);
        } else {
            mSocialContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The number of fields comes from the profile section's settings, while each field is built
     * with this page's section id and its detail UI parameters.
     */
    protected void refreshProfileInfos() {
        mInfosContainer.removeAllViews();

        //Setting account description
        if (mUser.getDescription() != null && !mUser.getDescription().isEmpty()) {
            mDescription.setVisibility(View.VISIBLE);
        }else {
            mDescription.setVisibility(View.GONE);
        }

        mDescription.setText(mUser.getDescription());

        GBPublicProfileFieldCommon field;
        int nbfields = Settings.getGbsettingsSectionsFieldsCount(Settings.getProfileSectionId());

        //Creating user fields and adding them to the view
        GBProfileFieldBaseUIParemeters params = GBProfileFieldBaseUIParemeters.generateParametersForDetail(mSectionId);
        // Fields whose state is HIDDEN or PRIVATE are skipped. The rest become rows or update the
        // header, depending on their class and type.
        for (int i = 0; i < nbfields; ++i) {

            //Generating field with it type, section Id, index and ui parameters
            field = GBProfileUtils.createPublicProfileField(
                    getActivity(), mSectionId, i, params);

            //If field is not valid, skipping it
            if (field.getFieldState() == SettingsConstants.ProfileFieldState.HIDDEN ||
                    field.getFieldState() == SettingsConstants.ProfileFieldState.PRIVATE ||
                    (Utils.isStringValid(field.getFieldId())
                    && field.getFieldId().contentEquals(""))) {
                //Nothing to do here
            } else {

                //If field have specific behavior, initializing it's special values
                if (field instanceof GBPublicProfileFieldBasic) {
                    // For basic fields, DESCRIPTION is shown by the header subtitle and NAME sets
                    // the header title instead of adding a row; every other basic type becomes a
                    // row.
                    if (field.getFieldType() == SettingsConstants.ProfileFieldType.DESCRIPTION) {
                        /*
                         Description: Do nothing as this is handled by the main layout
                        */
                    } else if (field.getFieldType() == SettingsConstants.ProfileFieldType.NAME) {
                        mName.setText(mUser.getDisplayName());
                    } else {

                        //Switching field initialisation with user data
                        fillInfosField(field);
                    }
                } else {

                    //Switching field initialisation with user data
                    fillInfosField(field);
                }
            }
        }
    }

    /**
     * Picks the user value that matches the field type, using the field id as the attribute key by
     * default. DESCRIPTION and NAME can still arrive here from non-basic fields.
     */
    protected void fillInfosField(GBPublicProfileFieldCommon field) {
        String data = "";

        switch (field.getFieldType()) {
            case DESCRIPTION:
                data = mUser.getDescription();
                break;

            case NAME:
                data = mUser.getDisplayName();
                break;

            case LOCATION:
                data = mUser.getLocation();
                break;

            default:
                data = mUser.getInternAttribWithId(field.getFieldId());
                break;
        }

        // A row is added only when the value is a valid string, so empty attributes produce no
        // row.
        if (Utils.isStringValid(data)) {
            field.initFieldWithData(data);
            field.setFieldClickable(mSectionId);
            mInfosContainer.addView(field);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the whole profile on each resume, including after returning from login or chat.
        refreshUI();
    }

    @Override
    public void onSocialButtonClick(String url) {
        if (getActivity() != null) {
            // The navigation animation is derived from the link context for this URL and section
            // before the internal browser opens; the click is ignored when the fragment is
            // detached.
            NavigationAnimationUtils.NavigationAnimationType animationType = NavigationAnimationUtils.getAnimationType(GBLinkContextBundle.createSectionContext(getActivity(), url, mSectionId));
            IntentUtils.startInternalBrowser(getActivity(), url, mSectionId, animationType);
        }
    }

    private void openChatConversationActivity() {
        if (mUser != null) {
            // Checks login and the self-chat case again, because this is also reached from
            // onActivityResult, not only from the button.
            if (GBAppUser.instance().isValidClassicUser()
                    && !GBAppUser.instance().getUserId().contentEquals(mUser.getUnformattedId())) {

                //Starting the chat detail activity with it sectionId and the recipient
                ChatDetailActivity.startActivity(getActivity(), Settings.getChatSectionId(), mUser);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code passed to the login screen. The result code is not read; the
        // chat opens only if login now yields a valid user.
        if(requestCode == 2001) {
            if(GBAppUser.instance().isValidClassicUser()) {
                openChatConversationActivity();
            }
        }
    }
}
