/*
 * Sets up app-wide services when the process starts. It keeps the application in a static context
 * and pre-initializes tracking and the information repository. Ads start only if tracking reports
 * the privacy policy as accepted.
 */
package com.syritra.funreader;

import android.app.Application;
import android.content.Context;

import com.app.common.LibCommon;
import com.n.net.NetAPI;
import com.syritra.funreader.ad.ZAdCenter;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.funreader.track.ZTrackCenter;

public class FunReaderApplication extends Application {

    public static Context mContext; // 给一些场景设计的

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        ZTrackCenter.getInstance().preInit(this);

        InformationRepository.getInstance().init(this);
        if (ZTrackCenter.getInstance().isAllowPrivatePolicy()) {
            // 没有同意隐私协议前，不要初始化广告等和隐私数据有关的数据
            ZAdCenter.getInstance().init(this);
        }

        // The common library and the network layer get the context last, after the
        // privacy-dependent setup above.
        LibCommon.setAppContext(this);
        NetAPI.init(this);
    }

}
