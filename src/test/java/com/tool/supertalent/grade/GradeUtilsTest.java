/*
 * Checks the level bands of GradeUtils.getGradeTitle. Levels 1 to 15 share one title, 16 starts
 * the next, and 60 and 75 fall in the later bands. Levels 0 and 76, outside 1 to 75, fall back to
 * the top title.
 */
package com.tool.supertalent.grade;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradeUtilsTest {

    @Test
    public void everyFifteenLevelsShareATitleAndOutOfRangeIsTheTop() {
        assertEquals(GradeTitle.XIU_CAI, GradeUtils.INSTANCE.getGradeTitle(1));
        assertEquals(GradeTitle.XIU_CAI, GradeUtils.INSTANCE.getGradeTitle(15));
        assertEquals(GradeTitle.JU_REN, GradeUtils.INSTANCE.getGradeTitle(16));
        assertEquals(GradeTitle.GONG_SHI, GradeUtils.INSTANCE.getGradeTitle(60));
        assertEquals(GradeTitle.ZHUANG_YUAN, GradeUtils.INSTANCE.getGradeTitle(75));
        assertEquals(GradeTitle.ZHUANG_YUAN, GradeUtils.INSTANCE.getGradeTitle(0));
        assertEquals(GradeTitle.ZHUANG_YUAN, GradeUtils.INSTANCE.getGradeTitle(76));
    }
}
