/*
 * Plain data fields that the mine-tab answer is read into; the class holds no logic.
 */
package com.daltedex.smartdialer.home.mine.task;

import java.util.List;

/** The server's mine-tab answer: the tasks of the grid. */
public class MineTabInfo {

    public List<MineTaskInfo> mineTaskList;

    public static class MineTaskInfo {
        public String icon;
        public String title;
        public String url;
        public int type;
        /** "h5" (opens url) or "native". */
        public String cate;
    }
}
