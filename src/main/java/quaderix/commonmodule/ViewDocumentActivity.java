package quaderix.commonmodule;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the document (terms of use, privacy policy) whose address comes in the "url" extra.
 */
public class ViewDocumentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code; the WebView is the whole content and no layout file is used.
        WebView webView = new WebView(this);
        setContentView(webView);
        // The caller must put the address in the "url" extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
