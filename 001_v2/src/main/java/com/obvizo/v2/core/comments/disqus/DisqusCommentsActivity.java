/*
 * Shows an item's Disqus comment thread. startActivity passes the section id, the forum short
 * name, the page link, the title and the identifier as intent extras. onCreate places the title
 * above a WebView, then loads the forum's embed page with the page details as query parameters.
 */
package com.obvizo.v2.core.comments.disqus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Disqus comments of an item (plain form of the larger program's screen): the item's title,
 * then the Disqus thread of its page (the forum's short name, the page's link and identifier).
 */
public class DisqusCommentsActivity extends Activity {

    public static void startActivity(Context context, String sectionId, String shortname, String link, String title, String identifier) {
        Intent intent = new Intent(context, DisqusCommentsActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("shortname", shortname);
        intent.putExtra("link", link);
        intent.putExtra("title", title);
        intent.putExtra("identifier", identifier);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra("title"));
        content.addView(title);
        WebView thread = new WebView(this);
        // A MATCH_PARENT height inside a vertical LinearLayout gives the thread all the space left
        // below the title.
        content.addView(thread, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(content);

        Uri.Builder url = Uri.parse("https://" + intent.getStringExtra("shortname") + ".disqus.com/embed/comments/").buildUpon()
                .appendQueryParameter("base", "default")
                .appendQueryParameter("t_u", nonNull(intent.getStringExtra("link")))
                .appendQueryParameter("t_i", nonNull(intent.getStringExtra("identifier")))
                .appendQueryParameter("t_t", nonNull(intent.getStringExtra("title")));
        thread.loadUrl(url.build().toString());
    }

    /**
     * A missing link, identifier or title extra is sent as an empty parameter value.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
