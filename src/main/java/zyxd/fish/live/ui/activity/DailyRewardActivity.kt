/*
 * Shows a daily reward screen with two task lists and, for users whose cached sex value is 1, a
 * sign-in entry. Both lists start as copies of the task response cached in RequestTask, and each
 * is bound to its own RecyclerView adapter. Every onResume re-requests tasks through TaskManager
 * and, on code 1, refills the same list objects and notifies the adapters. Tapping a task row
 * either jumps to a page where the task can be done or asks the presenter to claim the reward. A
 * successful claim shows a reward dialog and triggers the same refresh.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.TaskInfo
import com.callenia.baselibrary.bean.TaskInfoRequest
import com.callenia.baselibrary.bean.TaskInfoResponds
import com.callenia.baselibrary.bean.TaskResponds
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import zyxd.fish.live.R
import zyxd.fish.live.adapter.RewardTaskAdapter
import zyxd.fish.live.adapter.RewardTaskRealAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.EditDataManager
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.manager.TaskManager
import zyxd.fish.live.mvp.contract.DailyRewardContract
import zyxd.fish.live.mvp.presenter.DailyRewardPresenter
import zyxd.fish.live.request.RequestTask
import zyxd.fish.live.ui.view.RewardBagDialog
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.SettingUtil

class DailyRewardActivity : BaseActivity(), DailyRewardContract.View {

    private val TAG = "每日奖励："
    private val mPresenter: DailyRewardPresenter by lazy { DailyRewardPresenter() }
    /**
     * Reassigned once by setTaskInfoList and afterwards only cleared and refilled, so the adapter
     * built lazily from it should be first touched after that reassignment; otherwise it would
     * keep an older list object.
     */
    private var outSingleTaskInfoList = mutableListOf<TaskInfo>()
    private val rewardTaskAdapter: RewardTaskAdapter by lazy { RewardTaskAdapter(outSingleTaskInfoList) }//脱单秘籍
    private var realTaskInfoList = mutableListOf<TaskInfo>()
    /**
     * Lazy like the other adapter: it is built with whatever list object realTaskInfoList holds at
     * first access.
     */
    private val rewardTaskRealAdapter: RewardTaskRealAdapter by lazy { RewardTaskRealAdapter(realTaskInfoList) }//真实交友


    override fun attachLayoutRes() = R.layout.activity_daily_reward

    override fun initData() {
        mPresenter.attachView(this)
        // Type 0 is the only value setTaskInfoList acts on; this copies the cached response into
        // both list fields.
        setTaskInfoList(0)
    }

    override fun initView() {
        initBackView()
        initDailyTaskView()
    }

    private fun initBackView() {
        AppUtil.initBackView(this, "每日奖励", 0, false, null)
    }

    private fun initDailyTaskView() {
        initRealTaskView()
        initOutSingleTaskView()
    }

    /**
     * 初始化 新手任务 Adapter
     */
    private fun initRealTaskView() {
        LogUtil.d(TAG, "初始化新手任务 adapter")
        // An empty list hides the whole section and leaves the RecyclerView without an adapter.
        // refreshDailyTaskData checks for that missing adapter and calls this again once rows
        // arrive.
        if (realTaskInfoList.size <= 0) {
            findViewById<LinearLayout>(R.id.llDailyContainer1).visibility = View.GONE
            return
        } else {
            findViewById<LinearLayout>(R.id.llDailyContainer1).visibility = View.VISIBLE
        }
        val rvCheckInRealTask = findViewById<RecyclerView>(R.id.rvCheckInRealTask)
        rvCheckInRealTask.adapter = this.rewardTaskRealAdapter
        rvCheckInRealTask.isNestedScrollingEnabled = true
        rvCheckInRealTask.layoutManager =
            LinearLayoutManager(rvCheckInRealTask.context, LinearLayoutManager.VERTICAL, false)
        rvCheckInRealTask.setHasFixedSize(true)
        rewardTaskRealAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The position indexes the activity's own list, which is the object the adapter
                // was created with, so both stay aligned while refreshes mutate it in place.
                val taskInfo = realTaskInfoList[position]
                if (view.id == R.id.rewardItemLayout) {
                    LogUtil.d(
                        TAG, "真实交友：点击事件" + adapter.data + " " + position
                    )
                    // Here any g value other than 1 leads to a jump, for example g = 0 with j = 7
                    // opens the edit-profile page. The other list reacts only to 0 and 1.
                    if (taskInfo.g != 1) {
                        toCompleteTaskJump(taskInfo.j, taskInfo.k)
                    } else {
                        receiveTaskReward(taskInfo.a)
                    }
                }
            }
        })
    }

    /**
     * 初始化 脱单秘籍 Adapter
     */
    private fun initOutSingleTaskView() {
        LogUtil.d(TAG, "初始化每日任务 adapter")
        // For any other mSex value this method never touches llRewardSignItem, so its visibility
        // stays as the layout defines it.
        if (CacheData.mSex == 1) {
            initSignItemView()
        }
        val rvCheckInTask = findViewById<RecyclerView>(R.id.rvCheckInTask)
        rvCheckInTask.adapter = this.rewardTaskAdapter
        rvCheckInTask.isNestedScrollingEnabled = true
        rvCheckInTask.layoutManager =
            LinearLayoutManager(rvCheckInTask.context, LinearLayoutManager.VERTICAL, false)
        rvCheckInTask.setHasFixedSize(true)
        rewardTaskAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val taskInfo = outSingleTaskInfoList[position]
                if (view.id == R.id.rewardItemLayout) {
                    LogUtil.d(
                        TAG, "脱单秘籍：点击事件" + adapter.data + " " + position
                    )
                    // Values of g other than 0 and 1 fall through and the tap does nothing.
                    when (taskInfo.g) {
                        0 -> { // 直接跳转去完成任务
                            toCompleteTaskJump(taskInfo.j, taskInfo.k)
                        }
                        1 -> { // 请求领取
                            receiveTaskReward(taskInfo.a)
                        }
                    }
                }
            }
        })
    }

    /**
     * 初始化签到入口的View
     */
    private fun initSignItemView() {
        // When TaskManager says the sign dialog should not show, the entry is hidden and no click
        // listener is set.
        if (!TaskManager.isShowSignDialog()) {
            findViewById<LinearLayout>(R.id.llRewardSignItem).visibility = View.GONE
            return
        }
        LogUtil.d(TAG, "显示签到入口")
        findViewById<LinearLayout>(R.id.llRewardSignItem).visibility = View.VISIBLE
        findViewById<TextView>(R.id.daily_sign_gold).visibility = View.GONE
        val signTVView = findViewById<TextView>(R.id.tvTaskSign)
        // Not signed today shows the white-text claim button; already signed shows the grey
        // finished button. The listener below is attached in both states.
        if (!TaskManager.hasSignToday()) {
            LogUtil.d(TAG, "签到：去签到 " + TaskManager.hasSignToday())
            signTVView.setBackgroundResource(R.drawable.reward_btn_get_gold_bg)
            signTVView.text = getString(R.string.daily_get_gold)
            signTVView.setTextColor(resources.getColor(R.color.white))
        } else {
            LogUtil.d(TAG, "签到：明天再来 " + TaskManager.hasSignToday())
            signTVView.setBackgroundResource(R.drawable.reward_btn_finish_bg)
            signTVView.text = getString(R.string.daily_reward_finish)
            signTVView.setTextColor(getColor(R.color.color_cccccc))
        }
        // Each call attaches a new SignItemClickListener, so a refresh from onResume replaces the
        // earlier one rather than adding another.
        findViewById<LinearLayout>(R.id.llRewardSignItem).setOnClickListener(SignItemClickListener(this))
    }


    /**
     * Any setType other than 0, or a null cached response, leaves both lists as they are. A null c
     * or e keeps that list empty, which makes initRealTaskView hide its section.
     */
    private fun setTaskInfoList(setType: Int) {
        val responds: TaskResponds? = RequestTask.getInstance().data
        if (responds != null && setType == 0) {
            if (responds.c != null) {
                this.outSingleTaskInfoList = responds.c.b
            }
            if (responds.e != null) {
                this.realTaskInfoList = responds.e.b
            }
        }
    }

    /**
     * 刷新每日任务的数据
     */
    private fun refreshDailyTaskData(isRefreshSignItemData: Boolean) {
        LogUtil.d(TAG, "领取成功刷新-${CacheData.mUserId}")
        // Only code 1 updates the screen; other codes leave the lists and sign entry unchanged.
        TaskManager.request(this, CacheData.mUserId, object : MsgCallback {
            override fun onUpdate(code: Int) {
                LogUtil.d(TAG, "领取成功刷新2-${CacheData.mUserId}-回调-$code")
                if (code == 1) {
                    // Only the onResume path passes true; a reward claim refreshes the lists
                    // without rebuilding the sign entry.
                    if (isRefreshSignItemData && CacheData.mSex == 1) {
                        LogUtil.d(TAG, "刷新签到 Item 数据")
                        initSignItemView()
                    }
                    val responds = RequestTask.getInstance().data
                    LogUtil.d(TAG, "任务数据刷新---$responds")
                    if (responds.c != null) {
                        // Clearing and refilling instead of reassigning keeps the list object the
                        // adapter was built with.
                        outSingleTaskInfoList.clear()
                        outSingleTaskInfoList.addAll(responds.c.b)
                        rewardTaskAdapter.notifyDataSetChanged()
                    }
                    if (responds.e != null) {
                        realTaskInfoList.clear()
                        realTaskInfoList.addAll(responds.e.b)
                        rewardTaskRealAdapter.notifyDataSetChanged()
                        // A null adapter means the section was hidden at first setup. If the
                        // refilled list is still empty, initRealTaskView hides it again and
                        // returns.
                        if (findViewById<RecyclerView>(R.id.rvCheckInRealTask).adapter == null) {
                            initRealTaskView()
                        }
                    }

                }
            }
        })
    }

    /**
     * 去完成任务:执行对应的跳转
     * @param taskType 跳转的类型
     */
    private fun toCompleteTaskJump(taskType: Int, url: String) {
        LogUtil.d(TAG, "去完成任务跳转状态-$taskType-链接-$url")
        // Each type maps to exactly one page; url is used only by type 9, and unknown types do
        // nothing.
        when (taskType) {
            1 -> { // 首页
                jumpToHomePage()
            }
            2 -> { // 动态
                jumpToDynamicPage()
            }
            3 -> { // 聊天页
                jumpToChatPage()
            }
            4 -> { // 视频认证
                AppUtil.jumpToVideoCoverPage(this)
            }
            5 -> { // 自定义邀请语
                jumpToUploadVoicePage()
            }
            6 -> { // 上传动态
                jumpToUpPublishNewsPage()
            }
            7 -> { // 完善资料
                jumpToEditPersonInfoPage()
            }
            8 -> { // 绑定手机
                jumpToBindPhonePage()
            }
            9 -> { // H5 通用活动
                jumpToH5ActivityPage(url)
            }
            10 -> {//录制语音
                jumpToSoundSignPage();
            }
            11 -> {//上传个人相册
                jumpToAlbumOwnPage()
            }
            12 -> {//确认视频
                jumpToVideoSurePage()
            }
            else -> {

            }
        }
    }

    /**
     * 领取奖励
     */
    private fun receiveTaskReward(taskRewardId: Int) {
        LogUtil.d(TAG, "领取奖励：请求领取接口")
        // The request pairs the current user id with the task's a value; the result comes back
        // through sendTaskRewardSuccess, or through showError on failure.
        mPresenter.sendTaskReward(this, TaskInfoRequest(CacheData.mUserId, taskRewardId))
    }

    private fun jumpToHomePage() {
        LogUtil.d(TAG, "跳转首页")
        // The home, dynamic and chat jumps share one order: start HomeActivity, pass the instance
        // ZyBaseAgent holds to TaskManager, finish this screen, then clear that stored instance.
        // The clear comes only after the instance has been read.
        AppUtils.startActivity(this, HomeActivity::class.java, true)
        TaskManager.goToHome(ZyBaseAgent.getHomeActivity())
        finish()
        ZyBaseAgent.clearHomeActivity()
    }

    private fun jumpToDynamicPage() {
        LogUtil.d(TAG, "跳转动态页")
        AppUtils.startActivity(this, HomeActivity::class.java, true)
        TaskManager.goToDynamic(ZyBaseAgent.getHomeActivity())
        finish()
        ZyBaseAgent.clearHomeActivity()
    }

    private fun jumpToChatPage() {
        LogUtil.d(TAG, "跳转聊天页")
        AppUtils.startActivity(this, HomeActivity::class.java, true)
        TaskManager.gotoChat(ZyBaseAgent.getHomeActivity())
        finish()
        ZyBaseAgent.clearHomeActivity()
    }

    private fun jumpToUploadVoicePage() {
        LogUtil.d(TAG, "跳转自定义招呼页")
        AppUtils.startActivity(this, CustomHelloActivity::class.java, false)
    }

    private fun jumpToEditPersonInfoPage() {
        LogUtil.d(TAG, "跳转编辑资料页面")
        // The edit data manager is reset before opening the editor, and the click is tracked as an
        // event.
        EditDataManager.getInstance().reset(this)
        AppUtil.trackEvent(this, "click_FinishBT_InCompleteMaterial")
        MFGT.gotoEditActivity(this, false)
    }

    private fun jumpToBindPhonePage() {
        LogUtil.d(TAG, "跳转绑定手机页面")
        AppUtil.trackEvent(this, "click_FinishBT_InBindPhone")
        // Mode 1 is passed to LoginManger together with this screen's name.
        LoginManger.startActivity(this, 1, false, false, "DailyRewardActivity");
    }

    private fun jumpToUpPublishNewsPage() {
        LogUtil.d(TAG, "跳转我的动态页面")
        AppUtils.startActivity(this, DynamicMinePage::class.java, false)
    }

    private fun jumpToH5ActivityPage(url: String) {
        LogUtil.d(TAG, "跳转H5活动页面url= $url")
        AppUtil.jumpToMyWebPage(this, url, "每日奖励活动", false)
    }

    private fun jumpToSoundSignPage() {
        AppUtils.startActivity(this, SoundSignActivity::class.java, false)
    }

    private fun jumpToAlbumOwnPage() {
        AppUtils.startActivity(this, AlbumOwnActivity::class.java, false)
    }
    private fun jumpToVideoSurePage(){
        // Uses mode 3 with a true flag, unlike the phone binding path.
        LoginManger.startActivity(this,3,true)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        SettingUtil.dealWithError(code, msgCode, this, msg)
    }

    override fun onResume() {
        super.onResume()
        // Returning from any page opened by a task jump re-runs this refresh, so tasks finished
        // elsewhere show their new state.
        refreshDailyTaskData(true)
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
        LogUtil.d(TAG, "领取成功 $taskInfoResponds")
        // The dialog appears only when the response carries b. The list refresh after it runs
        // either way, with the sign entry left alone.
        if (taskInfoResponds.b != null) {
            val dialog = RewardBagDialog()
            dialog.getRewardBagDialog(this, taskInfoResponds.b.b, taskInfoResponds.b.c)
        }
        refreshDailyTaskData(false)

    }

    /**
     * This method, start and uploadUserAuthDataSuccess exist only to satisfy the View contract and
     * do nothing here.
     */
    override fun setContactDetailsSuccess(code: Int, msg: String) {
    }

    override fun start() {
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String) {
    }
}
