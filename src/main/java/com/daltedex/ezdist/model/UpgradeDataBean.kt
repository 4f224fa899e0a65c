package com.daltedex.ezdist.model

/**
 * An offered upgrade: the server's rule, the kind of dialog that shows it, and what it shows
 * (the version, its notes) and where the new package is downloaded.
 */
data class UpgradeDataBean(
    val rule_id: Int? = null,
    val dialog_type: Int? = null,
    val version_name: String? = null,
    val content: String? = null,
    val download_url: String? = null
) : java.io.Serializable
