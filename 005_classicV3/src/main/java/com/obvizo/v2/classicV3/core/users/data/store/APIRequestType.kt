package com.obvizo.v2.classicV3.core.users.data.store

/** The requests of the V3 users API, named in the answers the user store dispatches. */
enum class APIRequestType {
    /**
     * Screens match OnAPIResponse.apiRequestType against these to pick out their own answer.
     */
    Login,
    CreateAccount,
    GetUserDetails,
    UpdatedUserDetails,
    UpdatePhoto,
    ChangePassword,
    ForgotPassword,
    ResetPassword,
    DeleteAccount,
    GetSubscriptions
}
