/*
 * Supplies the app's user-facing texts by name, read at call time from the settings document. Each
 * public getter is a one-line call to either text or format. text reads a key from the "languages"
 * group. format reads the same way, then fills in the single argument the getter takes. The class
 * keeps no copy of any text, so a getter returns whatever the settings hold when it is called. A
 * screen that stores the result keeps the old wording if the settings change afterwards.
 */
package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

import java.util.Locale;

/**
 * The app's texts, from the "languages" object of the settings document: each getter reads the key
 * named like it, less "get" and with a lower-case first letter (getLogin: languages.login,
 * ContinueWithFacebook: languages.continueWithFacebook). A text taking a value holds its place as
 * %s or %d (getSearchNoResults: "No results for \"%s\""). An absent text is "".
 */
public final class Languages {

    /**
     * The class has only static members, and the private constructor stops anyone from creating an
     * instance, so callers always go through the static getters.
     */
    private Languages() {
    }

    /**
     * Every getter ends here: each plain getter passes its key unchanged, with "languages" as the
     * group, and returns what Settings.readString gives back. Keys are literal strings, so
     * renaming a getter does not rename its key. A key spelled differently from the settings
     * document is treated as an absent text.
     */
    private static String text(String key) {
        return Settings.readString("languages", key);
    }

    /**
     * Reads the text as text() does, then uses it as the pattern for String.format with the
     * default locale, so a %d prints in the device's own digits. The text needs exactly one
     * placeholder of the argument's type. A %d given a String throws
     * IllegalFormatConversionException, and a second placeholder throws
     * MissingFormatArgumentException. With no placeholder the text comes back unchanged and the
     * value is dropped. An empty text formats to "". A literal percent sign must be written %% in
     * these texts only.
     */
    private static String format(String key, Object value) {
        return String.format(Locale.getDefault(), text(key), value);
    }

    /**
     * Unlike the other getters, this one and ContinueWithTwitter have no get prefix. Callers must
     * write Languages.ContinueWithFacebook(), while the key still follows the class rule.
     */
    public static String ContinueWithFacebook() {
        return text("continueWithFacebook");
    }

    public static String ContinueWithTwitter() {
        return text("continueWithTwitter");
    }

    public static String getAccessibilityLoginBoxCloseButton() {
        return text("accessibilityLoginBoxCloseButton");
    }

    public static String getAccessibilityLoginV3BoxCloseButton() {
        return text("accessibilityLoginV3BoxCloseButton");
    }

    public static String getAccessibilityMapListButton() {
        return text("accessibilityMapListButton");
    }

    public static String getAccessibilityMapMapButton() {
        return text("accessibilityMapMapButton");
    }

    public static String getAccessibilityProfileV3PushSettingsClose() {
        return text("accessibilityProfileV3PushSettingsClose");
    }

    public static String getAccessibilityProfileV3PushSettingsOpen() {
        return text("accessibilityProfileV3PushSettingsOpen");
    }

    public static String getAccessibilityProfileV3SettingsClose() {
        return text("accessibilityProfileV3SettingsClose");
    }

    public static String getAccessibilitySignupCloseButton() {
        return text("accessibilitySignupCloseButton");
    }

    public static String getAccessibilitySignupV3CloseButton() {
        return text("accessibilitySignupV3CloseButton");
    }

    public static String getAccessibilityUserListSearchButton() {
        return text("accessibilityUserListSearchButton");
    }

    /**
     * Formats one String into the text's %s. For example, a text of "Add %s" with the value "Blog"
     * yields "Add Blog". The Open and Remove social media getters below work the same way on their
     * own keys.
     */
    public static String getAccessibilityUserProfileAddSocialMediaButton(String value) {
        return format("accessibilityUserProfileAddSocialMediaButton", value);
    }

    public static String getAccessibilityUserProfileOpenSocialMediaButton(String value) {
        return format("accessibilityUserProfileOpenSocialMediaButton", value);
    }

    public static String getAccessibilityUserProfileRemoveSocialMediaButton(String value) {
        return format("accessibilityUserProfileRemoveSocialMediaButton", value);
    }

    public static String getAccessibilityUserProfileShowAvatarButton() {
        return text("accessibilityUserProfileShowAvatarButton");
    }

    public static String getAccessibilityWidgetSearchButton() {
        return text("accessibilityWidgetSearchButton");
    }

    public static String getAccountWillBeDeleted() {
        return text("accountWillBeDeleted");
    }

    public static String getAddYourPhoto() {
        return text("addYourPhoto");
    }

    public static String getAgreeWithTermsOfService() {
        return text("agreeWithTermsOfService");
    }

    public static String getAllowUsersToContactMe() {
        return text("allowUsersToContactMe");
    }

    public static String getAppleAuthStatusFailed() {
        return text("appleAuthStatusFailed");
    }

    public static String getCancel() {
        return text("cancel");
    }

    public static String getChangeYourPhoto() {
        return text("changeYourPhoto");
    }

    public static String getChoosePushNotifications() {
        return text("choosePushNotifications");
    }

    public static String getCommerceWidgetNewsLetterPlaceholder() {
        return text("commerceWidgetNewsLetterPlaceholder");
    }

    public static String getConfirm() {
        return text("confirm");
    }

    public static String getConnect() {
        return text("connect");
    }

    public static String getContactRules() {
        return text("contactRules");
    }

    public static String getDeleteAccount() {
        return text("deleteAccount");
    }

    public static String getEmail() {
        return text("email");
    }

    public static String getEnterAndConfirmNewPass() {
        return text("enterAndConfirmNewPass");
    }

    public static String getEnterCurrentPass() {
        return text("enterCurrentPass");
    }

    public static String getErrorTitle() {
        return text("errorTitle");
    }

    public static String getEventDescriptionTitle() {
        return text("eventDescriptionTitle");
    }

    public static String getFavorites() {
        return text("favorites");
    }

    public static String getFieldErrorEmail() {
        return text("fieldErrorEmail");
    }

    public static String getFileInCache() {
        return text("fileInCache");
    }

    public static String getForgotPassword() {
        return text("forgotPassword");
    }

    /**
     * Only the first letter of the getter's name is lower-cased to form the key. So
     * IAPSubscriptionConditions reads "iAPSubscriptionConditions", not
     * "iapSubscriptionConditions", and the settings entry must be spelled that way.
     */
    public static String getIAPSubscriptionConditions() {
        return text("iAPSubscriptionConditions");
    }

    public static String getInvalidUrl() {
        return text("invalidUrl");
    }

    public static String getLocation() {
        return text("location");
    }

    /**
     * Login texts come in two sets: plain keys like this one, and loginV3 keys below. Each getter
     * reads only its own key, with no fallback between the sets. An absent loginV3 text therefore
     * comes back empty even when the matching plain text exists.
     */
    public static String getLogin() {
        return text("login");
    }

    public static String getLoginV3Connect() {
        return text("loginV3Connect");
    }

    public static String getLoginV3Email() {
        return text("loginV3Email");
    }

    public static String getLoginV3ForgotPassword() {
        return text("loginV3ForgotPassword");
    }

    public static String getLoginV3InvalidEmailError() {
        return text("loginV3InvalidEmailError");
    }

    public static String getLoginV3MustAgreeWithTerms() {
        return text("loginV3MustAgreeWithTerms");
    }

    public static String getLoginV3NotYetRegistered() {
        return text("loginV3NotYetRegistered");
    }

    public static String getLoginV3Password() {
        return text("loginV3Password");
    }

    /**
     * Takes an int for a %d placeholder. For example, a text of "At least %d characters" with 6
     * yields "At least 6 characters". Passing the number through %d rather than %s lets the
     * default locale choose the digits.
     */
    public static String getLoginV3PasswordLengthError(int value) {
        return format("loginV3PasswordLengthError", value);
    }

    public static String getLoginV3Privacy() {
        return text("loginV3Privacy");
    }

    public static String getLoginV3Register() {
        return text("loginV3Register");
    }

    public static String getLoginV3Signup() {
        return text("loginV3Signup");
    }

    public static String getLoginV3Skip() {
        return text("loginV3Skip");
    }

    public static String getLoginV3TOS() {
        return text("loginV3TOS");
    }

    public static String getLoginV3Terms() {
        return text("loginV3Terms");
    }

    public static String getLoginV3Title() {
        return text("loginV3Title");
    }

    public static String getLoginV3WhitespacesError() {
        return text("loginV3WhitespacesError");
    }

    public static String getLogout() {
        return text("logout");
    }

    public static String getModify() {
        return text("modify");
    }

    public static String getMyCard() {
        return text("myCard");
    }

    public static String getMyGifts() {
        return text("myGifts");
    }

    public static String getMyMessages() {
        return text("myMessages");
    }

    public static String getName() {
        return text("name");
    }

    public static String getNewPassword() {
        return text("newPassword");
    }

    public static String getNewsletterAlreadySubscribed() {
        return text("newsletterAlreadySubscribed");
    }

    public static String getNewsletterSubscriptionFailed() {
        return text("newsletterSubscriptionFailed");
    }

    public static String getNewsletterSubscriptionSuccess() {
        return text("newsletterSubscriptionSuccess");
    }

    public static String getNextStep() {
        return text("nextStep");
    }

    public static String getNo() {
        return text("no");
    }

    public static String getNoSpecialCharactersAndSpacesAllowed() {
        return text("noSpecialCharactersAndSpacesAllowed");
    }

    public static String getNotYetRegistred() {
        return text("notYetRegistred");
    }

    public static String getOk() {
        return text("ok");
    }

    public static String getOldPassword() {
        return text("oldPassword");
    }

    public static String getOr() {
        return text("or");
    }

    public static String getPassNotTheSame() {
        return text("passNotTheSame");
    }

    public static String getPassword() {
        return text("password");
    }

    /**
     * Same shape as getLoginV3PasswordLengthError, but on its own key, so the two texts can
     * differ. Each of them must hold its own %d for the number to appear.
     */
    public static String getPasswordLengthError(int value) {
        return format("passwordLengthError", value);
    }

    public static String getPlay() {
        return text("play");
    }

    public static String getPleaseEnterCredentials() {
        return text("pleaseEnterCredentials");
    }

    public static String getPleaseGrantLocationPermission() {
        return text("pleaseGrantLocationPermission");
    }

    public static String getPleaseLogin() {
        return text("pleaseLogin");
    }

    public static String getProfile() {
        return text("profile");
    }

    /**
     * Formats one String into %s. If the settings text leaves out the placeholder, the value is
     * silently not shown and no error is raised.
     */
    public static String getProfileAccountWithType(String value) {
        return format("profileAccountWithType", value);
    }

    public static String getProfileSnapchat() {
        return text("profileSnapchat");
    }

    public static String getProfileTiktok() {
        return text("profileTiktok");
    }

    public static String getProfileV3AccessibilityClosePasswordEditScreen() {
        return text("profileV3AccessibilityClosePasswordEditScreen");
    }

    public static String getProfileV3AccessibilityEditClose() {
        return text("profileV3AccessibilityEditClose");
    }

    public static String getProfileV3BannerRegisteredEdit() {
        return text("profileV3BannerRegisteredEdit");
    }

    public static String getProfileV3BannerSubscribedLabel() {
        return text("profileV3BannerSubscribedLabel");
    }

    public static String getProfileV3BannerUnregisteredButtonTitle() {
        return text("profileV3BannerUnregisteredButtonTitle");
    }

    public static String getProfileV3BannerUnregisteredSubtitle() {
        return text("profileV3BannerUnregisteredSubtitle");
    }

    /**
     * The profileV3 texts are separate keys from the plain profile, password and delete-account
     * texts above. Each of these getters reads only its profileV3 key, so the V3 screens need
     * every one of them present in the settings.
     */
    public static String getProfileV3EditCurrentPassword() {
        return text("profileV3EditCurrentPassword");
    }

    public static String getProfileV3EditDeleteAccount() {
        return text("profileV3EditDeleteAccount");
    }

    public static String getProfileV3EditDeleteAccountConfirmCancel() {
        return text("profileV3EditDeleteAccountConfirmCancel");
    }

    public static String getProfileV3EditDeleteAccountConfirmOk() {
        return text("profileV3EditDeleteAccountConfirmOk");
    }

    public static String getProfileV3EditDeleteAccountConfirmSubtitle() {
        return text("profileV3EditDeleteAccountConfirmSubtitle");
    }

    public static String getProfileV3EditDeleteAccountConfirmTitle() {
        return text("profileV3EditDeleteAccountConfirmTitle");
    }

    public static String getProfileV3EditDeleteAccountSubscriptionsConfirm() {
        return text("profileV3EditDeleteAccountSubscriptionsConfirm");
    }

    public static String getProfileV3EditDeleteAccountSubscriptionsManage() {
        return text("profileV3EditDeleteAccountSubscriptionsManage");
    }

    public static String getProfileV3EditDeleteAccountSubscriptionsPopup() {
        return text("profileV3EditDeleteAccountSubscriptionsPopup");
    }

    public static String getProfileV3EditEmail() {
        return text("profileV3EditEmail");
    }

    public static String getProfileV3EditFieldRequiredError() {
        return text("profileV3EditFieldRequiredError");
    }

    public static String getProfileV3EditFirstName() {
        return text("profileV3EditFirstName");
    }

    public static String getProfileV3EditName() {
        return text("profileV3EditName");
    }

    public static String getProfileV3EditNewPassword() {
        return text("profileV3EditNewPassword");
    }

    public static String getProfileV3EditPassword() {
        return text("profileV3EditPassword");
    }

    public static String getProfileV3EditPasswordConfirm() {
        return text("profileV3EditPasswordConfirm");
    }

    public static String getProfileV3EditPasswordTitle() {
        return text("profileV3EditPasswordTitle");
    }

    public static String getProfileV3EditPrivacy() {
        return text("profileV3EditPrivacy");
    }

    public static String getProfileV3EditSave() {
        return text("profileV3EditSave");
    }

    public static String getProfileV3EditYourProfile() {
        return text("profileV3EditYourProfile");
    }

    public static String getProfileV3LinksContact() {
        return text("profileV3LinksContact");
    }

    public static String getProfileV3LinksLogout() {
        return text("profileV3LinksLogout");
    }

    public static String getProfileV3LinksPrivacy() {
        return text("profileV3LinksPrivacy");
    }

    public static String getProfileV3LinksPush() {
        return text("profileV3LinksPush");
    }

    public static String getProfileV3LinksRestore() {
        return text("profileV3LinksRestore");
    }

    public static String getProfileV3LinksSettings() {
        return text("profileV3LinksSettings");
    }

    public static String getProfileV3LinksShare() {
        return text("profileV3LinksShare");
    }

    public static String getProfileV3LinksSubscribe() {
        return text("profileV3LinksSubscribe");
    }

    public static String getProfileV3LinksSubscription() {
        return text("profileV3LinksSubscription");
    }

    public static String getProfileV3LinksSubscriptionPopup() {
        return text("profileV3LinksSubscriptionPopup");
    }

    public static String getProfileV3LinksTos() {
        return text("profileV3LinksTos");
    }

    /**
     * A third password length text, on the profileV3 key. It takes an int for %d like the other
     * two, and its text is read independently of theirs.
     */
    public static String getProfileV3PasswordLengthError(int value) {
        return format("profileV3PasswordLengthError", value);
    }

    public static String getProfileV3PasswordsDoNotMatch() {
        return text("profileV3PasswordsDoNotMatch");
    }

    public static String getProfileV3PasswordsMustBeDifferent() {
        return text("profileV3PasswordsMustBeDifferent");
    }

    public static String getProfileV3PushHistoryEmpty() {
        return text("profileV3PushHistoryEmpty");
    }

    public static String getProfileV3PushSettingsNavbarTitle() {
        return text("profileV3PushSettingsNavbarTitle");
    }

    public static String getProfileV3PushSettingsSave() {
        return text("profileV3PushSettingsSave");
    }

    public static String getProfileV3PushSettingsSubtitle() {
        return text("profileV3PushSettingsSubtitle");
    }

    public static String getProfileV3ResetPassword() {
        return text("profileV3ResetPassword");
    }

    /**
     * Distance texts are three separate keys: this Km one, the Miles one below, and
     * getProfileV3SettingsDistance at the end of the class. Each needs its own entry, since none
     * is built from another.
     */
    public static String getProfileV3SettingsDistanceKm() {
        return text("profileV3SettingsDistanceKm");
    }

    public static String getProfileV3SettingsDistanceMiles() {
        return text("profileV3SettingsDistanceMiles");
    }

    public static String getProfileWhatsapp() {
        return text("profileWhatsapp");
    }

    public static String getProfileWhatsappError() {
        return text("profileWhatsappError");
    }

    public static String getProfileYoutube() {
        return text("profileYoutube");
    }

    public static String getPullToRefreshLoading() {
        return text("pullToRefreshLoading");
    }

    public static String getPushNotifications() {
        return text("pushNotifications");
    }

    public static String getRefineResults() {
        return text("refineResults");
    }

    public static String getRegister() {
        return text("register");
    }

    public static String getRemoveFileOrFavorite() {
        return text("removeFileOrFavorite");
    }

    public static String getReturnToHomePage() {
        return text("returnToHomePage");
    }

    public static String getSave() {
        return text("save");
    }

    public static String getSavedCouponsProfile() {
        return text("savedCouponsProfile");
    }

    /**
     * The search term is passed to String.format as an argument and is never parsed as a pattern.
     * So a term holding a percent sign prints as typed: searching 50% with "No results for \"%s\""
     * gives No results for "50%".
     */
    public static String getSearchNoResults(String value) {
        return format("searchNoResults", value);
    }

    public static String getSearchSomething() {
        return text("searchSomething");
    }

    public static String getSendAMessage() {
        return text("sendAMessage");
    }

    public static String getSettings() {
        return text("settings");
    }

    public static String getShopLoginTos() {
        return text("shopLoginTos");
    }

    public static String getSignup() {
        return text("signup");
    }

    public static String getSkip() {
        return text("skip");
    }

    public static String getSomethingWrongHappened() {
        return text("somethingWrongHappened");
    }

    public static String getSpacesNotAllowed() {
        return text("spacesNotAllowed");
    }

    /**
     * Formats one String into the tab text's %s. A null value prints as "null", since
     * String.format writes null that way for %s.
     */
    public static String getTabText(String value) {
        return format("tabText", value);
    }

    public static String getUserDoNeeded() {
        return text("userDoNeeded");
    }

    public static String getUserNameOrEmail() {
        return text("userNameOrEmail");
    }

    public static String getUserSearchApply() {
        return text("userSearchApply");
    }

    public static String getUserSearchClear() {
        return text("userSearchClear");
    }

    public static String getWidgetNewsLetterPlaceholder() {
        return text("widgetNewsLetterPlaceholder");
    }

    public static String getWidgetNewsletterTerms() {
        return text("widgetNewsletterTerms");
    }

    public static String getWidgetSearchPlaceholder() {
        return text("widgetSearchPlaceholder");
    }

    public static String getYes() {
        return text("yes");
    }

    public static String getYouMustAcceptTermsToSignup() {
        return text("youMustAcceptTermsToSignup");
    }

    public static String getYourEmailIsInvalid() {
        return text("yourEmailIsInvalid");
    }

    /**
     * A plain text read through text(), so no argument is ever filled in. A placeholder left in
     * the settings text shows as typed, for example a literal %s.
     */
    public static String getLoginV3ForgotPasswordSent() {
        return text("loginV3ForgotPasswordSent");
    }

    /**
     * The unit-free distance text, on its own key apart from the Km and Miles texts. It is read
     * the same way and takes no argument.
     */
    public static String getProfileV3SettingsDistance() {
        return text("profileV3SettingsDistance");
    }
}
