/*
 * Fragment page that fills its text views with one poem. showPageData runs after the view is
 * created and again each time the page is unhidden; with an "id" in the page data it asks
 * PoemRepository for that poem, otherwise it requests the day's poems and shows the first. Results
 * arrive through repository callbacks and are written by show; a no-new-data answer leaves the
 * views as they are.
 */
package com.syritra.funreader.view.page.poem;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsavia.R;
import com.syritra.funreader.data.poem.PoemData;
import com.syritra.funreader.data.source.PoemRepository;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

/**
 * Poem detail page: loads the poem of the page data's "id" (with none, one poem of the day) from
 * the poem server and shows its title, poet, dynasty, content and appreciative analysis.
 */
public class PoemDetail extends FragmentPage {
    public PoemDetail() {
        super(R.layout.page_poem_detail);
    }

    /** The page data that opens this page on the poem. */
    public static Bundle pageData(String id) {
        // The key "id" must match the one showPageData reads.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return bundle;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView back = view.findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through UiCenterV2 instead of the activity, so the page stack handles
                // it.
                UiCenterV2.getInstance().onPressBack();
            }
        });
        showPageData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page is kept, so each showing reads the page data again.
        if (!hidden) {
            showPageData();
        }
    }

    private void showPageData() {
        // No page data and no "id" key both fall back to the day's poem below.
        String id = getPageData() == null ? null : getPageData().getString("id");
        if (id != null) {
            PoemRepository.getInstance().loadPoemDetail(id, new NetRepository.ILoadDataCallback<PoemData>() {
                @Override
                public void onLoad(PoemData poem) {
                    show(poem);
                }

                @Override
                public void onNoNewData() {
                }
            });
            return;
        }
        PoemRepository.getInstance().loadToadyPoem(1, null, null, null, 1, new NetRepository.ILoadDataListCallback<PoemData>() {
            @Override
            public void onLoad(ArrayList<PoemData> list) {
                show(list.get(0));
            }

            @Override
            public void onNoNewData() {
            }
        });
    }

    /**
     * getView() is the fragment's root; each field's view is looked up on every call rather than
     * cached.
     */
    private void show(PoemData poem) {
        ((TextView) getView().findViewById(R.id.title)).setText(poem.getTitle());
        ((TextView) getView().findViewById(R.id.poet)).setText(poem.getPoet());
        ((TextView) getView().findViewById(R.id.dynasty)).setText(poem.getDynasty());
        ((TextView) getView().findViewById(R.id.content)).setText(poem.getContent());
        ((TextView) getView().findViewById(R.id.analysis)).setText(poem.getAppreciativeAnalysis());
    }
}
