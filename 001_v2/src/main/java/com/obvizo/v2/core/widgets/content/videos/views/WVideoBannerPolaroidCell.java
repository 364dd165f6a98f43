/*
 * Builds a polaroid-style video banner cell that fills the screen width and the screen height
 * minus the status bar, together with the parameter object that configures it.
 * generateWidgetParameters first fills the base values for a widget id, then zeroes the horizontal
 * margins and reads the Une title, subtitle and text fonts and the show-text and author-avatar
 * flags. initUI casts its argument to this UIParameters type, sets both content dimensions, styles
 * a centred two-line title, applies the three fonts and toggles the author avatar. The views it
 * styles are bound by id in findViews.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

public class WVideoBannerPolaroidCell extends WidgetCommonCell {
    
    public ItemTitleView     mItemTitleView;
    public GBTextView        mSubtitle, mBody;
    public GBImageView       mImage;
    /**
     * Author avatar view; initUI shows or hides it based on mEnableAuthorAvatar.
     */
    public AuthorDefaultAvatarView viewImageAuthor;
    
    public WVideoBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_polaroid_cell, mContent, true);
    }
    
    public WVideoBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_polaroid_cell, mContent, true);
    }

    public WVideoBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_video_banner_polaroid_cell, mContent, true);
    }
    
    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.item_title_view);
        mSubtitle = (GBTextView) findViewById(R.id.subtitle);
        mBody = (GBTextView) findViewById(R.id.text);
        mImage = (GBImageView) findViewById(R.id.image);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.view_image_author);

    }
    
    @Override
    public void initUI(WidgetCommonBaseUIParameters baseParams) {
        super.initUI(baseParams);
        
        // Callers must pass this class's UIParameters. Any other WidgetCommonBaseUIParameters
        // subclass throws ClassCastException here, after the base initUI has already run.
        UIParameters params = (UIParameters) baseParams;
        
        // Both width and height of the content are replaced. The height call also receives
        // params.mSectionId, and the redraw is requested once both are set.
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        contentParams.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(),false,true,params.mSectionId); // screen height without the status bar
        contentParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(contentParams);
        invalidate();
        
        mItemTitleView.initWidgetUI(params.mWidgetId);
        // The title is capped at two lines and ellipsized at the end, and it is centred by both
        // gravity and text alignment. The fixed size of 26 is set before the configured title
        // font.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(26);
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);
        // The subtitle and body fonts are applied unconditionally; no visibility flag is checked
        // for them here.
        mSubtitle.setGBSettingsFont(params.mUneSubtitleFont);
        mBody.setGBSettingsFont(params.mUneTextFont);

        // The avatar's visibility is set explicitly in both branches, so its final state depends
        // only on the flag.
        if(params.mEnableAuthorAvatar) {
            viewImageAuthor.setVisibility(View.VISIBLE);
        } else {
            viewImageAuthor.setVisibility(View.GONE);
        }
    }
    
    /**
     * Parameter set for this cell. initUI styles the title and subtitle with the Une fonts held
     * here, not with the base mTitleFont and mSubtitleFont.
     */
    static public class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;

        @Override
        public UIParameters generateWidgetParameters(String tag, String id) {
            super.generateWidgetParameters(tag, id);
            
            // Set after super, so these zeros replace whatever horizontal margins the base
            // computed.
            mMarginLeft = 0;
            mMarginRight = 0;
            
            // Generate font variables
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(id);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(id);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(id);

            // Content
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(id);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(id);
            
            return this;
        }
    }
    
}
