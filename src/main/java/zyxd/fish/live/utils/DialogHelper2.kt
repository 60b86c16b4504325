/*
 * Builds and shows the app's modal dialogs through one AlertDialog builder, and keeps at most one
 * of them in the dialog field. These are close-live prompts, delete and reset confirmations,
 * call-sound notices, a no-gold prompt and a paged gift panel. Most show methods first call
 * showDialog, which dismisses and clears the held dialog and checks that the activity is still
 * running; then they build, show and store the new dialog. Button listeners, the shared timer and
 * the page callbacks all read that field when they run, so they act on whichever dialog it holds
 * at that moment. The gift panel feeds PagerGridLayoutManager page events back into onPageSelect
 * and onPageSizeChanged, which drive its page dots and indicator.
 */
package zyxd.fish.live.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.callenia.baselibrary.bean.GiftItem
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.manager.DialogManger
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.widget.PageIndicatorView
import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper
import com.tencent.imsdk.conversation.IMAgent

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

import zyxd.fish.live.R
import zyxd.fish.live.adapter.GiftAdapter
import zyxd.fish.live.adapter.GiftNumAdapter
import zyxd.fish.live.event.Beauty
import zyxd.fish.live.event.chatDelete
import zyxd.fish.live.manager.AnswerPageManager
import zyxd.fish.live.ui.activity.LoginActivity

/**
 * Serves as the page listener for the gift grid it creates, so one instance is both the dialog
 * factory and the receiver of that grid's paging callbacks.
 */
class DialogHelper2 : PagerGridLayoutManager.PageListener {
    /**
     * Holds the last dialog built here and can only be assigned inside this class. Each show
     * method replaces it instead of stacking dialogs.
     */
    var dialog: AlertDialog? = null
        private set

    /**
     * The timer starts only when a call-sound dialog opens. Whichever dialog is in the field when
     * the countdown gets low is the one it closes.
     */
    val timer: CountDownTimer = object : CountDownTimer(8000, 1000) {
        // Integer division turns the remaining milliseconds into whole seconds, so 4600 ms gives
        // 4. That count is written into the cancel label. Once it drops to 1 or below, meaning
        // 1999 ms or less are left, the held dialog is dismissed before onFinish is reached.
        override fun onTick(millisUntilFinished: Long) {
            var s: Long? = millisUntilFinished / 1000
            val dialog = dialog
            if (dialog != null) {
                val cancel = dialog?.getView<TextView>(R.id.cancel)
                cancel?.text = "关闭 ($s)"
            }
            // s is never null here, so this only compares the count. The try block keeps an
            // exception from isShowing or dismiss from escaping the tick callback.
            if (s!! <= 1 && dialog != null) {
                try {
                    if (dialog?.isShowing!!) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                } catch (e: Exception) {
                }
            }
        }

        // Nothing is left to do at the end, because the tick at one second or less has already
        // closed the dialog.
        override fun onFinish() {}
    }

    /**
     * Closes the held dialog if there is one, but keeps the reference, so later code can still
     * read isShowing on it.
     */
    fun dismiss() {
        if (dialog != null) {
            DialogManger.getInstance().dismiss(dialog)
        }
    }

    /**
     * Returns early without touching the held dialog if the activity is no longer running. An open
     * dialog is dismissed, but the field keeps the old dialog until the new one replaces it.
     */
    fun showCloseLiveDialog(context: Activity, playUrl: String, liveRoomListener: LiveRoomListener) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        if (dialog != null) {
            if (dialog?.isShowing!!) {
                DialogManger.getInstance().dismiss(dialog)
            }
        }
        // An empty playUrl keeps the first title. Any non-empty value swaps in the second string
        // resource.
        var sureClose = context.getString(R.string.tv_sure_close_live)
        if (!TextUtils.isEmpty(playUrl)) {
            sureClose = context.getString(R.string.tv_is_close_live)
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_close_live)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.tv_title, sureClose)
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.btn_sure, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Asks the listener to exit the room first and only then closes the
                        // dialog, so exitLiveRoom runs while the dialog is still showing.
                        liveRoomListener.exitLiveRoom()
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .fromBottom(true)
                .show()
    }

    /**
     * Dismisses a showing dialog and clears the field. Unlike showDialog, it neither catches
     * exceptions nor checks the activity.
     */
    private fun resetDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                DialogManger.getInstance().dismiss(dialog)
            }
            dialog = null
        }
    }

    /**
     * Checks the activity first and then clears the old dialog with resetDialog. The btn_cancel
     * button carries the lifebtn label and calls openLiveRed before closing. No handler is set for
     * btn_sure here.
     */
    fun showgiftgoldDialog(context: Activity, title: String, lifebtn: String, liveRoomListener: LiveRoomListener) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_close_live3)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.tv_title, title)
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        liveRoomListener.openLiveRed()
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.btn_cancel, lifebtn)
                .fromBottom(true)
                .show()
    }

    /**
     * When autoClose is false, the confirm button leaves this dialog open while it calls
     * MFGT.gotoEtcActivity. When true, it closes the dialog first.
     */
    fun showCloseDialog(context: Activity, title: String, lifebtn: String, rightbtn: String, autoClose: Boolean) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_close_live)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.tv_title, title)
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.btn_cancel, lifebtn)
                .setOnClickListener(R.id.btn_sure, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (autoClose) {
                            DialogManger.getInstance().dismiss(dialog)
                        }
                        MFGT.gotoEtcActivity(context)
                    }
                })
                .setText(R.id.btn_sure, rightbtn)
                .fromBottom(true)
                .show()
    }

    /**
     * Uses the same layout and labels as the overload above, but the confirm button always closes
     * the dialog before calling MFGT.gotoEtcActivity.
     */
    fun showCloseDialog(context: Activity, title: String, lifebtn: String, rightbtn: String) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_close_live)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.tv_title, title)
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.btn_cancel, lifebtn)
                .setOnClickListener(R.id.btn_sure, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                        MFGT.gotoEtcActivity(context)
                    }
                })
                .setText(R.id.btn_sure, rightbtn)
                .fromBottom(true)
                .show()
    }

    /**
     * The item value is posted unchanged inside a chatDelete event, and only when the user
     * confirms. The cancel and close buttons post nothing.
     */
    fun showChatDeleteDialog(context: Activity, item: Int, str: String) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_close_live)
                .setText(R.id.tv_title, str)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.btn_sure, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        EventBus.getDefault().post(chatDelete(item))
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .fromBottom(true)
                .show()
    }

    /**
     * Shows the first call-sound layout and starts the shared eight-second timer after show. Both
     * close buttons cancel that timer, so a later tick cannot dismiss some other dialog stored in
     * the field afterwards.
     */
    fun showCallSound(context: Activity) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_call_sound)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        timer.cancel()
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        timer.cancel()
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .show()
        // The timer starts only after show has returned and the field has been assigned, so the
        // first tick finds this dialog.
        timer.start()
    }

    /**
     * Follows the same flow as showCallSound with the second layout. Its cancel handler dismisses
     * first and cancels the timer second, and both steps run within the same click.
     */
    fun showCallSound2(context: Activity) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_call_sound2)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        timer.cancel()
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                        timer.cancel()
                    }
                })
                .show()
        timer.start()
    }

    /**
     * Returns whether a new dialog may be shown. It first dismisses and clears the held dialog,
     * printing any exception, and only then checks whether the activity is running, so a false
     * result still leaves the field null. For example, if this is called for a finished activity
     * while a dialog is open, that dialog is closed and the caller shows nothing new.
     */
    private fun showDialog(context: Activity): Boolean {
        try {
            if (dialog != null) {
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

    /**
     * Uses the third call-sound layout, with the same timer start and cancel handling as
     * showCallSound.
     */
    fun showCallSound3(context: Activity) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_call_sound3)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        timer.cancel()
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        timer.cancel()
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .show()
        timer.start()
    }

    /**
     * Confirming closes the dialog and then finishes the calling activity.
     */
    fun showDealDialog(context: Activity, title: String) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_close_live)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.tv_title, title)
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.btn_sure, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                        context.finish()
                    }
                })
                .fromBottom(true)
                .show()
    }

    /**
     * title fills the message, title2 the cancel button and title3 the confirm button. Cancel and
     * close only dismiss.
     */
    fun showCloseOneToOneRoom(context: Activity, title: String, title2: String, title3: String, listener: ExitRoomListener) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_close_live)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.tv_title, title).setText(R.id.btn_cancel, title2)
                .setText(R.id.btn_sure, title3)
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.btn_sure, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The shared call flags are reset before the dialog closes, and before
                        // stopCommunicateTask, sureExitRoom and the "postBeautyOpenPreview" string
                        // event. Code reacting to those calls therefore sees a hung-up state with
                        // call type 0.
                        Constants.isHangUp = true
                        IMAgent.isCalling = false
                        Constants.callType = 0
                        Constants.videoCalling = false
                        Constants.isCommunication = false
                        IMAgent.callingType = 0
                        DialogManger.getInstance().dismiss(dialog)
                        AnswerPageManager.stopCommunicateTask()
                        listener.sureExitRoom()
                        EventBus.getDefault().post("postBeautyOpenPreview")
                    }
                })
                .fromBottom(true)
                .show()
    }

    /**
     * hint fills tv_hint and the dialog is built as cancelable. The close and cancel buttons only
     * dismiss.
     */
    fun showNoGoldDialog(context: Activity, hint: String) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_no_gold)
                .setText(R.id.tv_hint, hint)
                .setCancelable(true)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.btn_sure, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                        // The confirm button closes the dialog, records the tap and opens recharge.
                        AppUtil.trackEvent(context, "click_RechargeBT_inNotSufficientPopUp")
                        DialogUtil.showRechargeDialog()
                    }
                })
                .fromBottom(true)
                .show()
    }

    /**
     * The title is set in the builder, while the confirm label is changed on the shown view
     * afterwards. Confirming posts a Beauty event before closing.
     */
    fun showBeauty_CZ(context: Activity) {
        if (!showDialog(context)) {
            return
        }
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_close_live)
                .setOnClickListener(R.id.btn_close_dialog, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setText(R.id.tv_title, "重置后，所有的美颜选项将\n恢复默认认值")
                .setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .setOnClickListener(R.id.btn_sure, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        EventBus.getDefault().post(Beauty())
                        DialogManger.getInstance().dismiss(dialog)
                    }
                })
                .fromBottom(true)
                .show()
        // Runs after show, so the lookup finds the inflated confirm button and its text overrides
        // the layout's own label.
        if (dialog != null) {
            val textView: TextView? = dialog?.getView(R.id.btn_sure)
            textView?.text = "重置"
        }
    }

    /**
     * Builds the gift panel. It copies giftList.a into GiftItem rows for a paged grid of two rows
     * by four columns and shows the coin balance from giftList.b. It also wires up count picking
     * and the send button. It returns the shown dialog, or null when the activity is not running.
     */
    fun showGiftDialog(
        context: Activity,
        giftList: GiftList,
        listener: GiftClickCallBack,
        msex: Int
    ): AlertDialog? {
        if (!showDialog(context)) {
            return null
        }
        // reward holds one GiftItem per gift. Its first entry also carries the selected gift's
        // index in isSelect, which the send handler reads back.
        val reward: MutableList<GiftItem> = ArrayList()
        val numList: MutableList<Any> = ArrayList()
        val adapter = GiftNumAdapter(numList)
        // Despite the page-style name, this holds the tapped gift's position, and it picks which
        // gift's d list fills the count choices. For example, tapping the third gift sets it to 2,
        // so the next count list comes from giftList.a[2].d.
        var selectPageIndex = 0
        // The quantity used by send. It starts at 1 and keeps its last picked value when another
        // gift is selected.
        var giftCount = 1

        // kept local until the panel is fully set up; stored in the field at the end
        val dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_gift)
                .setText(R.id.tv_user_gold_num, giftList.b.toString())
                .setCancelable(true)
                .fullWidth()
                .location()
                .fromBottom(true)
                .show()
        // Drawable alpha runs from 0 to 255, so 230 leaves the panel background slightly
        // translucent.
        dialog?.getView<RelativeLayout>(R.id.gift_bg_rl)?.background?.alpha = 230
        // Each tap reloads the count choices for the currently selected gift and toggles the count
        // list between visible and gone.
        dialog!!.setOnClickListener(R.id.layout_num, object : View.OnClickListener {
            override fun onClick(v: View) {
                numList.clear()
                numList.addAll(giftList.a[selectPageIndex].d)
                adapter.notifyDataSetChanged()
                val countLayout = dialog?.getView<View>(R.id.layout_rcl_num)
                countLayout?.visibility =
                    if (countLayout?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        })
        Log.e("sdloghel", "" + giftList.a.size)
        val dotList1 = dialog?.getView<ImageView>(R.id.dialog_gift_tagbg1)
        val dotList2 = dialog?.getView<ImageView>(R.id.dialog_gift_tagbg2)
        val dotList3 = dialog?.getView<ImageView>(R.id.dialog_gift_tagbg3)
        val dotList4 = dialog?.getView<ImageView>(R.id.dialog_gift_tagbg4)
        val dotList5 = dialog?.getView<ImageView>(R.id.dialog_gift_tagbg5)
        val dotList6 = dialog?.getView<ImageView>(R.id.dialog_gift_tagbg6)
        // Each branch covers one more eight-gift page, matching the 2 by 4 grid. For example, 20
        // gifts fall in the <=24 branch, which passes 1 for the first three dots and 0 for the
        // other three. More than 48 gifts match no branch, so no dot status is set.
        if (giftList.a.size <= 8) {//总页数1
            AppUtil.setGiftTagStatus(1, dotList1)
            AppUtil.setGiftTagStatus(0, dotList2)
            AppUtil.setGiftTagStatus(0, dotList3)
            AppUtil.setGiftTagStatus(0, dotList4)
            AppUtil.setGiftTagStatus(0, dotList5)
            AppUtil.setGiftTagStatus(0, dotList6)
        } else if (giftList.a.size <= 16) {
            AppUtil.setGiftTagStatus(1, dotList1)
            AppUtil.setGiftTagStatus(1, dotList2)
            AppUtil.setGiftTagStatus(0, dotList3)
            AppUtil.setGiftTagStatus(0, dotList4)
            AppUtil.setGiftTagStatus(0, dotList5)
            AppUtil.setGiftTagStatus(0, dotList6)
        } else if (giftList.a.size <= 24) {
            LogUtil.d("礼物个数为<=24")
            AppUtil.setGiftTagStatus(1, dotList1)
            AppUtil.setGiftTagStatus(1, dotList2)
            AppUtil.setGiftTagStatus(1, dotList3)
            AppUtil.setGiftTagStatus(0, dotList4)
            AppUtil.setGiftTagStatus(0, dotList5)
            AppUtil.setGiftTagStatus(0, dotList6)
        } else if (giftList.a.size <= 32) {
            AppUtil.setGiftTagStatus(1, dotList1)
            AppUtil.setGiftTagStatus(1, dotList2)
            AppUtil.setGiftTagStatus(1, dotList3)
            AppUtil.setGiftTagStatus(1, dotList4)
            AppUtil.setGiftTagStatus(0, dotList5)
            AppUtil.setGiftTagStatus(0, dotList6)
        } else if (giftList.a.size <= 40) {
            AppUtil.setGiftTagStatus(1, dotList1)
            AppUtil.setGiftTagStatus(1, dotList2)
            AppUtil.setGiftTagStatus(1, dotList3)
            AppUtil.setGiftTagStatus(1, dotList4)
            AppUtil.setGiftTagStatus(1, dotList5)
            AppUtil.setGiftTagStatus(0, dotList6)
        } else if (giftList.a.size <= 48) {
            AppUtil.setGiftTagStatus(1, dotList1)
            AppUtil.setGiftTagStatus(1, dotList2)
            AppUtil.setGiftTagStatus(1, dotList3)
            AppUtil.setGiftTagStatus(1, dotList4)
            AppUtil.setGiftTagStatus(1, dotList5)
            AppUtil.setGiftTagStatus(1, dotList6)
        }
        // Tapping the recharge link records two tracking events and opens the recharge dialog.
        dialog!!.setOnClickListener(R.id.tv_go_etc, object : View.OnClickListener {
            override fun onClick(v: View) {
                val textNum =
                    if (dialog != null) dialog!!.getView<TextView>(R.id.tv_user_gold_num)?.text.toString() else null

                AppUtil.trackEvent(context, "tocharge_gift_inRoom")

                AppUtil.trackEvent(context," click_RechargeBT_inGiftPanel")
                DialogUtil.showRechargeDialog()
            }

        })

        //礼物个数布局
        dialog!!.setOnClickListener(R.id.layout_rcl_num, object : View.OnClickListener {
            override fun onClick(v: View) {
                // swallows clicks on the count list area
            }
        })
        // Cost comes from the selected gift's b string. A plain "30" costs 30, while "10:20" uses
        // the part after the colon, 20, and the result is multiplied by giftCount. Sending 3 of
        // "10:20" with a shown balance of 100 deducts 60, displays 40 and calls clickGift. A
        // balance of 50 would give -10 and open recharge instead.
        dialog!!.setOnClickListener(R.id.btn_send_gift, object : View.OnClickListener {
            override fun onClick(v: View) {
                // the first item holds the index of the selected gift
                val select = reward[0].isSelect
                val gold: String = reward[select].b
                val s1 = gold.split(":").toTypedArray()

                // This parse expects the whole string to be an integer when it contains no colon.
                // With a colon, the value is replaced below by the integer after it.
                var curCost = if (s1.size == 1) gold.toInt() else 0


                if (s1.size >= 2) {
                    curCost = s1[1].toInt()
                }
                curCost *= giftCount

                // The balance is read back from the label, so it reflects deductions from earlier
                // sends in this dialog rather than giftList.b. If the label view is not found, 0
                // is used.
                var userCurrentGoldNum = 0
                val tvGoldNum: TextView?
                tvGoldNum =
                    if (dialog != null) dialog!!.getView<TextView>(R.id.tv_user_gold_num) else null
                if (tvGoldNum != null) {
                    userCurrentGoldNum = tvGoldNum.text.toString().toInt()
                } else {
                    Log.i("userCurrentGoldNum", "tvGoldNum is null,dialog=null : " + (dialog == null))
                }
                Log.i("userCurrentGoldNum", "userCurrentGoldNum=$userCurrentGoldNum")
                val targetGoldNum = userCurrentGoldNum - curCost
                if (targetGoldNum >= 0) {
                    // Only the displayed number is lowered here. The listener receives the
                    // selected index, the item and the count.
                    dialog!!.getView<TextView>(R.id.tv_user_gold_num).text = targetGoldNum.toString()

                     listener.clickGift(select,reward[select],giftCount)
                } else {
                    DialogUtil.showRechargeDialog()
                }
            }
        })

        //礼物个数 count
        val count = dialog!!.getView<LinearLayout>(R.id.layout_num)

        // Each GiftItem gets its list index as the first argument and 0 as the second, followed by
        // fields copied from the matching source entry.
        for (i in 0 until giftList.a.size) {
            val item = GiftItem(
                i,
                0,
                giftList.a[i].a,
                giftList.a[i].c,
                giftList.a[i].b,
                giftList.a[i].e,
                giftList.a[i].f,
                giftList.a[i].g,
                giftList.a[i].h
            )
            reward.add(item)
        }
        // Two rows by four columns, scrolling horizontally, gives eight gifts per page, the same
        // page size the dot branches assume. The manager is kept in a field and reports page
        // changes to this instance.
        mLayoutManager = PagerGridLayoutManager(
            2, 4,
            PagerGridLayoutManager.HORIZONTAL
        )
        mLayoutManager!!.setPageListener(this@DialogHelper2)
        mLayoutManager?.setChangeSelectInScrolling(true)
        val snapHelper: PagerGridSnapHelper = PagerGridSnapHelper()
        val rcl_gift: RecyclerView = dialog!!.getView(R.id.rcl_gift)
        val rcl_count: RecyclerView = dialog!!.getView(R.id.rcl_count)
        // The snap helper makes the grid settle on whole pages after scrolling.
        snapHelper.attachToRecyclerView(rcl_gift)
        val rewardAdapter = GiftAdapter(reward)
        rcl_gift.setNestedScrollingEnabled(true)
        rcl_gift.setLayoutManager(mLayoutManager)
        rcl_gift.setAdapter(rewardAdapter)
        rcl_gift.setHasFixedSize(true)
        // The first count choices come from the first gift, because selectPageIndex starts at 0.
        // This step expects giftList.a to hold at least one gift.
        numList.clear()
        numList.addAll(giftList.a[selectPageIndex].d) //次数
        rcl_count.setNestedScrollingEnabled(true)
        rcl_count.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        rcl_count.setAdapter(adapter)
        rcl_count.setHasFixedSize(true)
        // Selecting a gift stores its position both in selectPageIndex and in reward[0].isSelect,
        // then redraws every row. giftCount is left unchanged.
        rewardAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                selectPageIndex = position
                reward[0].isSelect = position
                rewardAdapter.notifyDataSetChanged()
            }
        })

        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tap on a position that is still in the list picks that count and hides the list.
                if (position < numList.size) {
                    // Entries are read as Number, so any numeric type stored in d becomes the Int
                    // count.
                    giftCount = (numList[position] as Number).toInt()
                    dialog?.getView<View>(R.id.layout_rcl_num)?.visibility = View.GONE
                }
            }
        })
        // Dismissing drops only the layout manager. The dialog field keeps pointing at this dialog
        // until another show call replaces it.
        dialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                mLayoutManager = null
            }
        })
        // Until this line the field is null, because showDialog cleared it. Any onPageSelect or
        // onPageSizeChanged call made before this point finds no dialog.
        this.dialog = dialog
        return dialog
    }

    /**
     * The layout manager of the open gift grid. showGiftDialog sets it, and the dismiss listener
     * clears it.
     */
    var mLayoutManager: PagerGridLayoutManager? = null

    /**
     * 礼物列表滑动监听
     *
     * @param pageIndex 页面的下标
     */
    override fun onPageSelect(pageIndex: Int) {
        // Moves the PageIndicatorView to the new page and swaps the six dot images. A page index
        // above 5 updates only the indicator view.
        if (dialog != null) {
            val indicatorRcl: PageIndicatorView? = dialog?.getView(R.id.indicator_rcl)
            indicatorRcl?.setSelectedPage(pageIndex)
        }
        when (pageIndex) {
            0 -> {
                LogUtil.d("gift_", "pageSelect1 = $pageIndex")
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            1 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            2 -> {
                selectTagChangeTagColor(R.id.dialog_gift_tagbg3, R.id.dialog_gift_tagbg1, R.id.dialog_gift_tagbg2, R.id.dialog_gift_tagbg4,R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6)
            }
            3 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            4 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg6
                )
            }
            5 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg6,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5
                )
            }
        }
    }

    /**
     * Gives the first id the highlighted dot image and the other five the normal one. Every lookup
     * is skipped when the field holds no dialog, and views that are not found are ignored.
     */
    private fun selectTagChangeTagColor(
        changeId: Int,
        noChangeId0: Int,
        noChangeId1: Int,
        noChangeId2: Int,
        noChangeId3: Int,
        noChangeId4: Int
    ) {
        if (dialog != null) {
            val mgameGiftTagImg: ImageView? = dialog!!.getView<ImageView>(changeId)
            mgameGiftTagImg?.setImageResource(R.mipmap.gift_icon_piont)
        }
        if (dialog != null) {
            val mgameGiftTagImg1: ImageView? = dialog!!.getView<ImageView>(noChangeId0)
            mgameGiftTagImg1?.setImageResource(R.mipmap.gift_icon_piont_normal)
        }
        if (dialog != null) {
            val mgameGiftTagImg1: ImageView? = dialog!!.getView<ImageView>(noChangeId1)
            mgameGiftTagImg1?.setImageResource(R.mipmap.gift_icon_piont_normal)
        }
        if (dialog != null) {
            val mgameGiftTagImg1: ImageView? = dialog!!.getView<ImageView>(noChangeId2)
            mgameGiftTagImg1?.setImageResource(R.mipmap.gift_icon_piont_normal)
        }
        if (dialog != null) {
            val mgameGiftTagImg1: ImageView? = dialog!!.getView<ImageView>(noChangeId3)
            mgameGiftTagImg1?.setImageResource(R.mipmap.gift_icon_piont_normal)
        }
        if (dialog != null) {
            val mgameGiftTagImg1: ImageView? = dialog!!.getView<ImageView>(noChangeId4)
            mgameGiftTagImg1?.setImageResource(R.mipmap.gift_icon_piont_normal)
        }
    }

    /**
     * Backed by the Preference delegate under the "login_status" key, with false as the default,
     * so every read and write goes through that store.
     */
    var isLogin: Boolean by Preference("login_status", false)

    /**
     * Clears the login flag before starting LoginActivity. NEW_TASK together with CLEAR_TASK
     * replaces the whole back stack with the login screen, and NEW_TASK also allows starting it
     * from a context that is not an activity.
     */
    private fun loginOut(context: Context) {
        isLogin = false
        val intent = Intent(context, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * 设置当前的页面数
     *
     * @param pageSize 总页数
     */
    override fun onPageSizeChanged(pageSize: Int) {
        // Receives the total page count so the indicator can be built for that many pages. Nothing
        // happens when no dialog is held.
        val indicatorRcl: PageIndicatorView? =
            dialog?.getView(R.id.indicator_rcl)
        indicatorRcl?.initIndicator(pageSize)
    }
}
