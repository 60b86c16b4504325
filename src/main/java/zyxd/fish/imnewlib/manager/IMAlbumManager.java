/*
 * Helpers for picking and previewing chat images. openAlbum launches the system content picker
 * limited to images under request code CODE_SEND_IMAGE. getPhotoLocalPath and getLocalPhotoInfo
 * turn a result Intent into file paths or path-and-size records through
 * PictureSelector.obtainMultipleResult, using the same path fallback order. openPhoto shows a list
 * of path strings in PictureSelector's full-screen preview. The class keeps no state, so its
 * methods can be called in any order.
 */
package zyxd.fish.imnewlib.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNPhotoInfo;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMAlbumManager {

    /**
     * Request code that openAlbum passes to startActivityForResult, so the caller's
     * onActivityResult must compare against 200 to recognise the picker result.
     */
    public static final int CODE_SEND_IMAGE = 200;

    public static void startOpenAlbum(Activity activity, int maxCount, int code) {
        IMNRequestAgent.openAlbum(activity);
    }

    /**
     * True only when the API level is 29 or higher and Build.MANUFACTURER equals "huawei" ignoring
     * case; for example "HUAWEI" on API 29 gives true, the same device on API 28 gives false, and
     * an empty manufacturer gives false.
     */
    private static boolean isHuaweiQ() {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                if ("huawei".equals(manufacturer.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when the Intent is null or the selection is null or empty.
     * Otherwise it gives one path per non-null item, so the result can be shorter than the
     * selection, or even empty, when items have no usable path.
     */
    public static List<String> getPhotoLocalPath(Intent data) {
        if (data == null) return null;
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList == null || selectList.size() == 0) return null;
        List<String> photoList = new ArrayList<>();
        for (LocalMedia media : selectList) {
            if (media == null) continue;
            IMNLog.e("当前发送图片的宽高：" + media.getWidth() + "_" + media.getHeight());
            // The fallback order is real path, then the Android Q copy path, then compressed,
            // plain and cropped paths; the first non-empty one wins and the rest are ignored.
            if (!TextUtils.isEmpty(media.getRealPath())) {
                photoList.add(media.getRealPath());
            } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                photoList.add(media.getAndroidQToPath());
            } else if (!TextUtils.isEmpty(media.getCompressPath())) {
                photoList.add(media.getCompressPath());
            } else if (!TextUtils.isEmpty(media.getPath())) {
                photoList.add(media.getPath());
            } else if (!TextUtils.isEmpty(media.getCutPath())) {
                photoList.add(media.getCutPath());
            }
        }
        return photoList;
    }

    /**
     * Same null rules and path fallback as getPhotoLocalPath, but each entry also carries the
     * picker's width and height. An item with no usable path is dropped after its size was read,
     * so its size never reaches the caller.
     */
    public static List<IMNPhotoInfo> getLocalPhotoInfo(Intent data) {
        if (data == null) return null;
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList == null || selectList.size() == 0) return null;
        List<IMNPhotoInfo> photoList = new ArrayList<>();
        for (LocalMedia media : selectList) {
            if (media == null) continue;
            IMNPhotoInfo info = new IMNPhotoInfo();
            info.setWidth(media.getWidth());
            info.setHeight(media.getHeight());
            IMNLog.e("当前发送图片的宽高：" + media.getWidth() + "_" + media.getHeight());
            if (!TextUtils.isEmpty(media.getRealPath())) {
                info.setPath(media.getRealPath());
                photoList.add(info);
            } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                info.setPath(media.getAndroidQToPath());
                photoList.add(info);
            } else if (!TextUtils.isEmpty(media.getCompressPath())) {
                info.setPath(media.getCompressPath());
                photoList.add(info);
            } else if (!TextUtils.isEmpty(media.getPath())) {
                info.setPath(media.getPath());
                photoList.add(info);
            } else if (!TextUtils.isEmpty(media.getCutPath())) {
                info.setPath(media.getCutPath());
                photoList.add(info);
            }
        }
        return photoList;
    }

    /**
     * The list must not be null because it is iterated directly. Each string becomes a LocalMedia
     * with only its path set, and position is the index in that list where the preview opens.
     */
    public static void openPhoto(Activity activity, List<String> list, int position) {
        ArrayList<LocalMedia> imageList = new ArrayList<>();
        for (String url : list) {
            LocalMedia l = new LocalMedia();
            l.setPath(url);
            imageList.add(l);
        }
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, imageList);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard type combined with EXTRA_MIME_TYPES lets the picker accept the intent while
        // only offering images.
        intent.setType("*/*");
        //指定只读取图片
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        activity.startActivityForResult(intent, CODE_SEND_IMAGE);
    }
}
