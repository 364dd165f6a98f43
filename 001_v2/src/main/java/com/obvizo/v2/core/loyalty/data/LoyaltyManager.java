/*
 * Fetches the user's club card and rewards from the loyalty API on one background thread and hands
 * the parsed answers to the caller's listener on the main thread. Both public fetches go through
 * request, which builds the URL from the backend setting and the user's common params, reads the
 * whole body as UTF-8 JSON, then posts either the fetch's own parse step or onRequestFailed to the
 * main looper. When saveToCache is set, those parse steps keep the card, member name and reward
 * count in the fields the cache getters return.
 */
package com.obvizo.v2.core.loyalty.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBUserClubCard;
import com.obvizo.v2.core.users.data.GBApiUserClassicRequestUtils;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's loyalty state from the backend's loyalty API ("/loyalty/clubcard": {"clubcard": {...},
 * "member_name"}; "/loyalty/rewards": {"rewards": [...]}), kept as the last answers.
 */
public class LoyaltyManager {

    public enum GBLoyaltyApiRequestType {
        GET_USERCLUBCARD_DETAILS,
        GET_USERREWARD_LIST
    }

    public interface GBLoyaltyApiListener {
        /**
         * Every fetch shown here passes isCache as false.
         */
        void onRequestSuccess(GBLoyaltyApiRequestType requestType, GBBaseModel newNode, boolean isCache);

        void onRequestListSuccess(GBLoyaltyApiRequestType requestType, List<GBBaseModel> newNodes, boolean isCache);

        void onRequestFailed(GBLoyaltyApiRequestType requestType, String errorMessage);
    }

    /** A reward of the user's list. */
    public static class GBUserReward extends GBBaseModel {
        /**
         * The reward's raw JSON object, kept unparsed; it is null where an array element is not an
         * object, since optJSONObject gives null then.
         */
        public final JSONObject json;

        GBUserReward(JSONObject json) {
            this.json = json;
        }
    }

    private static LoyaltyManager sInstance;

    /**
     * One worker thread runs the requests in the order they were submitted, so their results are
     * also posted to the main thread in that order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * These stay null, null and 0 until a fetch with saveToCache succeeds. Nothing here clears
     * them, so they keep the last saved answer.
     */
    private GBUserClubCard mClubCard;
    private String mMemberName;
    private int mRewardsCount;

    public static synchronized LoyaltyManager instance() {
        if (sInstance == null) {
            sInstance = new LoyaltyManager();
        }
        return sInstance;
    }

    public GBUserClubCard getUserClubCardDetailsCache() {
        return mClubCard;
    }

    public String getUserCurrentClubCardMemberNameCache() {
        return mMemberName;
    }

    public int getUserRewardsListNumberCache() {
        return mRewardsCount;
    }

    /** Asks the user's club card; the answer is kept (saveToCache) and handed to the listener. */
    public void getUserClubCardDetails(Context context, GBLoyaltyApiListener listener, boolean saveToCache) {
        request("/loyalty/clubcard", GBLoyaltyApiRequestType.GET_USERCLUBCARD_DETAILS, listener, answer -> {
            // A missing "clubcard" object is replaced by an empty one, so the card is still built;
            // its getClubCard then returns null.
            GBUserClubCard card = new GBUserClubCard(answer.optJSONObject("clubcard") == null ? new JSONObject() : answer.optJSONObject("clubcard"));
            if (saveToCache) {
                mClubCard = card;
                // optString gives "" rather than null when "member_name" is absent, so after any
                // saved fetch the name is non-null.
                mMemberName = answer.optString("member_name");
            }
            listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_USERCLUBCARD_DETAILS, card, false);
        });
    }

    /** Asks the user's rewards; their number is kept (saveToCache). */
    public void getUserRewardList(Context context, GBLoyaltyApiListener listener, boolean useCache, boolean saveToCache) {
        request("/loyalty/rewards", GBLoyaltyApiRequestType.GET_USERREWARD_LIST, listener, answer -> {
            JSONArray array = answer.optJSONArray("rewards");
            List<GBBaseModel> rewards = new ArrayList<>();
            // Testing array for null in the loop condition turns a missing "rewards" key into an
            // empty list, so the count becomes 0.
            for (int i = 0; array != null && i < array.length(); i++) {
                rewards.add(new GBUserReward(array.optJSONObject(i)));
            }
            if (saveToCache) {
                // Only the count is kept, not the rewards themselves; three rewards store 3.
                mRewardsCount = rewards.size();
            }
            listener.onRequestListSuccess(GBLoyaltyApiRequestType.GET_USERREWARD_LIST, rewards, false);
        });
    }

    private interface Answer {
        void onAnswer(JSONObject answer);
    }

    private void request(String path, GBLoyaltyApiRequestType type, GBLoyaltyApiListener listener, Answer onAnswer) {
        // The URL is built on the caller's thread at call time, before the task is queued.
        String url = GBNetworkManager.withParams(Settings.getGbsettingsBackendUrl() + path, GBApiUserClassicRequestUtils.getUserApiCommonParams());
        mExecutor.execute(() -> {
            HttpResult result = GBNetworkManager.instance().get(url, null);
            JSONObject answer = null;
            // A status outside 2XX leaves answer null, which leads to onRequestFailed.
            if (result.is2XX()) {
                try (InputStream in = result.getDownloadStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                    answer = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    answer = null;
                }
            }
            JSONObject finalAnswer = answer;
            // Posting to the main looper means the listener callbacks and the cache writes run on
            // the UI thread.
            mMainHandler.post(() -> {
                if (finalAnswer == null) {
                    listener.onRequestFailed(type, "The loyalty program answered " + result.getStatusCode());
                } else {
                    onAnswer.onAnswer(finalAnswer);
                }
            });
        });
    }
}
