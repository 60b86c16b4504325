/*
 * Shows a three-column grid of VIP privilege tags, each picked from the fixed AppUtil.tagListVip
 * and tagListNormal lists according to CacheData.mSex, the "vipTag" argument and InitConfig
 * switches. initView attaches the lazily built adapter, which holds the same vipTagList instance
 * the fragment later refills. lazyLoad, also reached through vipTagGetDate, calls loadData, which
 * picks one of three builders and hands the new list to getVipTagListSuccess. That method clears
 * and refills vipTagList in place and then notifies the adapter.
 */
package zyxd.fish.live.ui.fragment

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.callenia.baselibrary.bean.VipTag
import com.callenia.baselibrary.utils.LogUtil
import com.m7.imkfsdk.view.SpaceItemDecoration

import zyxd.fish.live.R
import zyxd.fish.live.adapter.VipCenterPrivilegeAdapter
import zyxd.fish.live.base.BaseFragment
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.utils.AppUtil

class VipTagFragment : BaseFragment() {

    private val TAG = "VipTagFragment：特权 "


    private var vipTagList: MutableList<VipTag> = mutableListOf()//用户VIP特权列表
    private var pos = 1//接受 Activity 传入的位置

    /**
     * Kept as a fallback for the "vipTag" argument. A fragment the system recreates from its
     * arguments gets only the default "" here.
     */
    private var clickTag = "" // 为 "person" 时显示主页的特权列表
    /**
     * Built once around the current vipTagList object, so the list must be mutated in place rather
     * than reassigned, or the adapter would keep showing the old one.
     */
    private val mAdapter by lazy {
        VipCenterPrivilegeAdapter(vipTagList)
    }

    companion object {
        fun getInstance(cid: Int, vipTag: String): VipTagFragment {
            val fragment = VipTagFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            bundle.putString("vipTag", vipTag)
            fragment.arguments = bundle
            // Set directly on the instance in addition to the bundle; only the bundle copy
            // survives recreation.
            fragment.clickTag = vipTag
            return fragment
        }
    }

    //接受 Activity 传入的位置并重新加载
    fun vipTagGetDate(position: Int) {
        LogUtil.d(TAG, "接受 Activity 传值-- $position")
        // Recorded before reloading; loadData itself does not read pos.
        pos = position
        lazyLoad()
    }

    override fun initView() {
        LogUtil.d(TAG, "initView")
        // Three columns, laid out top to bottom.
        val mNewLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val space_v = AppUtil.dip2px(context, 15f)
        val space_h = AppUtil.dip2px(context, 15f)
        val vip_member_tag_rl = view!!.findViewById<RecyclerView>(R.id.vip_member_tag_rl)
        vip_member_tag_rl.isNestedScrollingEnabled = false
        vip_member_tag_rl.layoutManager = mNewLayoutManager
        vip_member_tag_rl.adapter = mAdapter
        vip_member_tag_rl.setHasFixedSize(true)
        // Adds the 15dp spacing only when the RecyclerView has no decoration yet, so running
        // initView again on the same view does not double the gaps.
        val itemDecorationCount =
            view!!.findViewById<RecyclerView>(R.id.vip_member_tag_rl).itemDecorationCount
        if (itemDecorationCount == 0) {
            vip_member_tag_rl.addItemDecoration(SpaceItemDecoration(space_v, space_h))
        }
    }

    //成功回调
    private fun getVipTagListSuccess(data: MutableList<VipTag>) {
        LogUtil.d(TAG, "获取用户特权列表成功，赋值--$data")
        // Cleared and refilled rather than replaced, keeping the adapter's reference valid.
        vipTagList.clear()
        vipTagList.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    private fun loadData() {

        // Only a value of 0 takes the women's list; any other value takes one of the men's lists.
        if (CacheData.mSex == 0) {
            getVipTagListSuccess(getVipTagListWoman())//女用户
        } else {
            // The bundle value wins; clickTag is used only when arguments or the key are missing.
            if (TextUtils.equals("person", arguments?.getString("vipTag") ?: clickTag)) {
                getVipTagListSuccess(getVipTagListManPersonPage())//男用户
                return
            }
            getVipTagListSuccess(getVipTagListMan())//男用户
        }

    }

    override fun lazyLoad() {
        LogUtil.d(TAG, "懒加载特权列表")
        loadData()
    }

    /**
     * With contact exchange hidden, the list is Vip 0, 1, 2, 5, 6 and then Normal 0, 1, which
     * makes 7 items whatever isRemoveVoiceToText returns. Otherwise it is Vip 0, 1, 2, 3, 5, 6,
     * followed by Normal 1 alone (7 items) or by Normal 0 and 1 (8 items).
     */
    private fun getVipTagListWoman(): MutableList<VipTag> {
        LogUtil.d(TAG, "获取女用户特权列表-- POS == 0")
        val tempList: MutableList<VipTag> = mutableListOf()
        tempList.clear()
        tempList.add(0, AppUtil.tagListVip[0])
        tempList.add(1, AppUtil.tagListVip[1])
        tempList.add(2, AppUtil.tagListVip[2])

        // Either switch hides the exchange-contact entry.
        if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip()) {//屏蔽VIP的交换联系方式
            tempList.add(3, AppUtil.tagListVip[5])
            tempList.add(4, AppUtil.tagListVip[6])
            tempList.add(5, AppUtil.tagListNormal[0])
            tempList.add(6, AppUtil.tagListNormal[1])
        } else {
            tempList.add(3, AppUtil.tagListVip[3])
            tempList.add(4, AppUtil.tagListVip[5])
            tempList.add(5, AppUtil.tagListVip[6])

            if (InitConfig.isRemoveVoiceToText()) {
                tempList.add(6, AppUtil.tagListNormal[1])
            } else {
                tempList.add(6, AppUtil.tagListNormal[0])//語音转文字
                tempList.add(7, AppUtil.tagListNormal[1])
            }
        }
        // Returns a separate list, so the caller never holds tempList itself.
        val mList: MutableList<VipTag> = mutableListOf()
        mList.addAll(tempList)
        return mList
    }

    /**
     * Each add index equals the current size, so every entry is appended in order. The
     * exchange-hidden branch ends with Vip 0, 2, 9, 1, 5, 6 and Normal 1, 2, 3, 0, which is 10
     * items. The other branch puts Vip 4 at index 3 and adds Normal 0 last only when voice-to-text
     * is kept, giving 11 items, or 10 without it.
     */
    private fun getVipTagListMan(): MutableList<VipTag> {
        LogUtil.d(TAG, "获取男用户特权列表-- POS == 0")
        val tempList: MutableList<VipTag> = mutableListOf()
        tempList.clear()
        tempList.add(0, AppUtil.tagListVip[0])
        tempList.add(1, AppUtil.tagListVip[2])
        tempList.add(2, AppUtil.tagListVip[9])

        if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip()) {//屏蔽VIP的交换联系方式
            tempList.add(3, AppUtil.tagListVip[1])
            tempList.add(4, AppUtil.tagListVip[5])
            tempList.add(5, AppUtil.tagListVip[6])
            tempList.add(6, AppUtil.tagListNormal[1])
            tempList.add(7, AppUtil.tagListNormal[2])
            tempList.add(8, AppUtil.tagListNormal[3])
            tempList.add(9, AppUtil.tagListNormal[0])
        } else {
            tempList.add(3, AppUtil.tagListVip[4])
            tempList.add(4, AppUtil.tagListVip[1])
            tempList.add(5, AppUtil.tagListVip[5])
            tempList.add(6, AppUtil.tagListVip[6])
            tempList.add(7, AppUtil.tagListNormal[1])
            tempList.add(8, AppUtil.tagListNormal[2])
            tempList.add(9, AppUtil.tagListNormal[3])
            if (!InitConfig.isRemoveVoiceToText()) {
                tempList.add(10, AppUtil.tagListNormal[0])
            }
        }

        val mList: MutableList<VipTag> = mutableListOf()
        mList.addAll(tempList)
        return mList
    }

    /**
     * Used when the tag is "person". With exchange hidden, the list begins Vip 2, 9, 0 and has 10
     * items. Otherwise it begins with Vip 4 and has 11 items, or 10 when voice-to-text is removed,
     * in which case Normal 1 takes index 9.
     */
    private fun getVipTagListManPersonPage(): MutableList<VipTag> {
        LogUtil.d(TAG, "获取主页男用户特权列表-- POS == 0")
        val tempList: MutableList<VipTag> = mutableListOf()
        tempList.clear()


        if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip()) {//屏蔽VIP的交换联系方式
            tempList.add(0, AppUtil.tagListVip[2])
            tempList.add(1, AppUtil.tagListVip[9])
            tempList.add(2, AppUtil.tagListVip[0])
            tempList.add(3, AppUtil.tagListVip[1])
            tempList.add(4, AppUtil.tagListVip[5])
            tempList.add(5, AppUtil.tagListVip[6])
            tempList.add(6, AppUtil.tagListNormal[2])
            tempList.add(7, AppUtil.tagListNormal[3])
            tempList.add(8, AppUtil.tagListNormal[0])
            tempList.add(9, AppUtil.tagListNormal[1])
        } else {
            tempList.add(0, AppUtil.tagListVip[4])
            tempList.add(1, AppUtil.tagListVip[2])
            tempList.add(2, AppUtil.tagListVip[9])
            tempList.add(3, AppUtil.tagListVip[0])
            tempList.add(4, AppUtil.tagListVip[1])
            tempList.add(5, AppUtil.tagListVip[5])
            tempList.add(6, AppUtil.tagListVip[6])

            tempList.add(7, AppUtil.tagListNormal[2])
            tempList.add(8, AppUtil.tagListNormal[3])
            if (InitConfig.isRemoveVoiceToText()) {
                tempList.add(9, AppUtil.tagListNormal[1])
            } else {
                tempList.add(9, AppUtil.tagListNormal[0])
                tempList.add(10, AppUtil.tagListNormal[1])
            }
        }

        val mList: MutableList<VipTag> = mutableListOf()
        mList.addAll(tempList)
        return mList
    }

    /**
     * Must contain the RecyclerView with id vip_member_tag_rl, because initView looks it up with a
     * non-null assertion.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_vip_member_tag
    }

}
