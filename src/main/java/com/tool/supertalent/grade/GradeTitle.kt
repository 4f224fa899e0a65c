/*
 * Maps each grade title to its drawables (avatar border, avatar, large and small badge, star
 * background) and to the name of its star colour. Declaration order matters: GradeUtils picks a
 * title by ordinal, with each title covering 15 levels, so reordering or inserting entries changes
 * which levels get which title.
 */
package com.tool.supertalent.grade

import com.tool.supertalent.R

/**
 * starColorName is a var, unlike the other fields, so a change to it affects every use of that
 * entry.
 */
enum class GradeTitle(val titleAvatarBorderResId: Int, // 头像外框
                      val titleAvatarResId: Int, // 头像
                      var starColorName: String, //5颗星图名
                      val titleLargeResId: Int, //大徽章图名
                      val titleResId: Int, //小徽章图名
                      val starBgResId: Int) {  //星星背景图
    /**
     * The first entry, covering levels 1–15.
     */
    XIU_CAI(R.drawable.super_xiucai_avatar_with_border, R.drawable.super_xiucai_avatar, "yellow", R.drawable.super_xiucai_brand_large, R.drawable.super_xiucai_brand, R.drawable.super_xiucai_star_bg),
    JU_REN(R.drawable.super_juren_avatar_with_border, R.drawable.super_juren_avatar, "yellow", R.drawable.super_juren_brand_large, R.drawable.super_juren_brand, R.drawable.super_juren_star_bg),
    JIN_SHI(R.drawable.super_jinshi_avatar_with_border, R.drawable.super_jinshi_avatar, "blue", R.drawable.super_jinshi_brand_large, R.drawable.super_jinshi_brand, R.drawable.super_jinshi_star_bg),
    GONG_SHI(R.drawable.super_gongshi_avatar_with_border, R.drawable.super_gongshi_avatar, "yellow", R.drawable.super_gongshi_brand_large, R.drawable.super_gongshi_brand, R.drawable.super_gongshi_star_bg),
    /**
     * The last entry, covering levels 61–75; it is also the fallback for levels out of range.
     */
    ZHUANG_YUAN(R.drawable.super_zhuangyuan_avatar_with_border, R.drawable.super_zhuangyuan_avatar, "purple", R.drawable.super_zhuangyuan_brand_large, R.drawable.super_zhuangyuan_brand, R.drawable.super_zhuangyuan_star_bg)
}
