/*
 * One page of withdrawal tiers: the total, the item list, the current position and whether more
 * exist. The nested item holds a task id, cash value, status codes, progress and flags.
 */
package com.tool.supertalent.withdraw.model;

import java.util.List;

public class WithdrawList {
    public int total;

    public List<WithdrawItemInfo> items;

    public int currentIndex;

    public boolean hasMore;

    public static class WithdrawItemInfo {
        public String taskId;
        public int index;
        public int cash;
        public int withdrawStatus;
        public float progress;
        public int isCurrent;
        public int limitStatus;

        /**
         * Labels use snake_case names although the fields carry no SerializedName annotations.
         */
        @Override
        public String toString() {
            return "WithdrawItemInfo{" +
                    "task_id='" + taskId + '\'' +
                    ", index=" + index +
                    ", cash=" + cash +
                    ", withdraw_status=" + withdrawStatus +
                    ", progress=" + progress +
                    ", is_current=" + isCurrent +
                    ", limit_status=" + limitStatus +
                    '}';
        }
    }
}
