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
 * Poem detail page: loads one poem from the poem server and shows its title, poet, dynasty,
 * content and appreciative analysis.
 */
public class PoemDetail extends FragmentPage {

    public PoemDetail() {
        super(R.layout.page_poem_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        TextView poet = view.findViewById(R.id.poet);
        TextView dynasty = view.findViewById(R.id.dynasty);
        TextView content = view.findViewById(R.id.content);
        TextView analysis = view.findViewById(R.id.analysis);
        ImageView back = view.findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCenterV2.getInstance().onPressBack();
            }
        });

        // The page is opened with no page data, so it shows one random poem of the day.
        PoemRepository.getInstance().loadToadyPoem(1, null, null, null, 1, new NetRepository.ILoadDataListCallback<PoemData>() {
            @Override
            public void onLoad(ArrayList<PoemData> list) {
                PoemData poem = list.get(0);
                title.setText(poem.getTitle());
                poet.setText(poem.getPoet());
                dynasty.setText(poem.getDynasty());
                content.setText(poem.getContent());
                analysis.setText(poem.getAppreciativeAnalysis());
            }

            @Override
            public void onNoNewData() {
            }
        });
    }
}
