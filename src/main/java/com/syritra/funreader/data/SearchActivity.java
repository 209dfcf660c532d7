/*
 * Search screen: the search button or the keyboard's search action takes the trimmed text from the
 * input field and loads the repository's search URL for it into the WebView held by
 * ContentWebViewCtrl. Blank input shows a toast and loads nothing; the back button finishes the
 * activity.
 */
package com.syritra.funreader.data;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsavia.R;
import com.syritra.funreader.data.source.NovelRepository;
import com.syritra.funreader.view.ContentWebViewCtrl;

/**
 * Novel search: the keyword typed in the search field loads the novel host's search page in the WebView.
 */
public class SearchActivity extends AppCompatActivity {
    private EditText mInput;
    private ContentWebViewCtrl mContentWebViewCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mInput = findViewById(R.id.et_search);
        mContentWebViewCtrl = new ContentWebViewCtrl(findViewById(R.id.webview));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.search_btn).setOnClickListener(v -> search());
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions, such as done or next, return false so their default handling
            // still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search();
            return true;
        });
    }

    private void search() {
        String keyword = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, R.string.screen_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Uri.encode escapes spaces and non-ASCII text, so "red moon" is sent as q=red%20moon.
        mContentWebViewCtrl.getWebView().loadUrl(NovelRepository.BASE_URL + "/novel/search?q=" + Uri.encode(keyword));
    }
}
