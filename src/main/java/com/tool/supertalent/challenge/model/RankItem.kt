package com.tool.supertalent.challenge.model

import java.io.Serializable

/** One row of the day's ranking; rankChanges is signed ("+3", "-2", "+0"). */
data class RankItem(
    val iconUrl: String = "",
    val name: String = "",
    val level: Int = 0,
    val problemCount: Int = 0,
    val rankChanges: String? = null
) : Serializable
