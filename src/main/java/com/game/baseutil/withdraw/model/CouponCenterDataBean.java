/*
 * Serializable Gson model of the coupon center response: a coupon-cap flag, user info, two task
 * lists, a reward string and a time-limited sign task. mock builds a local instance with four
 * tasks and leaves user info, the activity list and the sign task null, so code that reads a mock
 * must handle those nulls.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponCenterDataBean implements Serializable{
    @SerializedName("is_coupon_max")
    public boolean isCouponMax;
    @SerializedName("user_info")
    public CouponCenterUserInfoBean userInfo;
    @SerializedName("task_list")
    public ArrayList<CouponCenterTaskInfoBean> taskList;
    @SerializedName("activity_task_list")
    public ArrayList<CouponCenterActivitiesBean> activtyTaskList;
    @SerializedName("reward_pop")
    public String rewardRegisterAppName;
    @SerializedName("time_limited_reward_info")
    public SignLimitedTimeTaskInfo signTaskInfo;

    /**
     * Omits rewardRegisterAppName and signTaskInfo, so those two never show in logs.
     */
    @Override
    public String toString() {
        return "CouponCenterDataBean{" +
                "isCouponMax=" + isCouponMax +
                ", userInfo=" + userInfo +
                ", taskList=" + taskList +
                ", activtyTaskList=" + activtyTaskList +
                '}';
    }

    /**
     * Builds tasks keyed by taskName download_app, video, icon and fight. Only video and icon get
     * a TaskDetailBean, so detail is null for the other two. couponNum is set only on video (30)
     * and fight (999), and every unset field keeps its default.
     */
    public static CouponCenterDataBean mock(){
        CouponCenterDataBean couponCenterDataBean = new CouponCenterDataBean();
        couponCenterDataBean.isCouponMax = false;
        ArrayList<CouponCenterTaskInfoBean> taskInfoBeans = new ArrayList<>();
        CouponCenterTaskInfoBean taskInfoBean1 = new CouponCenterTaskInfoBean();
        taskInfoBean1.title = "体验领提现券";
        taskInfoBean1.subTitle = "下载应用并体验";
        taskInfoBean1.taskName = "download_app";
        taskInfoBean1.isCouponMax = false;
        taskInfoBeans.add(taskInfoBean1);


        CouponCenterTaskInfoBean taskInfoBean2 = new CouponCenterTaskInfoBean();
        taskInfoBean2.title = "看视频领提现券";
        taskInfoBean2.subTitle = "每日看视频轻松令券";
        taskInfoBean2.taskName = "video";
        taskInfoBean2.isCouponMax = false;
        taskInfoBean2.couponNum = 30;
        // Sample progress of 10 used out of a daily limit of 20.
        CouponCenterTaskInfoBean.TaskDetailBean taskDetail2 = new CouponCenterTaskInfoBean.TaskDetailBean();
        taskDetail2.dailyLimit = 20;
        taskDetail2.alreadyNum = 10;
        taskInfoBean2.detail = taskDetail2;
        taskInfoBeans.add(taskInfoBean2);

        CouponCenterTaskInfoBean taskInfoBean3 = new CouponCenterTaskInfoBean();
        taskInfoBean3.title = "点图标领提现券";
        taskInfoBean3.subTitle = "点图标领提现券";
        taskInfoBean3.taskName = "icon";
        taskInfoBean3.isCouponMax = false;
        // The icon task starts with no uses, 0 of 20.
        CouponCenterTaskInfoBean.TaskDetailBean taskDetailBean3 = new CouponCenterTaskInfoBean.TaskDetailBean();
        taskDetailBean3.dailyLimit = 20;
        taskDetailBean3.alreadyNum = 0;
        taskInfoBean3.detail = taskDetailBean3;
        taskInfoBeans.add(taskInfoBean3);

        CouponCenterTaskInfoBean taskInfoBean4 = new CouponCenterTaskInfoBean();
        taskInfoBean4.title = "闯关领取提现券";
        taskInfoBean4.subTitle = "闯关领取提现券";
        taskInfoBean4.taskName = "fight";
        taskInfoBean4.isCouponMax = false;
        taskInfoBean4.couponNum = 999;
        taskInfoBeans.add(taskInfoBean4);

        couponCenterDataBean.taskList = taskInfoBeans;
        return couponCenterDataBean;
    }
}
