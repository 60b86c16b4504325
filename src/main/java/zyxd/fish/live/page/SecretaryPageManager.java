/*
 * Builds the system-secretary message screen and routes the jumps it offers. loadContent reads the
 * cached message list from SecretaryPageData and inflates one item view per message into the page
 * container. Each item shows the time, title and content text. loadHighlightContent turns listed
 * phrases into coloured clickable spans, and loadImage shows an optional picture. jump handles a
 * typed jump request, either opening a web page or starting a named page, and needs no message
 * list. One shared instance serves every caller and keeps no per-page state.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.bean.SecretaryJumInfo;
import com.callenia.baselibrary.bean.SystemSecretaryRes;
import com.callenia.baselibrary.utils.DateTimeUtil;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.xld.tljy.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.manager.CallManager;
import zyxd.fish.live.ui.activity.EditMyInfoPage;
import zyxd.fish.live.ui.activity.PersonaHomePage2;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class SecretaryPageManager implements SecretaryPageImpl {

    private static SecretaryPageManager ourInstance;

    private SecretaryPageManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static SecretaryPageManager getInstance() {
        if (ourInstance == null) {
            synchronized (SecretaryPageManager.class) {
                ourInstance = new SecretaryPageManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void initBack(final Activity activity) {
        // The back callback finishes the activity only if it exists and is not already finishing,
        // and it prints any exception instead of throwing.
        AppUtil.initBackView(activity, "系统小秘书", 0, false, type -> {
            try {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void loadContent(final Activity activity) {
        List<SystemSecretaryRes> list = SecretaryPageData.getInstance().getSecretaryResList();
        // A null or empty list shows a toast and returns before the container is looked up, so the
        // page stays blank.
        if (list == null || list.size() == 0) {
            ToastUtil.showToast("暂无消息~");
            return;
        }

        LinearLayout container = activity.findViewById(R.id.system_content_container);
        for (SystemSecretaryRes s : list) {
            View view = activity.getLayoutInflater().inflate(zyxd.fish.live.R.layout.secretary_info_item, null);

            long time = s.getTimeStamp();
            // The stamp is treated as seconds and scaled to the milliseconds Date expects, so
            // 1,700,000,000 becomes 1,700,000,000,000 ms.
            String timeStr = DateTimeUtil.getTimeFormatText(new Date(time * 1000));
            TextView systemTime = view.findViewById(zyxd.fish.live.R.id.systemTime);
            systemTime.setText(timeStr);

            String title = s.getMsgTitle();
            TextView systemTitle = view.findViewById(zyxd.fish.live.R.id.systemTitle);
            systemTitle.setText(title);

            String content = s.getMsgContent();
            TextView systemContent = view.findViewById(zyxd.fish.live.R.id.systemContent);
            systemContent.setText(content);

            container.addView(view);

            List<String> highlightTextList = s.getHighlightText();
            Map<String, String> map = s.getHighlightTextMap();
            // Highlighting needs both a non-empty phrase list and a non-empty phrase-to-target
            // map, otherwise the content stays plain text.
            if (highlightTextList != null && highlightTextList.size() > 0) {
                if (map != null && map.size() > 0) {
                    // 加载高亮内容
                    loadHighlightContent(activity, systemContent, content, highlightTextList, map);
                }
            }

            // 加载图片
            loadImage(activity, view, s);
        }
    }

    @Override
    public void loadHighlightContent(final Activity activity, TextView tv, String content, List<String> list, final Map<String, String> map) {
        // Each phrase gets a span only at its first occurrence. For content "see A and A" with
        // phrase "A", only the range 4 to 5 becomes clickable. Empty phrases and phrases not found
        // in the content add nothing.
        SpannableString ss = new SpannableString(content);
        for (final String s : list) {
            if (TextUtils.isEmpty(s)) continue;
            int start = content.indexOf(s);
            // 高亮文本不在内容中时跳过
            if (start < 0) continue;
            int end = start + s.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtil.logLogic("点击高亮文本内容:" + s);
                    // The target is looked up by phrase at click time, and a missing or empty
                    // value makes the click do nothing.
                    String jumpInfo = map.get(s);
                    if (TextUtils.isEmpty(jumpInfo)) return;
                    // Any target containing "http" opens in the in-app web page. Any other target
                    // is converted with AppUtil.toLong and passed as the user id to the profile
                    // page.
                    if (jumpInfo.contains("http")) {
                        AppUtil.jumpToMyWebPage(activity, jumpInfo, "", false);
                    } else {
                        Intent intent = new Intent(activity, PersonaHomePage2.class);
                        intent.putExtra("userId", AppUtil.toLong(jumpInfo));
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Spans draw in the fixed colour #B355F4, replacing the default link colour.
                    ds.setColor(Color.parseColor("#B355F4"));
                    ds.setUnderlineText(false);//去除下划线
                }
            };
            ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans, so
        // the highlighted phrases would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void loadImage(final Activity activity, View view, final SystemSecretaryRes s) {
        final String imgUrl = s.getImgUrl();
        // With no image URL the picture view keeps its layout's visibility and gets no click
        // listener.
        if (TextUtils.isEmpty(imgUrl)) return;
        ImageView systemPic = view.findViewById(zyxd.fish.live.R.id.systemPic);
        systemPic.setVisibility(View.VISIBLE);
        GlideUtil.loadRoundRectangle(activity, systemPic, imgUrl);
        // Tapping the picture opens its jump URL in the web page only when that URL is non-empty.
        systemPic.setOnClickListener(v -> {
            String imgJumpUrl = s.getImgJumpUrl();
            if (!TextUtils.isEmpty(imgJumpUrl))
                AppUtil.jumpToMyWebPage(activity, imgJumpUrl, "", false);
        });
    }

    @Override
    public void jump(Activity activity, SecretaryJumInfo info) {
        // Type 1 opens a web URL and type 2 starts a page named by string. Any other type, and a
        // null info, does nothing.
        if (info == null) return;
        if (info.getType() == 1) {
            // 跳转网页
            String url = info.getJumpUrl();
            if (!TextUtils.isEmpty(url)) {
                AppUtil.jumpToMyWebPage(activity, url, "", false);
            }
        } else if (info.getType() == 2) {
            // 页面跳转
            String jumpPage = info.getJumPage();
            if (TextUtils.isEmpty(jumpPage)) return;
            long userId = info.getUserId();
            // A user id of 0 stops every type 2 jump except EditMyInfoPage, which does not use
            // the id.
            if (userId == 0 && !TextUtils.equals(jumpPage, "EditMyInfoPage")) return;
            if (TextUtils.equals(jumpPage, "IMNChatActivity")) {
                IMNAgent.startChatActivity(activity, String.valueOf(userId), "", "");
            } else if (TextUtils.equals(jumpPage, "PersonaHomePage2")) {
                Intent intent = new Intent(activity, PersonaHomePage2.class);
                intent.putExtra("userId", userId);
                activity.startActivity(intent);
            } else if (TextUtils.equals(jumpPage, "CallActivity")) {
                // The video call needs the activity cast to AppCompatActivity, so a plain Activity
                // here would throw ClassCastException.
                CallManager.callVideo((AppCompatActivity) activity, userId);
            } else if (TextUtils.equals(jumpPage, "EditMyInfoPage")) {
                activity.startActivity(new Intent(activity, EditMyInfoPage.class));
            }
        }
    }

}
