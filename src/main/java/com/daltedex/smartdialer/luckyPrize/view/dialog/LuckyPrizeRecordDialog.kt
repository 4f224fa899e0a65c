/*
 * A full-screen dialog fragment that shows a lucky prize record in one list, switching between the
 * user's own records and the win records through two tabs, and lets the user start a withdrawal
 * for an eligible item. newInstance puts the record in the arguments, onCreate reads it back, and
 * onViewCreated sets up the tabs, the adapter and the first tab. A withdraw click checks the
 * network and the item's status, then fetches account info off the main thread. On success it
 * passes the account info and the item to the listener from setDismissListener and dismisses the
 * dialog. Pending requests are kept in one CompositeSubscription and cleared in onDestroy.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.module_pixelpaint.util.FastClickUtils
import com.daltedex.module_pixelpaint.util.NetworkUtil
import com.daltedex.smartdialer.luckyPrize.adapter.LuckyPrizeRecordAdapter
import com.daltedex.smartdialer.luckyPrize.model.WithdrawStatus
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeRecord
import com.daltedex.smartdialer.luckyPrize.model.beans.RecordDetail
import com.daltedex.smartdialer.luckyPrize.view.widget.LuckyPrizeBottomStreamView
import com.daltedex.smartdialer.nc.data.NcService
import com.daltedex.smartdialer.nc.data.WithdrawAccountInfo
import com.daltedex.smartdialer.usage.StatRecorder
import com.game.idiomhero.util.CoinNumFormatter
import com.tool.matrix_talentedme.R

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class LuckyPrizeRecordDialog : BaseDialogFragment() {
    companion object {
        /**
         * The record is stored as a Serializable under the key "record", which onCreate reads
         * back. The record lives in the arguments bundle, so a fragment the system recreates gets
         * it again.
         */
        fun newInstance(record: LuckyPrizeRecord): LuckyPrizeRecordDialog {
            val fragment = LuckyPrizeRecordDialog()
            val bundle = Bundle()
            bundle.putSerializable("record", record)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds each account-info request started by doWithdraw, so that onDestroy can unsubscribe all
     * of them at once.
     */
    private var subscription: CompositeSubscription = CompositeSubscription()
    private var mLuckyPrizeRecord: LuckyPrizeRecord? = null
    /**
     * Both lists are copied from the record in onViewCreated. A null or empty list makes its tab
     * show the empty view instead of the list.
     */
    private var mMyRecord : List<RecordDetail>? = null
    private var mWinRecord : List<RecordDetail>? = null
    private var mListener : DialogDismissListener? = null
    /**
     * Called once, at the end of onViewCreated. A listener set after that point does not fire for
     * the view already shown.
     */
    private var showListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here in onCreate, before the dialog window is created, or it has
        // no effect.
        setStyle(STYLE_NORMAL, com.tool.supertalent.R.style.dialog_fullscreen_no_anim)
        arguments?.let {
            // The nullable cast means a missing argument gives null instead of throwing.
            // onViewCreated handles that case.
            mLuckyPrizeRecord = it.getSerializable("record") as LuckyPrizeRecord?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_lucky_prize_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a record there is nothing to show, so the user gets a toast and the dialog
        // closes before any view is wired.
        if (mLuckyPrizeRecord == null) {
            ToastUtil.showMessage(context, "数据异常，请重试~")
            dismissAllowingStateLoss()
            return
        }
        initStreamAd()
        mMyRecord = mLuckyPrizeRecord?.myRecord
        mWinRecord =  mLuckyPrizeRecord?.winRecord
        requireView().findViewById<TextView>(R.id.tvWinRecord).setOnClickListener {
            // Shared fast-click guard, which drops a second tab tap that comes too soon after the
            // last one.
            if (FastClickUtils.getInstance().isFastDoubleClick) {
                return@setOnClickListener
            }
            showWinRecord()
        }
        requireView().findViewById<TextView>(R.id.tvMyRecord).setOnClickListener {
            if (FastClickUtils.getInstance().isFastDoubleClick) {
                return@setOnClickListener
            }
            showMyRecord()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }

        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerRecord)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider drawable is set only when a context is attached. The !! throws if the
        // drawable resource cannot be loaded.
        context?.let {
            divider.setDrawable(it.getDrawable(R.drawable.divider_lucky_prize_record)!!)
        }
        recyclerView.addItemDecoration(divider)
        val adapter = LuckyPrizeRecordAdapter()
        adapter.setClickWithdraw(object : LuckyPrizeRecordAdapter.OnClickWithdrawListener {
            override fun clickWithdraw(item: RecordDetail) {
                // Logs the click with the item's award formatted as cash before the withdraw
                // checks run.
                StatRecorder.record("path_videoad_cash", hashMapOf<String, Any>(
                    "event" to "record_dialog_click_withdraw",
                    "prize" to CoinNumFormatter.formatCash(item.award)))
                doWithdraw(item)
            }
        })
        // The adapter must be attached before showMyRecord or showWinRecord runs, because both
        // cast the RecyclerView's adapter to LuckyPrizeRecordAdapter.
        recyclerView.adapter = adapter

        // Picks the opening tab. If myRecord is an empty list and winRecord has five items, the
        // win tab opens with its five rows.
        if (mMyRecord == null || mMyRecord!!.isEmpty()) {
            showWinRecord()
        } else {
            showMyRecord()
        }

        showListener?.invoke()
        StatRecorder.recordEvent("path_videoad_cash", "record_dialog_show")
    }

    private fun initStreamAd() {
        val streamAdView: LuckyPrizeBottomStreamView = requireView().findViewById(R.id.streamAdView)
        streamAdView.requestStreamAd()
    }

    /**
     * Marks the "my" tab white and the other yellow. It then shows either the empty view or the
     * list with the three-day tip.
     */
    fun showMyRecord() {
        requireView().findViewById<TextView>(R.id.tvMyRecord)
            .setBackgroundResource(R.drawable.bg_lucky_prize_record_title_white)
        requireView().findViewById<TextView>(R.id.tvWinRecord)
            .setBackgroundResource(R.drawable.bg_lucky_prize_record_title_yellow)
        if (mMyRecord == null || mMyRecord!!.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerRecord).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTips).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTips)?.apply {
                visibility = View.VISIBLE
                text = "—中奖现金3天内有效—"
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerRecord).visibility = View.VISIBLE
            val adapter =
                (requireView().findViewById<RecyclerView>(R.id.recyclerRecord).adapter as LuckyPrizeRecordAdapter)
            // The record type is set before the data, so the adapter binds the new rows in
            // "my_record" mode.
            adapter.setRecordType("my_record")
            adapter.setNewData(mMyRecord)
        }
    }

    /**
     * Mirrors showMyRecord for the win list, with the tabs' colours swapped and the thirty-issue
     * tip.
     */
    fun showWinRecord() {
        requireView().findViewById<TextView>(R.id.tvWinRecord)
            .setBackgroundResource(R.drawable.bg_lucky_prize_record_title_white)
        requireView().findViewById<TextView>(R.id.tvMyRecord)
            .setBackgroundResource(R.drawable.bg_lucky_prize_record_title_yellow)

        if (mWinRecord == null || mWinRecord!!.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerRecord).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTips).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTips)?.apply {
                visibility = View.VISIBLE
                text = "—只显示最近30期—"
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerRecord).visibility = View.VISIBLE
            val adapter =
                (requireView().findViewById<RecyclerView>(R.id.recyclerRecord).adapter as LuckyPrizeRecordAdapter)
            // As in showMyRecord, the type is set before the data so rows bind as "win_record".
            adapter.setRecordType("win_record")
            adapter.setNewData(mWinRecord)
        }
    }

    private fun doWithdraw(item: RecordDetail) {
        // Uses the same fast-click singleton as the tabs, so a tab tap just before a withdraw
        // click can block the withdraw.
        if (FastClickUtils.getInstance().isFastDoubleClick) {
            return
        }
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.showMessageInCenter(context, "网络异常，请检查网络后重试～")
            return
        }
        // Only items whose winStatus equals the ordinal of CAN_WITHDRAW or WITHDRAW_FAIL go on, so
        // a failed withdrawal can be retried. The check compares ordinals, so reordering the
        // WithdrawStatus constants changes which items pass.
        if (item.winStatus != WithdrawStatus.WITHDRAW_STATUS_CAN_WITHDRAW.ordinal && item.winStatus != WithdrawStatus.WITHDRAW_STATUS_WITHDRAW_FAIL.ordinal) {
            ToastUtil.showMessage(context, "数据异常，请刷新页面后重试～")
            return
        }
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so the toasts and the dismiss happen on the UI thread.
        NetHandler.createService(NcService::class.java)
            .getAccountInfo(AccountUtil.getAuthToken(), "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Subscriber<BaseResponse<WithdrawAccountInfo>>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // The callback may arrive after the host activity is gone. In that case the
                    // toast is skipped.
                    if (!ContextUtil.activityIsAlive(context)) {
                        return
                    }
                    ToastUtil.showMessageInCenter(context, "网络异常，请检查网络后重试～")
                }

                override fun onNext(response: BaseResponse<WithdrawAccountInfo>?) {
                    if (!ContextUtil.activityIsAlive(context)) {
                        return
                    }
                    // A call counts as a success only with resultCode 2000 and a non-null result.
                    // Any other response gets the same toast as a network failure.
                    if (response == null || response.resultCode != 2000 || response.result == null) {
                        ToastUtil.showMessageInCenter(context, "网络异常，请检查网络后重试～")
                        return
                    }
                    // If no listener was set, the account info is dropped, but the dialog still
                    // dismisses.
                    mListener?.goWithdraw(response.result!!, item)
                    dismissAllowingStateLoss()
                }
            }).apply { subscription.add(this) }
    }

    /**
     * Makes the dialog window fill the screen in both directions.
     */
    override fun setLayout(window: Window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        // The stream ad view is released while the fragment's view still exists
        view?.findViewById<LuckyPrizeBottomStreamView>(R.id.streamAdView)?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes every pending account-info request so that no callback runs on a destroyed
        // fragment.
        subscription.clear()
    }

    /**
     * goWithdraw receives the fetched account info together with the record item that was clicked.
     */
    interface DialogDismissListener {
        fun dismiss()
        fun goWithdraw(accountInfo: WithdrawAccountInfo, item: RecordDetail)
    }

    fun setDismissListener(listener: DialogDismissListener) {
        mListener = listener
    }

    fun setOnShowListener(listener: () -> Unit) {
        showListener = listener
    }
}
