package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;

/**
 * A screen of a section (extra "sectionId") with the section's navbar drawn over its content;
 * subclasses inflate their views into {@link #mContent}.
 */
public class GBNavbarActivity extends AppCompatActivity {

    protected String mSectionId;
    protected ViewGroup mContent;
    protected CommonNavbar mNavBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Detail screens read "sectionIndex"; this screen reads "sectionId".
        mSectionId = getIntent().getStringExtra("sectionId");
        FrameLayout root = new FrameLayout(this);
        mContent = new FrameLayout(this);
        root.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Called after mContent is in root, so the navbar sits over the content.
        mNavBar = NavbarUtils.generateNavbar(this, mSectionId, -1, isNavbarCollapsed(), false, root);
    }

    /** The navbar shows its bar only. */
    public boolean isNavbarCollapsed() {
        return false;
    }
}
