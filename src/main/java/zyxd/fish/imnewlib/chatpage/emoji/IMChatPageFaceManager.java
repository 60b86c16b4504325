/*
 * Loads the emoji name list from a string-array resource, splits it into pages of 20 for the
 * picker, and decodes each name's PNG from the assets folder. Emoji appear in text as bracketed
 * tokens. addEmotion and both updateEmotionText overloads find these tokens with the same regex
 * and cover each one that has an asset with a 50x50 ImageSpan, while deleteEmotion removes a whole
 * known token at once. The name list and page count are static state shared by all callers and
 * filled lazily by init, which getPageCount and getCurrentPageEmotionList call first.
 * deleteEmotion reads the list without calling init, so the list must already be loaded when it
 * runs.
 */
package zyxd.fish.imnewlib.chatpage.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNLog;

//表情管理
public class IMChatPageFaceManager {
    /**
     * Number of picker pages, where 0 means not yet computed, so initPageCount keeps recomputing
     * while it is 0.
     */
    private static int pageCount = 0;

    //每页20
    private final static int itemCountPerPage = 20;
    /**
     * Emoji names from R.array.emoji_filter, loaded once by init and null until then;
     * deleteEmotion compares whole bracketed substrings against these entries.
     */
    private static String[] emotionNameList;

    //获取页数
    public static int getPageCount(Context context) {
        init(context);
        return pageCount;
    }

    //获取当前页面项列表
    public static List<String> getCurrentPageEmotionList(Context context, int position) {
        init(context);
        // A page covers indexes position*20 up to but excluding position*20+20, and the size check
        // trims the last page; e.g. 45 names and position 2 give indexes 40 to 44, five names.
        int start = position * itemCountPerPage;
        int end = start + itemCountPerPage;
        int size = emotionNameList.length;
        List<String> subList = new ArrayList<>();
        for (int i = start; i < end; i++) {
            if (i < size) {
                subList.add(emotionNameList[i]);
            }
        }
        return subList;
    }

    //获取表情图标
    public static Bitmap getEmotionBitmap(Context context, String emotionName) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(emotionName)) {
            return null;
        }
        // The token goes into the file name unchanged, brackets included, so "[x]" maps to
        // "emoji/[x].png".
        String faceImgURL = IMChatPageFaceManager.getEmotionPath(emotionName);
        InputStream inputStream = null;
        Bitmap bitmap = null;
        Resources res = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Treating the asset as 480 dpi while targeting the device density makes the decoder scale
        // it by densityDpi/480, e.g. to half size on a 240 dpi screen.
        options.inDensity = 480;
        options.inScreenDensity = res.getDisplayMetrics().densityDpi;
        options.inTargetDensity = res.getDisplayMetrics().densityDpi;

        try {
            String[] list = context.getAssets().list("");
            inputStream = context.getAssets().open(faceImgURL);

            int width = IMNAppUtil.getPxByDp(context, 32f);
            Rect rect = new Rect(0, 0, width, width);
            bitmap = BitmapFactory.decodeStream(inputStream, rect, options);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the asset stream is released whether decoding succeeded or
            // threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 当前输出内容
     *
     * @param activity
     * @param faceName
     */
    public static void addEmotion(Activity activity, String faceName) {
        EditText editText = (EditText) activity.findViewById(R.id.chatPageInput);
        // The name is inserted at the selection end, then the whole text is parsed again so every
        // token, not only the new one, gets its image span.
        int index = editText.getSelectionEnd();
        Editable editable = editText.getText();
        //添加新的字符
        editable.insert(index, faceName);
        //获取当前光标位置
        int startPos = editText.getSelectionStart();
        //编辑文框的内容
        String text = editable.toString();
        //获取以[开头，]结尾的字符
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Matches '[' followed by the shortest run of non-space characters and then ']', so
        // "a[x]b" yields "[x]" at 1..4 while "[a b]" does not match.
        String regex = "\\[(\\S+?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String emoName = matcher.group();
            Bitmap bitmap = getEmotionBitmap(activity, emoName);
            if (bitmap == null) {
                continue;
            }
            // Each decoded bitmap is rescaled to 50x50 before being wrapped in a span covering the
            // whole token, so the bracketed text is drawn as the image.
            Bitmap resizeBitmap = IMNAppUtil.zoomImg(bitmap, 50, 50);
            if (resizeBitmap != null) {
                ImageSpan imageSpan = new ImageSpan(activity, resizeBitmap);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            editText.setText(builder);
        }
        // startPos was read after the insert, and setText replaces the content, so the cursor is
        // put back at that saved position at the end.
        IMNLog.e("光标初始位置：" + startPos);
        IMNLog.e("光标初始位置2：" + editText.getSelectionStart());
        //设置新的光标所在位置
        editText.setSelection(startPos);
    }


    //删除表情
    public static void deleteEmotion(Activity activity) {
        EditText editText = (EditText) activity.findViewById(R.id.chatPageInput);
        // Deletion acts on the character before the cursor, so at position 0 there is nothing to
        // remove.
        int startPos = editText.getSelectionStart();

        IMNLog.e("选中的表情名字：删除1");
        if (startPos <= 0) {
            return;
        }
        IMNLog.e("选中的表情名字：删除4");
        Editable editable = editText.getText();
        // If that character is ']', the loop walks back to the nearest '[' and removes the whole
        // token only if it is in emotionNameList; e.g. "ab[x]" with the cursor at 5 deletes 2..5,
        // while an unknown token removes only the ']'.
        int last = startPos - 1;
        String subStr = "";
        //表情末尾
        if (editable.charAt(last) == ']') {
            //寻找表情头部位置
            for (int i = startPos - 2; i >= 0; i--) {
                //找到表情头部
                if (editable.charAt(i) == '[') {
                    subStr = editable.subSequence(i, startPos).toString();
                    //删除表情
                    if (Arrays.asList(emotionNameList).contains(subStr)) {
                        editable.delete(i, startPos);
                        IMNLog.e("选中的表情名字：删除2");
                        return;
                    }
                    // Only the nearest '[' is tried, and an earlier '[' never extends the match.
                    break;
                }
            }
        }
        //删除最后一个字符
        editable.delete(last, startPos);
        IMNLog.e("选中的表情名字：删除3");
    }

    //获取表情文件路径
    public static String getEmotionPath(String emotionName) {
        return "emoji/" + emotionName + ".png";
    }

    /**
     * Loads the name list only while it is null, but calls initPageCount every time, which does
     * nothing once the count is non-zero.
     */
    public static void init(Context context) {
        if (emotionNameList == null) {
            emotionNameList = context.getResources().getStringArray(R.array.emoji_filter);
        }
        initPageCount();
    }

    /**
     * Computes the ceiling of length/20: 45 names leave 5 over and 40 full, giving 2 pages plus 1,
     * so 3; 40 names give exactly 2.
     */
    private static void initPageCount() {
        if (pageCount != 0) {
            return;
        }
        int len = emotionNameList.length;
        int left = len % itemCountPerPage;
        int zhenglen = len - left;
        pageCount = 0;
        if (zhenglen > 0) {
            pageCount = zhenglen / itemCountPerPage;
        }
        if (left > 0) {
            pageCount += 1;
        }
    }


    /**
     * 更新表情文字
     *
     * @param activity   act
     * @param textView   更新文字view
     * @param content    内容
     * @param isDontShow 不显示标记
     */
    public static void updateEmotionText(Activity activity, TextView textView, String content, boolean isDontShow) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        String regex = "\\[(\\S+?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // Records whether at least one token resolved to an asset image.
        boolean state = false;
        while (matcher.find()) {
            String emoName = matcher.group();
            Bitmap bitmap = getEmotionBitmap(activity, emoName);
            if (bitmap == null) {
                continue;
            }
            state = true;
            Bitmap resizeBitmap = IMNAppUtil.zoomImg(bitmap, 50, 50);
            ImageSpan imageSpan = new ImageSpan(activity, resizeBitmap);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // With isDontShow set and no token resolved, the view is left untouched instead of
        // receiving the plain text.
        if (!state && isDontShow) {
            return;
        }
        // The cursor is read before setText and restored afterwards for an EditText, because
        // replacing the text moves the selection.
        int index = textView.getSelectionStart();
        textView.setText(builder);
        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(index);
        }
    }

    /**
     * Like the flagged overload, but always sets the text whether or not any span was added, and
     * restores no cursor.
     */
    public static void updateEmotionText(Activity activity, TextView textView, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        String regex = "\\[(\\S+?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String emoName = matcher.group();
            Bitmap bitmap = getEmotionBitmap(activity, emoName);
            if (bitmap == null) {
                continue;
            }
            Bitmap resizeBitmap = IMNAppUtil.zoomImg(bitmap, 50, 50);
            if (resizeBitmap != null) {
                ImageSpan imageSpan = new ImageSpan(activity, resizeBitmap);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
        textView.setText(builder);
    }
}
