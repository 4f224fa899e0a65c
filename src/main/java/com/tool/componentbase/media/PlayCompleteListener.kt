package com.tool.componentbase.media

/**
 * Callback fired after a load()ed clip finishes playing; AudioPlayerManager calls it only after
 * stop() has run.
 */
interface PlayCompleteListener {
    fun onPlayComplete()
}
