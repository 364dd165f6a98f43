/*
 * Shows an item's comments as a web page. startActivity stores the section id, the comments URL,
 * the posting URL, the item id and the title in the intent. onCreate places the title above a
 * WebView that takes the remaining height, and loads the comments URL after passing it through
 * DataManager.getItemsAbsoluteUrl.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.data.content.DataManager;

/**
 * The comments of an item (plain form of the larger program's comment list): the item's title,
 * then the page of its comments from the backend (its comments URL).
 */
public class CommentListActivity extends Activity {

    public static void startActivity(Context context, String sectionId, String commentsUrl, String commentsPostUrl, String itemId, String title) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("commentsUrl", commentsUrl);
        intent.putExtra("commentsPostUrl", commentsPostUrl);
        intent.putExtra("itemId", itemId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        content.addView(title);
        WebView comments = new WebView(this);
        content.addView(comments, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(content);
        // No WebViewClient is set, so tapping a link in the page may open it in another app
        // instead of in this view.
        comments.loadUrl(DataManager.instance().getItemsAbsoluteUrl(getIntent().getStringExtra("commentsUrl")));
    }
}
