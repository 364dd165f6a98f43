package com.obvizo.v2.core.common.utils;

import com.obvizo.v2.data.Settings;

/**
 * Gives the content source of a section or of one of its subsections.
 */
public final class ContentSourceUtils {

    public static final ContentSourceUtils INSTANCE = new ContentSourceUtils();

    private ContentSourceUtils() {
    }

    /**
     * @param sectionId       the section
     * @param subsectionIndex the subsection's index, or -1 for the section itself
     * @return the section's content source, or the subsection's built over it
     */
    public GBContentSource getContentSource(String sectionId, int subsectionIndex) {
        // Only -1 selects the section itself. Any other value, even a negative one, goes to the
        // subsection lookup.
        return subsectionIndex == -1 ? Settings.getGbsettingsSectionsContentsourceObject(sectionId)
                : Settings.getGbsettingsSectionsSubsectionsContentsourceObject(sectionId, subsectionIndex);
    }
}
