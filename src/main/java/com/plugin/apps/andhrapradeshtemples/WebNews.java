package com.plugin.apps.andhrapradeshtemples;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.plugin.apps.andhrapradeshtemples.classes.RSSItem;

/**
 * Shows a page. With TABID "RSS" it is the article at POS of MyApp.getRSSDb(); otherwise the
 * URL extra under the TITLE extra.
 */
public class WebNews extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        String url = intent.getStringExtra("URL");
        if ("RSS".equals(intent.getStringExtra("TABID"))) {
            RSSItem item = MyApp.getRSSDb().get(Integer.parseInt(intent.getStringExtra("POS")));
            title = item.getTitle();
            url = item.getLink();
        }
        setTitle(title);
        webView.loadUrl(url);
    }
}
