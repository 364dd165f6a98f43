/*
 * Drives the V3 account flow against ClassicV3Backend: account creation, the stored JWT and its
 * renewal, refused logins, a purchase check and logout. Each test starts the backend, resets it
 * and logs out, then an observer puts every action UserV3StoreManagement dispatches into mActions.
 * awaitResponse waits for the first OnAPIResponse of a given request type, clears the list and
 * returns that response, so each call waits for a fresh dispatch. The backend's token lifetime is
 * a static that one test sets negative and tearDown puts back to 3600.
 */
package com.obvizo.v2.classicV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvizo.backend.ClassicV3Backend;
import com.obvizo.redux.BaseActionStore;
import com.obvizo.v2.TestBackend;
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager;
import com.obvizo.v2.classicV3.core.users.data.GBClassicV3Api;
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement;
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType;
import com.obvizo.v2.classicV3.core.users.data.store.Actions;
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The V3 account's rules: the token kept and renewed, refusals, logout. */
@RunWith(RobolectricTestRunner.class)
public class ClassicV3AccountRulesTest {

    /**
     * Every action dispatched since the last awaitResponse, in dispatch order.
     */
    private final List<BaseActionStore> mActions = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.start();
        ClassicV3Backend.reset();
        ClassicUserAuthenticationManager.INSTANCE.doLogout();
        // The observer is added to this test instance's list, so actions from earlier tests never
        // land here.
        UserV3StoreManagement.INSTANCE.onActionDispatched().observeForever(mActions::add);
    }

    @After
    public void tearDown() {
        ClassicV3Backend.sTokenLifetimeSeconds = 3600;
        ClassicUserAuthenticationManager.INSTANCE.doLogout();
        TestBackend.settle();
    }

    private Actions.OnAPIResponse awaitResponse(APIRequestType type) {
        // A one-element array lets the lambda hand its match out, since captured locals must be
        // effectively final.
        Actions.OnAPIResponse[] found = new Actions.OnAPIResponse[1];
        assertTrue(TestBackend.idleUntil(() -> {
            for (BaseActionStore action : mActions) {
                if (action instanceof Actions.OnAPIResponse && ((Actions.OnAPIResponse) action).getApiRequestType() == type) {
                    found[0] = (Actions.OnAPIResponse) action;
                    return true;
                }
            }
            return false;
        }));
        // Everything gathered is dropped, unmatched actions too, so the next await sees only later
        // dispatches.
        mActions.clear();
        return found[0];
    }

    @Test
    public void theTokenIsKeptAndAnExpiredOneIsRenewedBeforeASignedRequest() {
        // A lifetime of -60 seconds means each token is issued already expired.
        ClassicV3Backend.sTokenLifetimeSeconds = -60;
        ClassicUserAuthenticationManager.INSTANCE.doCreate("", "ann@example.com", "password1", true, false);
        assertTrue(awaitResponse(APIRequestType.CreateAccount).getRequestSuccess());
        String expired = JWTStoreManagement.INSTANCE.getMJWTokenCache().getText(JWTStoreManagement.JWT_FILE);
        assertNotEquals(null, expired);
        // The expired token is still stored and the user still counts as logged in; only the
        // validity check says no.
        assertFalse(JWTStoreManagement.INSTANCE.getSelectorStore().isCurrentTokenValid());
        assertEquals(GBApiUserHelper.UserEventType.LOGGEDIN, UserV3StoreManagement.INSTANCE.getStateData().getUserEventType());

        // Reset before the signed request so the renewed token is valid; refreshCount of 1 shows a
        // single renewal preceded the request.
        ClassicV3Backend.sTokenLifetimeSeconds = 3600;
        ClassicUserAuthenticationManager.INSTANCE.getUserDetails();
        assertTrue(awaitResponse(APIRequestType.GetUserDetails).getRequestSuccess());
        assertEquals(1, ClassicV3Backend.refreshCount());
        assertTrue(JWTStoreManagement.INSTANCE.getSelectorStore().isCurrentTokenValid());
        assertNotEquals(expired, JWTStoreManagement.INSTANCE.getMJWTokenCache().getText(JWTStoreManagement.JWT_FILE));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheBackendsMessage() {
        ClassicUserAuthenticationManager.INSTANCE.doCreate("", "bob@example.com", "password1", true, false);
        assertTrue(awaitResponse(APIRequestType.CreateAccount).getRequestSuccess());
        // Logging out first makes the wrong-password attempt start from a logged-out state, which
        // the refusal must keep.
        ClassicUserAuthenticationManager.INSTANCE.doLogout();

        ClassicUserAuthenticationManager.INSTANCE.doLogin("bob@example.com", "wrong-one", false);
        Actions.OnAPIResponse answer = awaitResponse(APIRequestType.Login);
        assertFalse(answer.getRequestSuccess());
        assertEquals("Wrong email or password", answer.getMessage());
        assertEquals(GBApiUserHelper.UserEventType.LOGGEDOUT, UserV3StoreManagement.INSTANCE.getStateData().getUserEventType());

        ClassicUserAuthenticationManager.INSTANCE.doLogin("BOB@example.com", "password1", false);
        assertTrue(awaitResponse(APIRequestType.Login).getRequestSuccess());
        assertEquals("bob@example.com", UserV3StoreManagement.INSTANCE.getStateData().getUser().getEmail());
    }

    @Test
    public void aPurchaseTokenTheStoreDidNotMakeIsRefused() {
        java.util.Map<String, String> purchase = new java.util.HashMap<>();
        purchase.put("product_id", "com.obvizo.sub.monthly");
        purchase.put("purchase_token", "token-com.obvizo.sub.monthly-1");
        // The token only looks like a store token; the backend never issued it, so validation
        // answers "Unknown purchase".
        assertEquals("Unknown purchase", GBClassicV3Api.INSTANCE.post("/subscriptions/validate", purchase, false, null).optString("message"));
    }

    @Test
    public void logoutForgetsTheTokenAndTheKeptUser() {
        ClassicUserAuthenticationManager.INSTANCE.doCreate("", "cid@example.com", "password1", true, false);
        assertTrue(awaitResponse(APIRequestType.CreateAccount).getRequestSuccess());
        ClassicUserAuthenticationManager.INSTANCE.doLogout();
        // Logout clears both the token cache and the cached user info.
        assertNull(JWTStoreManagement.INSTANCE.getMJWTokenCache().getText(JWTStoreManagement.JWT_FILE));
        assertNull(UserV3StoreManagement.INSTANCE.getMUserInfoCache().getText(UserV3StoreManagement.USER_INFO));
        ClassicUserAuthenticationManager.INSTANCE.getUserDetails();
        // With no token, a signed request fails instead of being sent as the old user.
        assertFalse(awaitResponse(APIRequestType.GetUserDetails).getRequestSuccess());
    }
}
