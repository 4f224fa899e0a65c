package com.tool.supertalent.task.model

import java.io.Serializable

/** The server's answer to a watched task video. */
data class WatchTaskAdResp(val success: Boolean = false) : Serializable
