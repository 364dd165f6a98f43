/*
 * Lays out a single article banner whose title, subtitle, body text and author avatar are styled
 * and shown according to per-widget settings. UIParameters.generateWidgetParameters reads those
 * settings for a widget id after the base class fills the shared fields, and initUI consumes them.
 * initUI sizes the content container to the screen width minus the side margins, applies the
 * background and image overlay, then decides which of two body views is shown. It finishes by
 * pushing one gravity and one text alignment onto the text views.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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

public class WArticleBannerMinimalCell extends WidgetCommonCell
{
    public ItemTitleView      mItemTitleView;
    public GBTextView          mSubtitle;

    public GBTextView          mBody;
    public GBTextView          mBodyNextToAvatar;
    public GBImageView         mImage;
    public AuthorDefaultAvatarView mAuthorAvatarView;
    public LinearLayout        mLayoutInfosContainer;

    public WArticleBannerMinimalCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_minimal_cell, mContent, true);
    }

    public WArticleBannerMinimalCell(Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_minimal_cell, mContent, true);
    }

    public WArticleBannerMinimalCell(Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_article_banner_minimal_cell, mContent, true);
    }

    @Override
    protected void findViews()
    {
        mItemTitleView = this.findViewById(R.id.title);
        mSubtitle = this.findViewById(R.id.subtitle);
        mBody = this.findViewById(R.id.body);
        mBodyNextToAvatar = this.findViewById(R.id.body_next_to_avatar);
        mImage = this.findViewById(R.id.thumb);
        mAuthorAvatarView = this.findViewById(R.id.authoravatar);
        mLayoutInfosContainer = this.findViewById(R.id.containerImage);
    }

    /**
     * Overloads rather than overrides the base initUI, so it runs only when called through a
     * UIParameters-typed reference. The base version is still invoked first.
     */
    public void initUI(UIParameters param)
    {
        super.initUI(param);

        LayoutParams contentParams = (LayoutParams) mContent.getLayoutParams();
        // Example: a 1080 px screen with 32 px left and right margins gives 1080 - 64 = 1016 px.
        contentParams.width = UiUtils.getScreenWidth(getContext()) - (param.mMarginLeft + param.mMarginRight);
        mContent.setLayoutParams(contentParams);
        invalidate();

        applyWidgetBackgroundShape(param);

        UiUtils.generateEffectImageOverlay(param.mEffectImage, mLayoutInfosContainer);

        mItemTitleView.initWidgetUI(param.mWidgetId);

        mItemTitleView.getTitleView().setTextSize(26);
        mItemTitleView.getTitleView().setGBSettingsFont(param.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        // Subtitle and body fonts are applied only when their section is enabled. Disabled
        // sections are never hidden here, so they keep the layout's visibility.
        if (param.mShowInfos)
        {
            mSubtitle.setGBSettingsFont(param.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        if (param.mShowText)
        {
            mBody.setGBSettingsFont(param.mTextFont);
            mBodyNextToAvatar.setGBSettingsFont(param.mTextFont);
        }

        if (!param.mEnableAuthorAvatar) {
            mAuthorAvatarView.setVisibility(GONE);
        } else {
            mAuthorAvatarView.setVisibility(View.VISIBLE);
        }

        // The body next to the avatar replaces the normal body only when the avatar is on, text is
        // on, and the gravity contains every bit of Gravity.START. With Gravity.CENTER, the mask
        // against Gravity.START is not equal to Gravity.START, so the normal body is shown. With
        // text off, neither body view's visibility is touched.
        if (param.mEnableAuthorAvatar && ((param.mContentAlignGravity & Gravity.START) == Gravity.START) && param.mShowText)
        {
            mBodyNextToAvatar.setVisibility(VISIBLE);
            mBody.setVisibility(GONE);
        }
        else if (param.mShowText)
        {
            mBodyNextToAvatar.setVisibility(GONE);
            mBody.setVisibility(VISIBLE);
        }

        // Gravity goes to the container, title, subtitle and normal body but not to
        // mBodyNextToAvatar, which still receives the text alignment below.
        mLayoutInfosContainer.setGravity(param.mContentAlignGravity);
        mItemTitleView.setGravity(param.mContentAlignGravity);
        mSubtitle.setGravity(param.mContentAlignGravity);
        mBody.setGravity(param.mContentAlignGravity);

        mItemTitleView.getTitleView().setTextAlignment(param.mTextAlignment);
        mSubtitle.setTextAlignment(param.mTextAlignment);
        mBodyNextToAvatar.setTextAlignment(param.mTextAlignment);
        mBody.setTextAlignment(param.mTextAlignment);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters
    {
        // Items options
        public boolean    mShowText;
        public boolean    mEnableAuthorAvatar;
        public int        mEffectImage;
        public int        mContentAlignGravity;
        public int        mTextAlignment;

        public GBSettingsFont mTextFont;

        @Override
        public UIParameters generateWidgetParameters(final String sid, final String wid)
        {
            // The base fields are filled first, so the title and subtitle fonts assigned next
            // replace whatever the base set for them.
            super.generateWidgetParameters(sid, wid);

            // Items Common Settings
            mTitleFont                    = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(wid);
            mSubtitleFont                   = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(wid);
            mTextFont                     = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(wid);
            mShowText                     = WidgetsSettings.getGbsettingsWidgetsShowtext(wid);
            mEnableAuthorAvatar           = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(wid);

            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(wid);
            // Gravity.CENTER and TEXT_ALIGNMENT_CENTER are passed alongside the widget id for
            // these two lookups.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(wid, Gravity.CENTER);
            mTextAlignment = WidgetsSettings.getGbsettingsWidgetsTextAlign(wid, TEXT_ALIGNMENT_CENTER);

            // Returns the same instance, typed as UIParameters, so the result can be handed
            // straight to this class's initUI overload.
            return this;
        }
    }

}
