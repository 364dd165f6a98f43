/*
 * Fills the shared widget UI parameters through the base class, then sets the Une title and
 * subtitle fonts from this widget's settings and returns itself.
 */
package com.obvizo.v2.core.widgets;

/**
 * Class that handles the parameters for the Une widget
 */
public class WidgetUneUIParameters extends WidgetCommonBaseUIParameters {
	
		
	@Override
	public  WidgetCommonBaseUIParameters generateWidgetParameters(String parentSectionWidgetId, String widgetItemId)
	{		
		super.generateWidgetParameters(parentSectionWidgetId, widgetItemId);
		
		mTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetItemId);
		mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetItemId);
		
		return this;
	}
	
	
}
