/*
 * Tests the rank-list presenter on its own, with anonymous views that only record updateNovelList
 * calls as "old-new" sizes. start loads the first page, and each load asks for the next page. The
 * test reads the presenter's mNoMoreData and mIsLoading flags directly, to see that an empty page
 * stops further requests.
 */
package com.syritra.funreader.vp.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syritra.funreader.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelListPresenterTest {

    /** Rank list paging: page 2 is appended after page 1; an empty page marks no more data and later loads send nothing. */
    @Test
    public void pagesAppendUntilNoMoreData() throws Exception {
        TestSupport.useStandInServer();
        List<String> updates = new ArrayList<>();
        NovelListContract.NovelListPresenter presenter = new NovelListContract.NovelListPresenter(new NovelListContract.MvpView() {
            @Override
            public void updateNovelList(int oldSize, int newSize) {
                updates.add(oldSize + "-" + newSize);
            }

            @Override
            public void showLoading(boolean isShow) {
            }

            @Override
            public void setPresenter(NovelListContract.Presenter presenter) {
            }
        });
        // init comes before start; its two arguments choose which list is queried.
        presenter.init("男生", "都市");
        presenter.start();
        assertTrue(TestSupport.idleUntil(() -> updates.size() == 1, 5000));
        presenter.load();
        assertTrue(TestSupport.idleUntil(() -> updates.size() == 2, 5000));
        // The first page brings 10 items (0 to 10) and the second page two more (10 to 12).
        assertEquals(List.of("0-10", "10-12"), updates);
        String[] row = new String[1];
        // Position 10 is the first item of the second page, which shows that page 2 was appended
        // after page 1.
        presenter.onBindAtPosition(10, new NovelListContract.RowView() {
            @Override
            public void updateRowData(String title, String info, String webName, String summary, String coverLink) {
                row[0] = title + " " + info;
            }

            @Override
            public void setPresenter(NovelListContract.Presenter presenter) {
            }
        });
        assertEquals("沧海记 作者29·都市·233.6万字", row[0]);

        presenter.load();
        // The third page is empty, so no update is sent and only mNoMoreData becomes true.
        assertTrue(TestSupport.idleUntil(() -> presenter.mNoMoreData, 5000));
        assertFalse(presenter.mIsLoading);
        // With mNoMoreData set, this load starts nothing: mIsLoading stays false and updates still
        // holds two entries.
        presenter.load();
        assertFalse(presenter.mIsLoading);
        assertEquals(2, updates.size());
    }
}
