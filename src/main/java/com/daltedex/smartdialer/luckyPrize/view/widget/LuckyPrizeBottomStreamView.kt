/*
 * A container view that inflates its own layout and, only while AdGateUtil.isAdOpen() is true,
 * prepares a custom material view and an embedded ad presenter. requestStreamAd asks the presenter
 * to fill adContainerView. When an embedded material arrives, it replaces any earlier one, makes
 * the ad views visible, binds title, description and banner image, and reports to the
 * BottomStreamListener. Clicks and fetch failures are also forwarded to that listener. Call
 * bindListener before requestStreamAd so onAdShow is not missed, and call destroy to release the
 * presenter and material.
 */
package com.daltedex.smartdialer.luckyPrize.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Priority
import com.bumptech.glide.Glide
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.matrixbase.view.GlideRoundTransformTop
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView
import com.eldedor.android.mediation.api.IEmbeddedMaterial
import com.eldedor.android.mediation.api.IMaterial
import com.daltedex.smartdialer.utils.AdGateUtil
import com.tool.matrix_talentedme.R

class LuckyPrizeBottomStreamView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout must be inflated here, because requestStreamAd looks up adContainerView and
        // adLayout inside it.
        inflate(context, R.layout.view_lucky_prize_bottom_stream, this)
        initStreamAd()
    }

    /**
     * The material now on screen; a newer successful fetch replaces it and destroy releases it.
     */
    private var mMaterial: IEmbeddedMaterial? = null
    private var listener: BottomStreamListener? = null
    /**
     * Both ad helpers are built once by initStreamAd and stay null when the ad gate is closed.
     */
    private var adCustomMaterialView: AdCustomMaterialView? = null
    private var embededAdPresenter: EmbededAdPresenter? = null
    /**
     * These view fields are looked up inside adContainerView on each successful fetch, not at
     * construction; a lookup that finds nothing leaves its field null, and that field's binding is
     * skipped.
     */
    private var adIv: ImageView? = null
    private var titleTv: TextView? = null
    private var descTv: TextView? = null
    private var adBtnIv: ImageView? = null

    private fun initStreamAd() {
        // When AdGateUtil.isAdOpen() returns false, no ad objects are created, so requestStreamAd later has
        // nothing to show and destroy only clears nulls.
        if (!AdGateUtil.isAdOpen()) {
            return
        }
        // The null checks mean that calling initStreamAd again does not replace helpers that
        // already exist.
        if (adCustomMaterialView == null) {
            adCustomMaterialView = AdCustomMaterialView(R.layout.ad_bbase_lucky_prize_bottom_stream)
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = EmbededAdPresenter(128268)
        }
    }

    fun requestStreamAd() {
        // The gate is checked again here, so if it closes after construction no new request is
        // made.
        if (!AdGateUtil.isAdOpen()) {
            return
        }
        // When AdGateUtil.isAdOpen() was false at construction, the presenter is null and this call does
        // nothing.
        embededAdPresenter?.showEmbededAd(findViewById(R.id.adContainerView), adCustomMaterialView, object : IAdListener {
            override fun onFetchAdSuccess(material: IMaterial?) {
                // The previous material is destroyed before it is replaced, so repeated requests
                // keep only one material alive.
                if (mMaterial != null) {
                    mMaterial?.destroy()
                    mMaterial = null
                }
                // Any material that is not an IEmbeddedMaterial is ignored: nothing is made
                // visible and onAdShow is not called.
                if (material is IEmbeddedMaterial) {
                    findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.VISIBLE
                    findViewById<AdContainer>(R.id.adContainerView).visibility = View.VISIBLE
                    mMaterial = material
                    adIv = findViewById<AdContainer>(R.id.adContainerView).findViewById(com.daltedex.permission.R.id.ad_image)
                    titleTv = findViewById<AdContainer>(R.id.adContainerView).findViewById(com.compat.R.id.title)
                    descTv = findViewById<AdContainer>(R.id.adContainerView).findViewById(com.daltedex.business.R.id.desc)
                    adBtnIv = findViewById<AdContainer>(R.id.adContainerView).findViewById(com.tool.supertalent.R.id.bottom_btn)
                    // The material@ label lets the nested apply blocks, where this is the TextView
                    // or ImageView, still reach the material's fields.
                    mMaterial?.apply material@{
                        titleTv?.apply {
                            text = this@material.title
                        }
                        descTv?.apply {
                            text = this@material.description
                        }
                        adIv?.apply {
                            // Glide is given the application context, so the load is not tied to
                            // this view's own context; on failure it falls back to the default
                            // cover drawable.
                            Glide.with(BaseUtil.getAppContext())
                                    .load(this@material.bannerUrl)
                                    .transform(GlideRoundTransformTop(this@LuckyPrizeBottomStreamView.context, 10))
                                    .error(com.tool.supertalent.R.drawable.game_library_cover_default_icon)
                                    .priority(Priority.HIGH)
                                    .into(this)
                        }
                    }
                    // Here material is smart-cast to IEmbeddedMaterial by the is check above.
                    listener?.onAdShow(material)
                }
            }

            override fun onAdClick() {
                listener?.onAdClick()
            }

            override fun onFetchAdFailed() {
                TLog.d("LuckyPrizeBottomStreamView", "onFetchAdFailed")
                listener?.onAdFailed()
            }

            // No listener method is called when the ad is disabled.
            override fun onAdDisable() {

            }

        })
    }

    /**
     * Passing null detaches the current listener.
     */
    fun bindListener(listener: BottomStreamListener?) {
        this.listener = listener;
    }

    /**
     * The presenter is torn down before the material; the listener is cleared so later ad
     * callbacks reach no one.
     */
    fun destroy() {
        embededAdPresenter?.onDestroy()
        mMaterial?.destroy()
        mMaterial = null
        adCustomMaterialView = null
        listener = null
    }

    /**
     * All three callbacks are invoked from the IAdListener in requestStreamAd.
     */
    interface BottomStreamListener{

        /**
         *  广告展示回调
         */
        fun onAdShow(material: IEmbeddedMaterial)

        /**
         *  广告点击回调
         */
        fun onAdClick()

        /**
         *  广告展示失败回调
         */
        fun onAdFailed()



    }
}
