/*
 * Draws one row of the push list: a message text and a date text inside the base cell's content
 * area. Each constructor inflates the row layout into mContent, initUI then looks up the two text
 * views, styles them and mirrors the layout for right-to-left sections, and refresh fills them
 * from a GBPush. initUI must run before refresh, because refresh uses the views that initUI finds.
 */
package com.obvizo.v2.core.users.v1.push.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ProfilePushsListClassicCell extends CommonCell2
{
    private static final String TAG = UsersListClassicCell.class.getSimpleName();

    protected TextView mMessage;
    protected TextView mDate;


    private String mSectionId;


    public ProfilePushsListClassicCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.profile_pushs_list_classic_cell, mContent, true);
    }

    public ProfilePushsListClassicCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.profile_pushs_list_classic_cell, mContent, true);
    }

    public ProfilePushsListClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.profile_pushs_list_classic_cell, mContent, true);
    }

    /**
     * The title style is applied to the message and the description color and typeface to the
     * date, whose size is fixed at 13 rather than taken from descriptionSize.
     */
    public void initUI(Typeface titleTypeface, int titleSize, int titleTextColor, Typeface descriptionTypeface, int descriptionSize, int descriptionTextColor, int descriptionTextLines, int separatorSize, SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionId)
    {
        super.initUI(separatorSize, separatorType, separatorColor, sectionId, descriptionTextLines);
        mSectionId = sectionId;


        mMessage = (TextView)findViewById(R.id.message_text);
        mDate = (TextView)findViewById(R.id.date_text);


        mMessage.setTextColor(titleTextColor);
        mMessage.setTypeface(titleTypeface);
        mMessage.setTextSize(titleSize);

        mDate.setTextColor(descriptionTextColor);
        mDate.setTypeface(descriptionTypeface);
        mDate.setTextSize(13.0F);

        setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(mSectionId));

    }

    /**
     * Sets only the text; styling and direction stay as initUI left them, so a reused row needs
     * only this call.
     */
    public void refresh(GBPush push)
    {
        mMessage.setText(push.getMessage());
        mDate.setText(push.getFormattedDate(GBApplication.getAppContext()));

    }




    /**
     * For right-to-left the date is pinned to the parent's left edge and the message sits to its
     * right with a 24dp left margin; left-to-right mirrors this. Calling addRule with 0 removes
     * the opposite rule, so a row set up in one direction can be switched to the other.
     */
    private void setupLayoutDirection(boolean isRtl)
    {
        RelativeLayout.LayoutParams dateLp = (RelativeLayout.LayoutParams) mDate.getLayoutParams();
        dateLp.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        dateLp.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_RIGHT :RelativeLayout.ALIGN_PARENT_LEFT, 0);
        mDate.setLayoutParams(dateLp);

        RelativeLayout.LayoutParams messageLp = (RelativeLayout.LayoutParams) mMessage.getLayoutParams();
        messageLp.addRule(isRtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.date_text);
        messageLp.addRule(!isRtl ? RelativeLayout.RIGHT_OF :RelativeLayout.LEFT_OF, 0);


        messageLp.leftMargin = isRtl ? UiUtils.convertDpToPixel(24) : 0;
        messageLp.rightMargin = !isRtl ? UiUtils.convertDpToPixel(24) : 0;

        mMessage.setLayoutParams(messageLp);
        mMessage.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);

    }
}
