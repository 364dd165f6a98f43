/*
 * Holds a customer profile read from a JSON object, including a map of saved shipping addresses
 * keyed by address id, and offers lookups over that map, a JSON export of it and birthday
 * reformatting. refreshCustomerFromJson fills the fields and must run before getAllAddresses,
 * getShippingAddress or getUserAddressesJSON, since addressesMap stays null until then. hasAddress
 * and isAddressValid check for null themselves, so they are usable before the first refresh.
 */
package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.commerce.models.AbsCommerceBaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GBCustomer extends AbsCommerceBaseModel {

    private static final String TAG = GBCustomer.class.getSimpleName();

    /**
     * Quoted hyphens are literal, so stored birthdays look like "1990-04-07"; getFormattedBday
     * parses bday with this pattern.
     */
    public static final String CUSTOMER_BDAY_FORMAT = "yyyy'-'MM'-'dd";

    private String firstName;
    private String lastName;
    private String phone;
    private String email;
    private String defaultAddress;
    private String bday;
    /**
     * LinkedHashMap keeps addresses in the order they appear in the JSON array, which is the order
     * getAllAddresses and getUserAddressesJSON return.
     */
    private Map<String, GBCustomerAddress> addressesMap;
    private GBCustomerStripeData stripeData;
    
    public GBCustomer() {
        super();
    }

    /**
     * Scalar fields change only when their key is present, so a partial JSON leaves older values
     * in place, but the address map is always replaced, dropping earlier addresses even when
     * "shipping_address" is absent.
     */
    public void refreshCustomerFromJson(JSONObject customerDataJSON){

        if(customerDataJSON.has("id")){
            this.id = customerDataJSON.optString("id");
        }

        if(customerDataJSON.has("first_name")){
            this.firstName = customerDataJSON.optString("first_name", "");
        }

        if(customerDataJSON.has("last_name")){
            this.lastName = customerDataJSON.optString("last_name", "");
        }

        if(customerDataJSON.has("email")){
            this.email = customerDataJSON.optString("email", "");
        }

        if(customerDataJSON.has("phone")){
            this.phone = customerDataJSON.optString("phone", "");
        }

        if(customerDataJSON.has("bday")){
            this.bday = customerDataJSON.optString("bday", "");
        }

        addressesMap = new LinkedHashMap<>();

        if(customerDataJSON.has("shipping_address")){
            JSONArray shippingAddressJSON = customerDataJSON.optJSONArray("shipping_address");
            if( shippingAddressJSON.length() > 0) {
                for (int i = 0; i < shippingAddressJSON.length(); i++) {
                    GBCustomerAddress address = new GBCustomerAddress(shippingAddressJSON.optJSONObject(i));
                    // A repeated address id replaces the earlier address but keeps the slot of its
                    // first appearance, because LinkedHashMap does not reorder on a repeated put.
                    addressesMap.put(address.getId(), address);
                }
            }
        }

        if(customerDataJSON.has("default_shipping_address")){
            this.defaultAddress = customerDataJSON.optString("default_shipping_address", "");
        }

    }

    public void setPaymentData(GBCustomerStripeData stripeData){
    }

    public String getId() {
        return super.id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getBday() {
        return bday;
    }

    public boolean hasAddress(){
        return addressesMap != null && !addressesMap.isEmpty();
    }

    /**
     * Returns a new list, so callers can change it without touching addressesMap.
     */
    public List<GBCustomerAddress> getAllAddresses() {
        List<GBCustomerAddress> addressesList = new ArrayList<>(addressesMap.values());
        return addressesList;
    }

    public GBCustomerAddress getShippingAddress(String addressId) {
        return addressesMap.get(addressId);
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    /**
     * Builds an object keyed by address id whose values hold each address's fields, for example
     * {"a1": {"first_name": ..., "city": ...}}. Any exception during the build yields an empty
     * JSONObject instead of a partial one.
     */
    public JSONObject getUserAddressesJSON() {
        try {
            JSONObject jsonObject = new JSONObject();
            List<GBCustomerAddress> allAddresses = getAllAddresses();
            for (GBCustomerAddress address : allAddresses) {
                JSONObject childJSONObject = new JSONObject();
                childJSONObject.put("first_name", address.getFirstName());
                childJSONObject.put("last_name", address.getLastName());
                childJSONObject.put("middle_name", address.getMiddleName());
                childJSONObject.put("city", address.getCity());
                childJSONObject.put("company", address.getCompany());
                childJSONObject.put("country", address.getCountry());
                childJSONObject.put("extra", address.getExtra());
                childJSONObject.put("state", address.getState());
                childJSONObject.put("vat_number", address.getVatNumber());
                childJSONObject.put("zipcode", address.getZipcode());
                childJSONObject.put("localized_address", address.getLocalizedAddress());
                jsonObject.put(address.getId(), childJSONObject);
            }
            return jsonObject;
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    /**
     * True only when Utils.isStringValid accepts the id and the id is one of the stored address
     * keys.
     */
    public boolean isAddressValid(String shippingAddressId) {
        if (!Utils.isStringValid(shippingAddressId) || addressesMap == null || !addressesMap.keySet().contains(shippingAddressId)) {
            return false;
        }
        return true;
    }

    public String getFullName() {
        return firstName +" "+lastName;
    }

    /**
     * Reads bday with CUSTOMER_BDAY_FORMAT and rewrites it in the caller's pattern. For example,
     * "1990-04-07" with "dd/MM/yyyy" gives "07/04/1990". An empty string is returned when
     * Utils.isStringNonNull rejects bday or when parsing or formatting fails, and the failure is
     * logged.
     */
    public String getFormattedBday(String preferedDateFormat){
        String formattedBday = "";

        if(Utils.isStringNonNull(bday)){
            Calendar cal = Calendar.getInstance();
            try{
                SimpleDateFormat formator = new SimpleDateFormat(CUSTOMER_BDAY_FORMAT, Locale.getDefault());
                cal.setTime(formator.parse(bday));
                formator = new SimpleDateFormat(preferedDateFormat, Locale.getDefault());
                formattedBday = formator.format(cal.getTime());
            } catch (Exception e) {
                GBLog.e(TAG, "Impossible to parse displayed birthday", e);
            }
        }

        return formattedBday;
    }

    public GBCustomerStripeData getStripeData() {
        return stripeData;
    }
}
