/*
 * An abstract MVP dialog base that, each time it starts, sets up a reward video ad and, unless a
 * subclass turns it off, an embedded banner ad inside a container the subclass supplies.
 * Subclasses provide the ad ids and the container. onStart builds the reward presenter, and then
 * loadEmbeddedAd checks the global ad switch, creates the embedded presenter if there is none and
 * asks it to fill the container. A fetched embedded material replaces any earlier one, and its
 * banner is loaded with Glide into the container's ad_image view; a failed fetch hides the
 * container. dismiss destroys both presenters, so the next onStart builds new ones.
 */
package com.tool.supertalent.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.daltedex.base.tplog.TLog
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.MvpDialog
import com.daltedex.matrixbase.utils.ContextUtil
import com.daltedex.module_pixelpaint.util.GlideRoundTransform
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog
import com.eldedor.android.mediation.api.IEmbeddedMaterial
import com.eldedor.android.mediation.api.IMaterial
import com.tool.componentbase.ad.AdSwitch
import com.tool.supertalent.R

abstract class AbsAdDialog<P : IBasePresenter<*, *>> protected constructor(context: Context) : MvpDialog<P>(context) {

    private var embedAdPresenter: EmbededAdPresenter? = null
    private var customMaterialView: AdCustomMaterialView? = null
    protected var embeddedMaterial: IEmbeddedMaterial? = null
    protected var rewardAdPresenter: RewardAdPresenter? = null

    /**
     * Runs on every show, and the reward ad is always set up before the embedded one.
     */
    override fun onStart() {
        super.onStart()
        loadRewardAd()
        if (shouldShowEmbeddedAd()) {
            loadEmbeddedAd()
        }
    }

    protected open fun loadRewardAd() {
        ContextUtil.getActivityFromDialog(context)
        TLog.w(TAG, "initVideoAd videoAdTu:$rewardAdId")
        // An id of zero or below skips the reward ad entirely, so rewardAdPresenter keeps its
        // previous value, which is null after a dismiss.
        if (rewardAdId > 0) {
            rewardAdPresenter = RewardAdPresenter(
                    context,
                    rewardAdId,
                    object : IRewardPopListener {

                        // Closing the ad and the ad reporting itself disabled both end in
                        // onRewardAdClosed, so a subclass has one hook either way.
                        override fun onAdClose(r: List<Any>?) {
                            onRewardAdClosed()
                        }

                        override fun onFetchAdFailed() {}

                        override fun onFetchAdSuccess(iMaterial: IMaterial?) {}

                        override fun onAdShow() {}

                        override fun onAdClick() {}

                        override fun onVideoComplete() {}

                        override fun onReward(rewards: List<Any>?) {}

                        override fun onAdDisable() {
                            onRewardAdClosed()
                        }

                    }).also {
                it.setLoadingDialog(VideoLoadingDialog(context, 4))
            }
        }
    }

    /**
     * An empty hook, called when the reward ad closes or is disabled.
     */
    protected open fun onRewardAdClosed() {

    }

    protected open fun bindEmbeddedMaterial(material: IMaterial?) {
        TLog.w(TAG, "onFetchAdSuccess tu $embeddedAdId; material:${material}")
        // Skips binding once the host activity is gone, so no view or Glide load touches a dead
        // activity.
        if (!ContextUtil.activityIsAlive(context)) {
            return
        }
        // The previous material is destroyed before it is replaced, so a repeated fetch does not
        // leave the old one alive.
        embeddedMaterial?.let {
            it.destroy()
            embeddedMaterial = null
        }
        // A material that is not an IEmbeddedMaterial leaves the container's visibility unchanged
        // and embeddedMaterial null.
        if (material is IEmbeddedMaterial) {
            adContainer.visibility = View.VISIBLE
            embeddedMaterial = material
            val imageView: ImageView = adContainer.findViewById(R.id.ad_image)
            val requestManager: RequestManager = Glide.with(context)
            requestManager.load(embeddedMaterial!!.bannerUrl)
                    .transform(GlideRoundTransform(context, 10))
                    .priority(Priority.HIGH)
                    .into(imageView)
        }
    }

    /**
     * Nulling the presenters lets loadEmbeddedAd create a fresh embedded presenter on the next
     * start; embeddedMaterial is not destroyed here.
     */
    override fun dismiss() {
        super.dismiss()
        rewardAdPresenter?.onDestroy()
        rewardAdPresenter = null
        embedAdPresenter?.onDestroy()
        embedAdPresenter = null
    }

    protected abstract val rewardAdId: Int

    protected abstract val adContainer: AdContainer

    private fun loadEmbeddedAd() {
        // With ads switched off globally, the container is hidden and no presenter is created.
        if (!AdSwitch.isAdEnabled()) {
            TLog.w(TAG, "ad close, return")
            adContainer.visibility = View.GONE
            return
        }
        // The custom view is created once and kept across dismissals, while the presenter is
        // recreated after each dismiss.
        if (customMaterialView == null) {
            customMaterialView = AdCustomMaterialView(customAdId)
        }
        if (embedAdPresenter == null) {
            embedAdPresenter = EmbededAdPresenter(embeddedAdId)
        }
        showEmbeddedAd()
    }

    protected abstract val embeddedAdId: Int

    protected abstract val customAdId: Int

    private fun showEmbeddedAd() {
        // The !! holds because loadEmbeddedAd always sets embedAdPresenter just before calling
        // this.
        embedAdPresenter!!.showEmbededAd(adContainer, customMaterialView, object : IAdListener {
            override fun onFetchAdSuccess(material: IMaterial?) {
                bindEmbeddedMaterial(material)
            }

            override fun onFetchAdFailed() {
                TLog.w(TAG, "onFetchAdFailed tu $embeddedAdId ")
                adContainer.visibility = View.GONE
            }

            override fun onAdClick() {}

            override fun onAdDisable() {
            }
        })
    }

    /**
     * Return false to skip the embedded ad; the reward ad still loads.
     */
    open fun shouldShowEmbeddedAd(): Boolean {
        return true
    }
}
