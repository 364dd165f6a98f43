package com.obvizo.v2.modules.classicV3.interfaces;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;

/** The app's subscriptions: the user's, a purchase, a restore. */
public interface ISubscriptionManagerInterface {

    /** The subscription ids the user holds. */
    LiveData<ArrayList<String>> getUserSubscriptionsLiveData();

    /** Starts the purchase of this store product. */
    void initSubscriptionProcess(Context context, String productId);

    /** Restores the purchases the store knows of. */
    void initRestoreProcess(Context context);
}
