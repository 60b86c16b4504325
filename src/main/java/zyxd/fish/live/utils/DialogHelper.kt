/*
 * Builds and shows the app's modal dialogs on top of the library AlertDialog builder, and keeps
 * the one currently built in the dialog field. Each show method first returns early if the
 * Activity is not running. It then calls resetDialog so any earlier dialog is dismissed and
 * dropped, builds a layout with texts and click handlers, shows it, and may adjust views
 * afterwards through getView. Buttons close through DialogManger and report the user's choice
 * through the caller's listener, EventBus events, navigation or CacheData. Some menus close
 * themselves and then open a confirm dialog on the same helper, so the order of dismiss and show
 * matters. An eight-second countdown, started when the helper is created, writes a close label
 * into whichever dialog is current.
 */
package zyxd.fish.live.utils

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.callenia.baselibrary.bean.HelloContentListV2
import com.callenia.baselibrary.bean.PersonaRespond
import com.callenia.baselibrary.bean.UserHelloContentVo
import com.callenia.baselibrary.bean.VideoGiftPackInfo
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.manager.DialogManger
import com.callenia.baselibrary.manager.SoundPlayer
import com.callenia.baselibrary.utils.LogUtil
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

import org.greenrobot.eventbus.EventBus

import zyxd.fish.live.R
import zyxd.fish.live.adapter.DialogHelloAdapter
import zyxd.fish.live.adapter.DialogHelloAdapter2
import zyxd.fish.live.adapter.RewardNewGiftAdapter
import zyxd.fish.live.callback.CallBackObj
import zyxd.fish.live.callback.CallbackInt
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.Beauty
import zyxd.fish.live.event.addmsg
import zyxd.fish.live.event.allread
import zyxd.fish.live.event.chatDelete
import zyxd.fish.live.mvp.contract.PicContract
import zyxd.fish.live.mvp.contract.VideoContract

/**
 * One instance can show many dialogs over its life, but it tracks only one at a time, because
 * every show method overwrites dialog after resetting it.
 */
class DialogHelper {

    /**
     * Click handlers read this property when they run, not when they are built. So dismiss(dialog)
     * always acts on whichever dialog is current at that moment, which may be a newer one than the
     * dialog whose button was tapped.
     */
    var dialog: AlertDialog? = null
        private set

    /**
     * The timer is started in the property initializer, so the eight-second countdown begins when
     * DialogHelper is constructed, not when a dialog is shown. No show method restarts it, and
     * onFinish does nothing.
     */
    val timer: CountDownTimer = object : CountDownTimer(1000 * 8, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the remaining time, so for example millisUntilFinished
            // 6999 gives l = 6 and the label "关闭 (6)".
            val l = millisUntilFinished / 1000
            // Only a current dialog whose layout has an R.id.cancel TextView is relabelled; if the
            // lookup yields null, the safe call skips the write.
            if (dialog != null) {
                (dialog?.getView(R.id.cancel) as TextView?)?.text = "关闭 ($l)"
            }
            if (l <= 1) {
                if (dialog != null) {
                    try {
                        dialog!!.isShowing()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        override fun onFinish() {
        }
    }.start()

    /**
     * Shows a bottom sheet with two tabs of voice greetings. Tab 1 lists mutableList.b and tab 2
     * lists mutableList.a, both in one shared adapter. Send hands the caller the chosen entry's a
     * value from each list.
     */
    fun showCustHelloDialog2(
        context: Activity,
        mutableList: HelloContentListV2,
        liveRoomListener: CustHelloListener
    ) {
        // A finishing Activity is rejected here even before the general running check.
        if (context.isFinishing()) return
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Dismisses and forgets any previous dialog, so the handlers built below can only ever
        // close this one.
        resetDialog()
        // The adapter starts on the b list, matching tab 1, whose indicator is the one the tab-1
        // handler makes visible.
        val madapter2 = DialogHelloAdapter2(mutableList.b)
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.cust_dialog_hello2)
            .setOnClickListener(com.xld.tljy.R.id.hello_sound_close, View.OnClickListener {
                SoundPlayer.recycle()
                DialogManger.getInstance()
                    .dismiss(dialog)
            })
            .setOnClickListener(R.id.cust_hello_lin1, View.OnClickListener {
                if (dialog != null) {
                    val view = (dialog?.getView(R.id.cust_hello_xian1) as TextView?)
                    if (view != null) {
                        view.visibility = View.VISIBLE
                    }
                }
                if (dialog != null) {
                    val view = (dialog?.getView(R.id.cust_hello_xian2) as TextView?)
                    if (view != null) {
                        view.visibility = View.GONE
                    }
                }
                if (madapter2 != null) {
                    madapter2.setNewData(mutableList.b)
                }
                if (madapter2 != null) {
                    madapter2.notifyDataSetChanged()
                }
            })
            .setOnClickListener(R.id.cust_hello_lin2, View.OnClickListener {
                if (dialog != null) {
                    val view = (dialog?.getView(R.id.cust_hello_xian1) as TextView?)
                    if (view != null) {
                        view.visibility = View.GONE
                    }
                }
                if (dialog != null) {
                    val view = (dialog?.getView(R.id.cust_hello_xian2) as TextView?)
                    if (view != null) {
                        view.visibility = View.VISIBLE
                    }
                }
                if (madapter2 != null) {
                    madapter2.setNewData(mutableList.a)
                }
                if (madapter2 != null) {
                    madapter2.notifyDataSetChanged()
                }
            })
            .setOnClickListener(R.id.hello_dialog_send, View.OnClickListener {
                var soundurls = ""
                var soundids = ""
                // The last checked entry wins. If entries 0 and 2 of b are both checked, soundurls
                // ends as b[2].a.
                for (vo in mutableList.b) {
                    if (vo.check) {
                        soundurls = vo.a
                    }
                }
                for (vo in mutableList.a) {
                    if (vo.check) {
                        soundids = vo.a

                    }
                }
                // With nothing checked in either list, a toast asks the user to choose and the
                // dialog stays open.
                if (TextUtils.isEmpty(soundurls) && TextUtils.isEmpty(soundids)) {
                    showToast(context, context, "请选择语音招呼")
                } else {
                    // One of the two strings may be empty when only one list has a checked entry;
                    // the listener receives both.
                    liveRoomListener.SendMessage2(soundurls, soundids)
                    SoundPlayer.recycle()
                    DialogManger.getInstance()
                        .dismiss(dialog)
                }
            })
            .setCancelable(true)
            .fromBottom(true)
            .show()

        // Registered after show so it attaches to the built dialog. Because the dialog is
        // cancelable, back and outside taps also reach this listener and stop playback.
        dialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            SoundPlayer.recycle()
        })
        if (dialog != null) {
            val view = (dialog?.getView(R.id.hello_dialog_send) as TextView?)
            if (view != null) {
                view.visibility = View.VISIBLE
            }
        }
        if (dialog != null) {
            // The list is wired after show through the built dialog's views, using a vertical
            // LinearLayoutManager.
            val view = (dialog?.getView(R.id.cust_dialog_list) as RecyclerView?)
            if (view != null) {
                view.adapter = madapter2
                view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
    }

    /**
     * Shows a list of voice greetings. Tapping a row marks it checked, sends its a value with a
     * numbered label, stops sound and closes.
     */
    fun showHelloSoundDialog(
        context: Activity,
        title: String,
        mutableList: MutableList<UserHelloContentVo>,
        liveRoomListener: CustHelloV2Listener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        val adapter = DialogHelloAdapter(mutableList)
        dialog = AlertDialog.Builder(context, R.style.theme_dialog2)
            .setContentView(R.layout.cust_dialog_hello)
            .setOnClickListener(com.xld.tljy.R.id.hello_sound_close, View.OnClickListener {
                SoundPlayer.recycle()
                DialogManger.getInstance().dismiss(dialog)
            })
            .setText(R.id.title, title)
            .setCancelable(true)
            .fromBottom(true)
            .show()
        dialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            SoundPlayer.recycle()
        })
        if (dialog != null) {
            val view = (dialog?.getView(R.id.cust_dialog_list) as RecyclerView?)
            if (view != null) {
                view.adapter = adapter
                view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
        // The first row's cust_hello_text1 is looked up once, right after the adapter is attached.
        // If a view comes back, tapping it just stops sound and closes.
        val viewByPosition =
            adapter.getViewByPosition(0, R.id.cust_hello_text1)
        viewByPosition?.setOnClickListener {
            SoundPlayer.recycle()
            DialogManger.getInstance().dismiss(dialog)
        }
        // Only the tapped entry's check is set; the flags of other entries are left as they were.
        adapter.setOnItemClickListener(
            OnItemClickListener { adapter, _, position ->
                mutableList[position].check = true
                adapter.notifyDataSetChanged()
                val soundUrl: String = mutableList[position].a
                // The label is 1-based, so position 0 sends "语音打招呼1" and position 4 sends
                // "语音打招呼5".
                liveRoomListener.SendMessage(soundUrl, "语音打招呼" + (position + 1))
                SoundPlayer.recycle()
                DialogManger.getInstance().dismiss(dialog)
            })
    }

    /**
     * 显示自定义问候语弹窗
     */
    fun showHelloTextDialog(
        context: Activity,
        title: String,
        mutableList: List<UserHelloContentVo>,
        liveRoomListener: CustHelloV2Listener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // toMutableList makes a new list holding the same entry objects, so setting check through
        // mutableList below is seen by the adapter too.
        val adapter = DialogHelloAdapter(mutableList.toMutableList())
        dialog = AlertDialog.Builder(context, R.style.theme_dialog2)
            .setContentView(R.layout.cust_dialog_hello)
            .setOnClickListener(com.xld.tljy.R.id.hello_sound_close, View.OnClickListener {
                DialogManger.getInstance().dismiss(dialog)
            })
            .setText(R.id.title, title)
            .setCancelable(true)
            .fromBottom(true)
            .show()
        if (dialog != null) {
            val view = (dialog?.getView(R.id.cust_dialog_list) as RecyclerView?)
            if (view != null) {
                view.adapter = adapter
                view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
        // Sends the tapped entry's a and c values and closes. Unlike the sound dialog, it touches
        // no SoundPlayer.
        adapter.setOnItemClickListener(
            OnItemClickListener { adapter, _, position ->
                mutableList[position].check = true
                adapter.notifyDataSetChanged()
                val msg: String = mutableList[position].a
                val id: String = mutableList[position].c
                liveRoomListener.SendMessage(msg, id)
                DialogManger.getInstance().dismiss(dialog)
            })
    }

    /**
     * Shows the intimacy level: playUrl is shown as "<value>°C", and the two avatars are placed
     * according to msex. type picks between a rules view and an unlocked-video-call view.
     */
    fun showintmacyDialog(context: Activity, playUrl: String, leftimg: String, rightimg: String, msex: Int, type: Int, listener: VideoChatListener) {
        if (!AppUtil.isActivityRunning(context)) return
        resetDialog()

        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_intimacy)
            .setOnClickListener(R.id.intimacy_back) {
                DialogManger.getInstance().dismiss(dialog)
            }
            .setText(R.id.intimacy_text, "$playUrl°C")
            .fromBottom(true)
            .show()
        // With msex 1, leftimg goes on the left and rightimg on the right; any other value swaps
        // the two images.
        if (msex == 1) {
            ImageLoader.load(context, leftimg, dialog?.getView(R.id.left_intimacyimg))
            ImageLoader.load(context, rightimg, dialog?.getView(R.id.right_intimacyimg))
        } else {
            ImageLoader.load(context, rightimg, dialog?.getView(R.id.left_intimacyimg))
            ImageLoader.load(context, leftimg, dialog?.getView(R.id.right_intimacyimg))
        }
        // type 1 hides the action row and shows fixed rules text. Any other type shows the action
        // row with a congratulation that repeats the value.
        if (type == 1) {
            dialog?.getView<LinearLayout>(R.id.dialog_intimacy_lin)?.visibility = View.GONE
            dialog?.getView<TextView>(R.id.intimacy_text2)?.text = "1.每消耗1充值金币，亲密度加10°C；\n2.亲密度≧100，即可上她的守护榜；\n3.亲密度越高，守护榜排名越靠前。"
        } else {
            // In this branch the back image is hidden, so dialog_btn1 and dialog_btn2 are the
            // visible ways to leave.
            dialog?.getView<TextView>(R.id.intimacy_text)?.text = "$playUrl°C"
            dialog?.getView<ImageView>(R.id.intimacy_back)?.visibility = View.GONE
            dialog?.getView<LinearLayout>(R.id.dialog_intimacy_lin)?.visibility = View.VISIBLE
            dialog?.getView<TextView>(R.id.intimacy_text2)
                ?.text = "恭喜你们亲密度已达${playUrl}°C，解锁视频通话啦~拨打视频接通后你将获得钻石奖励~"
        }
        dialog?.getView<ImageView>(R.id.dialog_btn1)?.setOnClickListener {
            DialogManger.getInstance().dismiss(dialog)
        }
        // videolook runs before the dismiss, with dialog still pointing at this intimacy dialog.
        dialog?.getView<ImageView>(R.id.dialog_btn2)?.setOnClickListener {
            listener.videolook()
            DialogManger.getInstance().dismiss(dialog)
        }
    }


    /**
     * 检测信息风险提示
     */
    fun showPayRiskDialog(
        context: Activity,
        playUrl: String,
        tag: Boolean,
        liveRoomListener: LiveRoomListener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // falg is local to this call and captured by the row's click handler. It starts at 1 every
        // time the dialog opens, whatever CacheData.issendgiftip currently holds.
        var falg = 1
        //先关闭之前的dialog，以防止发生多个dialog层接着弹出
        if (dialog != null) {
            if (dialog!!.isShowing) {
                DialogManger.getInstance().dismiss(dialog)
            }
        }
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.input_zpts_xml2)
            .setOnClickListener(R.id.btn_close_dialog, View.OnClickListener {
                DialogManger.getInstance()
                    .dismiss(dialog)
            })
            .setText(R.id.tv_title, playUrl)
            .setOnClickListener(
                R.id.btn_surec,
                View.OnClickListener {
                    // The confirm button hands control to exitLiveRoom and then closes the dialog.
                    liveRoomListener.exitLiveRoom()
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .fromBottom(true)
            .show()
        // tag decides whether the lin_ts tip row can be seen at all.
        if (tag) {
            if (dialog != null) {
                val view = dialog?.getView<LinearLayout>(R.id.lin_ts)
                if (view != null) {
                    view.visibility = View.VISIBLE
                }
            }
        } else {
            if (dialog != null) {
                val view = dialog?.getView<LinearLayout>(R.id.lin_ts)
                if (view != null) {
                    view.visibility = View.GONE
                }
            }
        }
        if (dialog != null) {
            val view = dialog?.getView<LinearLayout>(R.id.lin_ts)
            if (view != null) {
                view.setOnClickListener(View.OnClickListener {
                    // Each tap flips the state. First tap: icon chat_tsic2, falg 2, issendgiftip
                    // false. Second tap: icon chat_tsic, falg 1, issendgiftip true. The taps keep
                    // alternating for as long as the dialog lives.
                    if (falg === 1) {
                        if (dialog != null) {
                            val view = (dialog?.getView(R.id.img_ts) as ImageView?)
                            if (view != null) {
                                view.setImageResource(R.mipmap.chat_tsic2)
                            }
                        }
                        falg = 2
                        CacheData.issendgiftip = false
                    } else {
                        if (dialog != null) {
                            val view = (dialog?.getView(R.id.img_ts) as ImageView?)
                            if (view != null) {
                                view.setImageResource(R.mipmap.chat_tsic)
                            }
                        }
                        falg = 1
                        CacheData.issendgiftip = true
                    }
                })
            }
        }
    }


    /**
     * 展示亲密度-语音视频弹窗
     */
    fun showintimacySoundVideoDialog(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // A single-button notice: msg fills intimacy_txt and know_btn only closes it.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_intimacy_view1)
            .setText(R.id.intimacy_txt, msg)
            .setOnClickListener(
                R.id.know_btn,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .fromBottom(true)
            .show()
    }

    /**
     * 显示权限弹窗
     */
    fun showhomequanxianDialog(
        context: Activity,
        liveRoomListener: LiveRoomListener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Cancelable is false, so back or outside taps do not close this dialog; btn_sure is its
        // only exit.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_home_quanxian)
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    // The dismiss comes before exitLiveRoom, so anything the callback opens
                    // through this helper is not closed by this handler.
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    liveRoomListener.exitLiveRoom()
                })
            .setCancelable(false)
            .show()
    }


    /**
     * 显示基本dialog
     */
    fun showCloseDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String,
        liveRoomListener: LiveRoomListener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Three exits: btn_close_dialog only closes, btn_cancel (labelled lifebtn) calls
        // openLiveRed, and btn_sure (labelled rightbtn) calls exitLiveRoom. Each callback runs
        // before the dismiss.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live)
            .setOnClickListener(
                R.id.btn_close_dialog,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(R.id.tv_title, title)
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    liveRoomListener.openLiveRed()
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(com.xld.tljy.R.id.btn_cancel, lifebtn)
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    liveRoomListener.exitLiveRoom()
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(R.id.btn_sure, rightbtn)
            .fromBottom(true)
            .show()
    }

    /**
     * 显示基本dialog
     */

    fun showCloseDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // This overload takes no listener. Only btn_sure does more than close, opening another
        // screen through MFGT.gotoEtcActivity with this Activity.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live)
            .setOnClickListener(
                R.id.btn_close_dialog,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(R.id.tv_title, title)
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(com.xld.tljy.R.id.btn_cancel, lifebtn)
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    MFGT.gotoEtcActivity(context)
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(R.id.btn_sure, rightbtn)
            .fromBottom(true)
            .show()
    }

    /**
     * 显示删除聊天dialog
     */
    fun showChatDeleteDialog(context: Activity, item: Int, str: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Confirm dialog for deleting a chat. item is not used here and is only carried in the
        // event.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live)
            .setText(R.id.tv_title, str)
            .setOnClickListener(
                R.id.btn_close_dialog,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    // Posted on the default EventBus, so whichever subscriber handles chatDelete
                    // decides what item refers to.
                    EventBus.getDefault().post(chatDelete(item))
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .fromBottom(true)
            .show()
    }

    /**
     * 显示全部消息已读dialog
     */
    fun showChatallreadDialog(context: Activity, str: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live)
            .setText(R.id.tv_title, str)
            .setOnClickListener(
                R.id.btn_close_dialog,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    // The allread event is posted after the dismiss, and only from btn_sure; close
                    // and cancel post nothing.
                    EventBus.getDefault().post(allread())
                })
            .fromBottom(true)
            .show()
    }

    /**
     * 完善资料不能完全
     */
    fun showDealDialog(context: Activity, title: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live)
            .setOnClickListener(
                R.id.btn_close_dialog,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(R.id.tv_title, title)
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    // Confirming closes the dialog and then finishes the host Activity.
                    context.finish()
                })
            .fromBottom(true)
            .show()
    }

    /**
     * Insufficient-balance prompt. Only btn_sure acts, opening the recharge dialog and then
     * recording a tracking event.
     */
    fun showNoGoldDialog(context: Activity, hint: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_no_gold)
            .setText(com.xld.tljy.R.id.tv_hint, hint)
            .setCancelable(true)
            .setOnClickListener(R.id.btn_close_dialog, View.OnClickListener {
                DialogManger.getInstance()
                    .dismiss(dialog)
            })
            .setOnClickListener(com.xld.tljy.R.id.btn_cancel, View.OnClickListener {
                DialogManger.getInstance().dismiss(dialog)
            })
            .setOnClickListener(R.id.btn_sure, View.OnClickListener {
                // showRechargeDialog belongs to DialogUtil, so the dismiss that follows still
                // targets this helper's own dialog.
                DialogUtil.showRechargeDialog()
                DialogManger.getInstance().dismiss(dialog)
                AppUtil.trackEvent(context, "click_RechargeBT_inNotSufficientPopUp")
            })
            .fromBottom(true)
            .show()
    }

    /**
     * 人脸重置
     */
    fun showBeauty_CZ(context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live)
            .setOnClickListener(
                R.id.btn_close_dialog,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(R.id.tv_title, "重置后，所有的美颜选项将\n恢复默认认值")
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    // Confirming posts a Beauty event for subscribers to act on, then closes.
                    EventBus.getDefault().post(Beauty())
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .fromBottom(true)
            .show()
        // The builder set no text on btn_sure, so the shared dialog_close_live button is
        // relabelled to "重置" after the dialog is shown.
        if (dialog != null) {
            (dialog?.getView(R.id.btn_sure) as TextView?)?.text = "重置"
        }
    }

    //黑名单
    fun showReportDialog(
        context: Activity,
        anchorId: Long,
        listener: CallBackObj,
        blackStatus: Int,
        userid: Long,
        remarkname: String,
        personaRespond: PersonaRespond
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // blackStatus 0 labels the row with the add-to-blacklist string; every other value labels
        // it with the remove string.
        val str =
            if (blackStatus == 0) context.getString(R.string.tv_add_blacklist) else context.getString(
                R.string.tv_remove_blacklist
            )
        //下弹对话框
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_report)
            .setCancelable(true)
            .fullWidth()
            .location()
            .setText(R.id.tv_black_status, str)
            .setOnClickListener(R.id.btn_remark, View.OnClickListener { //备注
                DialogManger.getInstance()
                    .dismiss(dialog)
                AppUtil.trackEvent(context, "click_RemarkNickname_InHP")
                // Opens the remark screen with userid as a string, personaRespond.a (or an empty
                // string), the current remarkname and the fixed argument "1".
                MFGT.gotoRemarkActivity(
                    context,
                    userid.toString(),
                    personaRespond?.a ?: "",
                    remarkname,
                    "1"
                )
            })
            .setOnClickListener(R.id.btn_report, View.OnClickListener { //举报
                LogUtil.d("举报人链接：" + personaRespond?.reportH5)
                // Without a report link the dialog stays open and a toast is shown. With a link,
                // the dialog closes before permissions are requested.
                if (!TextUtils.isEmpty(personaRespond?.reportH5)) {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    // The report page opens and the click is tracked only in requestSuccess, after
                    // CAMERA and WRITE_EXTERNAL_STORAGE are granted. This cast requires the host
                    // to be a FragmentActivity.
                    PermissionXUtil.check(context as FragmentActivity,
                        object : OnRequestCallback {
                            override fun requestSuccess() {
                                MFGT.gotoReportWebView(
                                    context,
                                    personaRespond?.reportH5 ?: "",
                                    "举报"
                                )
                                AppUtil.trackEvent(context, "click_Report_InHP")
                            }
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )

                } else {
                    showToast(context, context, "举报异常，退出页面重新进入试试")
                }
            })
            .setOnClickListener(
                R.id.btn_blacklist,
                View.OnClickListener { //黑名单
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    // blackStatus 1 calls back(anchorId) at once. Every other value goes through a
                    // confirmation first, so for example blackStatus 2 shows the remove label but
                    // still asks for confirmation.
                    if (blackStatus === 1) {
                        listener.back(anchorId)
                    } else {
                        // This menu is dismissed before showCloseDialog is called. The confirm
                        // dialog then becomes the current dialog, so its own handlers close it and
                        // not this menu.
                        showCloseDialog(
                            context, "拉黑后ta将无法给你发消息 确认把ta拉黑吗？",
                            "取消",
                            "确定", object : LiveRoomListener {
                                override fun exitLiveRoom() {
                                    listener.back(anchorId)
                                }

                                // The cancel button of the confirmation maps here and does
                                // nothing, so cancelling only closes the dialog.
                                override fun openLiveRed() {}
                            }
                        )
                    }
                }
            )
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .fromBottom(true)
            .show()
        // dialog_report is shared with other screens; its personal and like rows are hidden here
        // after show.
        if (dialog != null) {
            val view = dialog?.getView<RelativeLayout>(R.id.btn_personal)
            if (view != null) {
                view.visibility = View.GONE
            }
        }
        if (dialog != null) {
            val view = dialog?.getView<RelativeLayout>(R.id.btn_like)
            if (view != null) {
                view.visibility = View.GONE
            }
        }
    }

    fun showchat_itemDialog(
        context: Activity,
        anchorId: String,
        str: String,
        position: Int
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_chat_item)
            .setCancelable(true)
            .fullWidth()
            .location()
            .setText(R.id.tv_top_new, str)
            .setOnClickListener(
                R.id.btn_top_new,
                View.OnClickListener {
                    // The pin flag comes from the label text. Only the exact text "取消置顶" posts
                    // addmsg(anchorId, false); any other str posts true.
                    if (str == "取消置顶") {
                        EventBus.getDefault().post(addmsg(anchorId, false))
                    } else {
                        EventBus.getDefault().post(addmsg(anchorId, true))
                    }
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                R.id.btn_delmsg,
                View.OnClickListener {
                    // The menu closes first, then showChatDeleteDialog replaces it. position is
                    // passed on as the item in the chatDelete event.
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    showChatDeleteDialog(
                        context, position,
                        "确定删除此信息吗"
                    )
                })
            .setOnClickListener(
                R.id.btn_allreadmsg,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    // Same chaining as delete: the menu closes and the mark-all-read confirmation
                    // becomes the current dialog.
                    showChatallreadDialog(
                        context,
                        "标记全部消息已读后，消息提示会清除。确定标记全部消息为已读吗？"
                    )
                })
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .fromBottom(true)
            .show()
    }

    /**
     * The delete-picture sheet closes before deletePic(position) is called, so the view's handling
     * runs with no dialog from this helper on screen.
     */
    fun showDeletePicDialog(context: Activity?, listener: PicContract.View, position: Int) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_delete_pic)
            .setCancelable(true)
            .fullWidth()
            .location()
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                R.id.btn_delete,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    listener.deletePic(position)
                })
            .fromBottom(true)
            .show()
    }

    /**
     * 删除视频dialog
     */
    fun showDeleteVideoDialog(context: Activity?, listener: VideoContract.View, position: Int) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Reuses the picture-delete layout; only the callback differs, which here is
        // deleteVideoCallback.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_delete_pic)
            .setCancelable(true)
            .fullWidth()
            .location()
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                R.id.btn_delete,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    listener.deleteVideoCallback(position)
                })
            .fromBottom(true)
            .show()
    }

    /**
     * 充值问题
     */
    fun showRechargeQuestion(context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // An info dialog whose one button, rechargeIKnow, only closes it.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.recharge_remind_dialog_view)
            .setOnClickListener(R.id.rechargeIKnow, View.OnClickListener {
                DialogManger.getInstance().dismiss(dialog)
            })
            .show()
    }

    /**
     * 重置dialog
     */
    private fun resetDialog() {
        // A dialog that is still showing is dismissed through DialogManger; one already closed is
        // simply dropped. Either way dialog ends as null until the caller assigns the new one.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                DialogManger.getInstance().dismiss(dialog)
            }
            dialog = null
        }
    }

    /**
     * 黑名单
     */
    fun showForbidView(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_forbid_view)
            .setText(R.id.forbidMsgTv, msg)
            .setOnClickListener(
                R.id.forbidBt,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    // Guarded so that finish is not called again on an Activity that is already
                    // finishing.
                    if (!context.isFinishing()) {
                        context.finish()
                    }
                })
            .show()
    }

    /**
     * 开启定位权限
     */
    fun openLocation(context: Activity, msgCallback: MsgCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Registered on the builder, this reports 1 when the permission dialog is dismissed.
        val listener: DialogInterface.OnDismissListener = object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {
                msgCallback.onUpdate(1)
            }
        }
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_open_permission)
            .setOnClickListener(
                R.id.openLocation,
                View.OnClickListener {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // Opens this app's system settings page using a package: URI built from the
                    // context's package name. Request code 101 lets the Activity pick out the
                    // result in onActivityResult.
                    intent.data = Uri.parse("package:" + context.getPackageName())
                    context.startActivityForResult(intent, 101)
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    // This button reports 0 after launching settings and closing the dialog; the
                    // dismiss listener above reports 1.
                    msgCallback.onUpdate(0)
                })
            .setCancelable(true)
            .setOnDismissListener(listener)
            .show()
    }


    /**
     * 删除动态
     */
    fun deleteDynamic(context: Activity, callback: MsgCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live)
            .setOnClickListener(
                R.id.btn_close_dialog,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setText(R.id.tv_title, "确认删除这条动态吗？")
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    // Cancel reports 0 and confirm reports 1. The close button closes without
                    // calling the callback at all.
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    callback.onUpdate(0)
                })
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    callback.onUpdate(1)
                })
            .fromBottom(true)
            .show()
    }

    /**
     * 展示新人礼包
     */
    fun showNewGift(
        context: Activity,
        giftPackInfo: VideoGiftPackInfo
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // The reward list shows giftPackInfo.c and is attached after show, the same way as the
        // other list dialogs.
        val adapter = RewardNewGiftAdapter(giftPackInfo.c)
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_new_gift_pack_view)
            .setOnClickListener(
                R.id.newGiftClose,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    // Both buttons close the dialog but record different tracking events, so the
                    // choice can be told apart in analytics.
                    AppUtil.trackEvent(context, "click_Close_inNewcomerPack")
                })
            .setOnClickListener(
                R.id.newGiftPackIKnow,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                    AppUtil.trackEvent(context, "click_HappyAccept_inNewcomerPack")
                })
            .show()
        if (dialog != null) {
            val view = (dialog?.getView(R.id.rvNewGift) as RecyclerView?)
            if (view != null) {
                view.adapter = adapter
                view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
    }

    /**
     * 魅力等级不足,无法设置优质视频价格
     */
    fun showVisualLevelTip(context: Activity, callback: MsgCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Tells the user the price was capped at the highest one allowed. The single button
        // reports 1 before closing.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_visual_setting_view)
            .setText(R.id.visual_set_tip, "您的魅力等级不够，无法设置这个价格，已设置为可设定的最高价格")
            .setText(R.id.tvVisualSetting, "我知道了")
            .setOnClickListener(R.id.tvVisualSetting, View.OnClickListener {
                callback.onUpdate(1)
                DialogManger.getInstance()
                    .dismiss(dialog)
            })
            .show()
    }


    /**
     * 优质视频等级不够,无法设置
     */
    fun showVideoLevelTip(context: Activity, callback: MsgCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Same layout and callback as showVisualLevelTip; only the tip and the button text differ.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_visual_setting_view)
            .setText(R.id.visual_set_tip, "您的优质等级不够，无法设置这个价格，已设置为可设定的最高价格")
            .setText(R.id.tvVisualSetting, "去成为优质女神")
            .setOnClickListener(R.id.tvVisualSetting, View.OnClickListener {
                callback.onUpdate(1)
                DialogManger.getInstance()
                    .dismiss(dialog)
            })
            .show()
    }


    fun showSendPictureWarring(
        context: Activity,
        playUrl: String,
        tag: String,
        liveRoomListener: CallbackInt
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Warning before sending a picture. btn_surec reports 0, and the lin_ts row is visible
        // only when tag is "1".
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.input_zpts_xml)
            .setOnClickListener(R.id.btn_close_dialog, View.OnClickListener {
                DialogManger.getInstance()
                    .dismiss(dialog)
            })
            .setText(R.id.tv_title, playUrl)
            .setOnClickListener(
                R.id.btn_surec,
                View.OnClickListener {
                    liveRoomListener.onCallback(0)
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .fromBottom(true)
            .show()
        if (tag == "1") {
            if (dialog != null) {
                val view = dialog?.getView<LinearLayout>(R.id.lin_ts)
                if (view != null) {
                    view.visibility = View.VISIBLE
                }
            }
        } else {
            if (dialog != null) {
                val view = dialog?.getView<LinearLayout>(R.id.lin_ts)
                if (view != null) {
                    view.visibility = View.GONE
                }
            }
        }
        if (dialog != null) {
            val view = dialog?.getView<LinearLayout>(R.id.lin_ts)
            if (view != null) {
                view.setOnClickListener(View.OnClickListener {
                    // tag is fixed for the dialog's life, so repeated row taps send the same code
                    // and icon every time, unlike the toggle in showPayRiskDialog.
                    if (tag == "1") {
                        if (dialog != null) {
                            val view = (dialog?.getView(R.id.img_ts) as ImageView?)
                            if (view != null) {
                                view.setImageResource(R.mipmap.chat_tsic2)
                            }
                        }
                        liveRoomListener.onCallback(2)
                    } else {
                        if (dialog != null) {
                            val view = (dialog?.getView(R.id.img_ts) as ImageView?)
                            if (view != null) {
                                view.setImageResource(R.mipmap.chat_tsic)
                            }
                        }
                        liveRoomListener.onCallback(1)
                    }
                })
            }
        }
    }

    /**
     * 赠送图片 亲密度提示
     */
    fun showSendPictureIntimacyTips(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String,
        callbackInt: CallbackInt
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_intimacy_view)
            .setText(R.id.intimacy_txt, title)
            .setText(R.id.cancel_btn, lifebtn)
            .setText(R.id.sure_btn, rightbtn)
            .setOnClickListener(R.id.cancel_btn, View.OnClickListener {
                // The cancel button closes, logs and reports 2. The sure button closes and logs
                // without calling callbackInt.
                DialogManger.getInstance().dismiss(dialog)
                LogUtil.logLogic("送礼物 2")
                callbackInt.onCallback(2)
            })
            .setOnClickListener(R.id.sure_btn, View.OnClickListener {
                DialogManger.getInstance().dismiss(dialog)
                LogUtil.logLogic("送礼物 1--去聊天")
            })
            .fromBottom(true)
            .show()
        // Cancelable is set on the built dialog after show rather than through the builder.
        dialog?.setCancelable(true)

    }

    /**
     * 展示没有权限查看更多的dialog
     */
    fun showPersonalNoGetDialog(context: Activity, callback: MsgCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // btn_cancel reports 1 before closing; btn_sure only closes.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live4)
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    callback.onUpdate(1)
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .setOnClickListener(
                R.id.btn_sure,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .show()
    }

    /**
     * 换手机号 与原手机号相同
     */
    fun changePhoneSameDialog(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // A single-button notice whose btn_cancel gets its text from the change_phone_dialog_sure
        // string and only closes the dialog.
        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_close_live3)
            .setText(R.id.tv_title, msg)
            .setText(com.xld.tljy.R.id.btn_cancel, context.getString(R.string.change_phone_dialog_sure))
            .setOnClickListener(
                com.xld.tljy.R.id.btn_cancel,
                View.OnClickListener {
                    DialogManger.getInstance()
                        .dismiss(dialog)
                })
            .show()
    }
}
