package com.tool.supertalent.task.model

import java.io.Serializable

/** Reports a watched task video. */
data class WatchTaskAdReq(val task_id: String = "") : Serializable
