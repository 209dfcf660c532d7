/*
 * News-list reply for getNewsList. It does not extend BaseEntity, so its code field is never
 * checked by handlerSuccessData, and callers must check it themselves.
 */
package com.n.net.bean;

import java.io.Serializable;
import java.util.List;

public class RspNewsList implements Serializable {

    public String code;
    public String msg_id;
    public String desc;
    /**
     * Here msg holds the list of items, not a message string.
     */
    public List<MsgBean> msg;

    public static class MsgBean implements Serializable {
        public String update_time;
        public String content_type;
        public String desc;
        public String title;
        public String click_url;
        public String author;
        public String  big_pic_url;
        public String duration;
        public String play_counts;
        public List<String> images;
    }
}
