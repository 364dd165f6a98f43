/*
 * Builds a full-screen article banner with a centred title and optional subtitle, body and author
 * avatar. The content container spans the screen width, and its height is computed from the screen
 * minus the status bar for the section. UIParameters.generateWidgetParameters loads fonts and
 * toggles for a widget id and zeroes the side margins. initUI then applies them after the base
 * setup.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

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

public class WArticleBannerPolaroidCell extends WidgetCommonCell
{
    public ItemTitleView      mItemTitleView;
    public GBTextView          mSubtitle;

    public GBTextView          mBody;
    public GBImageView         mImage;
    public AuthorDefaultAvatarView mAuthorAvatar;

    public WArticleBannerPolaroidCell(Context context)
    {
        super(context);
        // Each constructor inflates the polaroid layout into mContent, so the ids bound in
        // findViews come from it.
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_polaroid_cell, mContent, true);
    }

    public WArticleBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_polaroid_cell, mContent, true);
    }

    public WArticleBannerPolaroidCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_polaroid_cell, mContent, true);
    }

    @Override
    protected void findViews()
    {
        mItemTitleView = this.findViewById(R.id.title);
        mSubtitle = this.findViewById(R.id.subtitle);
        mBody = this.findViewById(R.id.body);
        mImage = this.findViewById(R.id.thumb);
        mAuthorAvatar = this.findViewById(R.id.authoravatar);
    }

    /**
     * Overloads the base initUI instead of overriding it, so callers need a UIParameters-typed
     * reference to reach it.
     */
    public void initUI(UIParameters param)
    {
        super.initUI(param);

        LayoutParams contentParams = (LayoutParams) mContent.getLayoutParams();
        // Height is delegated to UiUtils with the section id and two fixed flags. Width is the
        // full screen width, matching the zero side margins set in generateWidgetParameters.
        contentParams.height =
                    UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, param.mSectionId);
        contentParams.width = UiUtils.getScreenWidth(getContext());

        mContent.setLayoutParams(contentParams);
        invalidate();

        mItemTitleView.initWidgetUI(param.mWidgetId);

        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(26);
        mItemTitleView.getTitleView().setGBSettingsFont(param.mTitleFont);

        // Centring is fixed here for both gravity and text alignment, and no alignment setting is
        // read for this cell.
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_CENTER);

        // Subtitle and body are only turned visible when enabled; when disabled, their visibility
        // stays as inflated.
        if (param.mShowInfos)
        {
            mSubtitle.setGBSettingsFont(param.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        if (param.mShowText)
        {
            mBody.setGBSettingsFont(param.mBodyFont);
            mBody.setVisibility(VISIBLE);
        }

        // Unlike the text sections, the avatar is set both ways, so a later initUI with the
        // setting off hides it again.
        if (!param.mEnableAuthorAvatar) {
            mAuthorAvatar.setVisibility(GONE);
        } else {
            mAuthorAvatar.setVisibility(View.VISIBLE);
        }
    }

    /*************
     *           *
     * PARAMETERS
     *           *
     ************/
    public static class UIParameters extends WidgetCommonBaseUIParameters
    {
        // Items options
        public boolean    mShowText;
        public boolean    mEnableAuthorAvatar;
        public GBSettingsFont mBodyFont;

        @Override
        public UIParameters generateWidgetParameters(final String sid, final String wid)
        {
            super.generateWidgetParameters(sid, wid);

            // Applied after the base fills its fields, so any margins it loaded are overwritten
            // with 0.
            mMarginLeft = 0;
            mMarginRight = 0;

            // Items Common Settings
            mTitleFont             = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(wid);
            mSubtitleFont            = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(wid);

            mBodyFont              = WidgetsSettings.getGbsettingsWidgetsUnetextfont(wid);
            mShowText              = WidgetsSettings.getGbsettingsWidgetsShowtext(wid);
            mEnableAuthorAvatar    = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(wid);

            return this;
        }
    }
}
