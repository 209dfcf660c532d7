/*
 * Robolectric tests of the novel reader page. Each test starts MainActivity through openReader,
 * which also stores it in mMain so that color() can resolve resources. The tests then drive the
 * page by clicking its views and check visibility, text size, text colours and selection state.
 * The first test runs one long scenario in a fixed order, so later assertions depend on the state
 * that earlier clicks leave behind. The second test checks which of last and next starts selected,
 * after a single theme change.
 */
package com.syritra.funreader.view.page.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.n.view.PlayFragment;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.syritra.zminifwk.view.ui.UiCenterV2;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubNovelDetailTest {
    /**
     * Set by openReader; color() reads resources through it, so openReader must run first in every
     * test.
     */
    private MainActivity mMain;

    /** The reader shows the chapter; a tap toggles both bars; size, last/next and the four themes restyle it; back leaves. */
    @Test
    public void readerTogglesBarsAndRestylesText() throws Exception {
        View page = openReader();
        assertEquals("水晶奇石", text(page, R.id.title).getText().toString());
        TextView content = text(page, R.id.content);
        assertTrue(content.getText().toString().contains("池瑶"));
        View top = page.findViewById(R.id.top_container);
        View bottom = page.findViewById(R.id.bottom_container);
        // The bars start hidden; the first tap on the content shows both bars, and the tap near
        // the end of the test hides them again.
        assertEquals(View.GONE, top.getVisibility());
        content.performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // The expected sizes are in sp, so expected pixels are sp times scaledDensity; at
        // scaledDensity 2, big should give 40 px and small 36 px.
        float px = content.getResources().getDisplayMetrics().scaledDensity;
        page.findViewById(R.id.big).performClick();
        assertEquals(20 * px, content.getTextSize(), 0.01);
        page.findViewById(R.id.small).performClick();
        assertEquals(18 * px, content.getTextSize(), 0.01);
        page.findViewById(R.id.last).performClick();
        // Under the starting theme, choosing last turns last black and greys next.
        assertEquals(color(R.color.black), text(page, R.id.last).getCurrentTextColor());
        assertEquals(color(R.color.info_tab_unselected), text(page, R.id.next).getCurrentTextColor());

        // Each row gives the theme button id, the expected top_view background, the expected
        // content text colour and the expected colour of the selected last button. Only the black
        // theme gives that button white text.
        int[][] themes = {{R.id.black, R.color.color_74000000, R.color.info_tab_unselected, R.color.white},
                {R.id.green, R.color.color_green, R.color.black, R.color.black},
                {R.id.orange, R.color.color_orange, R.color.black, R.color.black},
                {R.id.white, R.color.color_F6F6F6, R.color.black, R.color.black}};
        for (int[] theme : themes) {
            page.findViewById(theme[0]).performClick();
            assertTrue(page.findViewById(theme[0]).isSelected());
            assertEquals(color(theme[1]), ((ColorDrawable) page.findViewById(R.id.top_view).getBackground()).getColor());
            assertEquals(color(theme[2]), content.getCurrentTextColor());
            assertEquals(color(theme[3]), text(page, R.id.last).getCurrentTextColor());
        }
        // After the loop white is the chosen theme, so black must have lost its selection; the
        // four theme buttons act as one exclusive group.
        assertFalse(page.findViewById(R.id.black).isSelected());

        content.performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        page.findViewById(R.id.back).performClick();
        TestSupport.shownPage(mMain, PlayFragment.class);
    }

    /** "next" starts selected, agreeing with mIsNext, so after a theme change the chosen colour and the selection match. */
    @Test
    public void nextStartsSelected() throws Exception {
        View page = openReader();
        page.findViewById(R.id.orange).performClick();
        // No last or next button has been tapped yet, so the theme colours next as the selected
        // one; this holds only if next starts out selected.
        assertEquals(color(R.color.black), text(page, R.id.next).getCurrentTextColor());
        assertTrue(page.findViewById(R.id.next).isSelected());
        assertFalse(page.findViewById(R.id.last).isSelected());
    }

    /** Opens the main screen, then the reader (1005) as the novel sheet's read button does. */
    private View openReader() throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1005 is opened directly through UiCenterV2 rather than by tapping through the novel
        // sheet.
        UiCenterV2.getInstance().redirectTo(1005, null);
        return TestSupport.shownPage(mMain, SubNovelDetail.class);
    }

    /**
     * Resolves a colour resource to an ARGB int, which can be compared with view colours; mMain
     * must already be set.
     */
    private int color(int id) {
        return mMain.getResources().getColor(id);
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }
}
