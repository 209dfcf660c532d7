package com.syritra.funreader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of the generated Glide API that GlideRequests stores its defaults as.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
