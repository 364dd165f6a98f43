package com.obvizo.v2.core.data.commerce.models;

/** The common base of the shop's and the account's models: each has the backend's id. */
public abstract class AbsCommerceBaseModel {

    /**
     * Filled by the subclasses' constructors; GBMedia, for example, sets "" when the JSON has no
     * "id".
     */
    protected String id;

    protected AbsCommerceBaseModel() {
    }
}
