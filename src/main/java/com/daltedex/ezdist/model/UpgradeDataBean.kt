package com.daltedex.ezdist.model

/** An offered upgrade: the server's rule and the kind of dialog that shows it. */
data class UpgradeDataBean(
    val rule_id: Int? = null,
    val dialog_type: Int? = null
)
