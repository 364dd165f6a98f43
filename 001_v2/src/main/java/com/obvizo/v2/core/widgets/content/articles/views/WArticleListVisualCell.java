/*
 * Builds the visual article list cell: a large image whose shape is set for content placed at the
 * bottom of the image, plus a title and a subtitle. The constructors inflate the visual layout
 * into the inherited content container, and findViews caches the image, title and subtitle. initUI
 * styles them from the nested parameters class. The two mode methods pass the same image height to
 * the inherited setupUnderNavbar and differ only in the mode flag.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WArticleListVisualCell extends WidgetUnderNavbarCommonCell {

    public GBImageView mImage;
    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;

    public WArticleListVisualCell(Context ctx) {
        super(ctx);
        LayoutInflater.from(ctx).inflate(R.layout.cell_widget_article_visual_item, mContent, true);
    }

    public WArticleListVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cell_widget_article_visual_item, mContent, true);
    }

    public WArticleListVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cell_widget_article_visual_item, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.item_title);
        // Uses the classic cell's subtitle and thumbnail ids, so the visual layout must define
        // views with those ids too.
        mSubtitle = findViewById(R.id.widget_article_classic_subtitle);
        mImage = findViewById(R.id.widget_article_classic_thumb);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // Callers must pass the visual parameter subtype. Any other type fails this cast with
        // ClassCastException before any styling happens.
        WArticleListVisualCellUIParameters uiParams = (WArticleListVisualCellUIParameters) params;

        //image
        mImage.setGBSettingsShape(uiParams, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        // default background color
        mImage.setBackgroundColor(uiParams.mDefaultThumbColor);

        // title & subtitle
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mUneTitleFont);
        // Long titles stop at three lines with an ellipsis at the end, aligned to the start of the
        // text direction.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mSubtitle.setGBSettingsFont(uiParams.mUneSubtitleFont);

        //autres
        if(uiParams.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initUnderNavbarMode() {
        //image height
        int imageHeight = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.wc_list_visual_image_height);
        setupUnderNavbar(mImage, imageHeight, true);
    }

    @Override
    public void initStandardMode() {
        //image height
        int imageHeight = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.wc_list_visual_image_height);
        setupUnderNavbar(mImage, imageHeight, false);
    }

    /**
     * Classe interne pour stocker les paramètres d'affichage de la cellule
     */
    public static class WArticleListVisualCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        @Override
        public WArticleListVisualCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            return this;
        }
    }
}
