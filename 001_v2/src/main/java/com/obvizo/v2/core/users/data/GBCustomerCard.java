package com.obvizo.v2.core.users.data;

import org.json.JSONObject;

/** The payment card of a customer's payment source, as the payment provider describes it. */
public class GBCustomerCard {

    private final JSONObject mJson;

    public GBCustomerCard(JSONObject json) {
        // The provider's JSON is held as given, without a copy.
        mJson = json;
    }
}
