package zyxd.fish.imnewlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.callenia.baselibrary.callback.CallbackString;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.chatpage.emoji.IMChatPageFaceManager;

/**
 * Small helpers of the chat library: sizes, bitmaps, permissions, remark names and expiry.
 */
public class IMNAppUtil {

    /**
     * A request older than this many milliseconds (24 hours) has expired.
     */
    private static final long EXPIRED_TIME = 24L * 60 * 60 * 1000;

    public static int getPxByDp(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The emoji bitmap for a bracketed name such as "[smile]", or null when there is none.
     */
    public static Bitmap getEmotionBitmap(Context context, String emotionName) {
        return IMChatPageFaceManager.getEmotionBitmap(context, emotionName);
    }

    /**
     * Scales the bitmap to newWidth x newHeight pixels; null in, null out.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0 || newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when more than 24 hours lie between the start time and now (both in milliseconds).
     */
    public static boolean isExpired(long nowTime, long startTime) {
        return nowTime - startTime > EXPIRED_TIME;
    }

    /**
     * Looks up the friend remark this user gave the other user through the IM friendship
     * manager. The callback gets the remark when it is set and differs from nickName, otherwise
     * (also on error) null.
     */
    public static void getRemarkName(long userId, String nickName, CallbackString callback) {
        List<String> userIds = new ArrayList<>();
        userIds.add(String.valueOf(userId));
        V2TIMManager.getFriendshipManager().getFriendsInfo(userIds, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                String remark = "";
                if (results != null) {
                    for (V2TIMFriendInfoResult result : results) {
                        if (result == null) {
                            continue;
                        }
                        V2TIMFriendInfo info = result.getFriendInfo();
                        if (info == null) {
                            continue;
                        }
                        remark = info.getFriendRemark();
                    }
                }
                IMNLog.e("获取备注名：" + remark);
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(remark) || TextUtils.equals(remark, nickName)) {
                    callback.onBack(null);
                } else {
                    callback.onBack(remark);
                }
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e("获取备注名失败：" + code + "_" + desc);
                if (callback != null) {
                    callback.onBack(null);
                }
            }
        });
    }
}
