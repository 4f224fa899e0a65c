package com.tool.supertalent.challenge.model

import java.io.Serializable

/** Whether the user entered today's challenge, and how far from a prize rank. */
data class ChallengeStatus(val entered: Boolean = false, val rankingOffset: Int = 0) : Serializable
