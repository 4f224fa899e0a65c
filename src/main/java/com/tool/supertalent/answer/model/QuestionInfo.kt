/*
 * Holds the player's answering progress and current question as parsed from JSON, plus game_type
 * codes and a sample instance in the companion. The companion's answer and guess codes feed
 * textType, imageType and guessGameType. mock builds an instance by parsing a fixed JSON string
 * with Gson.
 */
package com.tool.supertalent.answer.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The snake_case property names match the JSON keys directly. Only participateActivityInfo is
 * renamed, and it is read from the activity key.
 */
data class QuestionInfo(
    val continuous_win: Int,//当前连胜
    val correct_count: Int,//正确数量
    val current_subject_num: Int,//当前关卡
    val current_mission: Int,
    val next_withdraw_count: Int = 0,//提现时已连答几道题
    val next_withdraw_total: Int = 0,//提现目标
    val withdraw_status: Boolean = false,
    val subject_info: SubjectInfo? = null,
    val is_show: Boolean,
    val total_cash: Int,
    val continuous_win_task: ContinuousWinTask? = null,
    @SerializedName("activity")
    val participateActivityInfo: ParticipateActivityInfo? = null,//参与活动
) : Serializable {
    companion object {

        /**
         * These codes are mutable vars, so reassigning answer or guess changes what textType,
         * imageType and guessGameType return.
         */
        var answer: Int = 0
        var guess: Int = 1

        /**
         * This returns the same value as imageType(), so with the default codes both report 1.
         */
        val guessGameType: Int
            get() = guess

        @JvmStatic
        fun textType(): Int = answer

        @JvmStatic
        fun imageType(): Int = guess

        /**
         * Each call parses the string again and returns a new instance.
         */
        @JvmStatic
        fun mock(): QuestionInfo {
            // The JSON has no current_mission, continuous_win_task or activity keys. Its subject
            // has game_type 1, which equals the default guess code.
            val res = Gson().fromJson(
                "{\n" +
                        "    \"correct_count\":32,\n" +
                        "    \"current_subject_num\":37,\n" +
                        "    \"continuous_win\":5,\n" +
                        "    \"next_withdraw_count\":5,\n" +
                        "    \"next_withdraw_total\":40,\n" +
                        "    \"withdraw_status\":false,\n" +
                        "    \"is_show\":true,\n" +
                        "    \"total_cash\":100,\n" +
                        "    \"subject_info\":{\n" +
                        "        \"question_id\":997536870,\n" +
                        "        \"game_type\":1,\n" +
                        "        \"answer_list\":[\n" +
                        "            {\n" +
                        "                \"answer_id\":\"2208456\",\n" +
                        "                \"answer_name\":\"上错床\",\n" +
                        "                \"is_correct\":true\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"answer_id\":\"2208456\",\n" +
                        "                \"answer_name\":\"入错行\",\n" +
                        "                \"is_correct\":false\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"question\":\"男怕入错行，女怕什么？\",\n" +
                        "        \"guess_img_url\":\"http://www.hydcd.com/cy/fkccy/images/CF91100-50.png\",\n" +
                        "        \"media_url\":\"http://media.example/matrix/super_talented/question_1.wav\"\n" +
                        "    }\n" +
                        "}", QuestionInfo::class.java
            )
            return res
        }
    }
}
