package com.obvizo.v2.classicV3.core.users.utils

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.text.SpannableStringBuilder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.v1.login.LoginUtils

/** The V3 login screens' terms text and checkbox. */
object LoginV3Utils {

    /** The login terms text, its [TOS] and [PRIVACY] tokens as links to those screens. */
    fun getLoginSpannableTerms(): SpannableStringBuilder = LoginUtils.getSpannableTerms(Languages.getLoginV3Terms())

    /**
     * Hands straight to the V1 login's builder, so both logins draw the same checkbox.
     */
    fun createCheckboxDrawable(context: Context, checkedColor: Int, checkedStrokeColor: Int, size: Int): StateListDrawable =
        LoginUtils.createCheckboxDrawable(context, checkedColor, checkedStrokeColor, size)
}
