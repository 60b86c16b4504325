/*
 * Sends one-to-one custom messages through the Tencent IM SDK. Both send methods encode msgContent
 * as bytes into a custom message. They send it to userId with no group ID, priority 0 and no
 * offline push info, and their callbacks only log the outcome. getMsgCallModel2 serializes a
 * CallModel to JSON with Gson.
 */
package zyxd.fish.live.utils

import android.util.Log

import com.callenia.baselibrary.utils.LogUtil
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

import zyxd.fish.live.imlib.base.CallModel

object ImUtils {
    fun sendC2CMsg2(msgContent: String, userId: String) {
        LogUtil.logWendy("ImUtils_sendC2CMsg2_chat消息_msgContent参数_$msgContent")

        val v2TIMMessage =
            V2TIMManager.getMessageManager().createTextMessage("")
        v2TIMMessage.elemType
        val v2TIMMessage2 =
            V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray())
        // The true argument is onlineUserOnly, so the message reaches userId only while they are
        // online and is not kept for later delivery, unlike sendC2CMsg3.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage2, userId, "", 0, true, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    Log.e("imyutt", v2TIMMessage?.msgID + "  1111111")
                }

                override fun onError(code: Int, desc: String?) {
                    Log.e("imyutt", "2222222222222")
                }
            })
    }

    fun sendC2CMsg3(msgContent: String, userId: String) {
        LogUtil.logWendy("ImUtils_sendC2CMsg3_chat消息_msgContent参数_$msgContent")
        val v2TIMMessage2 =
            V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray())
        // Passing false for onlineUserOnly means the message is delivered normally even if userId
        // is offline.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage2, userId, "", 0, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    Log.e("imyutt", v2TIMMessage?.msgID + "  1111111")
                }

                override fun onError(code: Int, desc: String?) {
                    Log.e("imyutt", "2222222222222")
                }
            })
    }

    fun getMsgCallModel2(
        requestUser: String,
        businessID: String,
        action: Int
    ): String {
        // Only requestUser, businessID and action are set here. Every other CallModel field keeps
        // its default, and Gson leaves null ones out of the JSON.
        val mCallModel = CallModel()
        mCallModel.requestUser = requestUser
        mCallModel.businessID = businessID
        mCallModel.action = action

        val gson = Gson()
        return gson.toJson(mCallModel)
    }

    fun loginIm(userId: String,sig:String,avatar:String,nick:String) {

    }
}
