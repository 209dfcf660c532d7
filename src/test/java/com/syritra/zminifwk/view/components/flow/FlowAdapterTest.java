package com.syritra.zminifwk.view.components.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.syritra.funreader.TestSupport;
import com.syritra.funreader.view.list.ArticleList;
import com.syritra.funreader.view.list.QingBaoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowAdapterTest {
    /** Issue 7 slip 5: addContent reports each new row at its own position, below a header and above the loading row. */
    @Test
    public void addContentNotifiesTheNewRowsOwnPosition() throws Exception {
        TestSupport.useStandInServer();
        QingBaoList deals = new QingBaoList(RuntimeEnvironment.getApplication());
        deals.init(2, 3, "jd");
        List<Integer> dealRows = inserts(deals);
        ArticleList hot = new ArticleList(RuntimeEnvironment.getApplication());
        hot.init(1, 0, "");
        List<Integer> hotRows = inserts(hot);
        assertTrue(TestSupport.idleUntil(() -> dealRows.size() == 11 && hotRows.size() == 7, 5000));
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), dealRows);
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), hotRows);
    }

    private static List<Integer> inserts(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                out.add(start);
            }
        });
        return out;
    }
}
