/*
 * Wraps one address object from the backend and reads each field from it on demand. Only the id is
 * copied out, into the id field inherited from the commerce base model.
 */
package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.data.commerce.models.AbsCommerceBaseModel;

import org.json.JSONObject;

/** A shipping address of the customer, as the backend gives it (the keys are the getters' names in snake case). */
public class GBCustomerAddress extends AbsCommerceBaseModel {

    /**
     * The object is kept whole and read on every getter call, so later changes to the same
     * JSONObject show through.
     */
    private final JSONObject mJson;

    public GBCustomerAddress(JSONObject json) {
        super();
        // optString gives "" for a missing key, so the id and every getter here return an empty
        // string rather than null when a key is absent.
        id = json.optString("id");
        mJson = json;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return mJson.optString("first_name");
    }

    public String getLastName() {
        return mJson.optString("last_name");
    }

    public String getMiddleName() {
        return mJson.optString("middle_name");
    }

    public String getCity() {
        return mJson.optString("city");
    }

    public String getCompany() {
        return mJson.optString("company");
    }

    public String getCountry() {
        return mJson.optString("country");
    }

    public String getExtra() {
        return mJson.optString("extra");
    }

    public String getState() {
        return mJson.optString("state");
    }

    public String getVatNumber() {
        return mJson.optString("vat_number");
    }

    public String getZipcode() {
        return mJson.optString("zipcode");
    }

    public String getLocalizedAddress() {
        return mJson.optString("localized_address");
    }
}
