/*
 * Article detail reply parsed for getArticleDetail. It holds the shared result and msg plus a data
 * object whose detail list holds DetailBean2 entries, each with its own content, type and font
 * settings. handlerSuccessData delivers it to onSuccess only when result is "0", and reports msg
 * otherwise.
 */
package com.n.net.bean;

import java.io.Serializable;
import java.util.List;

public class RspArticleDetail extends BaseEntity {
    public DataBean data;

    /**
     * Every field is declared as a String or a list of Strings, so callers convert any numeric or
     * flag values themselves.
     */
    public static class DataBean implements Serializable {
        public String id;
        public String allow_channel;
        public String have_video;
        public String create_at;
        public String author;
        public String desc;
        public String status;
        public String is_del;
        public String title;
        public String author_id;
        public String ip_id;
        public String update_at;
        public String next_id;
        public String prev_url;
        public List<DetailBean2> detail;
        public List<String> classify;
        public List<String> tags;

        public static class DetailBean2 implements Serializable {
            public String color;
            public String title;
            public String content;
            public String type;
            public String fontsize;
            public String fontweight;
            public String text_type;
        }
    }
}
