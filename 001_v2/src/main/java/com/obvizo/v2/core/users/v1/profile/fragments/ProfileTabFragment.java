/*
 * Builds one tab of a profile screen as a vertical LinearLayout filled in code. newInstance stores
 * a position and section id in the fragment arguments, onCreate reads them back, and onCreateView
 * creates the container; position 0 gets shortcut cells chosen by enabled modules and section
 * settings. On every resume, positions -1 and 1 rebuild the container from the section's profile
 * fields and the current user's values. The club card and gifts cells, when they exist, are
 * refreshed from LoyaltyManager caches, with a network fetch when no club card is cached. The view
 * fields are shared between onCreateView and onResume, so the container must be built before any
 * refresh runs.
 */
package com.obvizo.v2.core.users.v1.profile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBUserClubCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileChatListActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileLoyaltyActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.core.users.v1.profile.views.ProfileAccountCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.ProfileFieldState;
import com.obvizo.v2.data.SettingsConstants.ProfileFieldType;

import java.util.List;

public class ProfileTabFragment extends Fragment {
    private static final String TAG = ProfileTabFragment.class.getSimpleName();

    /**
     * Root view returned by onCreateView. Every cell and profile field is added here, and
     * refreshProfileInfos clears it before refilling.
     */
    private LinearLayout mContainer;

    //Button Field
    private ProfileAccountCell mCouponingFavsButton;
    /**
     * These cells stay null unless the tab is at position 0 and the matching module and setting
     * are on, which is why refreshFragment checks each one for null before use.
     */
    private ProfileAccountCell mMyGiftsButton;
    private ProfileAccountCell mClubCardButton;
    private ProfileAccountCell mChatButton;
    /**
     * Passed to each cell's initUI and used to read the field count and push history setting;
     * stays null when no arguments were supplied.
     */
    private String mSectionId;

    /**
     * Selects the tab's content. 0 builds the shortcut cells once per view, -1 or 1 rebuilds
     * profile fields on every resume, and any other value leaves the container empty. Defaults to
     * 0 when arguments are missing.
     */
    private int mPosition;

    /**
     * The "position" and "sectionId" keys written here must match the keys read in onCreate;
     * putting them in the arguments lets them come back when the framework recreates the fragment.
     */
    public static Fragment newInstance(int position, String sectionId) {
        Fragment myFragment = new ProfileTabFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("sectionId", sectionId);

        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the fields keep 0 and null, so the fragment behaves as the shortcut
        // tab with no section id.
        if (args != null) {
            mPosition = args.getInt("position");
            mSectionId = args.getString("sectionId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent's context is used, so this expects the fragment to sit inside a container
        // view; a null container would throw here.
        mContainer = new LinearLayout(container.getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(containerParams);

        // Shortcut cells are built once per view creation; a recreated view builds them again and
        // replaces the cell fields.
        if (mPosition == 0) {
            initAccountInfos();
        }

        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so mContainer is already set here. Refreshing on each
        // resume shows values changed on other screens when the user returns.
        refreshFragment();
    }

    private void refreshFragment() {
        // Profile field tabs rebuild their whole list each time instead of updating rows in place.
        if (mPosition == -1 || mPosition == 1) {
            refreshProfileInfos();
        }

        if (mMyGiftsButton != null) {
            // Uses only the cached reward count, so no request is made on resume for the gifts
            // bullet.
            mMyGiftsButton.refreshUIWithBullet(LoyaltyManager.instance().getUserRewardsListNumberCache());
        }

        if (mClubCardButton != null) {
            // If a club card is cached, it is painted straight away; otherwise a fresh request is
            // made. For example, when the request started in initAccountInfos has not answered
            // before the first resume, the cache is still empty and a second request goes out.
            GBUserClubCard clubCard = LoyaltyManager.instance().getUserClubCardDetailsCache();
            if (clubCard != null) {
                mClubCardButton.refreshBulletUIText(LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache());
                if (clubCard.getClubCard() != null) {
                    mClubCardButton.refreshBulletUIColores(clubCard.getClubCard().getBgColor(), clubCard.getClubCard().getFontColor());
                }
            } else {
                // The success callback reads the name and colors back from the cache rather than
                // from newNode; colors are applied only when the card has a club card object.
                LoyaltyManager.instance().getUserClubCardDetails(getContext(), new LoyaltyManager.GBLoyaltyApiListener() {
                    @Override
                    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel newNode, boolean isCache) {
                        mClubCardButton.refreshBulletUIText(LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache());
                        GBUserClubCard clubCard = LoyaltyManager.instance().getUserClubCardDetailsCache();
                        if (clubCard != null && clubCard.getClubCard() != null) {
                            mClubCardButton.refreshBulletUIColores(clubCard.getClubCard().getBgColor(), clubCard.getClubCard().getFontColor());
                        }
                    }

                    @Override
                    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> newNodes, boolean isCache) {

                    }

                    @Override
                    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {
                        // On failure the bullet text is reset with null instead of keeping any
                        // earlier name.
                        mClubCardButton.refreshBulletUIText(null);
                    }
                }, true);
            }
        }
    }

    /**
     * Block order sets the top-to-bottom order of the cells: couponing favorites, club card,
     * gifts, chat, then push history. Each block checks its own conditions, so any subset may
     * appear.
     */
    private void initAccountInfos() {
        if (Settings.isModulePresent(ModuleType.COUPONING)) {
            mCouponingFavsButton = new ProfileAccountCell(getActivity());
            mCouponingFavsButton.initUI(getActivity(), mSectionId, Languages.getSavedCouponsProfile(), R.drawable.ic_go_to_coupons_profile);
            mCouponingFavsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isDrag is true only when the couponing section's opening animation is COVER,
                    // and it is handed to the favorites screen.
                    boolean isDrag = Settings.getGbsettingsSectionsDetailOpeningAnimation(Settings.getCouponingSectionId()) == DetailOpeningAnimationType.COVER;
                    CouponingFavoritesSavedActivity.startActivity(getActivity(), Settings.getCouponingSectionId(), isDrag);
                }
            });

            mContainer.addView(mCouponingFavsButton);
        }

        // Needs both the LOYALTY module and club card enabled for the loyalty section. Settings
        // lookups use the loyalty section id, while mSectionId is used only for the cell's UI.
        if (Settings.isModulePresent(ModuleType.LOYALTY) && Settings.getGbsettingsSectionsClubcardenabled(Settings.getLoyaltyCardPunchSectionId())) {
            mClubCardButton = new ProfileAccountCell(getActivity());
            mClubCardButton.initUI(getActivity(), mSectionId, Languages.getMyCard(), R.drawable.ic_user_club_cards, ProfileAccountCell.BulletBgType.RECTANGLE_ROUNDED);
            mClubCardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProfileLoyaltyActivity.Companion.startActivity(getContext(), Settings.getLoyaltyCardPunchSectionId(), LoyaltyListMainFragment.LoyaltyPunchTabSelection.CLUBCARD);
                }
            });
            if (mClubCardButton != null) {
                // Shows the cached member name and colors at once, so the cell is not blank while
                // the request below is pending.
                mClubCardButton.refreshBulletUIText(LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache());
                GBUserClubCard clubCard = LoyaltyManager.instance().getUserClubCardDetailsCache();
                if (clubCard != null && clubCard.getClubCard() != null) {
                    mClubCardButton.refreshBulletUIColores(clubCard.getClubCard().getBgColor(), clubCard.getClubCard().getFontColor());
                }
            }
            mContainer.addView(mClubCardButton);

            // Fetches fresh club card details; success repaints from the updated cache, and
            // failure leaves the cached values on screen.
            LoyaltyManager.instance().getUserClubCardDetails(getContext(), new LoyaltyManager.GBLoyaltyApiListener() {
                @Override
                public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel newNode, boolean isCache) {
                    mClubCardButton.refreshBulletUIText(LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache());
                    GBUserClubCard clubCard = LoyaltyManager.instance().getUserClubCardDetailsCache();
                    if (clubCard != null && clubCard.getClubCard() != null) {
                        mClubCardButton.refreshBulletUIColores(clubCard.getClubCard().getBgColor(), clubCard.getClubCard().getFontColor());
                    }
                }

                @Override
                public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> newNodes, boolean isCache) {

                }

                @Override
                public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {

                }
            }, true);
        }

        // The gifts cell appears only when punch cards are enabled for the loyalty section.
        if (Settings.isModulePresent(ModuleType.LOYALTY) && Settings.getGbsettingsSectionsPunchenabled(Settings.getLoyaltyCardPunchSectionId())) {
            mMyGiftsButton = new ProfileAccountCell(getActivity());
            mMyGiftsButton.initUI(getActivity(), mSectionId, Languages.getMyGifts(), R.drawable.ic_go_to_user_gifts);
            mMyGiftsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The extras carry the loyalty section id, a drag flag that is true only for
                    // the COVER animation, and a flag marking the screen as opened from the
                    // profile.
                    Intent giftIntent = new Intent(getContext(), LoyaltyGiftListActivity.class);
                    giftIntent.putExtra("sectionId", Settings.getLoyaltyCardPunchSectionId());
                    giftIntent.putExtra("EXTRA_GIFT_DRAG_ENABLED", Settings.getGbsettingsSectionsDetailOpeningAnimation(Settings.getLoyaltyCardPunchSectionId()) == DetailOpeningAnimationType.COVER);
                    giftIntent.putExtra("EXTRA_GIFT_IS_OPEN_FROM_PROFILE", true);
                    getContext().startActivity(giftIntent);
                    // The forward transition is overridden after startActivity, using the loyalty
                    // section's animation settings.
                    NavigationAnimationUtils.overrideForwardAnimation(getActivity(), Settings.getLoyaltyCardPunchSectionId());
                }
            });

            // The cell is added before the reward count is known; the request below updates its
            // bullet when the list returns.
            mContainer.addView(mMyGiftsButton);

            //Request rewards list
            LoyaltyManager.instance().getUserRewardList(getActivity(), new LoyaltyManager.GBLoyaltyApiListener() {
                @Override
                public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel newNode, boolean isCache) {

                }

                @Override
                public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {

                }

                @Override
                public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> newNodes, boolean isCache) {
                    // Only a non-empty reward list of type GET_USERREWARD_LIST updates the bullet.
                    // An empty or null list leaves whatever the bullet showed, such as a count of
                    // 3 from the cache.
                    if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST && newNodes != null && !newNodes.isEmpty()) {
                        if (mMyGiftsButton != null) {
                            mMyGiftsButton.refreshUIWithBullet(newNodes.size());
                        }
                    }
                }
            }, true, true);
        }

        if (Settings.isModulePresent(ModuleType.CHAT)) {
            mChatButton = new ProfileAccountCell(getActivity());
            mChatButton.initUI(getActivity(), mSectionId, Languages.getMyMessages(), R.drawable.ic_go_to_chat);
            mChatButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProfileChatListActivity.Companion.startActivity(getContext(), Settings.getChatSectionId());
                }
            });

            mContainer.addView(mChatButton);
        }

        // The preferences file name is the sandbox prefix followed by the stats constant, opened
        // in private mode.
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // An empty string is the default when no device token has been stored.
        String mDeviceToken = mSharedPreferences.getString("deviceToken", "");
        // The push history cell needs the section's display setting plus either a stored token
        // that passes Utils.isStringValid or a sandbox app.
        if(Settings.getGbsettingsSectionsDisplaypushhistory(mSectionId) && (Utils.isStringValid(mDeviceToken) || GBApplication.isSandboxApp())) {
            ProfileAccountCell mPushNotifsButton = new ProfileAccountCell(getActivity());
            mPushNotifsButton.initUI(getActivity(), mSectionId, Languages.getPushNotifications(), R.drawable.ic_notifications_profile);
            mPushNotifsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the push list for this tab's section id, using the clicked view's
                    // context.
                    ProfilePushsListActivity.startActivity(v.getContext(), mSectionId, false);
                }
            });
            mContainer.addView(mPushNotifsButton);
        }
    }

    private void refreshProfileInfos() {
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        mContainer.removeAllViews();

        // Built once per refresh and shared by every field of the section.
        GBProfileFieldBaseUIParemeters uiParameters = GBProfileFieldBaseUIParemeters.generateParametersForSection(mSectionId);

        int fieldsCount = Settings.getGbsettingsSectionsFieldsCount(mSectionId);
        // For example, with a count of 4 made of a basic NAME field, LOCATION, a hidden custom
        // field and a visible custom field, at most two rows appear: LOCATION and the visible
        // custom field, and each only if its value is valid.
        for (int i = 0; i < fieldsCount; i++) {
            // A new field view is created on every refresh; none are reused.
            GBProfileFieldCommon profileField = GBProfileUtils.createProfileField(getActivity(), mSectionId, i, uiParameters);
            if (profileField.getFieldState() != ProfileFieldState.HIDDEN) {
                if (profileField instanceof GBProfileFieldBasic) {
                    // Basic fields of type NAME or DESCRIPTION are skipped, so those values never
                    // show as rows here.
                    if (profileField.getFieldType() == ProfileFieldType.DESCRIPTION || profileField.getFieldType() == ProfileFieldType.NAME) {
                        continue;
                    }
                }
                fillInfosField(profileField);
            }
        }
    }

    /**
     * Takes the value from the current user according to the field type. NAME uses the display
     * name, LOCATION and DESCRIPTION come from the classic user, and every other type is looked up
     * by field id among its intern attributes.
     */
    private void fillInfosField(GBProfileFieldCommon profileField) {
        String value = null;
        switch (profileField.getFieldType()) {
            case NAME:
                value = GBAppUser.instance().getDisplayName();
                break;
            case LOCATION:
                value = GBAppUser.instance().getClassicUser().getLocation();
                break;
            case DESCRIPTION:
                value = GBAppUser.instance().getClassicUser().getDescription();
                break;
            default:
                value = GBAppUser.instance().getClassicUser().getInternAttribWithId(profileField.getFieldId());
                break;
        }

        // A field is added only when its value passes Utils.isStringValid; otherwise the view
        // created for it is dropped.
        if (Utils.isStringValid(value)) {
            profileField.initFieldWithData(value, false);
            mContainer.addView(profileField);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
