package com.daltedex.ezdist.model

/** The upgrade check's answer: code 0 is a normal answer, upgrade_info what it offers. */
data class UpgradeResponseDataBean(
    val code: Int = 0,
    val upgrade_info: UpgradeInfoBean? = null
)

/** How often to check (hours between checks) and the upgrade offered, if any. */
data class UpgradeInfoBean(
    val frequency: Int? = null,
    val data: UpgradeDataBean? = null
)
