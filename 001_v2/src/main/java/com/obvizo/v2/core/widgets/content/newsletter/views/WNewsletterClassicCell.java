/*
 * Supplies the newsletter widget's view: it inflates the form layout into the common cell's
 * content area and exposes the email field, subscribe button, header container and terms text to
 * the indicator through getters. initUI styles these views from a WNewsletterCellUIparams, and the
 * nested parameter class fills its fields from the widget settings for one widget id.
 */
package com.obvizo.v2.core.widgets.content.newsletter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WNewsletterClassicCell extends WidgetCommonCell
{
	private GBTextField mEmailEditText;
	private GBButton mSubscribeButton;
	private FrameLayout mHeaderContainer;
	/**
	 * Stays null until setHeader runs, so getWHeaderCell returns null for cells shown without a
	 * header.
	 */
	private WHeaderCell mWHeaderCell;
	private GBTextView mTosTextView;

	public WNewsletterClassicCell(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The form is attached under mContent, not under the cell itself, so it sits inside the
		// common cell's content area.
		inflater.inflate(R.layout.gb_widget_content_newsletter_classic, mContent, true);
	}

	public WNewsletterClassicCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.gb_widget_content_newsletter_classic, mContent, true);
	}

	public WNewsletterClassicCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.gb_widget_content_newsletter_classic, mContent, true);
	}

	public void initUI(WNewsletterCellUIparams uiParam)
	{
		super.initUI(uiParam);
		// The button is styled at level 1 with the widget's subscribe-button settings before its
		// text is set.
		GBButtonGlobalStyleHelper.startHelperButton(mSubscribeButton).styleButtonWithLevel(1, uiParam.subscribeButtonSettings);
		((Button) mSubscribeButton).setText(uiParam.mActionButtonText);

		GBSettingsField fieldSettings = WidgetsSettings.getGbsettingsWidgetsField(uiParam.mWidgetId);
		mEmailEditText.setGBSettingsField(fieldSettings, uiParam.mIsRtl, true);
		// Each initUI call adds one more email validator to the field's list; subscribeMail checks
		// this list before sending.
		GBUIInputValidator mailInputValidator = new GBEmailInputValidator();
		mailInputValidator.setErrorMessage(Languages.getFieldErrorEmail());
		((GBUITextField)mEmailEditText).getInputValidators().add(mailInputValidator);
		((GBUITextField) mEmailEditText).setHint(uiParam.mPlaceholder);
		mTosTextView.setGBSettingsFont(uiParam.mTosTextFont);
	}

	@Override
	protected void findViews() {
		mEmailEditText = findViewById(R.id.widget_content_newsletter_edittext);
		mSubscribeButton = findViewById(R.id.widget_content_newsletter_button);
		mHeaderContainer = findViewById(R.id.widget_category_header);
		mTosTextView = findViewById(R.id.widget_content_termsofservice);
	}

	public FrameLayout getHeaderContainer() {
		return mHeaderContainer;
	}

	/**
	 * Removing all children first keeps exactly one header in the container.
	 */
	public void setHeader(WHeaderCell wHeaderCell) {
		mWHeaderCell = wHeaderCell;
		mHeaderContainer.removeAllViews();
		mHeaderContainer.addView(mWHeaderCell);
	}

	public WHeaderCell getWHeaderCell() {
		return this.mWHeaderCell;
	}

	public GBTextField getEmailTextField() { return mEmailEditText; }

	/**
	 * Returns the platform EditText inside the text field, where the indicator attaches its
	 * keyboard action listener.
	 */
	public EditText getEmailEditText() {
		return ((GBUITextField)mEmailEditText).getEditText().getEditText();
	}

	public GBButton getSubscribeButton() {
		return mSubscribeButton;
	}

	public GBTextView getTosTextView() {
		return mTosTextView;
	}

	/**
	 * Carries the newsletter-specific settings on top of the common widget parameters; initUI and
	 * the indicator read them.
	 */
	public static class WNewsletterCellUIparams extends WidgetCommonBaseUIParameters {
		public GBSettingsButton subscribeButtonSettings;
		public String mActionButtonText;
		public String mPlaceholder;
		public boolean mTosLinkEnabled;
		public int mTosLinkColor;
		public GBSettingsFont mTosTextFont;

		@Override
		public WNewsletterCellUIparams generateWidgetParameters(String widgetSettings, String widgetId) {
			// The common fields are filled first, then the newsletter fields for the same widget
			// id.
			super.generateWidgetParameters(widgetSettings, widgetId);
			subscribeButtonSettings = WidgetsSettings.getGbsettingsWidgetsSubscribebutton(widgetId);
			mActionButtonText = WidgetsSettings.getGbsettingsWidgetsActionbuttontext(widgetId);
			// The placeholder text depends on whether the commerce API is in use.
			if(GBApiUserManager.isCommerceAPI())
				mPlaceholder = Languages.getCommerceWidgetNewsLetterPlaceholder();
			else
				mPlaceholder = Languages.getWidgetNewsLetterPlaceholder();

			mTosTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
			// Decides whether the indicator shows the terms text, which is drawn in mTosLinkColor
			// and styled with mTosTextFont.
			mTosLinkEnabled = WidgetsSettings.getGbsettingsWidgetsTermsLinkEnabled(widgetId);
			mTosLinkColor = WidgetsSettings.getGbsettingsWidgetsLinkColor(widgetId);

			return this;
		}
	}

}
