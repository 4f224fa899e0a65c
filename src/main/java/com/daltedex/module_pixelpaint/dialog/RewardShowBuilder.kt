/*
 * Offers a chainable builder, plus a lambda entry point, that fills the same RewardResultModel
 * fields as RewardShow and yields a RewardCommonDialog. Each setter writes one private field and
 * returns the builder. build() copies every field into a fresh model, runs checkParams and
 * constructs the dialog with the dismiss listener. The field defaults match RewardShow's parameter
 * defaults, so options left unset produce the same model on either path.
 */
package com.daltedex.module_pixelpaint.dialog

import android.content.Context
import android.content.DialogInterface

import com.daltedex.module_pixelpaint.bean.RewardResultModel

class RewardShowBuilder {

    companion object {
        /**
         * Creates a Builder, runs block with it as receiver, then calls build(). For example,
         * build(ctx) { coinNum(10) } yields a dialog with coinNum 10 and every other field at its
         * default. Exceptions from checkParams reach the caller.
         */
        fun build(context: Context, block: Builder.() -> Unit): RewardCommonDialog {
            val builder = Builder(context)
            builder.block()
            return builder.build()
        }
    }

    class Builder(val context: Context) {

        /**
         * Must be non-zero when isShowBottomStreamAd is true, otherwise build() throws.
         */
        private var streamTu = 0 // 金流图
        private var from = ""      // 显示来源
        private var type = ""      // 金流类型
        private var coinNum = 0      // 金币数量
        private var couponNum = 0    // 提现券数量
        private var beanNum = 0      // 皮肤豆数量
        private var isShowCash = false       // 是否显示提现次数

        private var isShowZhitouAd = false   //是否显示追投信息流广告
        private var isShowBottomStreamAd = false  //是否显示底部信息流广告
        private var isShowTableScreenAd = false   //是否显示插屏广告
        private var isShowWatchVideoBtn = false   //是否显示激励视频广告

        private var actionBtnText = "我知道了"   //行动按钮的文字
        private var gameLevel = -1      // 游戏关卡
        private var gameName: String? = null     // 游戏名称
        private var gameCode = ""     // 游戏code
        private var fromPid = -1       //点击来源的pid
        private var ballStreamInterval = 0    //信息流刷新时间间隔

        private var ballTableInterval = -1     //判断是否显示插屏广告

        private var isLandscape = false // 是否横屏

        /**
         * Public, so it can be set directly or through onDialogDismiss(). If left null, the dialog
         * is constructed with a null listener.
         */
        var onDialogDismiss: DialogInterface.OnDismissListener? = null

        /**
         * Every setter follows this pattern: it overwrites one field and returns this, so calls
         * can be chained, and a later call to the same setter wins.
         */
        fun streamTu(streamTu: Int): Builder {
            this.streamTu = streamTu
            return this
        }

        fun from(from: String): Builder {
            this.from = from
            return this
        }

        fun type(type: String): Builder {
            this.type = type
            return this
        }

        fun coinNum(coinNum: Int): Builder {
            this.coinNum = coinNum
            return this
        }

        fun couponNum(couponNum: Int): Builder {
            this.couponNum = couponNum
            return this
        }

        fun beanNum(beanNum: Int): Builder {
            this.beanNum = beanNum
            return this
        }

        fun isShowCash(isShowCash: Boolean): Builder {
            this.isShowCash = isShowCash
            return this
        }

        fun isShowZhitouAd(isShowZhitouAd: Boolean): Builder {
            this.isShowZhitouAd = isShowZhitouAd
            return this
        }

        fun isShowBottomStreamAd(isShowBottomStreamAd: Boolean): Builder {
            this.isShowBottomStreamAd = isShowBottomStreamAd
            return this
        }

        fun isShowTableScreenAd(isShowTableScreenAd: Boolean): Builder {
            this.isShowTableScreenAd = isShowTableScreenAd
            return this
        }

        fun isShowWatchVideoBtn(isShowWatchVideoBtn: Boolean): Builder {
            this.isShowWatchVideoBtn = isShowWatchVideoBtn
            return this
        }

        fun setActionBtnText(actionBtnText: String): Builder {
            this.actionBtnText = actionBtnText
            return this
        }

        fun gameLevel(gameLevel: Int): Builder {
            this.gameLevel = gameLevel
            return this
        }

        /**
         * Takes a non-null name, so once called the field cannot go back to null. If never called,
         * it stays null.
         */
        fun gameName(gameName: String): Builder {
            this.gameName = gameName
            return this
        }

        fun gameCode(gameCode: String): Builder {
            this.gameCode = gameCode
            return this
        }

        fun fromPid(fromPid: Int): Builder {
            this.fromPid = fromPid
            return this
        }

        fun ballStreamInterval(ballStreamInterval: Int): Builder {
            this.ballStreamInterval = ballStreamInterval
            return this
        }

        fun ballTableInterval(ballTableInterval: Int): Builder {
            this.ballTableInterval = ballTableInterval
            return this
        }

        fun isLandscape(isLandscape: Boolean): Builder {
            this.isLandscape = isLandscape
            return this
        }

        fun onDialogDismiss(onDialogDismiss: DialogInterface.OnDismissListener): Builder {
            this.onDialogDismiss = onDialogDismiss
            return this
        }

        /**
         * Each call builds a new model and a new dialog from the current field values, so the
         * builder can be changed and built again.
         */
        fun build(): RewardCommonDialog {
            val resultModel = RewardResultModel().apply {
                // this@Builder is needed inside apply because RewardResultModel has properties
                // with the same names, and an unqualified name would resolve to the model's own
                // property.
                this.from = this@Builder.from
                this.fromPid = this@Builder.fromPid
                this.type = this@Builder.type
                this.beanNum = this@Builder.beanNum
                this.coinNum = this@Builder.coinNum
                this.couponNum = this@Builder.couponNum
                this.showCash = this@Builder.isShowCash
                this.gameName = this@Builder.gameName
                this.gameCode = this@Builder.gameCode
                this.streamTu = this@Builder.streamTu
                this.showZhuitouAd = this@Builder.isShowZhitouAd
                this.showBottomStreamAd = this@Builder.isShowBottomStreamAd
                this.showTableScreenAd = this@Builder.isShowTableScreenAd
                this.showWatchVideoBtn = this@Builder.isShowWatchVideoBtn
                this.actionBtnText = this@Builder.actionBtnText
                this.gameLevel = this@Builder.gameLevel
                this.ballStreamInterval = this@Builder.ballStreamInterval
                this.ballTableInterval = this@Builder.ballTableInterval
                this.isLandscape = this@Builder.isLandscape
            }

            // Throws IllegalArgumentException before any dialog is constructed if the bottom
            // stream ad is enabled without a streamTu.
            val checkedModel = checkParams(resultModel)
            return RewardCommonDialog(context, checkedModel, onDialogDismiss)
        }
    }
}
