/*
 * Builds the system-message list shown in a LinearLayout. For each SystemMsg it inflates one row,
 * fills in the time and title, marks the message read, and then picks a renderer based on typeV2
 * or on whether highlight2 is present. Each renderer sets the body text, adds the row to the
 * container and attaches its own tap behaviour: clickable names that open a chat, certification
 * screens, a profile link, or a web page for plain messages that carry a web URL. After every row
 * is added, the whole system conversation is marked read in one call. A null or empty list only
 * shows a toast.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.SystemMsg;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.conversation.SystemConversationManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

public class SystemNewManager {
    public static void loadView(Activity activity, LinearLayout systemRoot, List<SystemMsg> data) {
        if (data != null && data.size() > 0){
            for (SystemMsg info : data){

                LogUtil.logLogic("系统消息信息："+info);

                // The row is inflated without a parent so it is not attached yet. Each branch
                // below calls systemRoot.addView itself, so a branch that skipped it would leave
                // its row off screen.
                View systemContent = activity.getLayoutInflater().inflate(R.layout.system_type_six, null);
                //获取时间
                String time = info.getMsgTime();
                TextView systemTime = systemContent.findViewById(R.id.systemTime);
                systemTime.setText(time);

                //系统消息已读标识
                info.setUnReadState(1);

                //Title
                String systemTitle = info.getTitle();
                TextView systemTitleTx = systemContent.findViewById(R.id.systemTitle);
                systemTitleTx.setText(systemTitle);

                // The checks run in order, so typeV2 1 or 2 wins even when highlight2 is set. The
                // highlight renderer handles typeV2 6 and any other unmatched type with a
                // non-empty highlight2. Everything else falls to the plain renderer.
                if (info.getTypeV2() == 1){
                    LogUtil.logLogic("系统消息信息 加载降级："+info);
                    loadIntimacyRaise(activity, systemRoot, systemContent, info);
                }else if (info.getTypeV2() == 2){
                    loadIntimacyDown(activity, systemRoot, systemContent, info);
                }else if (info.getTypeV2() == 3 || info.getTypeV2() == 4 || info.getTypeV2() == 5){
                    LogUtil.logLogic("系统消息 加载认证消息");
                    loadRealCertify(activity, systemRoot, systemContent, info);
                }else if (!TextUtils.isEmpty(info.getHighlight2()) || info.getTypeV2() == 6){
                    LogUtil.d("系统消息 高亮文本且跳转个人主页--文本= " + info.getHighlight2());
                    loadHighlightContent(activity, systemRoot, systemContent, info);
                }else {

                    String content = info.getContent();

                    String webUrl = info.getWebUrl();

                    LogUtil.logLogic("高亮文本："+info.getHightlight()+" ;"+ webUrl);

                    //正文内容
                    TextView systemContentTx = systemContent.findViewById(R.id.systemContent);
                    systemContentTx.setText(content);
                    // The row is added before the image and click handling, and the later changes
                    // to its child views still show because they are the same attached views.
                    systemRoot.addView(systemContent);

                    //系统消息图片
                    String url = info.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ImageView systemPic = systemContent.findViewById(R.id.systemPic);
                        systemPic.setVisibility(View.VISIBLE);
                        GlideUtil.loadRoundRectangle(activity, systemPic, url);
                    }
                    // A non-empty web URL makes the whole row open the web page and tints both
                    // title and body purple. Otherwise both use the default dark colour.
                    if(!TextUtils.isEmpty(webUrl)){
                        LogUtil.d("高亮文本 设置监听事件");
                        systemContentTx.setTextColor(activity.getColor(R.color.color_B355F4));
                        systemTitleTx.setTextColor(activity.getColor(R.color.color_B355F4));
                        systemContent.setOnClickListener(v -> AppUtil.jumpToMyWebPage(activity,webUrl,"",false));

                    }else {
                        systemContentTx.setTextColor(activity.getColor(R.color.black_three));
                        systemTitleTx.setTextColor(activity.getColor(R.color.black_three));
                    }


                    /**
                     * 系统消息正文复制
                     */
                    systemContentTx.setOnLongClickListener(v -> {
                        AppUtil.copyData(activity,content);
                        // Returning false leaves the long click unconsumed after the body text is
                        // copied.
                        return false;
                    });
                }
            }

            // This runs once after the loop, not once per message.
            SystemConversationManager.updateAllRead();

        }else {
            AppUtil.showToast(activity,"没有系统消息");
        }

    }

    /**
     * Takes the user name as the text between the first 【 and the next 】 and makes that name a
     * purple, underline-free link that opens a chat with intimacyRaiseUserId. For example, in
     * "与【Amy】" the name is "Amy", so indexStart is 2 and indexEnd is 5.
     */
    private static void loadIntimacyRaise(Activity activity,LinearLayout systemRoot, View systemContent,SystemMsg info){
        String content = info.getContent();

        //正文内容
        TextView  systemContentTx = systemContent.findViewById(R.id.systemContent);
        systemContentTx.setText(content);
        systemRoot.addView(systemContent);

        SpannableString spannableString = new SpannableString(content);
        String userName = content.split("【")[1].split("】")[0];
        // indexOf returns the first occurrence of the name anywhere in the content. That is the
        // bracketed one unless the same text appears earlier.
        int indexStart = content.indexOf(userName);
        int indexEnd = indexStart + userName.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IMNAgent.startChatActivity(activity, String.valueOf(info.getIntimacyRaiseUserId()),userName,"");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getColor(R.color.color_B355F4));
                ds.setUnderlineText(false);
            }
        },indexStart,indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This replaces the plain text set above with the spanned copy.
        systemContentTx.setText(spannableString);

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan and
        // the link would do nothing.
        systemContentTx.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Each key of idMap is a user name and its value is that user's chat id. Every name found in
     * the content becomes its own link, names absent from the content are skipped, and only the
     * first occurrence of each name is linked.
     */
    private static void loadIntimacyDown(Activity activity,LinearLayout systemRoot, View systemContent,SystemMsg info){
        String content = info.getContent();

        //正文内容
        TextView  systemContentTx = systemContent.findViewById(R.id.systemContent);
        systemContentTx.setText(content);
        systemRoot.addView(systemContent);

        //需要显示的用户对象
        SpannableString spannableString = new SpannableString(content);
        Map idMap = info.getIdMap();
            for (String userName : (Set<String>) idMap.keySet()){
                if (!content.contains(userName)){
                    continue;
                }
                int indexStart = content.indexOf(userName);
                int indexEnd = indexStart + userName.length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LogUtil.logLogic("点击xxxx:"+userName);
                        // The id is read from the map at tap time and converted with
                        // String.valueOf, so a numeric value works as well as a string.
                        IMNAgent.startChatActivity(activity,String.valueOf(idMap.get(userName)),userName,"");

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(activity.getColor(R.color.color_B355F4));
                        ds.setUnderlineText(false);
                    }
                },indexStart,indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            systemContentTx.setText(spannableString);
            systemContentTx.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the body in purple, and only the body TextView (not the whole row) reacts to taps.
     * Type 4 opens LoginManger with mode 1. Type 5 opens the real-person web verification when the
     * cached verifyType is 1 and sex is 0, and otherwise mode 2. Type 3 uses mode 15 under the
     * same condition, and otherwise mode 3.
     */
    private static void loadRealCertify(Activity activity,LinearLayout systemRoot, View systemContent,SystemMsg info){
        String content = info.getContent();

        //正文内容
        TextView  systemContentTx = systemContent.findViewById(R.id.systemContent);
        systemContentTx.setText(content);
        systemContentTx.setTextColor(activity.getColor(R.color.color_B355F4));
        systemRoot.addView(systemContent);

        systemContentTx.setOnClickListener(v -> {
            if (info.getTypeV2() == 4){
                LogUtil.logLogic("系统消息 手机认证跳转");
                LoginManger.startActivity(activity,1,false);

            }else if(info.getTypeV2() == 5){
                LogUtil.logLogic("系统消息 实名认证跳转");
                // CacheData is read when the user taps, not when the row is built, so the route
                // follows the cached values current at that moment.
                if (CacheData.INSTANCE.getVerifyType() == 1 && CacheData.INSTANCE.getMSex() == 0){
                    LogUtil.d("系统消息 实名认证女且为新版实名跳转");
                    AppUtil.gotoMyRealPersonVerifyWebView(activity,"");
                }else {
                    LoginManger.startActivity(activity,2,true);
                }

            }else if (info.getTypeV2() == 3){
                LogUtil.logLogic("系统消息 真人认证跳转");
                if (CacheData.INSTANCE.getVerifyType() == 1 && CacheData.INSTANCE.getMSex() == 0){
                    LogUtil.d("系统消息 真人认证女且为新版实名跳转");
                    LoginManger.startActivity(activity,15,true);
                }else {
                    LoginManger.startActivity(activity,3,true);
                }

            }
        });

    }

    /**
     * Adds the row with plain text, then tries to turn the first occurrence of highlight2 into a
     * purple link. A tap opens the user profile only when typeV2 is 6 and toUserId is positive, so
     * other types show the highlight with no action.
     */
    private static void loadHighlightContent(Activity activity,LinearLayout systemRoot, View systemContent,SystemMsg info){
        String content = info.getContent();

        //正文内容
        TextView  systemContentTx = systemContent.findViewById(R.id.systemContent);
        systemContentTx.setText(content);
        systemRoot.addView(systemContent);

        //高亮文本
        SpannableString spannableString = new SpannableString(content);
        String highLight = info.getHighlight2();
        // The row was already added above, so a null highlight leaves the plain body on screen and
        // skips the span.
        if (highLight == null) {
            return;
        }
        int indexStart = content.indexOf(highLight);
        int indexEnd = indexStart + highLight.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.logLogic("系统消息--点击高亮文本= " + highLight);
                if (info.getTypeV2() == 6 && info.getToUserId() > 0){
                    MFGT.INSTANCE.gotoUserInfoActivity(activity,info.getToUserId());

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getColor(R.color.color_B355F4));
                ds.setUnderlineText(false);
            }
        },indexStart,indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        systemContentTx.setText(spannableString);
        systemContentTx.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
