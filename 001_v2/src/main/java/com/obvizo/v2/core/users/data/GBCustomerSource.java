/*
 * Holds one payment source read from a JSON object, with an optional card and string fields that
 * default to empty when missing. isSourceValid treats a source as usable when its status is
 * chargeable and a card was present.
 */
package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.commerce.models.AbsCommerceBaseModel;

import org.json.JSONObject;

public class GBCustomerSource extends AbsCommerceBaseModel {

    private static final String TAG = GBCustomerSource.class.getSimpleName();

    private GBCustomerCard card;
    private String customer;
    /**
     * This class declares its own id, filled from the JSON, and getId returns it rather than the
     * base model's id.
     */
    private String id;
    private String created;
    private String status;
    private String type;
    private String usage;
    /**
     * Keeps the whole incoming JSON as text, unchanged, alongside the parsed fields.
     */
    private String originalSourceJSON;

    public GBCustomerSource(JSONObject jsonObject) {

        super();
        // The card is built only when the "card" key exists, so getCard returns null for sources
        // without one.
        if (jsonObject.has("card")) {
            card = new GBCustomerCard(jsonObject.optJSONObject("card"));
        }

        customer = Utils.retrieveStringValueFromJsonObject(jsonObject, "customer", "");
        id = Utils.retrieveStringValueFromJsonObject(jsonObject, "id", "");
        created = Utils.retrieveStringValueFromJsonObject(jsonObject, "created", "");
        status = Utils.retrieveStringValueFromJsonObject(jsonObject, "status", "");
        type = Utils.retrieveStringValueFromJsonObject(jsonObject, "type", "");
        usage = Utils.retrieveStringValueFromJsonObject(jsonObject, "usage", "");
        originalSourceJSON = jsonObject.toString();
    }

    public GBCustomerCard getCard() {
        return card;
    }

    public String getCustomer() {
        return customer;
    }

    public String getId() {
        return id;
    }

    public String getCreated() {
        return created;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUsage() {
        return usage;
    }

    /**
     * The status check ignores case, so "Chargeable" also passes. The source must also have a
     * card, which means a chargeable source without a "card" entry still fails.
     */
    public boolean isSourceValid(){
        return status != null &&
                status.equalsIgnoreCase("chargeable") && getCard() != null;
    }

}
