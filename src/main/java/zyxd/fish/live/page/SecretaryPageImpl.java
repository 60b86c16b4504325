/*
 * Declares the page side of system messages: back wiring, content loading, highlighted text, image
 * display and jumps described by SecretaryJumInfo. SecretaryPage calls initBack before
 * loadContent.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.bean.SecretaryJumInfo;
import com.callenia.baselibrary.bean.SystemSecretaryRes;

import java.util.List;
import java.util.Map;

public interface SecretaryPageImpl {

    /**
     * 页面初始化
     * */
    void initBack(Activity activity);
    /**
     * 加载内容
     * */
    void loadContent(Activity activity);


    /**
     * 加载高亮展示
     * */
    void loadHighlightContent(Activity activity, TextView msgContent, String content, List<String> highlightText, Map<String, String> cardHighlightText);

    /**
     * 加载图片展示
     * */
    void loadImage(Activity activity,View content, SystemSecretaryRes customContent);

    /**
     * 跳转
     * */
    void jump(Activity activity,SecretaryJumInfo jumInfo);
}
