/*
 * Shows a three-column grid of VIP privilege tags, each picked by fixed index from the shared
 * AppUtil.tagListVip according to CacheData.mSex, the "clickTag" click source and several
 * InitConfig switches. getInstance stores the click source, and initView wires the RecyclerView to
 * a lazily built adapter over vipTagList. Then lazyLoad or sVipTagGetDate runs loadData, which
 * picks one of three builders and passes its result to getVipTagListSuccess. That method refills
 * vipTagList in place and notifies the adapter, so vipTagList is the state the builders and the
 * adapter share. The male builders read up to index 12 and the female builder up to index 8, so
 * tagListVip must be at least that long or the builders throw IndexOutOfBoundsException.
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

/**
 * 会员特权标签列表
 */
class SVipTagFragment : BaseFragment() {

    private val TAG = "SVipTagFragment 特权 ："

    /**
     * This is the object handed to the adapter when mAdapter is first created; afterwards it is
     * only cleared and refilled, never reassigned.
     */
    private var vipTagList: MutableList<VipTag> = mutableListOf() //会员特权标签列表

    private var pos = 1
    /**
     * loadData falls back to this when arguments is null or holds no "clickTag" string;
     * getInstance fills both places with the same value.
     */
    private var clickTag = "" // 点击 tag 名称


    /**
     * 定义 Adapter
     */
    private val mAdapter: VipCenterPrivilegeAdapter by lazy {
        // Created on first access, from initView or from getVipTagListSuccess, whichever comes
        // first, and always over the vipTagList object.
        VipCenterPrivilegeAdapter(vipTagList)
    }


    /**
     * 接收 Activity Adapter 传值
     * position 当前位置索引
     */
    fun sVipTagGetDate(position: Int) {
        LogUtil.d(TAG, "接受 Activity 传值-- $position")
        pos = position //接受 Activity 传值
        // Every call rebuilds the whole list from scratch, so calling this repeatedly replaces the
        // shown tags rather than adding to them.
        lazyLoad()
    }


    override fun lazyLoad() {
        LogUtil.d(TAG, "懒加载特权列表")
        loadData()
    }


    /**
     * 初始化 Adapter
     */
    override fun initView() {
        LogUtil.d(TAG, "initView")
        val spanCount = 3 //每行3个
        // Items flow left to right in rows of three; for example an 8-entry female list lays out
        // as rows of 3, 3 and 2.
        val mLayoutManager: RecyclerView.LayoutManager =  GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        val spacingInPixels = AppUtil.dip2px(context, 15f) // 图片横纵向间隔 15dp
        val horizontalSpace = AppUtil.dip2px(context, 15f) // 间距 15dp

        // requireView throws IllegalStateException until the view from attachLayoutRes exists, so
        // initView must run after inflation.
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.vip_member_tag_rl)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setHasFixedSize(true)
        // Without this count check, a second initView on the same RecyclerView would add another
        // decoration and apply the 15dp spacing twice.
        if (mRecyclerView.itemDecorationCount == 0) {

            //图片横纵向间隔
            mRecyclerView.addItemDecoration(SpaceItemDecoration(horizontalSpace, spacingInPixels))
        }
    }


    override fun attachLayoutRes(): Int = R.layout.fragment_vip_member_tag


    /**
     * 根据性别和点击来源取相应的特权标签列表
     */
    private fun loadData() {
        val sex = CacheData.mSex
        // Only exactly 0 selects the female list; every other value, not just 1, takes the male
        // path.
        if (sex == 0) {
            getVipTagListSuccess(getSVipTagListWoman())
        } else {
            // A "clickTag" string in the arguments wins over the field. For example,
            // getInstance(3, "person") yields the personal-page list, while "" or any other tag
            // yields the general male list.
            if (TextUtils.equals("person", arguments?.getString("clickTag") ?: clickTag)){
                getVipTagListSuccess(getSVipTagListManPersonPage())//主页显示
                return
            }
            getVipTagListSuccess(getSVipTagListMan())
        }
    }


    /**
     * 获取用户特权列表，成功赋值
     */
    private fun getVipTagListSuccess(mVipTagList: MutableList<VipTag>) {
        LogUtil.d(TAG, "获取用户特权列表成功，赋值--$mVipTagList")
        // Clearing first makes the shown list exactly the builder's result. Each builder returns a
        // freshly created list, so clearing vipTagList cannot empty the argument being copied
        // from.
        vipTagList.clear()
        vipTagList.addAll(mVipTagList)
        // No per-item diff is computed, so every visible cell is rebound.
        mAdapter.notifyDataSetChanged() //通知列表刷新
    }


    /**
     * 获取女用户特权列表
     */
    private fun getSVipTagListWoman(): MutableList<VipTag> {
        LogUtil.d(TAG, "获取女用户特权列表-- POS == 1")
        val mVipTagListWoman: MutableList<VipTag> = mutableListOf()
        val mVipTagListWomanPrivilege: MutableList<VipTag> = mutableListOf()
        mVipTagListWomanPrivilege.clear()
        // add(index, element) with an index equal to the current size appends. Every index in
        // these builders matches the size at that moment, so entries end up in call order. An
        // index past the size would throw IndexOutOfBoundsException.
        mVipTagListWomanPrivilege.add(0, AppUtil.tagListVip[0])
        mVipTagListWomanPrivilege.add(1, AppUtil.tagListVip[1])
        mVipTagListWomanPrivilege.add(2, AppUtil.tagListVip[2])
        // With contact exchange shown this list has 8 entries, or 7 when voice-to-text is removed;
        // with it removed there are 7, or 6 without source index 7 when voice-to-text is removed.
        if (!(InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip())) {
            mVipTagListWomanPrivilege.add(3, AppUtil.tagListVip[3])
            mVipTagListWomanPrivilege.add(4, AppUtil.tagListVip[5])
            mVipTagListWomanPrivilege.add(5, AppUtil.tagListVip[6])
            if (InitConfig.isRemoveVoiceToText()) {
                mVipTagListWomanPrivilege.add(6, AppUtil.tagListVip[8])
            } else {
                mVipTagListWomanPrivilege.add(6, AppUtil.tagListVip[7])
                mVipTagListWomanPrivilege.add(7, AppUtil.tagListVip[8])
            }
        } else {
            mVipTagListWomanPrivilege.add(3, AppUtil.tagListVip[5])
            mVipTagListWomanPrivilege.add(4, AppUtil.tagListVip[6])
            mVipTagListWomanPrivilege.add(5, AppUtil.tagListVip[7])
            mVipTagListWomanPrivilege.add(6, AppUtil.tagListVip[8])
            // remove(element) drops the first element equal to tagListVip[7], added at position 5,
            // leaving source indexes 0, 1, 2, 5, 6, 8.
            if (InitConfig.isRemoveVoiceToText()) mVipTagListWomanPrivilege.remove(AppUtil.tagListVip[7])
        }
        // Copying into mVipTagListWoman returns a second list holding the same VipTag objects in
        // the same order.
        mVipTagListWoman.addAll(mVipTagListWomanPrivilege) //特权
        return mVipTagListWoman
    }

    /**
     * 获取男用户特权列表
     */
    private fun getSVipTagListMan(): MutableList<VipTag> {
        LogUtil.d(TAG, "获取男用户特权列表-- POS == 1")
        val mVipTagListMan: MutableList<VipTag> = mutableListOf()
        val mVipTagListManPrivilege: MutableList<VipTag> = mutableListOf()
        mVipTagListManPrivilege.clear()
        mVipTagListManPrivilege.add(0, AppUtil.tagListVip[0])
        // Every male list starts with source indexes 0, 2, 10, 11, 12 in that order.
        mVipTagListManPrivilege.add(1, AppUtil.tagListVip[2])
        mVipTagListManPrivilege.add(2, AppUtil.tagListVip[10])
        mVipTagListManPrivilege.add(3, AppUtil.tagListVip[11])
        mVipTagListManPrivilege.add(4, AppUtil.tagListVip[12])
        // Voice-to-text removed leaves out source index 7, giving 10 entries, or 9 without source index 4.
        // Otherwise it is 11 with contact exchange shown, or 10 without source index 4.
        if (InitConfig.isRemoveVoiceToText()) {
            mVipTagListManPrivilege.add(5, AppUtil.tagListVip[4])
            mVipTagListManPrivilege.add(6, AppUtil.tagListVip[1])
            mVipTagListManPrivilege.add(7, AppUtil.tagListVip[5])
            mVipTagListManPrivilege.add(8, AppUtil.tagListVip[6])
            mVipTagListManPrivilege.add(9, AppUtil.tagListVip[8])
            // tagListVip[4] was added at position 5, so removing it leaves source indexes 0, 2,
            // 10, 11, 12, 1, 5, 6, 8.
            if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip()) mVipTagListManPrivilege.remove(AppUtil.tagListVip[4])
        } else {
            // When voice-to-text is kept, source index 7 sits right after the five leading
            // entries, whichever contact-exchange branch follows.
            mVipTagListManPrivilege.add(5, AppUtil.tagListVip[7])
            if (!(InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip())) {
                mVipTagListManPrivilege.add(6, AppUtil.tagListVip[4])
                mVipTagListManPrivilege.add(7, AppUtil.tagListVip[1])
                mVipTagListManPrivilege.add(8, AppUtil.tagListVip[5])
                mVipTagListManPrivilege.add(9, AppUtil.tagListVip[6])
                mVipTagListManPrivilege.add(10, AppUtil.tagListVip[8])
            } else {
                mVipTagListManPrivilege.add(6, AppUtil.tagListVip[1])
                mVipTagListManPrivilege.add(7, AppUtil.tagListVip[5])
                mVipTagListManPrivilege.add(8, AppUtil.tagListVip[6])
                mVipTagListManPrivilege.add(9, AppUtil.tagListVip[8])
            }
        }
        mVipTagListMan.addAll(mVipTagListManPrivilege)
        return mVipTagListMan
    }


    /**
     * 获取主页男用户特权列表
     */
    private fun getSVipTagListManPersonPage(): MutableList<VipTag> {
        LogUtil.d(TAG, "获取主页男用户特权列表-- POS == 1")
        val mVipTagListManPagePrivilege: MutableList<VipTag> = mutableListOf()
        mVipTagListManPagePrivilege.clear()
        // Contact exchange shown puts source index 4 first, giving 11 entries, or 10 without index
        // 7 when voice-to-text is removed. Otherwise index 4 is dropped, giving 10, or 9 without
        // index 7 when voice-to-text is removed.
        if (!(InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip())) {
            // Only here does the personal-page list put source index 4 first; the general male
            // list keeps 0 first and places 4 later.
            mVipTagListManPagePrivilege.add(0, AppUtil.tagListVip[4])
            mVipTagListManPagePrivilege.add(1, AppUtil.tagListVip[2])
            mVipTagListManPagePrivilege.add(2, AppUtil.tagListVip[10])
            mVipTagListManPagePrivilege.add(3, AppUtil.tagListVip[11])
            mVipTagListManPagePrivilege.add(4, AppUtil.tagListVip[12])
            if (InitConfig.isRemoveVoiceToText()) {
                mVipTagListManPagePrivilege.add(5, AppUtil.tagListVip[0])
                mVipTagListManPagePrivilege.add(6, AppUtil.tagListVip[1])
                mVipTagListManPagePrivilege.add(7, AppUtil.tagListVip[5])
                mVipTagListManPagePrivilege.add(8, AppUtil.tagListVip[6])
                mVipTagListManPagePrivilege.add(9, AppUtil.tagListVip[8])
            } else {
                mVipTagListManPagePrivilege.add(5, AppUtil.tagListVip[7])
                mVipTagListManPagePrivilege.add(6, AppUtil.tagListVip[0])
                mVipTagListManPagePrivilege.add(7, AppUtil.tagListVip[1])
                mVipTagListManPagePrivilege.add(8, AppUtil.tagListVip[5])
                mVipTagListManPagePrivilege.add(9, AppUtil.tagListVip[6])
                mVipTagListManPagePrivilege.add(10, AppUtil.tagListVip[8])
            }
        } else {
            mVipTagListManPagePrivilege.add(0, AppUtil.tagListVip[2])
            mVipTagListManPagePrivilege.add(1, AppUtil.tagListVip[10])
            mVipTagListManPagePrivilege.add(2, AppUtil.tagListVip[11])
            mVipTagListManPagePrivilege.add(3, AppUtil.tagListVip[12])
            // In this branch index 7 is added unconditionally and removed afterwards when
            // voice-to-text is off, instead of being skipped as in the branch above.
            mVipTagListManPagePrivilege.add(4, AppUtil.tagListVip[7])
            mVipTagListManPagePrivilege.add(5, AppUtil.tagListVip[0])
            mVipTagListManPagePrivilege.add(6, AppUtil.tagListVip[1])
            mVipTagListManPagePrivilege.add(7, AppUtil.tagListVip[5])
            mVipTagListManPagePrivilege.add(8, AppUtil.tagListVip[6])
            mVipTagListManPagePrivilege.add(9, AppUtil.tagListVip[8])
            // Removing tagListVip[7] from position 4 leaves source indexes 2, 10, 11, 12, 0, 1, 5,
            // 6, 8.
            if (InitConfig.isRemoveVoiceToText()) mVipTagListManPagePrivilege.remove(AppUtil.tagListVip[7])
        }
        // This builder returns its working list directly, without the extra copy the other two
        // make.
        return mVipTagListManPagePrivilege
    }


    /**
     * 创建 Fragment 实例并为其设置参数
     */
    companion object {
        fun getInstance(cid: Int, vipTag : String): SVipTagFragment {
            val newFragment = SVipTagFragment()
            val args = Bundle()
            // cid and clickTag go into the arguments Bundle; clickTag is also set as a plain field on
            // the new instance.
            args.putInt("cid", cid)
            args.putString("clickTag", vipTag)
            newFragment.arguments = args
            // loadData reads the Bundle first. The field only matters when the arguments lack a
            // "clickTag" string, for example when the fragment is built without getInstance.
            newFragment.clickTag = vipTag
            return newFragment
        }
    }


}
