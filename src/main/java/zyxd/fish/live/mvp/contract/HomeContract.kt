/*
 * Covers the home screen: IM signature, quick accost, follow, greeting and video effect configs,
 * version checks, the dynamic plaza feed and likes, app-start sync and banners. Most Presenter
 * requests match by name a View callback ending in Success. The View also has startUpdate and
 * uploadHeartFail, which no request here names. Several callbacks share refreshHello as their
 * bean, so the callback, not the type, identifies which result arrived.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.DynamicMineRequest
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.ImSig
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.bean.likeDynamicRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHelloRequest

import zyxd.fish.live.mvp.bean.User

class HomeContract {

    interface View : IView {
        fun getImSigSuccess(imSig: ImSig)
        fun getQuickAccostUserSuccess(te: QuickAccostUserResult)
        fun followSuccess()
        fun getHelloCfgSuccess(te: HelloCfgList)
        fun getHelloCfgV2Success(te: HelloCfgList)
        fun getVersionInfoSuccess(versionInfo: VersionInfo)
        /**
         * The second version check has its own callback carrying the same VersionInfo bean, so the
         * two checks reach separate handlers.
         */
        fun getVersionInfoSuccess2(versionInfo: VersionInfo)
        fun startUpdate(url: String)
        fun uploadHeartFail()
        fun getrefreshHelloSuccess(te: refreshHello)
        fun getlikeDynamicSuccess(te: refreshHello)
        fun getdynamicPlazaSuccess(te: PersonaDynamicRespondList)
        fun getVideoEffectCfgSuccess(te: HelloCfgList)
        fun getrefreshVideoEffectSuccess(te: refreshHello)
        fun getsyncUserStartAppSuccess(te: refreshHello)
        /**
         * The callback carries an Int position in addition to the list, though the matching
         * request takes only a bannerRequest.
         */
        fun getbannerListSuccess(user: bannerList,position:Int)
    }

    interface Presenter : IPresenter<View> {
        fun getImSig(user: User)
        fun getQuickAccostUser(te: Test)
        fun followUser(follow: Follow)
        fun getHelloCfg(te: Test)
        fun getHelloCfgV2(te: Test)
        fun getVersionInfo(versionCheck: VersionCheck)
        fun getVersionInfo2(versionCheck: VersionCheck)
        fun getrefreshHello(te: refreshHelloRequest)
        fun getlikeDynamic(te: likeDynamicRequest)
        fun getdynamicPlaza(te: DynamicMineRequest)
        fun getVideoEffectCfg(te: Test)
        fun getrefreshVideoEffect(te: Test)
        fun getsyncUserStartApp(te: Test)
        fun getbannerList(te: bannerRequest)
    }
}
