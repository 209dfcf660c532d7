/*
 * Follows a quiz from the main screen's list into WebGameActivity and back out through the page's
 * JavaScript bridge. Game pages are checked through the web view's shadow once a URL has been
 * loaded. The bridge is looked up by the name nativeObj and called with sendAndroid, the way the
 * loaded page's script would call it.
 */
package com.n.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.zalsavia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {
    private String mBase;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // mBase is kept because the zip address inside the loaded game URL is built from it.
        mBase = TestSupport.useStandInServer();
    }

    /** A quiz row opens its game page, which loads the game over https; the page's viewAnswer opens the answer article. */
    @Test
    public void quizRowOpensGameAndViewAnswerOpensArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = PlayFragmentTest.shownList(main, 1);
        // Laying out row 1 first makes sure its view holder exists before it is clicked.
        PlayFragmentTest.row(rows, 1);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("101", game.getStringExtra("id"));
        WebGameActivity activity = Robolectric.buildActivity(WebGameActivity.class, game).setup().get();
        ShadowWebView web = loadedGame(activity);
        // The game page itself is loaded over https, while the zip it plays comes from the local
        // server's base.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://play.example/?"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("zipurl=" + mBase + "/game/101.zip"));
        ((WebGameActivity.JSInterface) web.getJavascriptInterface("nativeObj")).sendAndroid("viewAnswer");
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("501", article.getStringExtra("id"));
    }

    /** viewAnswer rule: a game whose answer is not an article (jump_type 2) opens nothing. */
    @Test
    public void viewAnswerOfNonArticleGameOpensNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebGameActivity.class).putExtra("id", "103");
        WebGameActivity activity = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        ShadowWebView web = loadedGame(activity);
        // Game 103's zip in the URL confirms that the right game loaded before the bridge is
        // called.
        assertTrue(web.getLastLoadedUrl().contains("/game/103.zip"));
        ((WebGameActivity.JSInterface) web.getJavascriptInterface("nativeObj")).sendAndroid("viewAnswer");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static ShadowWebView loadedGame(WebGameActivity activity) {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        // Loading does not happen at once, so this idles for up to 10 s until the shadow reports a
        // URL.
        assertTrue(TestSupport.idleUntil(() -> web.getLastLoadedUrl() != null, 10000));
        return web;
    }
}
