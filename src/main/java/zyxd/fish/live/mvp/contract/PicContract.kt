package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.FindPicOrVideo
import com.callenia.baselibrary.bean.PicOrVideoList
import com.callenia.baselibrary.bean.UploadPersonImage
import com.callenia.baselibrary.bean.publishDynamicRequest
import com.callenia.baselibrary.bean.refreshHello

/**
 * Contract for pictures: the album list, uploading and deleting a picture, and publishing a
 * dynamic with pictures.
 */
class PicContract {

    interface View : IView {
        fun getImageListSuccess(picOrVideoList: PicOrVideoList)
        /**
         * Asked for by the delete dialog once the user confirms; the view then sends the delete.
         */
        fun deletePic(position: Int)
        fun deletePicSuccess(position: Int)
        fun uploadPicSuccess()
        /**
         * Receives the bare reply, whatever its code.
         */
        fun publishDynamicSuccess(hello: refreshHello)
    }

    interface Presenter : IPresenter<View> {
        fun getImageList(picOrVideo: FindPicOrVideo)
        /**
         * b of uploadPersonImage is 0 for an upload; any other value deletes the picture at
         * positon.
         */
        fun uploadImage(uploadPersonImage: UploadPersonImage, positon: Int)
        fun publishDynamic(request: publishDynamicRequest)
    }
}
