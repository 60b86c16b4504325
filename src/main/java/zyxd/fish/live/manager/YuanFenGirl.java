/*
 * Shows the daily fate dialog to users whose gender value is not 1 and lets them greet the listed
 * users in one request. load fetches the list, show builds the dialog, and loadItemView fills the
 * item cells, each starting selected and toggled by tapping. The voice and text buttons either
 * fetch the saved greetings and open a picker, or open CustomHelloActivity so one can be created.
 * A picked greeting's id is stored as the button's tag and enables the hello button. sendHelloMsg
 * gathers the selected users and both tags, posts them, and dismisses the dialog whatever the
 * outcome.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.ChatUpUser;
import com.callenia.baselibrary.bean.ChatUpUserList;
import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.sendchatupHttpResultV2;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.CustomHelloActivity;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.ToastUtil;

/**
 * Daily fate dialog. isShowing blocks overlapping loads, and dialog holds the most recently built
 * instance until dismiss() releases it; loadItemView() reads it.
 */
public class YuanFenGirl {

  private static YuJDialog dialog;
  private static boolean isShowing;

  /**
   * Gender 1 returns before any request. The loading view is closed in both callbacks, which also
   * clear isShowing, so a new load can start while a dialog is already open.
   */
  public static void load(Activity context) {
    if (AppUtils.getMyGender() == 1) {
      return;
    }
    if (isShowing) return;
    isShowing = true;

    MyLoadViewManager.getInstance().show(context);
    RequestManager.requestDailyLuck(null, new RequestBack() {

      @Override
      public void onFail(String msg, int code, int requestCode) {
        super.onFail(msg, code, requestCode);
        isShowing = false;
        MyLoadViewManager.getInstance().close();
        ToastUtil.showToast(msg);
      }

      @Override
      public void onSuccess(Object users, String msg, int code, int requestCode) {
        super.onSuccess(users, msg, code, requestCode);
        isShowing = false;
        MyLoadViewManager.getInstance().close();
        // A result that is not a ChatUpUserList counts as failure and only toasts the server
        // message.
        if (users != null && users instanceof ChatUpUserList) {
          show(context, (ChatUpUserList) users);
        } else {
          ToastUtil.showToast(msg);
        }
      }
    });
  }

  private static void show(Activity activity, ChatUpUserList list) {
    // The field is set first because loadItemView reads it instead of taking the dialog as a
    // parameter.
    dialog = new YuJDialog(activity, R.layout.yuan_fen_girl);
    ImageView close = dialog.findViewById(R.id.yuanFenClose);
    close.setOnClickListener(v -> dismiss(dialog));
    // The close button and any other dismissal both go through dismiss, which clears isShowing and
    // releases the field.
    dialog.setOnDismissListener(d -> dismiss((YuJDialog) d));
    loadItemView(activity, list);
    checkVoice(activity, dialog, list);
    checkText(activity, dialog, list);
    // An exception from show() is printed and swallowed, leaving the dialog built but unseen.
    try {
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With no users, the empty tip replaces the grid and sendHello is skipped, so the hello button
   * gets no click listener.
   */
  private static void loadItemView(Activity activity, ChatUpUserList list) {
    List<ChatUpUser> listA = list.getA();
    // 加载数据
    if (listA == null || listA.size() == 0) {
      LogUtil.logLogic("每日缘分入口：缘分人数为 0");

      dialog.findViewById(R.id.fate_girl_null_tip).setVisibility(View.VISIBLE);
      dialog.findViewById(R.id.yuanFenContent).setVisibility(View.GONE);

      return;
    } else {
      dialog.findViewById(R.id.fate_girl_null_tip).setVisibility(View.GONE);
      dialog.findViewById(R.id.yuanFenContent).setVisibility(View.VISIBLE);
    }
    List<View> viewList = new ArrayList<>();
    LinearLayout layout = dialog.findViewById(R.id.yuanFenContent);

    // Each direct child of yuanFenContent must be a ViewGroup row, and its children are the item
    // cells. The cells are collected row by row into viewList and hidden, so cells without a user
    // stay invisible.
    for (int i = 0; i < layout.getChildCount(); i++) {
      ViewGroup childAt = (ViewGroup) layout.getChildAt(i);
      for (int j = 0; j < childAt.getChildCount(); j++) {
        View view = childAt.getChildAt(j);
        view.setVisibility(View.INVISIBLE);
        viewList.add(view);
      }
    }

    loadContent(activity, listA, viewList);
    sendHello(activity, dialog, listA, viewList);
  }

  /**
   * User i fills cell i. With 8 users and 6 cells, only the first 6 are shown and the rest can be
   * neither seen nor selected. Tag 1 marks a cell as selected, so every shown user starts
   * selected. A tap flips the tag between 1 and 0 and hides or shows the check icon to match.
   */
  private static void loadContent(Activity activity, List<ChatUpUser> listA, List<View> viewList) {
    int size = viewList.size();
    for (int i = 0; i < listA.size(); i++) {
      if (i >= size) {
        return;
      }
      ChatUpUser user = listA.get(i);
      View view = viewList.get(i);
      view.setVisibility(View.VISIBLE);
      ((TextView) view.findViewById(R.id.yuanFenItemName)).setText(user.getB());
      final ImageView icon = view.findViewById(R.id.yuanFenItemIcon);
      GlideUtil.loadRoundRectangle(activity, icon, user.getC(), AppUtil.dip2px(activity, 2.0F));
      view.setTag(1);
      view.setOnClickListener(v -> {
        int check = (int) v.getTag();
        ImageView checkIv = v.findViewById(R.id.yuanFenItemCheck);
        if (check == 1) {
          v.setTag(0);
          checkIv.setVisibility(View.GONE);
        } else {
          v.setTag(1);
          checkIv.setVisibility(View.VISIBLE);
        }
      });
    }
  }

  /**
   * Flag F means voice greetings are available. A tap then fetches them and opens the picker via
   * showVoiceContent; otherwise it opens the custom greeting page. The button starts in style 1 or
   * 0 to match.
   */
  private static void checkVoice(Activity activity, YuJDialog dailog, ChatUpUserList list) {
    TextView voice = dailog.findViewById(R.id.yuanFenGirlVoice);
    CallBackObj obj = o -> showVoiceContent(activity, dailog, voice, o);
    voice.setOnClickListener(v -> {
      AppUtils.setViewClickableTime(voice, 1000);
      boolean check = list.getF();
      if (check) {
        requestHelloDataInfo(activity, obj);
      } else {
        startCustomHelloPage(activity);
      }
    });
    if (list.getF()) {
      updateCheckVoiceBg(dailog, 1, "");
    } else {
      updateCheckVoiceBg(dailog, 0, "");
    }
  }

  /**
   * Voice greetings come from list B of the fetched content, and an empty list opens the custom
   * page instead. A valid pick stores its id as the button's tag, where getHelloId reads it at
   * send time. It also shows the chosen text in style 2 and enables the hello button.
   */
  private static void showVoiceContent(Activity activity, YuJDialog dailog, TextView voice, Object obj) {
    HelloContentListV2 er = (HelloContentListV2) obj;
    List list = er.getB();
    if (list.size() == 0) {
      startCustomHelloPage(activity);
      return;
    }
    new DialogHelper().showHelloSoundDialog(activity, "选择语音招呼", list, (integer, string) -> {
      if (TextUtils.isEmpty(string) || TextUtils.isEmpty(integer)) {
        ToastUtil.showToast("请重新选择");
      } else {
        voice.setTag(integer);
        updateCheckVoiceBg(dailog, 2, string);
        updateSendHell(dailog, true);
      }
    });
  }

  /**
   * Mirrors checkVoice for text greetings, keyed on flag G.
   */
  private static void checkText(Activity activity, YuJDialog dailog, ChatUpUserList list) {
    TextView text = dailog.findViewById(R.id.yuanFenGirlText);
    CallBackObj obj = o -> showTextContent(activity, dailog, text, o);
    text.setOnClickListener(v -> {
      AppUtils.setViewClickableTime(text, 1000);
      boolean check = list.getG();
      if (check) {
        requestHelloDataInfo(activity, obj);
      } else {
        startCustomHelloPage(activity);
      }
    });
    if (list.getG()) {
      updateCheckTextBg(dailog, 1, "");
    } else {
      updateCheckTextBg(dailog, 0, "");
    }
  }

  private static void showTextContent(Activity activity, YuJDialog dailog, TextView text, Object obj) {
    HelloContentListV2 er = (HelloContentListV2) obj;
    // Text greetings come from list A; the rest matches showVoiceContent.
    List list = er.getA();
    if (list.size() == 0) {
      startCustomHelloPage(activity);
      return;
    }
    new DialogHelper().showHelloTextDialog(activity, "选择文字招呼", list, (integer, string) -> {
      if (TextUtils.isEmpty(string) || TextUtils.isEmpty(integer)) {
        ToastUtil.showToast("请重新选择");
      } else {
        text.setTag(integer);
        updateCheckTextBg(dailog, 2, string);
        updateSendHell(dailog, true);
      }
    });
  }

  /**
   * The result is passed on uncast, and the show*Content callers cast it to HelloContentListV2. On
   * failure the callback is never called, so no picker opens.
   */
  private static void requestHelloDataInfo(Activity context, CallBackObj obj) {
    MyLoadViewManager.getInstance().show(context);
    RequestManager.requestHelloInfo(null, new RequestBack() {
      @Override
      public void onFail(String msg, int code, int requestCode) {
        super.onFail(msg, code, requestCode);
        ToastUtil.showToast(msg);
        MyLoadViewManager.getInstance().close();
      }

      @Override
      public void onSuccess(Object result, String msg, int code, int requestCode) {
        super.onSuccess(result, msg, code, requestCode);
        MyLoadViewManager.getInstance().close();
        if (obj != null) {
          obj.onBack(result);
        }
      }
    });
  }

  public static void startCustomHelloPage(Activity activity) {
    try {
      Intent fr1Intent = new Intent(activity, CustomHelloActivity.class);
      activity.startActivity(fr1Intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * type 0 means no greeting exists yet and shows a white prompt to record one. Type 1 means
   * greetings are available and shows a purple prompt to pick one. Any other value shows content,
   * the picked greeting's text.
   */
  private static void updateCheckVoiceBg(YuJDialog dailog, int type, String content) {
    TextView voice = dailog.findViewById(R.id.yuanFenGirlVoice);
    if (type == 0) {
      voice.setText("去录制语音招呼");
      int white = Color.parseColor("#ffffff");
      voice.setTextColor(white);
      voice.setBackgroundResource(R.mipmap.chat_up_btnbg);
    } else if (type == 1) {
      voice.setText("选择语音招呼");
      int purple = Color.parseColor("#B857F4");
      voice.setTextColor(purple);
      voice.setBackgroundResource(R.mipmap.chat_up_btnbg3);
    } else {
      voice.setText(content);
      int purple = Color.parseColor("#F457A9");
      voice.setTextColor(purple);
      voice.setBackgroundResource(R.mipmap.chat_up_btnbg4);
    }
  }

  private static void updateCheckTextBg(YuJDialog dailog, int type, String content) {
    TextView text = dailog.findViewById(R.id.yuanFenGirlText);
    if (type == 0) {
      text.setText("去添加文字招呼");
      int white = Color.parseColor("#ffffff");
      text.setTextColor(white);
      text.setBackgroundResource(R.mipmap.chat_up_btnbg);
    } else if (type == 1) {
      text.setText("选择文字招呼");
      int purple = Color.parseColor("#B857F4");
      text.setTextColor(purple);
      text.setBackgroundResource(R.mipmap.chat_up_btnbg3);
    } else {
      text.setText(content);
      int purple = Color.parseColor("#F457A9");
      text.setTextColor(purple);
      text.setBackgroundResource(R.mipmap.chat_up_btnbg4);
    }
  }

  /**
   * Besides clickability, the background shows whether sending is possible. sendHello starts the
   * button disabled, and the first pick of either greeting enables it.
   */
  private static void updateSendHell(YuJDialog dailog, boolean isClick) {
    TextView hello = dailog.findViewById(R.id.yuanFenGirlHello);
    hello.setClickable(isClick);
    if (isClick) {
      hello.setBackgroundResource(R.mipmap.chat_up_btnbg);
    } else {
      hello.setBackgroundResource(R.mipmap.chat_up_btnbg2);
    }
  }

  private static void sendHello(Activity activity, YuJDialog dailog, List<ChatUpUser> list, List<View> viewList) {
    TextView hello;
    hello = dailog.findViewById(R.id.yuanFenGirlHello);
    hello.setOnClickListener(v -> {
      AppUtils.setViewClickableTime(hello, 1000);
      sendHelloMsg(activity, dailog, list, viewList);
    });
    updateSendHell(dailog, false);
  }

  /**
   * Only cells whose tag is 1 contribute their user's id. For example, 3 users with tags 1, 0, 1
   * send the ids of users 0 and 2. A greeting type that was never picked sends an empty id, and
   * the dialog is dismissed after the request either way.
   */
  private static void sendHelloMsg(Activity activity, YuJDialog dailog, List<ChatUpUser> list, List<View> viewList) {
    List<Long> userIdList = new ArrayList<>();
    TextView textView = dailog.findViewById(R.id.yuanFenGirlText);
    TextView voiceView = dailog.findViewById(R.id.yuanFenGirlVoice);
    String textTag = getHelloId(textView);
    String voiceTag = getHelloId(voiceView);
    for (int i = 0; i < list.size(); i++) {
      // users beyond the shown item views cannot be selected
      if (i >= viewList.size()) {
        break;
      }
      View view = viewList.get(i);
      int check = (int) view.getTag();
      if (check == 1) {
        ChatUpUser user = list.get(i);
        userIdList.add(user.getA());
        LogUtil.logLogic("选中的用户：" + user.getB());
      }
    }
    sendchatupHttpResultV2 sendData = new sendchatupHttpResultV2(AppUtils.getUserId(), userIdList, voiceTag, textTag, 0, true);
    MyLoadViewManager.getInstance().show(activity);
    RequestManager.sendCustomHelloGirl(sendData, null, new RequestBack() {
      @Override
      public void onFail(String msg, int code, int requestCode) {
        super.onFail(msg, code, requestCode);
        MyLoadViewManager.getInstance().close();
        ToastUtil.showToast(msg);
        dismiss(dailog);
      }

      @Override
      public void onSuccess(Object result, String msg, int code, int requestCode) {
        super.onSuccess(result, msg, code, requestCode);
        MyLoadViewManager.getInstance().close();
        parseResult(msg);
        dismiss(dailog);
      }
    });
    LogUtil.logLogic("选中的用户，招呼：" + textTag + "_" + voiceTag);
  }

  /**
   * The message is toasted once, and a second time when it contains the expired-message text.
   */
  private static void parseResult(String msg) {
    ToastUtil.showToast(msg);
    if (!TextUtils.isEmpty(msg)) {
      if (msg.contains("消息已过期")) {
        ToastUtil.showToast(msg);
      }
    }
  }

  /**
   * Returns the greeting id stored as the view's tag, or an empty string when none was picked.
   */
  private static String getHelloId(TextView text) {
    if (text != null) {
      Object tag = text.getTag();
      if (tag != null) {
        return tag.toString();
      }
    }
    return "";
  }

  /**
   * isShowing is cleared first in every case. The field is cleared only when it still holds this
   * dialog, so dismissing an older dialog leaves a newer one in place. Any exception is printed
   * and swallowed.
   */
  private static void dismiss(YuJDialog dialog) {
    try {
      isShowing = false;
      if (dialog != null) {
        DialogManger.getInstance().dismiss(dialog);
      }
      if (YuanFenGirl.dialog == dialog) {
        YuanFenGirl.dialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
