/*
 * Wraps one lazily created MediaPlayer that plays either an http URL, prepared asynchronously, or
 * an app asset path, prepared synchronously, and tells an optional PlayCompleteListener when a
 * clip completes. load() records the source and an optional start/end window and resets the
 * player. play() prepares the player, and onPrepared() then either starts playback or parks the
 * player in the paused state while the playable flag is off. While a clip plays, run() is
 * re-posted every second and stops the clip once it passes the end of the window.
 */
package com.tool.componentbase.media

import android.media.MediaPlayer
import android.os.Handler
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.BaseUtil

class AudioPlayerManager : MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener, Runnable {
    /**
     * status only moves through these codes; play(), pause() and stop() act only on the states
     * they check and ignore the rest.
     */
    private var status = 0 // 0:NONE 1:PREPARING 2:PLAYING 3:PAUSE 4:STOPPED
    /**
     * Replaced on each load(), so loading with no listener drops the previous one.
     */
    private var listener: PlayCompleteListener? = null
    private var duration = 0
    /**
     * Registering this object for the prepared, error and completion callbacks is what moves
     * status forward outside play(), pause() and stop().
     */
    private val player: MediaPlayer by lazy {
        MediaPlayer().apply {
            setOnPreparedListener(this@AudioPlayerManager)
            setOnErrorListener(this@AudioPlayerManager)
            setOnCompletionListener(this@AudioPlayerManager)
        }
    }
    /**
     * Handler() binds to the looper of the thread that constructs this object, so run() executes
     * on that thread.
     */
    private val handler: Handler = Handler()
    private var playable = true
    private var url = ""
    /**
     * Both positions are milliseconds, and -1 means unset. onPrepared() and run() use the window
     * only when 0 < startPosition < endPosition, for example 2000 and 5000.
     */
    private var startPosition = -1
    private var endPosition = -1

    fun load(url: String, listener: PlayCompleteListener? = null,
             startPosition: Int = -1, endPosition: Int = -1): AudioPlayerManager {
        TLog.w(TAG, "url:$url")
        this.url = url
        this.listener = listener
        this.startPosition = startPosition
        this.endPosition = endPosition
        // stop() resets a player in state 2; a preparing or paused player is reset here, so
        // play() prepares the new url.
        stop()
        if (status == 1 || status == 3) {
            resetToStopped()
        }
        return this
    }

    fun setPlayable(playable: Boolean) {
        this.playable = playable
    }

    /**
     * Unlike setPlayable(), this acts on the current state at once: turning the flag off pauses a
     * playing clip, and turning it on resumes a paused one, including one that onPrepared() parked
     * in state 3. In states 0, 1 and 4 only the flag changes.
     */
    fun applyPlayable(playable: Boolean) {
        this.playable = playable
        if (!playable && status == 2) {
            pause()
        }
        if (playable && status == 3) {
            play()
        }
    }

    fun play() {
        TLog.w(TAG, "play mStatus:$status;url:$url")
        when (status) {
            // setDataSource needs an idle player, which a new player or reset() provides. An
            // exception is printed and leaves status unchanged.
            4, 0 -> try {
                // Any url starting with "http" is streamed; anything else is opened as an asset
                // path such as "music/answer_bg.wav".
                if (url.startsWith("http")) {
                    TLog.i(TAG, "prepareAsync http media")
                    player.setDataSource(url)
                    player.prepareAsync()
                } else {
                    val afd = BaseUtil.getAppContext().getAssets().openFd(url)
                    try {
                        player.setDataSource(
                                afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength())
                    } finally {
                        // MediaPlayer lets the caller close the descriptor as soon as
                        // setDataSource returns, so the asset descriptor is closed before
                        // prepare().
                        afd.close()
                    }
                    player.prepare()
                    TLog.i(TAG, "prepare native media")
                }
                // onPrepared() moves status on to 2 or 3. In state 1 play() matches no branch, so
                // repeated calls during preparation set no second source.
                status = 1
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A paused clip restarts only while playable; otherwise the call is ignored and the
            // clip stays paused.
            3 -> if (playable) {
                player.start()
                duration = player.duration
                status = 2
                scheduleProgress()
            }
        }
    }

    fun pause() {
        if (status == 2) {
            player.pause()
            status = 3
        }
    }

    /**
     * Only a playing clip is rewound, stopped and reset; in any other state this is a no-op.
     */
    fun stop() {
        TLog.w(TAG, "stop mStatus:$status;url:$url")
        if (status == 2) {
            player.seekTo(0)
            player.stop()
            resetToStopped()
        }
    }

    /** Clears the data source, so the next play() prepares the url again (state 4). */
    private fun resetToStopped() {
        player.reset()
        status = 4
        cancelProgress()
    }

    /**
     * Cancelling the pending check keeps run() from reading the released player.
     */
    fun release() {
        status = 0
        player.release()
        cancelProgress()
    }

    val isPlaying: Boolean
        get() = status == 2

    override fun onPrepared(mp: MediaPlayer?) {
        TLog.w(TAG, "onPrepared mStatus:$status;url:$url;mPlayAble:$playable")
        // Example: start 2000 and end 5000 seeks to 2000 ms. A start of 0 or an end of -1 plays
        // from the beginning.
        if (startPosition > 0 && endPosition > 0 && startPosition < endPosition) {
            player.seekTo(startPosition)
        }
        // When playable is off, the prepared clip waits in state 3 until play() or
        // applyPlayable(true) starts it.
        if (playable) {
            player.start()
            duration = player.duration
            status = 2
            scheduleProgress()
        } else {
            status = 3
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        TLog.w(TAG, "onCompletion mStatus:$status;url:$url")
        // stop() runs before the listener so a listener that calls play() finds status 4 and
        // prepares afresh.
        stop()
        listener?.onPlayComplete()
    }

    /**
     * With start 2000 and end 5000, a check that reads position 5400 stops the clip. Because
     * checks are a second apart, playback can run up to about a second past endPosition. Stopping
     * here does not notify the listener, since only onCompletion() does that.
     */
    override fun run() {
        val p = player.currentPosition
        val d = player.duration
        if (endPosition > 0 && startPosition > 0 && startPosition < endPosition &&
                endPosition < p) {
            stop()
            return
        }
        scheduleProgress()
    }

    private fun scheduleProgress() {
        handler.postDelayed(this, 1000)
    }

    private fun cancelProgress() {
        handler.removeCallbacks(this)
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion()
     * and the listener is not told. Status 4 makes the next play() prepare the url again.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        resetToStopped()
        return true
    }

    companion object {
        private const val TAG = "AudioPlayerManager"
    }

}
