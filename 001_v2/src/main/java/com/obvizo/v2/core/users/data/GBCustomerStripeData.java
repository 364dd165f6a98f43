package com.obvizo.v2.core.users.data;

/** The customer's data at the payment provider. */
public class GBCustomerStripeData {
}
