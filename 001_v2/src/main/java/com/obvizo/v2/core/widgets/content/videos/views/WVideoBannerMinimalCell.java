/*
 * Builds a minimal-style video banner cell as wide as the screen, together with the parameter
 * object that configures it. UIParameters.generateWidgetParameters fills the base values, clears
 * the left and right margins, and reads for one widget id the title, subtitle and text fonts plus
 * the show-text, author-avatar and image-effect settings. initUI then uses those values: it
 * stretches the content to the screen width, builds the image overlay effect, centres a large
 * title, and shows the subtitle, body text and avatar according to the flags. It relies on the
 * view fields that findViews binds by id.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoBannerMinimalCell extends WidgetCommonCell {
    
    public ItemTitleView     mItemTitleView;
    public GBTextView        mSubtitle, mBody;
    public GBImageView       mImage;
    public AuthorDefaultAvatarView mAuthorAvatar;
    /**
     * Overlay drawn above the image; initUI derives its look from params.mEffectImage.
     */
    public View mImageOverlay;
    public LinearLayout mContianerInfos;

    public WVideoBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_minimal_cell, mContent, true);
    }
    
    public WVideoBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_minimal_cell, mContent, true);
    }

    public WVideoBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_minimal_cell, mContent, true);
    }
    
    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.item_title_view);
        mSubtitle = (GBTextView) findViewById(R.id.subtitle);
        mBody = (GBTextView) findViewById(R.id.text);
        mImage = (GBImageView) findViewById(R.id.image);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.image_author);
        mImageOverlay = (View) findViewById(R.id.image_overlay);
        mContianerInfos = (LinearLayout) findViewById(R.id.cell_infos_container);

    }
    
    /**
     * Because this method takes UIParameters rather than the base type, it overloads the base
     * initUI instead of overriding it. Java selects it only when the argument's declared type is
     * UIParameters; otherwise only the base initUI runs.
     */
    public void initUI(UIParameters params) {
        super.initUI(params);
        
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Only the width is replaced; the height keeps its existing layout value. The invalidate
        // call that follows requests a redraw after the resize.
        contentParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(contentParams);
        invalidate();
        
        //effect image
        UiUtils.generateEffectImageOverlay(params.mEffectImage, mImageOverlay);
        
        // Title
        mItemTitleView.initWidgetUI(params.mWidgetId);
        // The title is centred by both alignment and gravity, capped at three lines and ellipsized
        // at the end. The fixed size of 26 is set before the configured title font is applied.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(26);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        
        //Subtitle
        if (params.mShowInfos) {
            // Subtitle and body are only made visible here; when their flags are false they keep
            // the visibility the layout gave them.
            mSubtitle.setGBSettingsFont(params.mSubtitleFont);
            mSubtitle.setVisibility(View.VISIBLE);
        }

        //Text
        if (params.mShowText) {
            mBody.setGBSettingsFont(params.mTextFont);
            mBody.setVisibility(View.VISIBLE);
        }
        
        //Author Avatar
        if(params.mEnableAuthorAvatar) {
            // Unlike the subtitle and body, the avatar's visibility is set explicitly in both
            // branches.
            mAuthorAvatar.setVisibility(View.VISIBLE);
        } else {
            mAuthorAvatar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Extends the base parameters with a body-text font, two display flags and an image-effect
     * value, all read from WidgetsSettings by widget id.
     */
    static public class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mTextFont;
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;
        public int mEffectImage;
        
        @Override
        public UIParameters generateWidgetParameters(String tag, String id) {
            // super runs first, so the margins and fonts assigned below overwrite whatever the
            // base produced for the same id.
            super.generateWidgetParameters(tag, id);
            
            mMarginLeft = 0;
            mMarginRight = 0;
            
            // Generate font variables
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(id);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(id);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(id);

            // Content
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(id);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(id);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(id);
            
            // Returning this lets the caller use the filled object directly as UIParameters.
            return this;
        }

    }
}
