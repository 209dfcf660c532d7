/*
 * Play list reply parsed for getPlayList, nested three levels deep. DataBean carries paging fields
 * and a list of DataBean2 sections. Each section carries its own display and timing fields and a
 * list of DataBean3 items. Paging numbers are Strings, so callers convert total, page and limit
 * before using them. handlerSuccessData delivers the whole tree to onSuccess only when result is
 * "0".
 */
package com.n.net.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RspPlayList extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        public String total;
        public String page;
        public String limit;
        public List<DataBean2> data;

        public static class DataBean2 implements Serializable {
            public String jump_to;
            public String prev_url;
            public String jump_type;
            public String status;
            public String create_at;
            public String update_at;
            public String have_more;
            public String face_display_num;
            public String is_del;
            public String channel;
            public String id;
            public String desc;
            public String display_type;
            public String title;
            public String sort;
            public String page_id;
            /**
             * Declared as Object, so whatever JSON shape the parser produces for these times is
             * kept as-is.
             */
            public Object start_time;
            public Object end_time;
            public List<DataBean3> data;

            public static class DataBean3 implements Serializable {
                public String status;
                public String create_at;
                public String local_count;
                public String local_time;
                /**
                 * local_type, local_select, local_count and local_time share a prefix with no
                 * counterpart in the other reply classes, and the constructors give two of them
                 * starting values.
                 */
                public int local_type;
                public String title;
                public String sub_title;
                public String bind_type;
                public String sort;
                public String jump_to;
                public String subject_id;
                public String update_at;
                public String prev_url;
                public String bind_id;
                public String desc;
                public String is_del;
                public String author;
                public String jump_type;
                public String id;
                public List<Integer> local_select;
                public List<String> tags;

                /**
                 * Sets local_type to 1 and local_select to an empty list, so a newly built item
                 * never starts with a null local_select.
                 */
                public DataBean3() {
                    this.local_type = 1;
                    this.local_select = new ArrayList<>();
                }

                /**
                 * Lets the caller pick local_type while still starting local_select as an empty
                 * list.
                 */
                public DataBean3(int local_type) {
                    this.local_type = local_type;
                    this.local_select = new ArrayList<>();
                }
            }
        }
    }
}
