/*
 * Coordinates five AudioPlayerManager instances: a question clip reloaded on each call, a looping
 * background track, and right, wrong and cash-increase effects loaded from assets. The question
 * and background players start with playable off, so play() only prepares them until
 * setAllPlayable(true) starts them; the effect players sound at once. A broadcast receiver
 * registered at construction pauses whatever is playing on one action and resumes those players on
 * the other. The handler schedules replays of the question clip, and release() cancels them, frees
 * the players and unregisters the receiver.
 */
package com.tool.supertalent.answer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import com.daltedex.base.tplog.TLog
import com.daltedex.matrixbase.utils.ContextUtil
import com.tool.componentbase.media.AudioPlayerManager
import com.tool.componentbase.media.PlayCompleteListener

class AnswerAudioManager(val context: Context?) {
    /**
     * Starts unplayable; each playQuestion() loads a new url into it.
     */
    private val questionAudio: AudioPlayerManager by lazy {
        AudioPlayerManager().apply {
            setPlayable(false)
        }
    }
    /**
     * Loops: the completion callback runs after stop() has put the player in state 4, so play()
     * prepares the asset again and starts it while playable is on. Starts unplayable.
     */
    private val answerBgAudio: AudioPlayerManager by lazy {
        val player = AudioPlayerManager()
        player.load("music/answer_bg.wav", object : PlayCompleteListener {
            override fun onPlayComplete() {
                TLog.w(TAG, "onPlayComplete answer_bg, again")
                player.play()
            }
        })
        player.setPlayable(false)
        player
    }
    /**
     * Effect players keep the default playable flag, so play() prepares and starts the asset at
     * once; load() on a new player only stores the path.
     */
    private val answerRightAudio: AudioPlayerManager by lazy {
        AudioPlayerManager().apply {
            load("music/answer_right.wav")
        }
    }
    private val answerWrongAudio: AudioPlayerManager by lazy {
        AudioPlayerManager().apply {
            load("music/answer_wrong.wav")
        }
    }
    private val increaseCashAudio: AudioPlayerManager by lazy {
        AudioPlayerManager().apply {
            load("music/increase_cash.wav")
        }
    }
    private val handler = Handler()
    /**
     * Holds the players paused by the latest pauseAll(), so resumePaused() restarts only those.
     */
    private val pausedPlayers = ArrayList<AudioPlayerManager>()
    private val intentFilter = IntentFilter("com.daltedex.music.player.open.ad.video").apply {
        addAction("com.daltedex.music.player.close.ad.video")
    }
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String = intent.action ?: return
            TLog.w(TAG, "receive ${intent.action}")
            // Broadcasts are ignored when ContextUtil.activityIsAlive reports false for the
            // receiving context.
            if (!ContextUtil.activityIsAlive(context)) {
                TLog.i(TAG, "not alive")
                return
            }
            when (action) {
                "com.daltedex.music.player.open.ad.video" -> pauseAll()
                "com.daltedex.music.player.close.ad.video" -> resumePaused()
            }
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so intentFilter and receiver above are
     * already set here. With a null context nothing is registered and the pause/resume broadcasts
     * never arrive.
     */
    init {
        context?.registerReceiver(receiver, intentFilter)
    }

    private val replayTask = Runnable { questionAudio.play() }

    fun setAllPlayable(playable: Boolean) {
        questionAudio.applyPlayable(playable)
        answerBgAudio.applyPlayable(playable)
        answerRightAudio.applyPlayable(playable)
        answerWrongAudio.applyPlayable(playable)
        increaseCashAudio.applyPlayable(playable)
    }

    /**
     * Loading only resets the player; playback begins with replayTask. Each completion schedules
     * another play 5000 ms later, so the question repeats with a five-second gap until
     * stopQuestionAudio() or release() removes the pending task.
     */
    fun playQuestion(url: String) {
        questionAudio.load(url, object : PlayCompleteListener {
            override fun onPlayComplete() {
                TLog.w(TAG, "onPlayComplete questionAudio")
                handler.postDelayed(replayTask, 5000)
            }
        })
    }

    /**
     * Posting instead of calling play() directly runs the question's first play on a later loop
     * turn, and lets stopQuestionAudio() cancel it before it runs.
     */
    fun playAnswerBg() {
        handler.post(replayTask)
        answerBgAudio.play()
    }

    fun playIncreaseCash() {
        increaseCashAudio.play()
    }

    fun playRightAnswer() {
        // A paused question or background clip stays paused here, since stop() acts only in state
        // 2.
        stopQuestionAudio()
        answerBgAudio.stop()
        answerRightAudio.play()
    }

    fun playWrongAnswer() {
        stopQuestionAudio()
        answerBgAudio.stop()
        answerWrongAudio.play()
    }

    fun stopAll() {
        stopQuestionAudio()
        answerBgAudio.stop()
        answerRightAudio.stop()
        answerWrongAudio.stop()
        increaseCashAudio.stop()
    }

    fun release() {
        handler.removeCallbacks(replayTask)
        questionAudio.release()
        answerBgAudio.release()
        answerRightAudio.release()
        answerWrongAudio.release()
        increaseCashAudio.release()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second release(); the catch keeps that from propagating.
        try {
            context?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopQuestionAudio() {
        // Removing the task first matters: otherwise a replay already queued by a completion would
        // restart the question after this stop.
        handler.removeCallbacks(replayTask)
        questionAudio.stop()
    }

    private fun pauseAll() {
        // Cleared first so a second open broadcast replaces the list rather than extending it.
        pausedPlayers.clear()
        if (questionAudio.isPlaying) {
            TLog.w(TAG, "mQuestionAudio pause")
            questionAudio.pause()
            pausedPlayers.add(questionAudio)
        }
        if (answerBgAudio.isPlaying) {
            TLog.w(TAG, "mAnswerBgAudio pause")
            answerBgAudio.pause()
            pausedPlayers.add(answerBgAudio)
        }
        if (answerRightAudio.isPlaying) {
            TLog.w(TAG, "mAnswerRightAudio pause")
            answerRightAudio.pause()
            pausedPlayers.add(answerRightAudio)
        }
        if (answerWrongAudio.isPlaying) {
            TLog.w(TAG, "mAnswerWrongAudio pause")
            answerWrongAudio.pause()
            pausedPlayers.add(answerWrongAudio)
        }
        if (increaseCashAudio.isPlaying) {
            TLog.w(TAG, "mIncreaseCashAudio pause")
            increaseCashAudio.pause()
            pausedPlayers.add(increaseCashAudio)
        }
    }

    private fun resumePaused() {
        // play() in state 3 restarts a player only if it is still playable. The list is kept until
        // the next pauseAll().
        for (player in pausedPlayers) {
            TLog.w(TAG, "$player play")
            player.play()
        }
    }

    companion object {
        private const val TAG = "AnswerAudioManager"
    }
}
