/*
 * Shows a classic podcast list row with a title, an optional thumbnail, and a play label with
 * icon. The constructors inflate cell_wpodcastlistclassic into the base widgetcommon_cell_content
 * view, and findViews resolves the views by id. initUI styles them from
 * WPodcastListClassicCellUIParameters, whose play color generateWidgetParameters reads per item
 * UID. Callers bind data through the getters after that setup.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastListClassicCell extends WidgetCommonCell {
    
    private GBImageView viewImagePlayIcon;
    private GBTextView viewTextPlay;
    private ItemTitleView mItemTitleView;
    private GBImageView viewImageThumb;
    private LinearLayout viewPlayContainer;
    private ViewGroup viewLayoutLeftContainer;

    public static class WPodcastListClassicCellUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Stays white until generateWidgetParameters replaces it with the configured play color.
         */
        public int playColor = Color.WHITE;     // tint color

        @Override
        public WPodcastListClassicCellUIParameters generateWidgetParameters(String sectionId, String itemUID) {
            super.generateWidgetParameters(sectionId, itemUID);
            playColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(itemUID);
            return this;
        }
    }

    public WPodcastListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup wrapper = (ViewGroup)findViewById(R.id.widgetcommon_cell_content);
        LayoutInflater.from(context).inflate(R.layout.cell_wpodcastlistclassic, wrapper, true);
    }

    public WPodcastListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup wrapper = (ViewGroup)findViewById(R.id.widgetcommon_cell_content);
        LayoutInflater.from(context).inflate(R.layout.cell_wpodcastlistclassic, wrapper, true);
    }

    public WPodcastListClassicCell(Context context) {
        super(context);
        ViewGroup wrapper = (ViewGroup)findViewById(R.id.widgetcommon_cell_content);
        LayoutInflater.from(context).inflate(R.layout.cell_wpodcastlistclassic, wrapper, true);
    }

    @Override
    protected void findViews() {
        viewLayoutLeftContainer = findViewById(R.id.cell_wpodcastlistclassic_layoutcontainerleft);
        mItemTitleView =    findViewById(R.id.cell_wpodcastlistclassic_textview_title);
        viewTextPlay =      findViewById(R.id.cell_wpodcastlistclassic_textview_playtxt);
        viewImageThumb =    findViewById(R.id.cell_wpodcastlistclassic_imageview_thumb);
        viewImagePlayIcon = findViewById(R.id.cell_wpodcastlistclassic_imageview_playicon);
        viewPlayContainer = findViewById(R.id.cell_wpodcastlistclassic_linearlayout_playcontainer);
    }

    /**
     * This overloads the base initUI rather than overriding it, so it runs only when the
     * argument's static type is WPodcastListClassicCellUIParameters. A call made through a
     * WidgetCommonBaseUIParameters reference reaches only the base version. super.initUI runs
     * before the title setup.
     */
    public void initUI(WPodcastListClassicCellUIParameters params) {
        super.initUI(params);
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);

        // The label text and the icon's MULTIPLY filter use the same color. With the default
        // white, MULTIPLY multiplies each channel by 1, so the icon keeps its own colors.
        viewTextPlay.setTextColor(params.playColor);
        viewTextPlay.setText(Languages.getPlay());
        viewImagePlayIcon.setColorFilter(params.playColor, PorterDuff.Mode.MULTIPLY);

        // Forced visible on every call, whatever state a caller left it in through
        // getViewLayoutLeftContainer.
        viewLayoutLeftContainer.setVisibility(View.VISIBLE);

        // The shape comes from the widget settings and is applied even when the thumbnail is then
        // hidden.
        viewImageThumb.setGBSettingsShape(WidgetsSettings.getGbsettingsWidgetsShape(params.mWidgetId));
        // When mShowThumb is false the thumbnail is set to GONE, so it frees its space in the row
        // instead of leaving a gap.
        if (params.mShowThumb) {
            viewImageThumb.setVisibility(View.VISIBLE);
        } else {
            viewImageThumb.setVisibility(View.GONE);
        }
    }

    public GBImageView getViewImageThumb() {
        return viewImageThumb;
    }

    public ViewGroup getViewLayoutLeftContainer() {
        return viewLayoutLeftContainer;
    }

    public ItemTitleView getViewTextTitle() {
        return mItemTitleView;
    }

    public GBTextView getViewTextPlay() {
        return viewTextPlay;
    }

    public LinearLayout getViewPlayContainer() {
        return viewPlayContainer;
    }
}
