/*
 * Runs Sign in with Apple through a webview and reports its progress through LiveData.
 * startAppleSignin marks the flow PENDING and launches the external signin activity. When the
 * webview reaches the redirect callback URL, onInterceptUrlRequest reads its status parameter and
 * routes to success, cancel or failure handling. On success, the pipe-joined state value and the
 * common user params go to the classic user API's Apple login, whose listener sets SUCCESS or
 * FAILED. The shared instance is created lazily and dropped by closeManager, so the next
 * getInstance builds a fresh manager with new LiveData.
 */
package com.obvizo.v2.core.users.data;

import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.activities.GBAppleExternalSigninActivity;
import com.obvizo.v2.data.Settings;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/*
    Manager handling the apple signin flow done through the webview
*/
public class GBAppleSigninManager {

    public enum AppleSigninState {
        NONE,
        PENDING,
        SUCCESS,
        FAILED,
        CANCELLED
    };

    private static final String TAG = GBAppleSigninManager.class.getSimpleName();

    private static GBAppleSigninManager instance;

    private MutableLiveData<AppleSigninState> mAppleSigninStateLiveData;
    private MutableLiveData<String> mAppleSigninErroLiveData;
    /**
     * Set by startAppleSignin and written as the first field ("1" or "0") of the OAuth state, so
     * it must be set before any state value is built.
     */
    private boolean mIsMandatoryField;

    // live data to notify others ui components if apple web user edit has finished successfully or not
    private MutableLiveData<Boolean> mNeedsUpdateLiveData;
    /**
     * True while the Apple login request runs; cleared on success, on failure and by
     * onFailedSignin.
     */
    private MutableLiveData<Boolean> mIsLoadingLiveData;

    /**
     * Seeds state NONE and both flags false so the getValue comparisons in closeManager and
     * updateIsLoadingState never see null; the error LiveData starts with no value.
     */
    public GBAppleSigninManager() {
        mAppleSigninErroLiveData = new MutableLiveData<>();
        mAppleSigninStateLiveData = new MutableLiveData<>();
        mAppleSigninStateLiveData.setValue(AppleSigninState.NONE);

        mNeedsUpdateLiveData = new MutableLiveData<>();
        mNeedsUpdateLiveData.setValue(false);

        mIsLoadingLiveData = new MutableLiveData<>();
        mIsLoadingLiveData.setValue(false);

        mIsMandatoryField = false;
    }

    /**
     * closeManager nulls the instance, so observers still holding the old manager's LiveData get
     * no updates from the manager created here.
     */
    public static GBAppleSigninManager getInstance() {
        if(instance == null) {
            instance = new GBAppleSigninManager();
        }
        return instance;
    }

    /**
     * Returns the same LiveData as getAppleSigninStateLiveData, already set to PENDING before the
     * activity opens.
     */
    public LiveData<AppleSigninState> startAppleSignin(boolean mandatoryFields) {
        GBLog.d(TAG, "[APPLESIGNIN] startAppleSignin withMandatoryFields: " + mandatoryFields);
        mIsMandatoryField = mandatoryFields;
        AppleSigninState appleSigninState = AppleSigninState.PENDING;
        mAppleSigninStateLiveData.setValue(appleSigninState);
        GBAppleExternalSigninActivity.startActivity();
        return mAppleSigninStateLiveData;
    }

    public void onSuccessSignin() {
        GBLog.d(TAG, "[APPLESIGNIN] onSuccessSignin callback");
        updateIsLoadingState(true);
        final Map<String, String> userApiCommonParams = GBApiUserClassicRequestUtils.getUserApiCommonParams();
        // Unlike the authorize URL, the state goes into the request unencoded, e.g.
        // "1|12|abc|android".
        userApiCommonParams.put("state", getOAuthStateParamValue(false));

        // The needs-update LiveData is handed to the login call along with the listener.
        GBApiClassicUserManager.instance().doAppleLoginWithState(GBApplication.getAppContext(),
                userApiCommonParams, new GBApiUserManager.GBApiUserListener() {
                    @Override
                    public void onRequestSuccess() {
                        GBLog.d(TAG,"[APPLESIGNIN] doAppleLoginWithState - success");
                        mAppleSigninStateLiveData.setValue(AppleSigninState.SUCCESS);
                        updateIsLoadingState(false);
                    }

                    @Override
                    public void onRequestFailed(String errorMessage) {
                        GBLog.d(TAG, "[APPLESIGNIN] doAppleLoginWithState - failed: "+errorMessage);
                        updateIsLoadingState(false);
                        // The error text is published before onFailedSignin sets FAILED, so a
                        // state observer can already read it.
                        mAppleSigninErroLiveData.setValue(errorMessage);
                        GBAppleSigninManager.getInstance().onFailedSignin(Languages.getAppleAuthStatusFailed());
                    }
                }, mNeedsUpdateLiveData);
    }

    /**
     * Returns true only when the URL starts with the redirect callback URL, which tells the caller
     * the navigation was consumed. For example, "<base>/signinwithapple/redirect?status=ok" leads
     * to success. "canceled" (any case) cancels the flow. Any other or missing status fails with a
     * toast.
     */
    public boolean onInterceptUrlRequest(String url) {
        GBLog.d(TAG, "[APPLESIGNIN] onInterceptUrlRequest: " + url);
        String webviewRedirectCallbackUrl = GBAppleSigninManager.getInstance().generateRedirectCallbackUrl();

        if( Utils.isStringValid(url) && url.startsWith(webviewRedirectCallbackUrl)){
            Uri parse = Uri.parse(url);
            final String status = parse.getQueryParameter("status");
            if(Utils.isStringValid(status)) {
                if (status.equalsIgnoreCase("ok")) {
                    onSuccessSignin();
                } else if (status.equalsIgnoreCase("canceled")) {
                    onCancelledSignin();
                } else {
                    onFailedSignin(Languages.getAppleAuthStatusFailed());
                }
            }
            else{
                onFailedSignin(Languages.getAppleAuthStatusFailed());
            }
            return true;
        }
        return false;
    }

    /*
       Generate login signin url for apple
    */
    public String generateAppleSigninOAuthUrl() {
        String webViewCallbackUrl = generateCallbackURI();
        // A fresh random nonce is used on each call. The state is URL-encoded here because it
        // contains "|" separators, while redirect_uri is appended as is.
        String loginWithAppleOAuthUrl = "https://appleid.apple.com/auth/authorize?client_id=" +
                GBApplication.getAppResources().getString(R.string.gb_api_apple_client_id) +
                "&redirect_uri=" + webViewCallbackUrl +
                "&response_type=code%20id_token&scope=name%20email&response_mode=form_post" +
                "&nonce=" + UUID.randomUUID() + "&state="
                + GBAppleSigninManager.getInstance().getOAuthStateParamValue(true);
        return loginWithAppleOAuthUrl;
    }

    /*
    Generate custom uri by default for THE apple signin
    */
    public String generateCallbackURI() {
        return GBLinksManager.getAppBaseURL() + "/signinwithapple/";
    }

    /*
        Generate webview callback url for redirection catch inside webview
       */
    public String generateRedirectCallbackUrl() {
        // The redirect URL extends the callback URI, so it always begins with it.
        return generateCallbackURI() + "redirect";
    }

    /*
        Generate state param specifically for apple signin
    */
    public String getOAuthStateParamValue(boolean encode) {
        // With the mandatory flag true, site id "12" and device id "abc", the state is
        // "1|12|abc|android", which encodes to "1%7C12%7Cabc%7Candroid".
        String mandatoryField = mIsMandatoryField ? "1" : "0";
        String siteID = Settings.getWebzineid();
        String device = StatsManager.getDeviceUdid();
        String appleDef = "android";

        String stateContent = mandatoryField + "|" + siteID + "|" + device + "|" + appleDef;
        if(encode) {
            return URLEncoder.encode(stateContent);
        } else {
            return stateContent;
        }
    }

    public LiveData<AppleSigninState> getAppleSigninStateLiveData() {
        return mAppleSigninStateLiveData;
    }

    /**
     * CANCELLED is set first, so closeManager sees a non-PENDING state and only drops the
     * instance.
     */
    public void onCancelledSignin() {
        mAppleSigninStateLiveData.setValue(AppleSigninState.CANCELLED);
        closeManager();
    }

    /**
     * Unlike cancel, failure keeps the instance; the toast is shown only for a valid message.
     */
    public void onFailedSignin(String msg) {
        if(Utils.isStringValid(msg)){
            Toast.makeText(GBApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        }
        mAppleSigninStateLiveData.setValue(AppleSigninState.FAILED);
        updateIsLoadingState(false);
    }

    public void closeManager() {
        // Only a flow still pending becomes CANCELLED; a finished SUCCESS or FAILED is left as is.
        if(mAppleSigninStateLiveData.getValue() == AppleSigninState.PENDING) {
            mAppleSigninStateLiveData.setValue(AppleSigninState.CANCELLED);
        }
        instance = null;
    }


    public LiveData<String> getAppleSigninErroLiveData() {
        return mAppleSigninErroLiveData;
    }

    public MutableLiveData<Boolean> getNeedsUpdateLiveData() {
        return mNeedsUpdateLiveData;
    }

    // apple config checking
    public boolean hasValidCredentialsAndAuthEnabled() {
        // Requires the login setting to be on and the client id resource to be non-empty and not
        // "none" in any case.
        return Settings.getGbsettingsLoginAppleenabled() && Utils.isStringValid(GBApplication.getAppResources().getString(R.string.gb_api_apple_client_id)) &&
                !GBApplication.getAppResources().getString(R.string.gb_api_apple_client_id).equalsIgnoreCase("none");
    }

    public void updateIsLoadingState(boolean needsUpdate){
        // Writes only on a change, so observers are not notified of repeated identical values.
        if( mIsLoadingLiveData.getValue() != needsUpdate){
            mIsLoadingLiveData.setValue(needsUpdate);
        }
    }

    public MutableLiveData<Boolean> getIsLoadingLiveData() {
        return mIsLoadingLiveData;
    }
}
