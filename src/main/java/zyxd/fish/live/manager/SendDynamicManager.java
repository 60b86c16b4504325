/*
 * Uploads a list of local images one after another and then publishes a post carrying the message
 * and the names of the images that were stored. uploadDynamicImg resets the shared static state
 * and waits for an Activity. startUploadDynamicImg advances a shared index and compresses the
 * current image. uploadToOss and startUpload then send it, and the upload listener appends the
 * stored name and calls startUploadDynamicImg again for the next index. Once the index passes the
 * end of the list, publishImage either sends one request or reports failure through the saved
 * callback. The index, the name string and the callback are static and are reset on every call, so
 * a new call also resets the progress of a chain that is still running.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.io.File;
import java.util.List;

import zyxd.fish.live.callback.CallbackIntString;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.UploadListener;
import zyxd.fish.live.utils.UploadUtils;

public class SendDynamicManager {

    //发送动态图片时候使用的变量
    private static int dynamicImgIndex = -1; //上传的第几张图片
    /**
     * Receives the final result: 1 with "" when the publish request succeeds, or 0 with the server
     * error message or with "" when no image was stored.
     */
    private static CallbackIntString msgCallback = null;
    /**
     * Stored object names joined by ";", for example user 42 with two uploads gives
     * "dynamic/img/42_1000.png;dynamic/img/42_1001.png"; empty means no upload has succeeded yet.
     */
    private static String uploadImageName;

    /**
     * 分发动态图片:多张
     */
    public static void uploadDynamicImg(List<String> imgList, String msg, CallbackIntString callback) {
        // Starts at -1 because startUploadDynamicImg increments before it reads, so the first
        // image handled is index 0.
        dynamicImgIndex = -1;
        uploadImageName = "";
        msgCallback = callback;

        // Nothing starts until ZyBaseAgent supplies an Activity, which both compression and upload
        // need.
        ZyBaseAgent.getActivity(activity -> startUploadDynamicImg(activity, imgList, msg));
    }

    /**
     * 上传动态图片
     */
    private static void startUploadDynamicImg(Activity activity, List<String> imgList, String msg) {
        dynamicImgIndex++;
        // With three images the index reaches 3 after the last one, which ends the chain; an empty
        // list publishes at once and therefore reports 0.
        if (dynamicImgIndex >= imgList.size()) {
            publishImage(msg);
            return;
        }
        String path = imgList.get(dynamicImgIndex);
        // An empty path is skipped by moving on to the next index instead of stopping the chain.
        if (TextUtils.isEmpty(path)) {
            startUploadDynamicImg(activity, imgList, msg);
            return;
        }

        // The chain continues inside the compression callback, so each image is finished before
        // the next one starts.
        AppUtil.compressImage(activity, path, file -> uploadToOss(activity, imgList, msg, file));
    }

    private static void publishImage(String msg) {
        // If every image was skipped or failed, no request is sent and the caller gets 0 with an
        // empty message.
        if (TextUtils.isEmpty(uploadImageName)) {
            if (msgCallback != null) {
                msgCallback.onCallback(0, "");
            }
            return;
        }

        // All stored names go to the server in one call as the single semicolon-joined string.
        RequestManager.uploadDynamicImg(AppUtils.getUserId(), msg, uploadImageName, null, new RequestBack() {
            @Override
            public void onFail(String errMsg, int source, int errCode) {
                super.onFail(errMsg, source, errCode);
                if (msgCallback != null) {
                    msgCallback.onCallback(0, errMsg);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                super.onSuccess(data, msg, source, dataCode);
                if (msgCallback != null) {
                    msgCallback.onCallback(1, "");
                }
            }
        });
    }

    private static void uploadToOss(Activity activity, List<String> imgList, String msg, File file) {
        // A failed compression drops only this image; the chain carries on with the next one.
        if (file == null) {
            LogUtil.logLogic("上传动态图片 压缩失败：file null");
            startUploadDynamicImg(activity, imgList, msg);
            return;
        }

        String path1 = file.getAbsolutePath();
        if (TextUtils.isEmpty(path1)) {
            LogUtil.logLogic("上传动态图片 压缩失败 path null");
            startUploadDynamicImg(activity, imgList, msg);
            return;
        }

        startUpload(activity, imgList, path1, msg);
    }

    private static void startUpload(Activity activity, List<String> imgList, String path2, String msg) {
        // The remote file name comes from the current time in milliseconds, and the same value is
        // used to build the name recorded on success.
        final String imgName = System.currentTimeMillis() + ".png";
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadSuccess(String result, int res) {
                LogUtil.logLogic("上传动态图片 上传阿里云成功：" + imgName);
                String picName = "dynamic/img/" + AppUtils.getUserId() + "_";
                // The first name is stored as is, and later names are added after a ";" separator.
                if (TextUtils.isEmpty(uploadImageName)) {
                    uploadImageName = picName + imgName;
                } else {
                    uploadImageName += ";" + picName + imgName;
                }

                //获取下一张
                startUploadDynamicImg(activity, imgList, msg);
            }

            @Override
            public void uploadProgress(long progress, long resId) {
            }

            @Override
            public void uploadFail(String errMsg) {
                // A failed upload also moves on, so the post is published with whatever images did
                // succeed.
                LogUtil.logLogic("上传动态图片 上传阿里云失败：" + imgName);
                startUploadDynamicImg(activity, imgList, msg);
            }
        };

        // The listener above is what drives the chain: each of its success and failure paths calls
        // startUploadDynamicImg again.
        UploadUtils.INSTANCE.upload("dynamic/img/", imgName, path2, 1, listener, activity, AppUtils.getUserId());
    }
}
