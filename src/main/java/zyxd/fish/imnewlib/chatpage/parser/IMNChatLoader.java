/*
 * Binds one chat message to its RecyclerView row holder. After skipping a finishing activity or a
 * null holder or message, it fills the time label from the current and previous message. For
 * holders extending IMNChatMsgBaseHolder it then loads the avatar, avatar frame and bubble
 * background. Finally it hands the message to the IMNChatHolderManager method matching the
 * holder's concrete class. Checks run in a fixed order and each hit returns, so only the first
 * matching instanceof branch binds.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMMessage;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgBaseHolder;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCall;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCallTime;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCardInfo;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderConnect;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderFreeTips;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderFriendDynamic;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderGift;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderGuard;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderImage;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderIntimacyRaiseLv;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderLoveLetter;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderRevoke;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderText;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderTipsBgBlack;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderTipsBgRed;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderTipsCallIntimacy;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderTipsCharges;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderVoice;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatLoadManager;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class IMNChatLoader {

    /**
     * 加载头像、头像框和消息背景
     */
    private static void loadBaseData(Activity activity, IMNChatMsgBaseHolder holder, V2TIMMessage data) {
        // Called only from load, before the type-specific binder runs. These three calls fill the
        // avatar, avatar frame and content background views that every base-holder row shares.
        LogUtil.logLogic("加载我自己的头像框：loadBaseData");
        IMNChatLoadManager.loadIcon(activity, holder, data);
        IMNChatLoadManager.loadIconVipCover(activity, holder, data);
        IMNChatLoadManager.loadContentBg(activity, holder, data);
        // itemParent is a field of the base holder, so each row passed through here gets the same
        // background click handler whatever its concrete type.
        IMNChatHolderManager.setBgClickListener(activity, holder.itemParent);
    }


    /**
     * 按holder类型加载消息
     */
    public static void load(Activity activity, RecyclerView.ViewHolder holder, V2TIMMessage data, V2TIMMessage lastData, int position) {
        // A skipped call leaves the row's views untouched, so a recycled holder keeps whatever
        // content it showed before.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (holder == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // getContent is used here only for the log line; the binders below receive the whole
        // message.
        IMNLog.e("消息加载，加载的holder名称：" + holder.getClass().getSimpleName() + "_content:" + IMNMsgParser.getContent(data));

        // 消息时间显示
        TextView textTime = holder.itemView.findViewById(R.id.chatPageTime);
        // The time view is looked up by id on every holder, including ones not extending the base
        // class. The previous message and the position are passed along with this one. If the row
        // layout has no chatPageTime view, findViewById gives null and that null is passed on as
        // is.
        IMNChatLoadManager.loadChatTime(textTime, data, lastData, position);

        // 消息通用部分
        if (holder instanceof IMNChatMsgBaseHolder) {
            // The common data is loaded in addition to, not instead of, the type-specific branch
            // below, because this block does not return.
            IMNChatMsgBaseHolder baseHolder = (IMNChatMsgBaseHolder) holder;
            loadBaseData(activity, baseHolder, data);
        }

        // 加载文本消息(文字消息)
        if (holder instanceof IMNChatMsgHolderText) {
            // Each branch casts to its concrete holder, calls one binder and returns. If one
            // listed holder class extended another, the branch checked earlier would take it.
            IMNLog.e("消息加载，loader=text");
            IMNChatMsgHolderText holderText = (IMNChatMsgHolderText) holder;
            IMNChatHolderManager.holderText(activity, data, holderText);
            return;
        }
        // 加载音频
        if (holder instanceof IMNChatMsgHolderVoice) {
            IMNLog.e("消息加载，loader=voice");
            IMNChatMsgHolderVoice holderVoice = (IMNChatMsgHolderVoice) holder;
            IMNChatHolderManager.holderVoice(activity, data, holderVoice);
            return;
        }
        // 加载图片消息
        if (holder instanceof IMNChatMsgHolderImage) {
            IMNLog.e("消息加载，loader=image");
            IMNChatMsgHolderImage holderImage = (IMNChatMsgHolderImage) holder;
            IMNChatHolderManager.holderImage(activity, data, holderImage);
            return;
        }

        // 加载通话消息
        if (holder instanceof IMNChatMsgHolderCall) {
            IMNLog.e("消息加载，loader=call");
            IMNChatMsgHolderCall holderCall = (IMNChatMsgHolderCall) holder;
            IMNChatHolderManager.holderCall(activity, data, holderCall);
            return;
        }
        // This call-time holder has its own binder, separate from the call holder above.
        if (holder instanceof IMNChatMsgHolderCallTime) {
            IMNLog.e("消息加载，loader=callTime");
            IMNChatMsgHolderCallTime holderCallTime = (IMNChatMsgHolderCallTime) holder;
            IMNChatHolderManager.holderCallTime(activity, data, holderCallTime);
            return;
        }

        // 加载礼物消息
        if (holder instanceof IMNChatMsgHolderGift) {
            IMNLog.e("消息加载，loader=gift");
            IMNChatMsgHolderGift holderGift = (IMNChatMsgHolderGift) holder;
            IMNChatHolderManager.holderGift(activity, data, holderGift);
            return;
        }

        // 加载自定义提示消息
        if (holder instanceof IMNChatMsgHolderFreeTips) {
            IMNLog.e("消息加载，loader=freeTips");
            IMNChatMsgHolderFreeTips holderTips = (IMNChatMsgHolderFreeTips) holder;
            // The free-tips, revoke and charges binders take no Activity.
            IMNChatHolderManager.holderFreeTips(data, holderTips);
            return;
        }

        // 加载卡片消息
        if (holder instanceof IMNChatMsgHolderCardInfo) {
            IMNLog.e("消息加载，loader=cardBaseInfo");
            IMNChatMsgHolderCardInfo holderCardInfo = (IMNChatMsgHolderCardInfo) holder;
            IMNChatHolderManager.holderCardInfo(activity, data, holderCardInfo);
            return;
        }

        // 加载撤回消息
        if (holder instanceof IMNChatMsgHolderRevoke) {
            IMNLog.e("消息加载，loader=revokeMsg");
            IMNChatMsgHolderRevoke holderRevokeMsg = (IMNChatMsgHolderRevoke) holder;
            IMNChatHolderManager.holderRevokeMsg(data, holderRevokeMsg);
            return;
        }
        // 加载好友动态消息
        if (holder instanceof IMNChatMsgHolderFriendDynamic) {
            IMNLog.e("消息加载，loader=friendDynamic");
            IMNChatMsgHolderFriendDynamic holderDynamic = (IMNChatMsgHolderFriendDynamic) holder;
            IMNChatHolderManager.holderFriendDynamic(activity, data, holderDynamic);
            return;
        }

        // 加载提示部分(通用,黑色背景)
        if (holder instanceof IMNChatMsgHolderTipsBgBlack) {
            IMNLog.e("消息加载，loader=tipsBlackBg");
            IMNChatMsgHolderTipsBgBlack tipsBlackBg = (IMNChatMsgHolderTipsBgBlack) holder;
            IMNChatHolderManager.holderTipsBlackBg(activity, data, tipsBlackBg);
            return;
        }

        // 加载通话亲密度提示
        if (holder instanceof IMNChatMsgHolderTipsCallIntimacy) {
            IMNLog.e("消息加载，loader=tipsCallIntimacy");
            IMNChatMsgHolderTipsCallIntimacy tipsCallIntimacy = (IMNChatMsgHolderTipsCallIntimacy) holder;
            IMNChatHolderManager.holderCallIntimacy(activity, data, tipsCallIntimacy);
            return;
        }

        // 加载消费提示
        if (holder instanceof IMNChatMsgHolderTipsCharges) {
            IMNLog.e("消息加载，loader=tipsCharges");
            IMNChatMsgHolderTipsCharges tipsCharges = (IMNChatMsgHolderTipsCharges) holder;
            // Only the holder's tipsContent view is passed, not the holder itself.
            IMNChatHolderManager.holderTipsCharges(data, tipsCharges.tipsContent);
            return;
        }

        // 加载红色背景提示消息
        if (holder instanceof IMNChatMsgHolderTipsBgRed) {
            IMNLog.e("消息加载，loader=IMNChatMsgHolderTipsBgRed");
            IMNChatMsgHolderTipsBgRed tipsContent = (IMNChatMsgHolderTipsBgRed) holder;
            // The local variable named tipsContent holds the holder; its tipsContent field is the
            // view actually handed to holderTipsContent.
            IMNChatHolderManager.holderTipsContent(activity, data, tipsContent.tipsContent);
            return;
        }

        // 加载连线状态消息
        if (holder instanceof IMNChatMsgHolderConnect) {
            IMNLog.e("消息加载，loader=IMNChatMsgHolderConnect");
            IMNChatMsgHolderConnect msgConnect = (IMNChatMsgHolderConnect) holder;
            IMNChatHolderManager.holderConnect(activity, data, msgConnect);
            return;
        }

        // 表白
        if (holder instanceof IMNChatMsgHolderLoveLetter) {
            IMNLog.e("消息加载，loader=IMNChatMsgHolderLoveLetter");
            IMNChatMsgHolderLoveLetter loveLetter = (IMNChatMsgHolderLoveLetter) holder;
            IMNChatHolderManager.holderLoveLetter(activity, data, loveLetter);
            return;
        }

        // 守护
        if (holder instanceof IMNChatMsgHolderGuard) {
            IMNLog.e("消息加载，loader=IMNChatMsgHolderGuard");
            IMNChatMsgHolderGuard guard = (IMNChatMsgHolderGuard) holder;
            IMNChatHolderManager.holderGuard(activity, data, guard);
            return;
        }
        // 亲密度升级
        if (holder instanceof IMNChatMsgHolderIntimacyRaiseLv) {
            // Unlike the other branches this one neither logs its loader nor returns. After
            // binding it falls through to the "loader=null" log below.
            IMNChatMsgHolderIntimacyRaiseLv raiseIntimacyLv = (IMNChatMsgHolderIntimacyRaiseLv) holder;
            IMNChatHolderManager.holderRaiseIntimacyLv(activity, data, raiseIntimacyLv);
        }


        // Reached when no holder class matched, or after the intimacy-level branch. By then the
        // time label and, for base holders, the common data are already bound.
        IMNLog.e("消息加载，loader=null");
    }

}
