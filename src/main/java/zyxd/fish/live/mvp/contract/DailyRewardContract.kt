/*
 * Every Presenter method here takes the calling Activity along with its request, and results
 * return through View callbacks. Two of those callbacks report an Int code and a String message
 * rather than a response bean.
 */
package zyxd.fish.live.mvp.contract

import android.app.Activity

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.ChangeContactData
import com.callenia.baselibrary.bean.TaskInfoRequest
import com.callenia.baselibrary.bean.TaskInfoResponds
import com.callenia.baselibrary.bean.UploadUserAuthData

class DailyRewardContract {

    interface View : IView {
        fun setContactDetailsSuccess(code:Int,msg: String)
        fun uploadUserAuthDataSuccess(code:Int,msg: String)
        fun sendTaskRewardSuccess(user: TaskInfoResponds)
    }

    interface Presenter : IPresenter<View> {
        fun setContactDetails(context: Activity,changeContactData: ChangeContactData)
        fun sendTaskReward(context: Activity,user: TaskInfoRequest)
        /**
         * Also receives an android.view.View named clickView, along with the Activity and the auth
         * data.
         */
        fun uploadUserAuthData(context: Activity,user: UploadUserAuthData,clickView: android.view.View)
    }
}
