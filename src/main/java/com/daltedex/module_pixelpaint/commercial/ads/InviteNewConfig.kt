/*
 * A Kotlin holder whose defaults give zero limits. default is one shared instance, and because its
 * fields are var, a change to it is seen by everyone who reads it.
 */
package com.daltedex.module_pixelpaint.commercial.ads

/** The remote rule of the invite entry (`invite_new_rule`): its page, and the daily and lifetime limits. */
class InviteNewConfig(
    var url: String = "http://cdn.example/web_pro/fission/index.html#/fissionDetail",
    var day: Int = 0,
    var life: Int = 0
) {
    companion object {
        val default = InviteNewConfig()
    }
}
