/*
 * Process-wide helpers for the upgrade check: a shared Gson, a session id fixed for the process,
 * debug logging, and per-rule shown counts read from the keys UpgradeOfferDialog writes.
 */
package com.daltedex.ezdist.util

import android.util.Log
import com.google.gson.Gson
import java.util.UUID

private val GSON = Gson()
/**
 * Generated once when this file's class loads, so a restarted process gets a new id.
 */
private val SESSION_ID = UUID.randomUUID().toString()

fun gson(): Gson = GSON

/** One id for all upgrade records of this process. */
fun getSessionId(): String = SESSION_ID

fun upgradeLog(tag: String, msg: String) {
    Log.d(tag, msg)
}

/** How often a rule's dialog was shown (the dialog that shows it counts it). */
fun dialogShownCount(ruleId: Int): Int = SPUtil.getInstance().getInt("KEY_RULE_SHOWN_$ruleId", 0)

/** Dialog type 1 is shown once per rule; the other types at each check. */
fun enableShowDialogForLimit(ruleId: Int, dialogType: Int): Boolean =
    dialogType != 1 || dialogShownCount(ruleId) < 1
