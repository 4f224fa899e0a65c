/*
 * Draws a grade as an avatar frame plus three star slots, where each title spans 15 levels and
 * each star holds 5 pieces. setGradeLevel paints the final state at once. upgradeGradeLevel paints
 * the previous level's stars, then a second later reveals the new piece on the matching cover view
 * with a pulse while the star background glows. Both paths use updateTitle for the frame and
 * updateStars for the slots. All state lives in the inflated child views.
 */
package com.tool.supertalent.grade.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.daltedex.base.tplog.TLog
import com.daltedex.matrixbase.utils.ResUtils
import com.tool.supertalent.R
import com.tool.supertalent.grade.GradeTitle
import com.tool.supertalent.grade.GradeUtils
import kotlinx.android.synthetic.main.super_view_grade_avatar.view.*
import org.jetbrains.anko.backgroundResource

/**
 * JvmOverloads generates the one-, two- and three-argument constructors used by code and by layout
 * inflation.
 */
class GradeAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "GradeAvatarView"
    }

    /**
     * The synthetic child references used below resolve only after this inflation has added the
     * children to this FrameLayout.
     */
    init {
        View.inflate(context, R.layout.super_view_grade_avatar, this)
    }

    /**
     * Shows a level with no animation; the upper bound is 15 times the number of GradeTitle
     * values.
     */
    fun setGradeLevel(gradeLevel: Int) {
        // every title spans 15 levels
        if (gradeLevel !in 1..GradeTitle.values().size * 15) {
            // Out-of-range levels such as 0 are only logged, and the current images stay as they
            // were.
            TLog.e(TAG, "illegality gradeLevel:$gradeLevel")
            return
        }
        updateTitle(gradeLevel)
        updateStars(gradeLevel)

    }

    /**
     * Animates a one-level step up; level 1 or below has no previous level and goes straight to
     * setGradeLevel, which rejects 0 and negatives.
     */
    fun upgradeGradeLevel(gradeLevel: Int) {
        if (gradeLevel <= 1) {
            TLog.e(TAG, "upgrade gradeLevel:$gradeLevel，no animation needed")
            setGradeLevel(gradeLevel)
            return
        } else {
            // Position within the title, 0 to 14; level 16 gives 15 % 15 = 0, the first level of a
            // new title, so there is no earlier star to build on and it is drawn plainly.
            val starAmount = (gradeLevel - 1) % 15
            if (starAmount == 0) {
                TLog.e(TAG, "cross title gradeLevel:$gradeLevel，no animation needed")
                setGradeLevel(gradeLevel)
                return
            } else {
                // Shows the new frame but the old level's stars, so the delayed step can reveal
                // the new piece; for level 8 this first shows level 7: star one at grade_star_5,
                // star two at grade_star_2.
                updateTitle(gradeLevel)
                updateStars(gradeLevel - 1)

                // After 1000 ms the same star math runs for the new level: level 8 gives
                // starAmount 7 and piece 8 % 5 = 3, so starTwoCoverView gets grade_star_3 and
                // pulses.
                postDelayed({
                    var starPieceAmount =
                        (starAmount + 1) % 5
                    if (starPieceAmount == 0) {
                        starPieceAmount = 5
                    }
                    val gradeTitle = GradeUtils.getGradeTitle(gradeLevel)
                    val starName = "grade_star_${starPieceAmount}"

                    TLog.i(
                        TAG,
                        "starAmount:$starAmount\tstarPieceAmount:$starPieceAmount\tstarName:$starName"
                    )

                    // starAmount is 1 to 14 here, since 0 returned earlier, so the first slot's
                    // range starts at 1.
                    when (starAmount) {
                        in 1..4 -> {
                            starOneCoverView.backgroundResource = ResUtils.getDrawableId(context, starName)
                            upgradeStarAnimation(starOneCoverView)
                        }
                        in 5..9 -> {
                            starTwoCoverView.backgroundResource = ResUtils.getDrawableId(context, starName)
                            upgradeStarAnimation(starTwoCoverView)
                        }
                        in 10..14 -> {
                            starThreeCoverView.backgroundResource = ResUtils.getDrawableId(context, starName)
                            upgradeStarAnimation(starThreeCoverView)
                        }
                    }

                    // The star background fades in over 600 ms and out over 400 ms; withEndAction
                    // chains the fade-out after the fade-in, running alongside the 600 ms star
                    // pulse.
                    starBgLav.animate()
                        .alpha(1f)
                        .setDuration(600)
                        .withEndAction {
                            TLog.i(TAG, "first bg 600 animation finish")
                            starBgLav.animate()
                                .alpha(0f)
                                .setDuration(400)
                                .withEndAction {
                                    TLog.i(TAG, "second bg 400 animation finish")
                                }
                                .start()
                        }
                        .start()
                }, 1000)
            }
        }
    }

    /**
     * Three chained 200 ms steps: dim to half alpha, restore alpha while growing to 1.4x, then
     * shrink back to 1x. Each step starts in the previous step's end action, because a new
     * animation on the same property would cancel the running one.
     */
    private fun upgradeStarAnimation(view: View) {
        TLog.i(TAG, "upgradeStarAnimation")
        view.animate()
            .alpha(0.5f)
            .setDuration(200)
            .withEndAction {
                TLog.i(TAG, "first star 200 animation finish")
                view.animate()
                    .alpha(1f)
                    .scaleX(1.4f)
                    .scaleY(1.4f)
                    .setDuration(200)
                    .withEndAction {
                        TLog.i(TAG, "second star 200 animation finish")
                        view.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(200)
                            .withEndAction {
                                TLog.i(TAG, "third star 200 animation finish")
                            }
                            .start()
                    }
                    .start()
            }
            .start()
    }

    /**
     * Slots before the current one get grade_star_5, the current slot its piece count, later slots
     * grade_star_0; level 12 gives starAmount 11 and piece 2, so star three shows grade_star_2.
     */
    private fun updateStars(gradeLevel: Int) {
        // 0 - 14
        val starAmount = (gradeLevel - 1) % 15
        var starPieceAmount =
            (starAmount + 1) % 5
        // A remainder of 0 means five pieces: level 5 gives 5 % 5 = 0, which becomes 5.
        if (starPieceAmount == 0) {
            starPieceAmount = 5
        }
        val gradeTitle = GradeUtils.getGradeTitle(gradeLevel)
        TLog.i(
            TAG,
            "starAmount:$starAmount\tstarPieceAmount:$starPieceAmount\t"
        )

        val starName = "grade_star_${starPieceAmount}"
        TLog.i(TAG, "starName:$starName")

        // Callers pass only levels of 1 or more, so starAmount is 0 to 14 and exactly one branch
        // matches.
        when (starAmount) {
            in 0..4 -> {
                starOneIv.backgroundResource = ResUtils.getDrawableId(context, starName)
                starTwoIv.backgroundResource =
                    ResUtils.getDrawableId(context, "grade_star_0")
                starThreeIv.backgroundResource =
                    ResUtils.getDrawableId(context, "grade_star_0")
            }
            in 5..9 -> {
                starOneIv.backgroundResource =
                    ResUtils.getDrawableId(context, "grade_star_5")
                starTwoIv.backgroundResource = ResUtils.getDrawableId(context, starName)
                starThreeIv.backgroundResource =
                    ResUtils.getDrawableId(context, "grade_star_0")
            }
            in 10..14 -> {
                starOneIv.backgroundResource =
                    ResUtils.getDrawableId(context, "grade_star_5")
                starTwoIv.backgroundResource =
                    ResUtils.getDrawableId(context, "grade_star_5")
                starThreeIv.backgroundResource = ResUtils.getDrawableId(context, starName)
            }
        }
    }

    /**
     * Sets the avatar frame and star backdrop from the GradeTitle for this level and leaves the
     * star images alone.
     */
    private fun updateTitle(gradeLevel: Int) {
        val gradeTitle = GradeUtils.getGradeTitle(gradeLevel)
        TLog.i(TAG, "gradeLevel:$gradeLevel\tgradeTitle:$gradeTitle")
        bgView.backgroundResource = gradeTitle.titleAvatarBorderResId
        starBgView.backgroundResource = gradeTitle.starBgResId
    }
}
