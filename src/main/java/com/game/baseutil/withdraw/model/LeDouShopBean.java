/*
 * Gson model of a bean shop response, split into nested Serializable sections for the user's bean
 * amounts, a video task list, a game list, cash withdraw options and exchange options, plus a ban
 * level. Each section class has its own static mock that fills sample values, so a screen can be
 * filled section by section without a response; LeDouShopBean has no mock of its own. The nested
 * classes implement Serializable because Java serialization of the outer object walks into every
 * field and fails on any that is not serializable.
 */
package com.game.baseutil.withdraw.model;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeDouShopBean implements Serializable {
    @SerializedName("user_bean_infos")
    public UserInfoBean userBean;
    @SerializedName("task_infos")
    public TaskInfoBean taskInfos;
    @SerializedName("game_infos")
    public GameInfoBean gameInfos;
    @SerializedName("withdraw_infos")
    public WithdrawInfoBean withdrawInfos;
    @SerializedName("exchange_infos")
    public ExchangeInfoBean exchangeInfos;
    @SerializedName("user_ban_level")
    public int userBanLevel;

    /**
     * Three independent bean counts taken from JSON.
     */
    public static class UserInfoBean implements Serializable{
        @SerializedName("today_bean_amount")
        public int todayBeanAmount;
        @SerializedName("tomorrow_bean_amount")
        public int tomorrowBeanAmount;
        @SerializedName("total_bean_amount")
        public int totalBeanAmount;

        /**
         * The sample amounts have no relation to one another: today 30000, tomorrow 7000 and total
         * 999.
         */
        public static UserInfoBean mock(){
            UserInfoBean bean = new UserInfoBean();
            bean.todayBeanAmount = 30000;
            bean.tomorrowBeanAmount = 7000;
            bean.totalBeanAmount = 999;
            return bean;
        }
    }

    /**
     * Exchange section: two int rates and the list of exchange options.
     */
    public static class ExchangeInfoBean implements Serializable{
        @SerializedName("exchange_wc_rate")
        public int exchangeWcRate;
        @SerializedName("exchange_coin_rate")
        public int exchangeCoinRate;
        @SerializedName("exchange_list")
        public List<ExchangeListBean> exchangeList;

        /**
         * One exchange option. Every primitive field defaults to 0 or false when its key is
         * missing from the JSON, and unit and discountUrl default to null.
         */
        public static class ExchangeListBean implements Serializable{
            @SerializedName("id")
            public int id;
            @SerializedName("amount")
            public int amount;
            @SerializedName("unit")
            public String unit;
            @SerializedName("need_bean_amount")
            public int needBeanAmount;
            @SerializedName("discount")
            public int discount;
            @SerializedName("discount_url")
            public String discountUrl;
            @SerializedName("discount_used")
            public boolean discountUsed;
        }

        /**
         * Sets exchangeWcRate to 350 and leaves exchangeCoinRate at 0. The sample items get no id
         * or unit, so id reads 0 and unit is null, while discountUrl is set to an empty string
         * rather than left null.
         */
        public static ExchangeInfoBean mock(){
            ExchangeInfoBean bean = new ExchangeInfoBean();
            bean.exchangeWcRate = 350;
            List<ExchangeListBean> list = new ArrayList<>();
            ExchangeListBean item1 = new ExchangeListBean();
            item1.amount = 1;
            item1.needBeanAmount = 350;
            item1.discount = 100;
            item1.discountUrl="";
            list.add(item1);

            ExchangeListBean item2 = new ExchangeListBean();
            item2.amount = 3400;
            item2.needBeanAmount = 9500;
            item2.discount = 90;
            item2.discountUrl="";
            item2.discountUsed = false;
            list.add(item2);

            ExchangeListBean item3 = new ExchangeListBean();
            item3.amount = 510;
            item3.needBeanAmount = 51000;
            item3.discount = 100;
            item3.discountUrl="";
            list.add(item1);

            bean.exchangeList = list;
            return bean;
        }
    }

    /**
     * Cash withdraw section: a status, an int cash rate, a range list and the withdraw options.
     */
    public static class WithdrawInfoBean implements Serializable{
        @SerializedName("withdraw_status")
        public int status;
        @SerializedName("exchange_cash_rate")
        public int exchangeCashRate;
        @SerializedName("cash_amount_range")
        public List<Integer> cashAmountRange;
        @SerializedName("withdraw_list")
        public List<withdrawListBean> withdrawList;
        /**
         * Has no serialized name, so Gson fills it only from a key named userBanLevel inside
         * withdraw_infos. It is separate from the top-level user_ban_level field.
         */
        public  int userBanLevel;
        public static class withdrawListBean implements Serializable{
            @SerializedName("id")
            public int id;
            @SerializedName("cash_amount")
            public int cashAmount;
            @SerializedName("need_bean_amount")
            public int needBeanAmount;
            @SerializedName("discount")
            public int discount;
            @SerializedName("discount_url")
            public String discountUrl;
            @SerializedName("discount_used")
            public boolean discountUsed;
            /**
             * Per-option status, distinct from the section-level withdraw_status.
             */
            @SerializedName("status")
            public int status;

            /**
             * Not mapped to any JSON key. It starts as an empty string, not null, for objects
             * built with new.
             */
            public String recordStr = "";
        }

        /**
         * Sets exchangeCashRate to 10000, and its items have status 1. The section's own status
         * stays 0 and cashAmountRange stays null.
         */
        public static WithdrawInfoBean mock(){
            WithdrawInfoBean bean = new WithdrawInfoBean();

            bean.exchangeCashRate = 10000;
            List<withdrawListBean> list = new ArrayList<>();
            withdrawListBean item1 = new withdrawListBean();
            item1.cashAmount = 30;
            item1.needBeanAmount = 3000;
            item1.discount = 100;
            item1.discountUrl="";
            item1.status = 1;
            list.add(item1);

            withdrawListBean item2 = new withdrawListBean();
            item2.cashAmount = 100;
            item2.needBeanAmount = 9500;
            item2.discount = 90;
            item2.discountUrl="";
            item2.discountUsed = false;
            item2.status = 1;
            list.add(item2);

            withdrawListBean item3 = new withdrawListBean();
            item3.cashAmount = 510;
            item3.needBeanAmount = 51000;
            item3.discount = 100;
            item3.discountUrl="";
            item3.status = 1;
            list.add(item1);

            bean.withdrawList = list;
            return bean;
        }
    }

    /**
     * Game section: a title, a subtitle and a list of GameBodyCell entries.
     */
    public static class GameInfoBean implements Serializable{
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("game_list")
        public List<GameBodyCell> gameInfos;


        /**
         * Sets only apkTitle on each of three cells; every other GameBodyCell field keeps its
         * default.
         */
        public static GameInfoBean mock(){
            GameInfoBean bean = new GameInfoBean();
            bean.title = "开心游戏，金豆多多";
            bean.subTitle = "超多金豆，100%必得";

            List<GameBodyCell> cells = new ArrayList<>();
            GameBodyCell cell1 = new GameBodyCell();
            cell1.apkTitle = "玩1关连连看，看视频领金豆";
            GameBodyCell cell2 = new GameBodyCell();
            cell2.apkTitle = "玩1关拼图，看视频领金豆";
            GameBodyCell cell3 = new GameBodyCell();
            cell3.apkTitle = "玩1关成语，看视频领金豆";
            cells.add(cell1);
            cells.add(cell2);
            cells.add(cell3);
            bean.gameInfos = cells;

            return bean;
        }
    }

    /**
     * Video task section: a title, a subtitle, a bean cap and the task list.
     */
    public static class TaskInfoBean implements Serializable{
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("max_bean_amount")
        public int maxBeanAmount;
        @SerializedName("task_list")
        public List<TaskListBean> taskList;
        public static class TaskListBean implements Serializable{
            @SerializedName("code")
            public String code;
            @SerializedName("title")
            public String title;
            @SerializedName("details")
            public Details details;

            /**
             * Per-task counters, all ints that read 0 when their key is missing.
             */
            public static class Details implements Serializable{
                @SerializedName("total_times")
                public int totalTimes;
                @SerializedName("today_left_times")
                public int todayLeftTimes;
                @SerializedName("interval")
                public int interval;
            }

        }

        /**
         * Builds one task with an empty code, interval 10 and todayLeftTimes 1, while totalTimes
         * and maxBeanAmount stay 0. The subtitle text is set on its own and is not derived from
         * maxBeanAmount.
         */
        public static TaskInfoBean mock(){
            TaskInfoBean bean = new TaskInfoBean();

            bean.title = "看视频领金豆";
            bean.subTitle = "最高+400";

            TaskInfoBean.TaskListBean task1 = new TaskInfoBean.TaskListBean();
            task1.code = "";
            task1.title = "闲时看视频，轻松领金豆";
            TaskInfoBean.TaskListBean.Details detail1 = new TaskInfoBean.TaskListBean.Details();
            detail1.interval = 10;
            detail1.todayLeftTimes = 1;
            task1.details = detail1;

            List<TaskInfoBean.TaskListBean> taskList = new ArrayList<>();
            taskList.add(task1);
            bean.taskList = taskList;

            return bean;
        }
    }
}
