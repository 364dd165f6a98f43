/*
 * Builds a list row that shows a title, an icon tinted to match it, a bottom separator and an
 * optional count badge, all styled from the per-section Settings of the given section id. Each
 * constructor inflates the row content, but initUI must run before refreshUIWithBullet or
 * refreshBulletUIText, because it looks up the child views and stores the badge shape. The badge
 * exists twice, as a circle view and a rounded-rectangle view. The refresh methods show only the
 * one matching the stored shape, re-tint both from colour strings, or hide the badge container
 * when given null. initUI ends by mirroring the icon, badge and title positions for right-to-left
 * sections.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class ProfileAccountCell extends CommonCell2
{
    private static final String TAG = ProfileAccountCell.class.getSimpleName();
    
    private TextView mTitleView;
    private ImageView mThumbnailView;
    private ViewGroup mBulletContainer;
    private TextView mBulletCircle;
    private TextView mBulletRectangle;
    
    /**
     * Chooses which of the two badge views refreshBulletUIText shows and which background builder
     * the badge uses; initUI overwrites this default.
     */
    private BulletBgType mBulletType = BulletBgType.CIRCLE;
    
    private String mSectionId;
    
    /**
     * Any value not matched by a case in the switches below falls through to the circle handling.
     */
    public enum BulletBgType {
        CIRCLE,
        RECTANGLE_ROUNDED,
    }
    
    public ProfileAccountCell(Context context)
    {
        super(context);
        // The row content is attached into CommonCell2's mContent container right away, so the
        // findViewById calls in initUI can reach its children; the other two constructors do the
        // same.
        LayoutInflater.from(context).inflate(R.layout.profile_account_cell_content, super.mContent, true);
    }
    
    public ProfileAccountCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.profile_account_cell_content, super.mContent, true);
    }
    
    public ProfileAccountCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.profile_account_cell_content, super.mContent, true);
    }
    
    /**
     * Shorthand for a circular badge in the section's edit-button colours.
     */
    public void initUI(final Context context, final String sectionId, final String title, final int iconId)
    {
        initUI(context, sectionId, title, iconId, BulletBgType.CIRCLE);
    }

    public void initUI(final Context context, final String sectionId, final String title, final int iconId, final BulletBgType bulletType)
    {
        // The badge fill takes the edit-button background colour and the badge text takes its
        // title colour.
        initUI(context, sectionId, title, iconId, bulletType,
               Settings.getGbsettingsSectionsEditbutton(sectionId).getBackground().getColor(),
               Settings.getGbsettingsSectionsEditbutton(sectionId).getTitleColor());
    }
    
    public void initUI(final Context context, final String sectionId, final String title, final int iconId, final BulletBgType bulletType, final int bulletBgColor, final int bulletTextColor)
    {
        mSectionId = sectionId;
        mBulletType = bulletType;
        final int sectionColor = Settings.getGbsettingsSectionsInfosfontColor(sectionId);
        
        // init the bg color and press state
        ColorDrawable darkColorDrawable = new ColorDrawable();
        // The pressed colour is the section list background with its opacity applied, then
        // darkened.
        darkColorDrawable.setColor(UiUtils.getDarkenColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
                                                                             Settings.getGbsettingsSectionsListbackgroundopacity(sectionId))));
        
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Only the pressed state is registered, so in every other state the StateListDrawable
        // matches no item and the row draws no background of its own.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, darkColorDrawable);
        setBackground(stateListDrawable);
        
        // init the title
        mTitleView = (TextView)findViewById(R.id.list_item_title_profile_account);
        mTitleView.setTextColor(sectionColor);
        mTitleView.setTextSize(Settings.getGbsettingsSectionsInfosfontSize(sectionId));
        mTitleView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(sectionId)));
        mTitleView.setText(title);

        // init the thumbnail
        mThumbnailView = (ImageView)findViewById(R.id.list_item_thumbnail_profile_account);
        // The vector resource is turned into a bitmap first so createColoredBitmap can recolour it
        // with the same colour as the title text.
        Bitmap bitmap = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(iconId));
        Bitmap colorizedBitmap = UiUtils.createColoredBitmap(bitmap, sectionColor);
        mThumbnailView.setImageBitmap(colorizedBitmap);
        
        // init the bottom border
        View bottomBorder = findViewById(R.id.list_item_bottomborder_profile_account);
        bottomBorder.setBackgroundColor(Settings.getGbsettingsSectionsSeparatorcolor(sectionId));
        
        // init the bullet
        mBulletContainer = (ViewGroup)findViewById(R.id.list_item_bullet_container_profile_account);
        mBulletCircle = (TextView)findViewById(R.id.list_item_bullet_circle_profile_account);
        mBulletRectangle = (TextView)findViewById(R.id.list_item_bullet_rectangle_profile_account);

        // Both badge views get the same styling, so a shape change later only needs visibility
        // swaps.
        mBulletCircle.setTextColor(bulletTextColor);
        mBulletRectangle.setTextColor(bulletTextColor);
        
        GradientDrawable bullet = null;
        switch (mBulletType)
        {
            case RECTANGLE_ROUNDED:
                bullet = UiUtils.createRoundedBackground(bulletBgColor,
                                                         bulletBgColor,
                                                         true);
                // Only the rectangle badge gets the bold section typeface; the circle keeps its
                // layout default.
                mBulletRectangle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(sectionId)), Typeface.BOLD);
                break;
            case CIRCLE:
            default:
                bullet = UiUtils.createOvalBackground(bulletBgColor);
                break;
        }
        if(bullet != null)
        {
            // One drawable instance is shared by both badge views.
            mBulletCircle.setBackground(bullet);
            mBulletRectangle.setBackground(bullet);
        }
        // Runs last because it edits the layout params of the title, thumbnail and bullet
        // container fetched above.
        setLayoutDirection(Settings.getGbsettingsSectionsIsrtl(mSectionId));
    }
    
    public void refreshUIWithBullet(final int count)
    {
        // The badge always becomes visible here; for example a count of 0 shows "0" rather than
        // hiding the badge.
        final String item = String.valueOf(count);
        refreshBulletUIText(item);
    }
    
    /**
     * Each colour string is normalised by getFinalColorString and then parsed. A string that
     * Color.parseColor rejects throws, and the exception is logged below. A bad background colour
     * therefore still leaves a valid text colour already applied, because the text colour is set
     * first.
     */
    public void refreshBulletUIColores(final String bgColor, final String textColor)
    {
    	try
    	{
            // The badge views are looked up again here, so this method also works on a freshly
            // constructed row before initUI has set these fields.
            mBulletCircle = (TextView)findViewById(R.id.list_item_bullet_circle_profile_account);
            mBulletRectangle = (TextView)findViewById(R.id.list_item_bullet_rectangle_profile_account);
            
    		if(Utils.isStringValid(textColor))
    		{
    			int color = Color.parseColor(Utils.getFinalColorString(textColor));
    		    mBulletCircle.setTextColor(color);
                mBulletRectangle.setTextColor(color);
    		}
    		
    		if(Utils.isStringValid(bgColor))
    		{
    			GradientDrawable bgDrawable = null;
    			int bgcolor = Color.parseColor(Utils.getFinalColorString(bgColor));
                
                // If initUI has not run, mBulletType is still CIRCLE, so an oval background is
                // built.
                switch (mBulletType)
                {
                    case RECTANGLE_ROUNDED:
                        bgDrawable = UiUtils.createRoundedBackground(bgcolor,
                                                                 bgcolor,
                                                                 true);
                        break;
                    case CIRCLE:
                    default:
                        bgDrawable = UiUtils.createOvalBackground(bgcolor);
                        break;
                }
                if(bgDrawable != null)
                {
                    mBulletCircle.setBackground(bgDrawable);
                    mBulletRectangle.setBackground(bgDrawable);
                }
    		}
    	}
    	catch(final Exception e)
    	{
    		GBLog.e(TAG, e.getMessage() , e);
    	}
    }
    
    /**
     * A null item hides the whole badge container. Any other string, including an empty one, shows
     * the badge view for the current shape and hides the other view.
     */
    public void refreshBulletUIText(final String item)
    {
        // add the number of item in the bullet
        if (item != null)
        {
            // init value in the correct bullet
            switch (mBulletType)
            {
                case RECTANGLE_ROUNDED:
                    mBulletRectangle.setText(item);
                    mBulletRectangle.setVisibility(View.VISIBLE);
                    mBulletCircle.setVisibility(View.GONE);
                    break;
                case CIRCLE:
                default:
                    mBulletCircle.setText(item);
                    mBulletCircle.setVisibility(View.VISIBLE);
                    mBulletRectangle.setVisibility(View.GONE);
                    break;
            }
            mBulletContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            mBulletContainer.setVisibility(View.GONE);
        }

    }
    
    /**
     * addRule(verb) anchors a view, and addRule(verb, 0) removes the opposite rule, so repeated
     * calls never leave both rules set. For RTL, the thumbnail aligns to parent end, the badge to
     * parent start, and the title sits right of the badge and left of the thumbnail. LTR is the
     * mirror image.
     */
    private void setLayoutDirection(boolean isRTL)
    {
        // Thumbnail
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mThumbnailView.getLayoutParams();
        params.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START);
        params.addRule(!isRTL ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START, 0);
        mThumbnailView.setLayoutParams(params);

        // Bullet container
        params = (RelativeLayout.LayoutParams) mBulletContainer.getLayoutParams();
        params.addRule(isRTL ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END);
        params.addRule(!isRTL ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END, 0);
        mBulletContainer.setLayoutParams(params);
        
        // Title
        params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
        params.addRule(isRTL ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.list_item_bullet_container_profile_account);
        params.addRule(!isRTL ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.list_item_thumbnail_profile_account);
        mTitleView.setLayoutParams(params);
        // Gravity uses absolute RIGHT and LEFT so the text alignment follows the section flag
        // regardless of system locale.
        mTitleView.setGravity(isRTL ? Gravity.RIGHT : Gravity.LEFT);
        
        // The layout params were changed in place, so a relayout is requested to apply the new
        // rules.
        invalidate();
        requestLayout();
    }
}
