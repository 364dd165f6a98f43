/*
 * Runs a newsletter sign-up widget inside a recycler list. getViewCell creates the cell, and
 * initCell styles it and, when enabled, places a header in it using a header indicator built once
 * in the constructor. refreshCell applies borders, margins and corners, wires the subscribe button
 * and the keyboard send action, and shows a terms text with a clickable link. Both sign-up
 * triggers go through subscribeMail, which validates the address, sends a GET request to the URL
 * from getSubscribeEmailURL off the main thread, and reports the outcome in a toast.
 */
package com.obvizo.v2.core.widgets.content.newsletter.indicators;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetHeaderListIndicator;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GBWidgetNewsletterClassicIndicator extends WidgetBaseIndicator
{
	private static final String TAG = GBWidgetNewsletterClassicIndicator.class.getSimpleName();

	/**
	 * Created once per indicator and shared by every cell this indicator sets up, both to build
	 * header views and to style and refresh them.
	 */
	private GBWidgetHeaderListIndicator mWidgetHeaderListIndicator;

	public GBWidgetNewsletterClassicIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
		// The header takes its title from the widget settings, keeps only vertical margins, spans
		// one column, has no top border, and gets the id "Header_" plus the widget id.
		GBWidgetHeader header = new GBWidgetHeader.Builder(widgetItem.getWidgetId(), 1)
				.setTitle(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetItem.getWidgetId()))
				.setOnlyVerticalMargins(true)
				.setSpanWidth(1)
				.setShowBorderTop(false)
				.setId("Header_" + widgetItem.getWidgetId())
				.build();
		mWidgetHeaderListIndicator = new GBWidgetHeaderListIndicator(header);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		WNewsletterClassicCell cell = new WNewsletterClassicCell(context);
		// The content height is forced to WRAP_CONTENT so the cell grows with the form, and the
		// params are set again so the view picks up the changed height.
		cell.getContent().getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		cell.getContent().setLayoutParams(cell.getContent().getLayoutParams());
		return cell;

	}

	@Override
	public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiparams) {
		final WNewsletterClassicCell cell = (WNewsletterClassicCell)holder.itemView;
		WNewsletterClassicCell.WNewsletterCellUIparams widgetUIParams = (WNewsletterClassicCell.WNewsletterCellUIparams)uiparams;
		cell.initUI(widgetUIParams);

		// With headers disabled, the container is set to GONE so it takes no space in the cell.
		if (WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(widgetUIParams.mWidgetId)) {
			// Each call builds a new header view, and setHeader drops any header the container
			// already holds.
			WHeaderCell wHeaderCell = (WHeaderCell) mWidgetHeaderListIndicator.getViewCell(cell.getContext(), cell);
			cell.setHeader(wHeaderCell);
			// The header parameters come from null settings, so only the background is adjusted
			// here to match the widget.
			WidgetCommonBaseUIParameters headerUiParams = mWidgetHeaderListIndicator.getUIParameters(null);
			// The header follows the widget background: none when the cell has no background color
			if(uiparams.mCellBackgroundColor == 0){
				headerUiParams.mWidgetBackgroundGradient = null;
				headerUiParams.mWidgetBackgroundColor = 0;
			}
			else
				headerUiParams.mWidgetBackgroundGradient = widgetUIParams.mWidgetBackgroundGradient;
			cell.getWHeaderCell().initUI(headerUiParams);
			cell.getHeaderContainer().setVisibility(View.VISIBLE);

			// The header is refreshed through a throwaway holder with no adapter and position 0,
			// since it is not an item of any list.
			mWidgetHeaderListIndicator.refreshCell(new GBRecyclerViewHolder(cell.getWHeaderCell()), null, headerUiParams, 0,0);

		} else
			cell.getHeaderContainer().setVisibility(View.GONE);
	}


	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int fullPosition) {
		super.refreshCell(holder, adapter, uiParams, position, fullPosition);
		final WNewsletterClassicCell cell = (WNewsletterClassicCell)holder.itemView;

		manageBorders(cell, uiParams);
		manageMargins(cell, uiParams);
		manageWidgetCorners(cell, uiParams);

		// Listeners are set again on every refresh so they capture the cell being bound now.
		cell.getSubscribeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				subscribeMail(cell.getEmailTextField());
			}
		});
		cell.getEmailEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Only the keyboard's Send action subscribes and consumes the event; returning
				// false for other actions leaves them to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					subscribeMail(cell.getEmailTextField());
					return true;
				}
				else
					return false;
			}
		});

		WNewsletterClassicCell.WNewsletterCellUIparams widgetUIParams = (WNewsletterClassicCell.WNewsletterCellUIparams)uiParams;
		if(widgetUIParams.mTosLinkEnabled){
			cell.getTosTextView().setVisibility(View.VISIBLE);
			final GBLinkNavigation termsLink = WidgetsSettings.getGbsettingsWidgetsTermsNavigationLink(widgetUIParams.mWidgetId);
			// Without LinkMovementMethod, the ClickableSpan built below would not receive taps.
			cell.getTosTextView().setMovementMethod(LinkMovementMethod.getInstance());
			cell.getTosTextView().setText(getSpannableTerms(Languages.getWidgetNewsletterTerms(), widgetUIParams.mTosLinkColor, cell.getContext(), termsLink), TextView.BufferType.SPANNABLE);
		}
		else
			cell.getTosTextView().setVisibility(View.GONE);

	}

	// Replaces the [TOS] placeholder with a clickable, colored terms link
	private SpannableStringBuilder getSpannableTerms(String term, int color, final Context context, final GBLinkNavigation linkNavigation){
		// Example: term "Accept [TOS]." with the terms word "terms" becomes "Accept terms.", i is
		// 7, and both spans cover 7 to 12. Every placeholder is replaced, but only the first
		// occurrence of the terms word gets the spans.
		String subString = Languages.getShopLoginTos();
		String pattern = "[TOS]";
		Boolean found = term.contains(pattern);
		term = term.replace(pattern, subString);
		SpannableStringBuilder spannable = new SpannableStringBuilder(term);
		if (found) {
			int i = term.indexOf(subString);
			if(i >= 0) {
				spannable.setSpan(new ClickableSpan()
				{
					@Override
					public void onClick(View view) {
						GBLinksManager.instance().processLink(context, linkNavigation.getUrl(), linkNavigation.getSectionid());
					}
				}, i, i + subString.length(), 0);
				spannable.setSpan(new ForegroundColorSpan(color), i, i + subString.length(), 0);
			}
		}
		return spannable;
	}

	/**
	 * The address is trimmed before validation and before it is sent.
	 */
	private void subscribeMail(GBTextField editText){
		final String emailStr = ((GBUITextField)editText).getText().toString().trim();
		if (!((GBUITextField)editText).getInputValidators().hasError(emailStr)) {
			new AsyncTask<Void, Void, String>()
			{
				@Override
				protected String doInBackground(Void... voids)
				{
					String subscribeURL = getSubscribeEmailURL(emailStr);
					HttpResult results = GBNetworkManager.instance().get(subscribeURL, null);
					// The failure message is the default and is replaced only when the reply is
					// 2XX and its "stat" is "ok".
					String toastMsg = Languages.getNewsletterSubscriptionFailed();
					boolean alreadyRegistered = false;
					try
					{
						String textFromStream = null;
						if (results.is2XX())
						{
							textFromStream = Utils.getTextFromStream(results.getDownloadStream());
							if (Utils.isStringNonNull(textFromStream))
							{
								JSONObject jsonData = new JSONObject(textFromStream);
								textFromStream = jsonData.optString("stat");
								// Only the exact string "1" counts as already registered, and a
								// missing field falls back to "0".
								alreadyRegistered = jsonData.optString("alreadyRegistered", "0").contentEquals("1");

								GBLog.d(TAG, "Newsletter response: " + jsonData.toString());
							}
						}
						// Example: {"stat":"ok","alreadyRegistered":"1"} gives the
						// already-subscribed message, {"stat":"ok"} gives success, and any other
						// stat or an empty body keeps the failure text.
						if (Utils.isStringNonNull(textFromStream) && textFromStream.equals("ok"))
						{
							toastMsg = (alreadyRegistered) ? Languages.getNewsletterAlreadySubscribed() : Languages.getNewsletterSubscriptionSuccess();
						}
					} catch (JSONException e)
					{
						// A body that is not valid JSON is logged and the failure message is
						// returned.
						GBLog.e(TAG, e.getMessage(), e);
					}
					return toastMsg;
				}

				@Override
				protected void onPostExecute(String toastMsg)
				{
					super.onPostExecute(toastMsg);
					// The field is cleared unless the message matches the failure text, compared
					// case-insensitively, so a failed attempt keeps the typed address.
					if(!toastMsg.equalsIgnoreCase(Languages.getNewsletterSubscriptionFailed()))
						editText.clearTextField();
					Toast.makeText(editText.getContext(), toastMsg, Toast.LENGTH_LONG).show();
				}
			}.execute();
		}
		else {
			((GBUITextField)editText).forceInputValidation();
			editText.clearEditTextFocus();
		}
	}

	public String getSubscribeEmailURL(String email) {
		String encodedEmail = email;
		if (email != null) {
			try {
				encodedEmail = URLEncoder.encode(email, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				GBLog.e(TAG, e.getMessage(), e);
			}
		}
		return GBLinksManager.getAppBaseURL() + "/apiv3/newsletter/savemail/?email=" + encodedEmail;
	}

	@Override
	public WNewsletterClassicCell.WNewsletterCellUIparams getUIParameters(String settings) {
		// Builds fresh parameters on each call from the given settings and this widget's id.
		return new WNewsletterClassicCell.WNewsletterCellUIparams().generateWidgetParameters(settings, widgetItem.getWidgetId());
	}
}
