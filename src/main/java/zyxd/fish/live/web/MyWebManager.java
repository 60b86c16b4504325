/*
 * Both share methods first check the activity, the input and that WeChat is installed, showing a
 * toast and returning when a check fails. Each then builds a WXMediaMessage and passes it to send,
 * which sets the transaction id and scene and hands the request to WxAgent. doShare extends the
 * link's query first; doShare2 decodes the picture and attaches a scaled JPEG thumbnail.
 */
package zyxd.fish.live.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import zyxd.fish.live.manager.WxAgent;
import zyxd.fish.live.utils.AppUtil;

/**
 * Shares from the H5 pages to WeChat: a link (doShare) or a picture the page hands over as base64
 * (doShare2). The type "2" shares to Moments; any other type to a chat.
 */
public class MyWebManager {

    private static final String TAG = "MyWebManager";
    /** WeChat's limit for a message's thumbnail. */
    private static final int THUMB_SIZE = 120;

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private MyWebManager() {
    }

    /**
     * Shares url as a web page. The sharer's id and the page's id (invite code, share id or
     * picture) travel as query parameters, so the page knows who invited.
     */
    public static void doShare(Activity activity, String url, String type, String title, String desc,
                               String shareId, long userId, String nick) {
        // A missing or finishing activity ends the share silently, without a toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            AppUtil.showToast(activity, "分享链接为空");
            return;
        }
        if (!WxAgent.isWXAppInstalled(activity)) {
            AppUtil.showToast(activity, "您还未安装微信客户端！");
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // userId is added only when the link lacks it, while shareId is always added when given:
        // the query a=1 with userId 7 and shareId s9 becomes a=1&userId=7&shareId=s9.
        if (Uri.parse(url).getQueryParameter("userId") == null) {
            builder.appendQueryParameter("userId", String.valueOf(userId));
        }
        if (!TextUtils.isEmpty(shareId)) {
            builder.appendQueryParameter("shareId", shareId);
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = builder.build().toString();
        WXMediaMessage msg = new WXMediaMessage(page);
        // An empty title falls back to the nickname, and then to an empty string.
        msg.title = TextUtils.isEmpty(title) ? (TextUtils.isEmpty(nick) ? "" : nick) : title;
        msg.description = desc == null ? "" : desc;
        LogUtil.d(TAG, "分享链接：" + page.webpageUrl + " 类型：" + type);
        send(activity, msg, "webpage", type);
    }

    /**
     * Shares the picture in base64 (a bare base64 string or a "data:image/...;base64," address).
     */
    public static void doShare2(Activity activity, String type, String base64) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(base64)) {
            AppUtil.showToast(activity, "分享图片为空");
            return;
        }
        if (!WxAgent.isWXAppInstalled(activity)) {
            AppUtil.showToast(activity, "您还未安装微信客户端！");
            return;
        }
        String data = base64;
        // Only the part after the "base64," marker is decoded; a string without the marker is
        // decoded whole.
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        Bitmap bitmap;
        try {
            // Invalid base64 throws IllegalArgumentException, and bytes that aren't an image make
            // decodeByteArray return null; both end in the toast below.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            AppUtil.showToast(activity, "分享图片无效");
            return;
        }
        WXImageObject image = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(image);
        // The thumbnail is THUMB_SIZE wide and keeps the aspect ratio: 600x900 gives 120x180. The
        // Math.max calls keep very wide pictures, such as 1000x5, at a height of 1 instead of 0.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                Math.max(1, bitmap.getHeight() * THUMB_SIZE / Math.max(1, bitmap.getWidth())), true);
        msg.thumbData = toBytes(thumb);
        send(activity, msg, "img", type);
    }

    private static void send(Activity activity, WXMediaMessage msg, String kind, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the kind plus the current milliseconds, for example "img" followed by
        // the time.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        // Only the exact string "2" selects Moments; null or any other value sends to a chat.
        req.scene = "2".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WxAgent.sendReq(activity, req);
    }

    private static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The thumbnail is sent as JPEG at quality 85.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
