/*
 * Keys the home's tab pages; HomeFragment uses each name as a fragment tag.
 */
package com.tool.supertalent.home.model

/** The quiz home's tabs. */
enum class MainTab {
    ANSWER, WITHDRAW, CHALLENGE, CHAT_REWARD
}
