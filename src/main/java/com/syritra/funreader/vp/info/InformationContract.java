/*
 * Fills the view's category list. start() first adds two fixed entries, then schedules load() to
 * fetch categories of the INFO_TYPE_BAI_DU type from the repository. Each returned category is
 * passed to addType with its id as the subtype. The mIsInit flag makes this happen only once per
 * presenter.
 */
package com.syritra.funreader.vp.info;

import com.syritra.funreader.data.info.InformationTypeData;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.mvp.BasePresenter;
import com.syritra.zminifwk.mvp.BaseView;
import com.syritra.zminifwk.util.TaskPool;

import java.util.ArrayList;

public class InformationContract {

    public interface Presenter extends BasePresenter {
        void load();
    }

    public interface MvpView extends BaseView<Presenter> {
        void addType(int informationType, String subType, String name);
    }

    public static class InformationPresenter implements Presenter {
        private final MvpView mMvpView;
        /**
         * Set at the end of the first start(), so later start() calls neither repeat the fixed
         * entries nor schedule another fetch.
         */
        private boolean mIsInit = false;

        public InformationPresenter(MvpView view) {
            mMvpView = view;
        }

        @Override
        public void start() {
            if (!mIsInit) {
                // fixed platform entries
                mMvpView.addType(InformationRepository.Constant.INFO_TYPE_QING_BAO, "jd", "京东情报站");
                mMvpView.addType(InformationRepository.Constant.INFO_TYPE_QING_BAO, "tmall", "淘宝情报站");
                // The category fetch runs through TaskPool's worker with a 2000 ms delay instead
                // of being started here.
                TaskPool.getInstance().runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        InformationPresenter.this.load();
                    }
                }, 2000L);
                mIsInit = true;
            }
        }

        @Override
        public void load() {
            InformationRepository.getInstance().loadInformationTypeList(InformationRepository.Constant.INFO_TYPE_BAI_DU,
                    new NetRepository.ILoadDataListCallback<InformationTypeData>() {
                        @Override
                        public void onLoad(ArrayList<InformationTypeData> dataList) {
                            // A null list adds nothing; otherwise, entries are added in the order
                            // the repository returns them.
                            if (dataList != null) {
                                for (InformationTypeData data : dataList) {
                                    mMvpView.addType(InformationRepository.Constant.INFO_TYPE_BAI_DU, data.getTypeId(), data.getTypeName());
                                }
                            }
                        }

                        @Override
                        public void onNoNewData() {
                        }
                    });
        }
    }
}
