/*
 * Shows two reward red-bag dialogs built with AlertDialog. The first has an open button that plays
 * an SVGA animation while FindPresenter submits the task. The second simply displays a given
 * amount. Both entry points first tear down any dialog held in the dialog field, so only one
 * dialog is tracked at a time. The opening flow gets taskRes from the network reply and
 * animFinished from the SVGA callback. Whichever arrives second runs onFinished to show the
 * reward, after which a delayed runnable closes the dialog and reports 1 through the MsgCallback.
 */
package zyxd.fish.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.callenia.baselibrary.bean.TaskInfoRequest
import com.callenia.baselibrary.bean.TaskInfoResponds
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.manager.DialogManger
import com.callenia.baselibrary.utils.CacheData
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import zyxd.fish.live.R
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.mvp.presenter.FindPresenter
import zyxd.fish.live.utils.AppUtil

class RewardBagDialog : SVGACallback {
    private val TAG = "每日奖励任务红包弹框"
    /**
     * Holds the most recently shown dialog; dismiss, onFinished and the delayed close all read it,
     * and each show call replaces it.
     */
    var dialog: AlertDialog? = null
        private set  // 红包dialog
    private var mContext: Activity? = null
    private var callback: MsgCallback? = null
    private var taskRes: TaskInfoResponds? = null
    /**
     * Set by onFinished and cleared on each open tap, so onSuccess can tell whether the animation
     * ended before the reply arrived.
     */
    private var animFinished = false

    /**
     * Dismisses through DialogManger and also stops the open animation when that view is found in
     * the current dialog.
     */
    fun dismiss() {
        DialogManger.getInstance().dismiss(dialog)
        if (dialog != null) {
            val rewardBagKaiSvg =
                dialog!!.getView<View>(R.id.rewardBagKaiSvg) as SVGAImageView?
            rewardBagKaiSvg?.stopAnimation()
        }
    }

    /**
     * 重置dialog
     */
    private fun resetDialog(context: Activity): Boolean {
        // The old dialog is dropped whatever happens, and exceptions while dismissing it are only
        // printed; the result is false only when the activity is no longer running, so callers
        // then build no dialog.
        try {
            if (null != dialog) {
                if (dialog!!.isShowing) {
                    DialogManger.getInstance().dismiss(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!AppUtil.isActivityRunning(context)) {
            return false
        }
        return true
    }

    fun showRewardBagDialog(
        context: Activity, taskId: Int, taskName: String, msgCallback: MsgCallback?
    ): AlertDialog? {
        val resetDialog = resetDialog(context)
        if (!resetDialog) {
            return null
        }
        // Kept in fields because the click listeners, onFinished and the delayed runnable read
        // them later.
        callback = msgCallback
        mContext = context
        LogUtil.d(TAG, "任务名称：$taskName")
        val dialog = AlertDialog.Builder(context, R.style.theme_dialog2)
            .setContentView(R.layout.dialog_daily_reward)
            .setText(R.id.rewardBagTitle, taskName)
            .setCancelable(false)
            .location2()
            .show()
        dialog.setOnClickListener(R.id.rewardBagClose, object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                if (callback != null) {
                    callback!!.onUpdate(1)
                }
            }
        })
        dialog.setOnClickListener(R.id.rewardBagKai, object : View.OnClickListener {
            override fun onClick(v: View) {
                LogUtil.d(TAG, "点击开按钮")
                val rewardBagKaiSvg =
                    dialog.getView<View>(R.id.rewardBagKaiSvg) as SVGAImageView?
                if (null != rewardBagKaiSvg) {
                    rewardBagKaiSvg.visibility = View.VISIBLE
                }
                // Clearing both flags before the request starts keeps a reply or animation end
                // from an earlier tap from counting for this one.
                taskRes = null
                animFinished = false
                rewardBagKaiSvg?.startAnimation()
                // onFinished on this instance fills in the reward once both the animation has ended
                // and the request below has stored taskRes.
                rewardBagKaiSvg?.callback = this@RewardBagDialog
                // With the open button gone it cannot be tapped again, so only one reward request
                // goes out per dialog.
                dialog.getView<ImageView>(R.id.rewardBagKai)?.visibility = View.GONE
                requestGetReward(taskId)
            }
        })
        val rewardBagKaiLL =
            dialog.getView<FrameLayout>(R.id.rewardBagKaiLl)
        if (null != rewardBagKaiLL) {
            rewardBagKaiLL.visibility = View.VISIBLE
        }
        // Stored only after show() has run; inside the listeners above, dialog means the local
        // value, not this field.
        this.dialog = dialog
        return dialog
    }

    /**
     * Uses a second layout with a fixed amount and unit, plays no animation and sends no request,
     * and its button only dismisses, without calling the MsgCallback.
     */
    fun getRewardBagDialog(context: Activity, bagUnit: String, bagNum: Int): AlertDialog? {
        val resetDialog = resetDialog(context)
        if (!resetDialog) {
            return null
        }
        mContext = context
        LogUtil.d(TAG, "红包数额：$bagNum--单位= $bagUnit")
        val dialog = AlertDialog.Builder(context, R.style.theme_dialog2)
            .setContentView(R.layout.dialog_daily_reward2)
            .setText(R.id.rewardBagGold2, bagNum.toString())
            .setText(R.id.rewardBagUnit2, bagUnit)
            .setCancelable(false)
            .location2()
            .show()
        dialog.setOnClickListener(R.id.rewardBagBtn2, object : View.OnClickListener {
            override fun onClick(v: View) {
                LogUtil.d(TAG, "点击开心收下按钮")
                dismiss()
            }
        })
        this.dialog = dialog
        return dialog
    }

    /**
     * 任务完成 领取奖励
     */
    private fun requestGetReward(taskId: Int) {
        // Without an activity no request is sent, so taskRes stays null and the reward is never
        // filled in.
        if (mContext != null) {
            FindPresenter().sendTaskResult(
                mContext!!,
                TaskInfoRequest(CacheData.mUserId, taskId),
                object : RequestCallback {
                    override fun onFail(msg: String?, code: Int, extra: Int) {
                        LogUtil.d(TAG, "取金币失败:$msg")
                    }

                    override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                        // A null payload leaves taskRes null, so the dialog keeps showing the
                        // animation until the close button is tapped.
                        if (data == null) return
                        taskRes = data as TaskInfoResponds
                        LogUtil.d(TAG, "领取金币成功:$data")
                        // Covers the case where the animation ended first; otherwise the SVGA
                        // callback calls onFinished later.
                        if (animFinished) onFinished()
                    }
                })
        }
    }

    /**
     * 金币动画结束
     */
    override fun onFinished() {
        LogUtil.d(TAG, "领取金币动画结束")
        // Set before the check so that a reply arriving afterwards knows to call onFinished
        // itself.
        animFinished = true
        // The reward view and the delayed auto-close happen only when a bag has arrived and the
        // animation has ended.
        if (taskRes?.bag != null && mContext != null) {
            val rewardBagKaiLL = dialog?.getView<FrameLayout>(R.id.rewardBagKaiLl)
            if (null != rewardBagKaiLL) {
                rewardBagKaiLL.visibility = View.GONE
            }
            val tBagUnit = dialog?.getView<TextView>(R.id.rewardBagUnit)
            val tBagGold = dialog?.getView<TextView>(R.id.rewardBagGold)
            val tBagTip = dialog?.getView<TextView>(R.id.rewardBagTip)
            tBagGold?.visibility = View.VISIBLE
            tBagTip?.visibility = View.VISIBLE
            tBagUnit?.visibility = View.VISIBLE
            tBagGold?.text = taskRes!!.bag!!.num.toString()
            tBagUnit?.text = taskRes!!.bag!!.value
            // A sex value of 1 picks the gold string and any other value the diamond string; both
            // are formatted with the bag value.
            tBagTip?.text = if (CacheData.mSex == 1) {
                mContext!!.getString(R.string.reward_bag_gold, taskRes!!.bag!!.value)
            } else {
                mContext!!.getString(R.string.reward_bag_diamond, taskRes!!.bag!!.value)
            }

            // 间隔5秒后消失 返回成功消息
            val shownDialog = dialog
            ZyBaseAgent.HANDLER.postDelayed(object : Runnable {
                override fun run() {
                    // Returns early when a new dialog has replaced this one or the user already
                    // closed it, so a stale timer neither closes the new dialog nor reports 1 a
                    // second time.
                    if (dialog !== shownDialog || shownDialog?.isShowing != true) return
                    dismiss()
                    if (callback != null) {
                        callback!!.onUpdate(1)
                    }
                }
            }, 5000)
        }
    }

    /**
     * The remaining SVGACallback methods need no handling.
     */
    override fun onPause() {}
    override fun onStep(frame: Int, percentage: Double) {}
    override fun onRepeat() {}
}
