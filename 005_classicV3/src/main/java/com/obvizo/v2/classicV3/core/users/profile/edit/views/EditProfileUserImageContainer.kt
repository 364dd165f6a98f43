/*
 * Compound view for the edit profile avatar. The init block inflates its layout, and initUI fills
 * the image from the stored user's picture and applies the section's colours. The owning screen
 * wires the upload button itself and then shows the chosen photo through setAvatarBitmap.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/** The edit profile screen's avatar and the button choosing a new photo. */
class EditProfileUserImageContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val mAvatar: ImageView
    private val mUploadButton: Button

    init {
        orientation = VERTICAL
        // The layout is attached to this LinearLayout, which is why the lookups below can find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.edit_profile_v3_image_container, this, true)
        mAvatar = findViewById<ImageView>(R.id.edit_profile_v3_avatar)
        mUploadButton = findViewById<Button>(R.id.edit_profile_v3_upload_button)
    }

    /** Shows the user's avatar (when any) and names the upload button. */
    fun initUI(sectionId: String?) {
        mUploadButton.text = Languages.getProfileV3EditYourProfile()
        // The URL is a portrait thumbnail sized to a quarter of the screen width. Without a user
        // or a picture, the avatar keeps its current image.
        val url = UserV3StoreManagement.selectorStore.user?.picture
            ?.getMediaUrl(SettingsConstants.ThumbFormat.PORTRAIT, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH)
        if (!url.isNullOrEmpty()) {
            GBImageLoader.init().url(url).useCache().displayInto(mAvatar).loadImage()
        }
        // The background colour is applied in every case, whether or not a picture loads.
        mAvatar.setBackgroundColor(Settings.getGbsettingsSectionsProfileIconBackgroundColor(sectionId))
    }

    /**
     * Exposed so the owning screen can attach the photo chooser.
     */
    fun getUploadButton(): Button = mUploadButton

    fun setAvatarBitmap(bitmap: Bitmap?) {
        mAvatar.setImageBitmap(bitmap)
    }
}
