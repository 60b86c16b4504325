/*
 * Uploads the picked pictures one at a time and records them on the backend with a single request.
 * Each upload starts only from the previous upload's success callback, and every callback adds to
 * one shared list of names. After the last upload, the names are joined and sent as one
 * UploadPersonImage. A failed upload ends the chain early. Any names collected so far are still
 * recorded, but the caller is told false either way.
 */
package zyxd.fish.live.request;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.UploadPersonImage;
import com.callenia.baselibrary.utils.LogUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.utils.SettingUtil;
import zyxd.fish.live.utils.UploadListener;
import zyxd.fish.live.utils.UploadUtils;

/**
 * Adds picked pictures to the user's album: each one is uploaded to OSS under
 * img/<userId>_<name>, then the names are recorded on the backend (core/uploadImg, b = 0). The
 * callback hears true when every picture went up and was recorded, false otherwise.
 */
public class RequestUploadImage {

    /**
     * Hears the final result exactly once per uploadToOss call, after the upload chain and the
     * record request have finished.
     */
    public interface UploadBack {
        void onBack(boolean isSuc);
    }

    /**
     * Created lazily by the first getInstance call and shared after that.
     */
    private static RequestUploadImage ourInstance;

    private RequestUploadImage() {
    }

    public static RequestUploadImage getInstance() {
        if (ourInstance == null) {
            synchronized (RequestUploadImage.class) {
                if (ourInstance == null) {
                    ourInstance = new RequestUploadImage();
                }
            }
        }
        return ourInstance;
    }

    /**
     * If SettingUtil yields no paths, the caller hears false at once, and nothing is uploaded or
     * recorded.
     */
    public void uploadToOss(Activity activity, long userId, List<LocalMedia> selList, UploadBack back) {
        List<String> paths = SettingUtil.INSTANCE.getPicPath(selList);
        if (paths.isEmpty()) {
            back.onBack(false);
            return;
        }
        // Shared by the whole chain. Each success appends to it, so its order follows the upload
        // order.
        List<String> names = new ArrayList<>();
        uploadNext(activity, userId, paths, 0, names, back);
    }

    private void uploadNext(Activity activity, long userId, List<String> paths, int index,
                            List<String> names, UploadBack back) {
        // With three paths, uploads run at index 0, 1 and 2, and the call at index 3 records the
        // names.
        if (index >= paths.size()) {
            record(activity, userId, names, back);
            return;
        }
        // The index keeps names distinct within one batch even when two uploads start in the same
        // millisecond, for example "<millis>_0.png" and "<millis>_1.png".
        String fileName = System.currentTimeMillis() + "_" + index + ".png";
        UploadUtils.INSTANCE.upload("img/", fileName, paths.get(index), 1, new UploadListener() {
            @Override
            public void uploadSuccess(String name, int fileType) {
                // The name reported by the uploader is recorded, not the local fileName.
                names.add(name);
                uploadNext(activity, userId, paths, index + 1, names, back);
            }

            @Override
            public void uploadFail(String errMsg) {
                LogUtil.d("相册图片上传失败：" + errMsg);
                // Pictures already uploaded before the failure are still recorded, but the outer
                // callback always gets false, whatever the record request returns.
                if (names.isEmpty()) {
                    back.onBack(false);
                } else {
                    record(activity, userId, names, new UploadBack() {
                        @Override
                        public void onBack(boolean isSuc) {
                            back.onBack(false);
                        }
                    });
                }
            }

            @Override
            public void uploadProgress(long uploadSize, long totalSize) {
            }
        }, activity, userId);
    }

    private void record(Activity activity, long userId, List<String> names, UploadBack back) {
        // Names are joined with ";", so "a.png" and "b.png" become "a.png;b.png".
        UploadPersonImage image = new UploadPersonImage(userId, 0, TextUtils.join(";", names));
        RequestManager.uploadImage(activity, image, 0, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int adId) {
                // The base RequestBack handling runs before the caller is told.
                super.onFail(msg, code, adId);
                back.onBack(false);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int adId) {
                super.onSuccess(object, msg, code, adId);
                back.onBack(true);
            }
        });
    }
}
