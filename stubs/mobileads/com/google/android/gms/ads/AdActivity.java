// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: the SDK's screen for
// full-screen ads (app-open ads), over the app's own screens: the ad's text and a button that closes it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdActivity extends Activity
{
	/** The ad's text (a String extra). */
	public static final String EXTRA_TEXT = "text";

	/** Run once, when the ad shown is closed. */
	public static Runnable sOnClosed;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra(EXTRA_TEXT));
		layout.addView(text);
		final Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(pView -> finish());
		layout.addView(close);
		setContentView(layout);
	}

	@Override
	public void finish()
	{
		super.finish();
		final Runnable onClosed = sOnClosed;
		sOnClosed = null;
		if (onClosed != null)
		{
			onClosed.run();
		}
	}
}
