/*
 * Binds one GBVideo to a VideoListMinimalCell whose look depends on a MinimalMode chosen at
 * construction. The mode is passed to the cell constructor in getViewCell, and in refreshCell it
 * decides whether a picture is loaded (PICTURE) or colours come from a palette in the parameters
 * (COLOR); any other mode gets neither. refreshCell also sets the title, an optional subtitle
 * whose content type comes from the section settings, the author when enabled, and the duration.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;
import com.obvizo.v2.data.Settings;

public class VideoListMinimalIndicator extends GBRecyclerViewIndicator<VideoListMinimalCell, GBVideo, VideoListMinimalCell.VideoListMinimalCellUIParams> {

    /**
     * The same mode value reaches both getViewCell and refreshCell, so the cell is built for the
     * mode that refresh then styles.
     */
    private CommonConstants.MinimalMode mMinimalMode  ;

    public VideoListMinimalIndicator(GBVideo object, CommonConstants.MinimalMode minimalMode) {
        super(object);
        this.mMinimalMode = minimalMode;
    }

    @Override
    public VideoListMinimalCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListMinimalCell(context, mMinimalMode);
    }

    /**
     * initUI gets only the parameters; the mode was already given to the cell when it was
     * constructed.
     */
    @Override
    public void initCell(GBRecyclerViewHolder<VideoListMinimalCell> holder, VideoListMinimalCell.VideoListMinimalCellUIParams parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListMinimalCell> holder, GBBaseRecyclerAdapter adapter, VideoListMinimalCell.VideoListMinimalCellUIParams parameters, int position, int lastPosition) {
        VideoListMinimalCell view = holder.getView();
        GBVideo object = getObjectData();

        // A title rejected by Utils.isStringNonNull hides the title view. Otherwise the title is
        // upper-cased when mShowUppercase is set and passed to configurePremiumItem, with the
        // title font size added for subscription items.
        if (Utils.isStringNonNull(((GBVideo)object).getTitle())) {
            String title = parameters.mShowUppercase ?  (((GBVideo)object).getTitle()).toUpperCase() : ((GBVideo)object).getTitle();
            view.mItemTitleView.setVisibility(View.VISIBLE);

            if (object.isAvailableForSubscription()) {
                view.mItemTitleView.configurePremiumItem(parameters.mTitleFont.getSize(), title);
            } else {
                view.mItemTitleView.configurePremiumItem(title);
            }
        } else {
            view.mItemTitleView.setVisibility(View.GONE);
        }

	    // The subtitle is built from the infos content type that Settings holds for this section.
	    // It is shown only when mShowInfos is set and the result passes Utils.isStringNonNull;
	    // otherwise it is GONE.
	    String subTitle = object.formatSubtitleWithInfosContentType(Settings.getGbsettingsSectionsInfosContentType(parameters.mSectionId));
	    if (parameters.mShowInfos && Utils.isStringNonNull(subTitle)) {
		    view.mSubtitle.setVisibility(View.VISIBLE);
		    view.mSubtitle.setText(subTitle);
	    } else {
		    view.mSubtitle.setVisibility(View.GONE);
	    }

        // With mShowAuthor set, the author name and avatar are filled in and the avatar is made
        // visible; when the flag is not set, this block changes neither view.
        if (parameters.mShowAuthor) {
            view.mAuthor.setText(((GBVideo)object).getAuthor());
            view.mAuthorAvatarView.setVisibility(View.VISIBLE);
            view.mAuthorAvatarView.setAvatarUI(((GBVideo)object).getAuthorAvatarUrl(), ((GBVideo)object).getAuthor());
        }

        // PICTURE mode makes the icon view visible and loads the density-based extra-large
        // thumbnail into it, with mDefaultBitmap as the fallback.
        if(mMinimalMode == CommonConstants.MinimalMode.PICTURE) {
            view.getIconView().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(getObjectData().getXLargeThumbnailByDensity(), view.getIconView(), parameters.mDefaultBitmap);

        } else if(mMinimalMode == CommonConstants.MinimalMode.COLOR){
            // COLOR mode cycles through mMinimalParams by position. With 3 entries, position 4
            // uses entry 4 % 3 = 1 for the background, title and subtitle colours. A null or empty
            // array falls back to a black background with white text.
            if(parameters.mMinimalParams != null && parameters.mMinimalParams.length >0 ){
                view.setBackgroundColor(parameters.mMinimalParams[position % parameters.mMinimalParams.length].mBackgroundColor);
                view.mItemTitleView.getTitleView().setTextColor(parameters.mMinimalParams[position % parameters.mMinimalParams.length].mTitleColor);
                view.mSubtitle.setTextColor(parameters.mMinimalParams[position % parameters.mMinimalParams.length].mSubtitleColor);

            }else{
                view.setBackgroundColor(Color.BLACK);
                view.mItemTitleView.getTitleView().setTextColor(Color.WHITE);
                view.mSubtitle.setTextColor(Color.WHITE);
            }
        }
        // Here a length of 0 or less hides the duration with GONE, so the view gives up its layout
        // space.
        if (holder.getView().getDuration() != null) {
            if (getObjectData().getLength() > 0) {
                holder.getView().getDuration().setVisibility(View.VISIBLE);
                holder.getView().getDuration().setText(getObjectData().getDuration());
            } else {
                holder.getView().getDuration().setVisibility(View.GONE);
            }
        }

    }

    @Override
    public VideoListMinimalCell.VideoListMinimalCellUIParams getUIParameters(String sectionParams) {
        return new VideoListMinimalCell.VideoListMinimalCellUIParams().generateParameters(sectionParams);
    }
}
