/*
 * Glide's app-level module; applyOptions passes the builder to the default unchanged, so Glide
 * keeps its stock configuration.
 */
package com.syritra.funreader;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 对Glide使用的单利开关，对Glide的一些配置需要在此实现
 */

public class FunReaderGlideModule extends AppGlideModule {

    // AppGlideModule要添加，得重新编译

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
