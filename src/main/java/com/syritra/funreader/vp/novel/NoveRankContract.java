/*
 * Defines the contract for a ranking screen: a presenter that, after a short delay, asks the novel
 * repository for the category list of the selected sex and rebuilds the view's tabs from it. The
 * sex starts as the male constant and can be switched through updateSex, which only takes effect
 * on the next load.
 */
package com.syritra.funreader.vp.novel;

import android.text.TextUtils;
import android.util.Log;

import com.syritra.funreader.data.novel.NovelCategoryData;
import com.syritra.funreader.data.source.NovelRepository;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.mvp.BasePresenter;
import com.syritra.zminifwk.mvp.BaseView;
import com.syritra.zminifwk.util.TaskPool;

import java.util.ArrayList;

public class NoveRankContract {

    public interface Presenter extends BasePresenter {
        void load();
        void updateSex(String sex);
    }

    public interface MvpView extends BaseView<Presenter> {
        void addTab(String name);
        void removeTab();
    }

    public static class Constant {
        public static final String SEX_WOMAN = "女生" ;
        public static final String SEX_MAN = "男生" ;
    }
    public static class NoveRankPresenter implements Presenter {
        private final MvpView mMvpView;
        private String mSex = Constant.SEX_MAN ;
        private ArrayList <String> initList = new ArrayList<>();

        public NoveRankPresenter(MvpView view) {
            mMvpView = view;
        }



        @Override
        public void start() {
            // Defers load through TaskPool's worker with a delay of 200, in whatever unit
            // runOnWorker uses, so start returns at once.
            TaskPool.getInstance().runOnWorker(new Runnable() {
                public void run() {
                    load();
                }
            }, 200);
        }

        @Override
        public void load() {
            NovelRepository.getInstance().loadCategoryListBySex(mSex, new NetRepository.ILoadDataListCallback<NovelCategoryData>() {
                @Override
                public void onLoad(ArrayList<NovelCategoryData> list) {
                    // A null list leaves the existing tabs as they are; otherwise all tabs are
                    // cleared before one tab is added per category, in list order, so repeated
                    // loads do not pile up duplicate tabs.
                    if (list != null) {
                        mMvpView.removeTab();
                        for (NovelCategoryData data : list) {
                            mMvpView.addTab(data.getName());
                        }
                    }
                }

                @Override
                public void onNoNewData() {

                }
            });
        }

        @Override
        public void updateSex(String sex) {
            // Only the two Constant values are accepted; anything else, including null, is logged
            // and the previous sex is kept. Nothing is fetched here, so load has to be called
            // afterwards to see the new sex.
            if (TextUtils.equals(sex, Constant.SEX_MAN) || TextUtils.equals(sex, Constant.SEX_WOMAN)) {
                mSex = sex;
            } else {
                Log.w("dsds ", "unknown sex " + sex);
            }

        }
    }
}
