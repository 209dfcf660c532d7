package com.n.view.recyclerview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.n.view.WebGameActivity;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WNTypeAdapterTest {
    /** Rule (PlayFragment's adapter): each row gets its type's layout, and a tap reports that row's position, so the quiz tapped opens. */
    @Test
    public void rowTypesAndClickByPosition() throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2
                && rows.findViewHolderForAdapterPosition(1) != null, 10000));
        ViewHolder header = (ViewHolder) rows.findViewHolderForAdapterPosition(0);
        ViewHolder quiz = (ViewHolder) rows.findViewHolderForAdapterPosition(1);
        assertNotNull(header.getView(R.id.tx_app_name));
        assertNull(header.getView(R.id.tv_title));
        assertEquals("你的性格像哪种动物", ((TextView) quiz.getView(R.id.tv_title)).getText().toString());
        quiz.itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }
}
