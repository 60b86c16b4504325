/*
 * Shows the dialogs of a guard purchase flow: a price list, a recharge sheet where a pay type is
 * chosen, and a pay confirmation. All three share the one dialog field. Each show method first
 * calls showDialog, which closes and clears any earlier dialog and checks that the activity is
 * running; if it is not, nothing is built. Results go back only through the callbacks passed in:
 * the chosen list entry with its index and 1, an empty string with payType and 1, or 0 and 1 for
 * cancel and confirm. Item taps in the price list also fire a tracking event chosen by page, guard
 * kind and index.
 */
package zyxd.fish.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.GuardInfo
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.manager.DialogManger
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil
import com.m7.imkfsdk.view.SpaceItemDecoration
import zyxd.fish.live.R
import zyxd.fish.live.adapter.GuardMoneyAdapter
import zyxd.fish.live.callback.CallbackStringIntInt
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.ClickProxy

class GuardDialog {
    /**
     * Used only by the debug log in the price-list item click handler.
     */
    private val TAG = "守护开通弹框"
    /**
     * Holds the activity from the most recent show call that passed the running check.
     */
    private var mContext: Activity? = null

    /**
     * A single instance shared by every show method and replaced on each show; callers can read it
     * but only this class assigns it.
     */
    var dialog: AlertDialog? = null
        private set

    /**
     * Dismisses only a dialog that exists and is still showing, and keeps the reference, so dialog
     * stays non-null afterwards; any exception is printed and swallowed.
     */
    fun dismiss() {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The precondition step for each show method: it closes and nulls the previous dialog so only
     * one is on screen, then says whether the activity is running.
     */
    private fun showDialog(context: Activity): Boolean {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog?.dismiss()
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached even if clearing threw, because that exception is caught above.
        return AppUtil.isActivityRunning(context)
    }

    /**
     * Builds the centered price-list dialog; clickPage only decides which tracking event an item
     * tap sends.
     */
    fun showGuardMoneyDialog(
        context: Activity,
        guardInfo: GuardInfo,
        clickPage: Int,
        callback: CallbackStringIntInt
    ) {
        if (!showDialog(context)) return
        mContext = context

        // Created before the dialog so the same adapter can be bound to the list and given the
        // item click listener below.
        val adapter = GuardMoneyAdapter(guardInfo.guardPayItem, guardInfo.guard)
        // setCancelable(false) means back presses do not close this dialog; the close view handled
        // below does.
        dialog = AlertDialog.Builder(context, R.style.theme_dialog2)
                .setContentView(R.layout.dialog_guard_money)
                .setText(R.id.guardMoneyNick, guardInfo.name)
                .setText(R.id.guardMoneyDesc, guardInfo.payDesc)
                .setCancelable(false)
                .location2()
                .show()

        // Draws the given substring of the description in the given color.
        AppUtils.setSpecialTextColor(
                dialog?.findViewById<TextView>(R.id.guardDesc),
                "成为守护伴侣，你们将还 获得独一无二的守护伴侣头框、气泡、聊天背景套装",
                "守护伴侣头框、气泡、聊天背景套装",
                "#FF5A00"
        )

        GlideUtil.loadRoundIv(
                context,
                dialog?.getView<ImageView>(R.id.guardMoneyHead),
                guardInfo.icon
        )

        // Closing goes through DialogManger with the current instance, not through this class's
        // dismiss().
        dialog?.setOnClickListener(R.id.guardMoneyClose, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                DialogManger.getInstance().dismiss(dialog)
            }
        })

        dialog?.let {
            val recyclerView = it.getView<RecyclerView>(R.id.guardMoneyRv)
            recyclerView?.let { mRv ->
                mRv.adapter = adapter
                mRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                mRv.setHasFixedSize(true)
                //设置间隔
                if (mRv.itemDecorationCount == 0) {
                    mRv.addItemDecoration(SpaceItemDecoration(0, 10))
                }
            }
        }

        // i is the tapped position; tapping the third row sends guardPayItem[2], 2 and 1 to the
        // callback, then tracks with chosePos 2; the dialog stays open.
        adapter.setOnItemClickListener { adapter, view, i ->
            val data = guardInfo.guardPayItem[i]
            LogUtil.d(TAG, "--金额充值 Item 选中跳转：--" + i + "--事项--" + data)
            callback.onCallback(data, i, 1)
            guardItemMoneyDot(context, guardInfo, clickPage, i)
        }
    }

    /**
     * Bottom sheet at full width that can be cancelled; allMoney and money are shown as plain
     * numbers and amount gets a ￥ prefix.
     */
    fun showGuardRechargeDialog(
        context: Activity,
        allMoney: Long,
        money: Int,
        amount: String,
        callback: CallbackStringIntInt
    ) {
        if (!showDialog(context)) return
        mContext = context

        // Captured by the listeners below, so taps on the two pay-option views change the value
        // the confirm button later sends; it is reset to 1 on each show.
        var payType = 1     //默认微信充值
        dialog = AlertDialog.Builder(context, R.style.theme_dialog2)
                .setContentView(R.layout.dialog_guard_recharge)
                .setText(R.id.guardAllMoney, allMoney.toString())
                .setText(R.id.guardRechargeMoney1, money.toString())
                .setText(R.id.guardRechargeMoney2, "￥$amount")
                .setCancelable(true)
                .fullWidth()
                .location()
                .fromBottom(true)
                .show()

        dialog?.setOnClickListener(R.id.guardRechargeQuestion, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AppUtil.startCustomerWeb(context)
            }
        })

        // Sets payType 1 and swaps both backgrounds so only one option shows its checked image.
        dialog?.setOnClickListener(R.id.guardRechargeWx, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                payType = 1
                dialog?.getView<ImageView>(R.id.guardRechargeAli)?.setBackgroundResource(R.mipmap.ali_uncheck_bg)
                dialog?.getView<ImageView>(R.id.guardRechargeWx)?.setBackgroundResource(R.mipmap.wx_check_bg)
            }

        })

        // Same as the handler above, but selects payType 2 and checks the other image.
        dialog?.setOnClickListener(R.id.guardRechargeAli, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                payType = 2
                dialog?.getView<ImageView>(R.id.guardRechargeAli)?.setBackgroundResource(R.mipmap.ali_check_bg)
                dialog?.getView<ImageView>(R.id.guardRechargeWx)?.setBackgroundResource(R.mipmap.wx_uncheck_bg)
            }

        })

        // Confirm reports an empty string, the current payType and 1; this does not dismiss the
        // dialog, so the caller must.
        dialog?.let {
                it.getView<TextView>(R.id.guardRechargeButton)
                        ?.setOnClickListener(ClickProxy(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                callback.onCallback("", payType, 1)
                            }
                        }))
            }
    }

    /**
     * Confirmation sheet: cancel sends onUpdate(0), confirm sends onUpdate(1), and neither closes
     * the dialog here.
     */
    fun showGuardPayDialog(
        context: Activity,
        allMoney: Long,
        money: Int,
        msgCallback: MsgCallback
    ) {
        if (!showDialog(context)) return
        mContext = context

        dialog = AlertDialog.Builder(context, R.style.theme_dialog2)
            .setContentView(R.layout.dialog_guard_pay)
            .setText(R.id.guardPayAllMoney, "余额: $allMoney")
            .setText(R.id.guardPayMoney, money.toString())
            .setCancelable(true)
            .fullWidth()
            .location()
            .fromBottom(true)
            .show()

        dialog?.setOnClickListener(R.id.guardPayCancelButton, object : View.OnClickListener {
            override fun onClick(v: View) {
                msgCallback.onUpdate(0)
            }
        })

        dialog?.let {
            it.getView<TextView>(R.id.guardPaySureButton)?.setOnClickListener(ClickProxy(object : View.OnClickListener {
                override fun onClick(v: View) {
                    msgCallback.onUpdate(1)
                }
            }))
        }
    }

    //守护金额item点击事件埋点
    private fun guardItemMoneyDot(
        activity: Activity?,
        guardInfo: GuardInfo?,
        clickPage: Int,
        chosePos: Int
    ) {
        // Tracking is skipped when either input is null.
        if (activity == null) return
        if (guardInfo == null) return

        // Only clickPage 0 or 1, guard 1 or 2 and chosePos 0 to 2 send an event; any other value
        // sends nothing.
        if (clickPage == 0) {
            when(guardInfo.guard) {
                1 ->    //指定守护
                    when(chosePos) {
                        0 -> AppUtil.trackEvent(activity, "click_GuardHer7Days_Male_InHP")
                        1 -> AppUtil.trackEvent(activity, "click_GuardHer15Days_Male_InHP")
                        2 -> AppUtil.trackEvent(activity, "click_GuardHer30Days_Male_InHP")
                    }
                2 ->    //续费守护
                    when(chosePos) {
                        0 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer7Days_Male_InHP")
                        1 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer15Days_Male_InHP")
                        2 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer30Days_Male_InHP")
                    }
            }
        } else if (clickPage == 1) {
            // CacheData.mSex 0 picks the GuardHer event names; any other value picks the
            // InviteGuard names in the else branch. For example, clickPage 1, mSex 0, guard 2 and
            // chosePos 1 send click_ExtendGuardHer15Days_Male_InMsgPage.
            if (CacheData.mSex == 0) {
                when(guardInfo.guard) {
                    1 ->    //指定守护
                        when(chosePos) {
                            0 -> AppUtil.trackEvent(activity, "click_GuardHer7Days_Male_InMsgPage")
                            1 -> AppUtil.trackEvent(activity, "click_GuardHer15Days_Male_InMsgPage")
                            2 -> AppUtil.trackEvent(activity, "click_GuardHer30Days_Male_InMsgPage")
                        }
                    2 ->    //续费守护
                        when(chosePos) {
                            0 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer7Days_Male_InMsgPage")
                            1 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer15Days_Male_InMsgPage")
                            2 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer30Days_Male_InMsgPage")
                        }
                }
            } else {
                // Same index mapping as above, with Invite event names.
                when(guardInfo.guard) {
                    1 ->    //指定守护
                        when(chosePos) {
                            0 -> AppUtil.trackEvent(activity, "click_InviteGuard7Days_Male_InMsgPage")
                            1 -> AppUtil.trackEvent(activity, "click_InviteGuard15Days_Male_InMsgPage")
                            2 -> AppUtil.trackEvent(activity, "click_InviteGuard30Days_Male_InMsgPage")
                        }
                    2 ->    //续费守护
                        when(chosePos) {
                            0 -> AppUtil.trackEvent(activity, "click_InviteExtendGuard7Days_Male_InMsgPage")
                            1 -> AppUtil.trackEvent(activity, "click_InviteExtendGuard15Days_Male_InMsgPage")
                            2 -> AppUtil.trackEvent(activity, "click_InviteExtendGuard30Days_Male_InMsgPage")
                        }
                }
            }
        }
    }
}
