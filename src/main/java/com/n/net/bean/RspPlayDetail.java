/*
 * Play detail reply parsed for getPlayDetail. It holds the shared result and msg plus one data
 * object. handlerSuccessData passes it to onSuccess only when result is "0".
 */
package com.n.net.bean;

import java.io.Serializable;
import java.util.List;

public class RspPlayDetail extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Here jump_to is a nested object with its own jump_type and jump_to. In RspPlayList's
         * items the same key is a plain String, so the two classes do not share a parsing shape.
         */
        public JumpToBean jump_to;
        public String prev_url;
        public String jump_type;
        public String status;
        public String create_at;
        public String allow_channel;
        public String update_at;
        public String title;
        public String is_del;
        public String id;
        public String next_id;
        public String view_num;
        public String sub_title;
        public String display_type;
        public String desc;
        public String author;
        public String share_img_url;
        public List<String> tags;

        public static class JumpToBean implements Serializable {
            public String zipUrl;
            public String jump_type;
            public String jump_to;
        }
    }
}
