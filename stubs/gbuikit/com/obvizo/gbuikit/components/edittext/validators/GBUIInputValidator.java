// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: a rule a
// text field's input must pass.
package com.obvizo.gbuikit.components.edittext.validators;

/**
 * One rule on a text field's input, with the message the field shows when the input breaks it.
 */
public abstract class GBUIInputValidator
{
	private String mErrorMessage;

	/** Whether the text passes this rule. */
	public abstract boolean isValid(String pText);

	public String getErrorMessage()
	{
		return mErrorMessage;
	}

	public void setErrorMessage(final String pErrorMessage)
	{
		mErrorMessage = pErrorMessage;
	}
}
