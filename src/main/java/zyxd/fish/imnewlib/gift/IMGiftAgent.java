/*
 * Shows a bottom-sheet gift panel for a chat partner and carries a gift send through to its
 * results. show builds the dialog, and initView wires the tabs, paging banner, balance and buttons
 * to the GiftListInfo it is given. Tapping send checks the balance shown in the panel and then
 * either opens recharge or reports the gift. The server reply goes to updateView on the UI side,
 * which updates the panel and cached chat data, may play an animation and sends a gift chat
 * message. The static giftCallBack is shared by every panel and is told about each successful
 * send.
 */
package zyxd.fish.imnewlib.gift;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.Gift;
import com.callenia.baselibrary.bean.GiftListInfo;
import com.callenia.baselibrary.bean.GiftMsg;
import com.callenia.baselibrary.bean.Gold;
import com.callenia.baselibrary.bean.Msg;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.callback.CallbackGift;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.manager.GiftAnimation;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNCallModel;
import zyxd.fish.imnewlib.chatpage.IMNChatActivity;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgCustom;
import zyxd.fish.imnewlib.dialog.DialogRaiseIntimacy;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNIndicatorView;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMGiftAgent {

    private final static String TAG = "礼物处理_";

    /**
     * Replaces the single shared listener; later panels and sends all report to whatever was set
     * last.
     */
    public static void setGiftCallBack(CallbackGift giftCallBack) {
        IMGiftAgent.giftCallBack = giftCallBack;
    }

    /**
     * Notified from updateView only when the report returns code 0 with a Gold result; null means
     * no one is told.
     */
    public static CallbackGift giftCallBack = null;

    /**
     * Builds a cancelable, full-width dialog anchored at the bottom and wires all of its views
     * before showing it. requestUser and targetId are passed on unchanged to the send request and
     * the chat message.
     */
    public static void show(Activity activity, SVGAImageView giftView, GiftListInfo giftInfo, final String requestUser, final String requestUserName, final int targetId) {
        AlertDialog mGiftDialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.chat_page_gift_container_new)
                .setCancelable(true)
                .fullWidth()
                .location()
                .fromBottom(true)
                .create();
        IMNLog.e(TAG + "开始展示");
        initView(activity, mGiftDialog, giftView, giftInfo, requestUser, requestUserName, targetId);
        mGiftDialog.show();
    }

    /**
     * Tabs are added in a fixed order (hot, intimacy, guard), and only tabs whose list is
     * non-empty are added. giftTvList and giftLists grow together, so index i in one always
     * matches index i in the other, and that index is the tab index used with IMGiftDataManager.
     */
    private static void initView(Activity activity, AlertDialog mGiftDialog, SVGAImageView giftView, GiftListInfo info, final String requestUser, String requestUserName, final int targetId) {
        LinearLayout chatPageGiftTitleParent = (LinearLayout) mGiftDialog.getView(R.id.chatPageGiftTitleParent);

        TextView chatPageGiftIntimacy = (TextView) mGiftDialog.findViewById(R.id.chatPageGiftIntimacy);
        LinearLayout chatPageGiftBg = (LinearLayout) mGiftDialog.findViewById(R.id.chatPageGiftBg);
        // Setting a listener makes these views clickable, so they consume their own taps instead
        // of passing them to a parent; giftParent below dismisses the dialog on tap.
        chatPageGiftTitleParent.setOnClickListener(v -> {

        });
        chatPageGiftBg.setOnClickListener(v -> {

        });
        TextView chatPageGiftRaiseTips = (TextView) mGiftDialog.findViewById(R.id.chatPageGiftRaiseTips);
        // The panel is dismissed first and the raise-intimacy dialog then gets the same arguments.
        // Any exception is only printed, so a failure leaves the user with neither dialog.
        chatPageGiftRaiseTips.setOnClickListener(v -> {
            try {
                mGiftDialog.dismiss();
                DialogRaiseIntimacy.getInstance().show(activity, giftView, info, requestUser, requestUserName, targetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        IMGiftBanner giftBanner = mGiftDialog.getView(R.id.chatPageGiftBanner);

        TextView chatPageGiftTitleHot = mGiftDialog.getView(R.id.chatPageGiftTitleHot);
        TextView chatPageGiftTitleClose = mGiftDialog.getView(R.id.chatPageGiftTitleClose);
        TextView chatPageGiftTitleGuard = mGiftDialog.getView(R.id.chatPageGiftTitleGuard);
        List<TextView> giftTvList = new ArrayList<>();

        List<List<Gift>> giftLists = new ArrayList<>();
        //热卖
        List<Gift> gift = info.getB();
        // Hot is always added first when present, so it is tab 0 whenever its title is visible.
        if (gift != null && gift.size() > 0) {
            LogUtil.logLogic("礼物处理_SIZE1:" + gift.size());
            giftTvList.add(chatPageGiftTitleHot);
            giftLists.add(info.getB());
            chatPageGiftTitleHot.setVisibility(View.VISIBLE);
        } else {
            chatPageGiftTitleHot.setVisibility(View.GONE);
        }
        //亲密
        List<Gift> gift2 = info.getC();
        if (gift2 != null && gift2.size() > 0) {
            LogUtil.logLogic("礼物处理_SIZE2:" + gift2.size());
            giftLists.add(gift2);
            giftTvList.add(chatPageGiftTitleClose);
            chatPageGiftTitleClose.setVisibility(View.VISIBLE);
        } else {
            chatPageGiftTitleClose.setVisibility(View.GONE);

        }
        //守护
        List<Gift> gift3 = info.getD();
        if (gift3 != null && gift3.size() > 0) {
            LogUtil.logLogic("礼物处理_SIZE3:" + gift3.size());
            giftLists.add(gift3);
            giftTvList.add(chatPageGiftTitleGuard);
            chatPageGiftTitleGuard.setVisibility(View.VISIBLE);
        } else {
            chatPageGiftTitleGuard.setVisibility(View.GONE);
        }
        //设置数据的回调
        CallBackObj mCallBackObj = new CallBackObj() {
            @Override
            public void onBack(Object model) {
                if (model != null && model instanceof Gift) {
                    Gift currentGift = (Gift) model;
                    LogUtil.logLogic("当前选中的礼物：" + currentGift.getC());
                    String presentScore = currentGift.getB();
                    if (!TextUtils.isEmpty(presentScore) && presentScore.contains(":")) {
                        String[] s1 = presentScore.split(":");
                        if (s1.length == 2) {
                            long money = AppUtils.toLong(s1[1]);
                            long sumIntimacy = money * 10L;
                            //设置当前选中的礼物对应的亲密度
                            chatPageGiftIntimacy.setText("亲密度+" + sumIntimacy + "℃");
                        }
                    }

                }
            }
        };

        // Turns the per-tab lists into the one list the adapter pages through. The same 8 is given
        // to the adapter, so both sides must agree on it.
        List<Gift> giftList = IMGiftDataManager.init(giftLists, 8);

        LogUtil.logLogic("礼物处理_当前的守护礼物过滤后个数,总数：" + giftList.size());

        IMGiftAdapter imGiftAdapter = new IMGiftAdapter(activity, giftList, 8, mCallBackObj);
        // Runs on page changes from the indicator view. The global position is mapped to a tab and
        // a page within that tab. The indicator is rebuilt only on a tab's first or last page,
        // which is where a swipe can cross from another tab. For example, with 3 pages in a tab,
        // pages 0 and 2 reset it to 3 dots.
        CallbackInt mCallbackInt1 = new CallbackInt() {
            @Override
            public void onBack(int position) {
                int tabIndex = IMGiftDataManager.getCurrentTab(position);
                int pageIndex = IMGiftDataManager.getPagePosition(position);
                int tabPageSize = IMGiftDataManager.getTabPageCount(tabIndex);
                if (pageIndex == 0 || pageIndex == tabPageSize - 1) {//tab的第一个以及最后一个刷新指示器
                    giftBanner.resetIndicator(tabPageSize);
                }
                //跳转页调用的方法
                IMNLog.e("当前选中的位置目标a：tabIndex:" + tabIndex + "_pageIndex:" + pageIndex + "_totalIndex:" + position);
                // Only the intimacy tab shows the raise-intimacy tip.
                if (tabIndex == giftTvList.indexOf(chatPageGiftTitleClose)) {//亲密tab显示提升提示
                    chatPageGiftRaiseTips.setVisibility(View.VISIBLE);
                } else {
                    chatPageGiftRaiseTips.setVisibility(View.GONE);
                }
                updateTitle(giftTvList, tabIndex);
                imGiftAdapter.updateCheck(position);
            }
        };
        // Given to the banner's gift indicator; it only logs the tab it receives.
        CallbackInt callbackInt = new CallbackInt() {
            @Override
            public void onBack(int tab) {
                IMNLog.e("当前选中的位置目标b：" + tab);
            }
        };
        // This view supplies the page callback above. It is styled and positioned at the bottom
        // centre, then hidden with INVISIBLE, so it keeps its layout space.
        IMNIndicatorView mIndicator = new IMNIndicatorView(activity, mCallbackInt1);
        IMGiftBannerIndicator indicator = new IMGiftBannerIndicator(activity, callbackInt);
        mIndicator.setIndicatorColor(Color.parseColor("#666666"));
        mIndicator.setIndicatorSelectorColor(Color.parseColor("#cccccc"));
        mIndicator.setIndicatorSpacing(6f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = AppUtils.dip2px(16f);
        mIndicator.setParams(params);
        giftBanner.setIndicator(mIndicator);
        giftBanner.setGiftIndicator(indicator);
        giftBanner.setAutoPlay(false);
        giftBanner.setAdapter(imGiftAdapter);
        mIndicator.setVisibility(View.INVISIBLE);

        TextView coins = (TextView) mGiftDialog.getView(R.id.giftCoinsNum);
        // The starting balance comes from the gift info. After that, only the text of this view
        // holds the balance, and sendGift reads it back from here.
        long mCoins = info.getA();
        coins.setText(String.valueOf(mCoins));
        LinearLayout rechargeGift = (LinearLayout) mGiftDialog.getView(R.id.rechargeGift);
        rechargeGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeCoins();
            }
        });

        Button sendGift = (Button) mGiftDialog.getView(R.id.giftSend);

        sendGift.setOnClickListener(v -> {
            // The balance is parsed from the label when the tap happens, so it reflects any update
            // made by earlier sends.
            sendGift(activity, mGiftDialog, imGiftAdapter, giftView, AppUtils.toLong(coins.getText().toString()), requestUser, requestUserName, targetId);
        });
        LinearLayout giftParent = (LinearLayout) mGiftDialog.getView(R.id.chatPageGiftParent);

        giftParent.setOnClickListener(v -> {
            mGiftDialog.dismiss();
        });

        LinearLayout llBg = (LinearLayout) mGiftDialog.getView(R.id.chatPageGiftBg);
        // 230 out of 255 leaves the background slightly see-through.
        llBg.getBackground().setAlpha(230);

        //热卖
        chatPageGiftTitleHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTitle(giftTvList, 0);
                int tabPageCount = IMGiftDataManager.getTabPageCount(0);
                giftBanner.resetIndicator(tabPageCount);
                int tabPosition = IMGiftDataManager.getTabStartPosition(0);
                imGiftAdapter.setClickTabPosition(tabPosition);
                LogUtil.logLogic("当前的页面的第一项索引tab1：" + tabPosition);
                giftBanner.getViewPager2().setCurrentItem(tabPosition);
            }
        });
        //亲密
        chatPageGiftTitleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tabIndex = giftTvList.indexOf(chatPageGiftTitleClose);
                updateTitle(giftTvList, tabIndex);
                int tabPageCount = IMGiftDataManager.getTabPageCount(tabIndex);
                giftBanner.resetIndicator(tabPageCount);
                int tabPosition = IMGiftDataManager.getTabStartPosition(tabIndex);
                imGiftAdapter.setClickTabPosition(tabPosition);
                LogUtil.logLogic("当前的页面的第一项索引tab2：" + tabPosition);
                giftBanner.getViewPager2().setCurrentItem(tabPosition);
            }
        });
        //守护
        chatPageGiftTitleGuard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tabIndex = giftTvList.indexOf(chatPageGiftTitleGuard);
                updateTitle(giftTvList, tabIndex);
                int tabPageCount = IMGiftDataManager.getTabPageCount(tabIndex);
                giftBanner.resetIndicator(tabPageCount);
                int tabPosition = IMGiftDataManager.getTabStartPosition(tabIndex);
                LogUtil.logLogic("当前的页面的第一项索引tab3：" + tabPosition);
                imGiftAdapter.setClickTabPosition(tabPosition);
                giftBanner.getViewPager2().setCurrentItem(tabPosition);
            }
        });
    }

    /**
     * The selected index gets the highlight colour and every other title gets grey. An index
     * outside the list, such as -1, leaves all of them grey.
     */
    private static void updateTitle(List<TextView> list, int tabIndex) {
        for (int i = 0; i < list.size(); i++) {
            TextView textView = list.get(i);
            LogUtil.logLogic("当前选中的位置目标a：tabIndex,更新：" + tabIndex);
            if (i == tabIndex) {
                textView.setTextColor(Color.parseColor("#F6CA33"));
            } else {
                textView.setTextColor(Color.parseColor("#ffc2c2c2"));
            }
        }
    }


    //充值
    private static void rechargeCoins() {
        IMNRequestAgent.recharge();
    }

    //发送礼物，余额不足时去充值
    private static void sendGift(Activity activity, AlertDialog mGiftDialog, IMGiftAdapter mAdapter, SVGAImageView giftView, long coins, String requestUser, String requestUserName, int targetId) {
        Gift gift = mAdapter.getSendGift();
        if (gift == null) {
            return;
        }
        // A fixed count of 1 is what gets reported and put in the chat message, whatever the first
        // part of B says.
        int consumeCoins = 1;
        int payCoins = 0;//当前的礼物需要的总鱼币
        String b = gift.getB();
        if (!TextUtils.isEmpty(b) && b.contains(":")) {
            String[] s1 = b.split(":");
            if (s1.length == 2) {
                long money = AppUtils.getInt(s1[1]);
                long giftCoins = AppUtils.getInt(s1[0]);
                // The long product is narrowed to int before it is compared with the long balance.
                payCoins = (int) (money * giftCoins);
            }
        }
        // coins is the balance currently shown in the panel.
        if (coins >= payCoins) {
            sendGiftReport(activity, mGiftDialog, gift, giftView, consumeCoins, requestUser, requestUserName, targetId);
        } else {
            rechargeCoins();
        }
    }

    //发送礼物请求
    private static void sendGiftReport(final Activity context, final AlertDialog mGiftDialog, Gift gift, final SVGAImageView giftView, int consumeCoins, final String requestUser, final String requestUserName, final int targetId) {
        List<String> giftIds = new ArrayList<>();
        giftIds.add(gift.getA() + ":" + consumeCoins);
        IMNLog.e("上报礼物状态：开始发送");
        SendGift mSendGift = new SendGift(CacheData.INSTANCE.getMUserId(), giftIds, AppUtils.toLong(requestUser), targetId);
        IMNLog.e("上报礼物状态：开始发送:" + mSendGift.toString());
        IMNRequestAgent.reportSendGift(mSendGift, (object, msg, code, s) -> {
            IMNLog.e("上报礼物状态：" + msg + "_" + code);
            // The reply can come back on another thread, and updateView touches dialog views. Off
            // the UI thread it is therefore posted to ZyBaseAgent.HANDLER instead of being run
            // directly.
            if (AppUtils.isUiThread()) {
                updateView(context, mGiftDialog, giftView, object, gift, requestUser, requestUserName, consumeCoins, msg, code);
            } else {
                ZyBaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        updateView(context, mGiftDialog, giftView, object, gift, requestUser, requestUserName, consumeCoins, msg, code);
                    }
                });
            }
        });
    }

    /**
     * Code 6 hands msg to forbidSendGift. Any other non-zero code returns silently. Code 0
     * refreshes the chat activity when it is the caller, and does the rest only when the result is
     * a Gold.
     */
    private static void updateView(Activity context, AlertDialog mGiftDialog, SVGAImageView giftView, Object object, Gift gift, String requestUser, String requestUerName, int consumeCoins, String msg, int code) {
        if (code == 6) {
            IMNRequestAgent.forbidSendGift(context, msg);
            return;
        }
        IMNLog.e("上报礼物状态：成功1");
        if (code != 0) {
            return;
        }
        IMNLog.e("上报礼物状态：成功2");
        if (context instanceof IMNChatActivity) {
            ((IMNChatActivity) context).updateResume();
        }
        if (object != null && object instanceof Gold) {
            IMNLog.e("上报礼物状态：成功3");
            Gold goldCoin = (Gold) object;
            // The shared listener is called before any local view changes.
            if (giftCallBack != null) {
                IMNLog.e("上报礼物状态：成功4");
                giftCallBack.onBack(goldCoin, gift);
            }
            impageinfo data = IMNChatBaseDataSource.getChatPageBaseInfo();
            if (data != null) {
                // Stores the new intimacy value from the result into the cached chat page info,
                // which may be absent.
                data.setR(AppUtils.toLong(String.valueOf(goldCoin.getF())));
                IMNLog.e("上报礼物状态：" + msg + "_" + code + "亲密度：" + goldCoin.getF());
            }
            // This may dismiss the dialog first. The labels below are still updated on the
            // dismissed dialog.
            playGiftAnimation(mGiftDialog, gift, giftView);
            sendGiftMessage(context, goldCoin, gift, consumeCoins, requestUser, requestUerName);

            TextView mGiftCoins = mGiftDialog.getView(R.id.giftCoinsNum);
            // Overwrites the balance label with the server's figure, and the next send's check
            // uses that figure.
            mGiftCoins.setText(String.valueOf(goldCoin.getA()));

            TextView chatPageGiftIntimacy = (TextView) mGiftDialog.findViewById(R.id.chatPageGiftIntimacy);
            chatPageGiftIntimacy.setText("亲密度" + goldCoin.getF() + "℃");
        }
    }

    //播放SVGA动画
    private static void playGiftAnimation(AlertDialog mGiftDialog, Gift gift, SVGAImageView giftView) {
        // Only gifts whose E is 2 close the panel and play an animation. The file name is F, then
        // A, then ".svga", joined with no separator.
        if (gift.getE() == 2) {
            mGiftDialog.dismiss();
            GiftAnimation.showGiftAnimation(giftView, gift.getF() + gift.getA() + ".svga");
        }
    }

    /**
     * Wraps a GiftMsg in a type-3 Msg and converts it to JSON. That JSON goes as a string field
     * inside an IMNCallModel, which is converted to JSON again and sent as a custom message to
     * requestUser. The sender's own cached profile fills the GiftMsg.
     */
    private static void sendGiftMessage(Activity context, Gold goldCoin, Gift gift, int num, String requestUser, String requestUerName) {
        String avatar = CacheData.INSTANCE.getMAvatar();
        String nick = CacheData.INSTANCE.getMNick();
        String userId = String.valueOf(CacheData.INSTANCE.getMUserId());
        int vipIconId = CacheData.INSTANCE.getMUserLv();
        int vipLabelId = CacheData.INSTANCE.getMUserAvatarLv();
        GiftMsg giftMsg = new GiftMsg(gift.getA(), gift.getC(), num, userId, avatar, "0", requestUser, nick, gift.getE(), gift.getF(), vipIconId, vipLabelId, gift.getG(), 0, 1, String.valueOf(goldCoin.getE()), requestUerName);
        Msg msg = new Msg(3, giftMsg);
        String giftMsgS = new Gson().toJson(msg);
        IMNCallModel model = new IMNCallModel();
        model.requestUser = requestUser;
        model.businessID = "chatGift";
        model.duration = 0;
        model.videoGift = giftMsgS;
        model.callType = 0;
        model.action = 8;
        // Uses the sender's own user id, parsed back to int, as the room id.
        model.roomId = AppUtils.toInt(userId);
        String mResp = new Gson().toJson(model);
        IMNLog.e("上报礼物状态：发送礼物消息：" + mResp);
        IMNSendMsgCustom.sendCustom(context, mResp, requestUser);
    }
}
