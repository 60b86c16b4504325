/*
 * Declares the chat-page actions: resetting state when the page is left, showing and removing the
 * video-free tip, and showing a greeting reminder dialog.
 */
package zyxd.fish.imnewlib.page;

import android.app.Activity;

import com.callenia.baselibrary.bean.impageinfo;

public interface IMNChatPageImpl {

    void recycleRes(); // 退出聊天页的时候，重置数据

    void showVideoFreeTips(Activity activity); // 显示视频免费提示

    void removeVideoFreeTips(); // 移除视频免费提示

    void remindGirlHelloDialog(Activity activity, impageinfo chatPageBaseInfo);

}
