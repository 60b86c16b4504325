/*
 * Picks the RecyclerView.ViewHolder subclass for a chat row from its integer viewType, whose
 * values are the constants of IMNChatLayoutType. The class initializer fills four static lists
 * once. createHolder tests them in the order text, black-background tips, red-background tips,
 * connect, and returns on the first hit. Only if none match does it fall through to a chain of
 * explicit comparisons, each of which writes a log line before building its holder. A viewType
 * matched by nothing yields null, which goes straight back to the caller.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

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
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderVoice;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNChatHolderParser {
    /**
     * Text holder types: 1 and 2 (text left and right) plus 44, the right-side phone-failure tip,
     * which IMNChatLayoutType also lays out with the right text layout.
     */
    private static List<Integer> holderTextViewTypeList = new ArrayList<>();
    /**
     * Black-background tip types; createHolder tests this list before the red one, so any value in
     * both resolves to IMNChatMsgHolderTipsBgBlack.
     */
    private static List<Integer> holderTipsBgBlackViewTypeList = new ArrayList<>();
    /**
     * Red-background tip types. 37, 38 and 39 are also in the black list, which is tested first,
     * so of these four values only 26 reaches the red holder.
     */
    private static List<Integer> holderTipsBgRedViewTypeList = new ArrayList<>();
    /**
     * Connect-card types 30, 31 and 32, the same three that IMNChatLayoutType maps to the left
     * connect layout.
     */
    private static List<Integer> holderTipsConnectViewTypeList = new ArrayList<>();

    static {
        holderTextViewTypeList.add(Integer.valueOf(1));
        holderTextViewTypeList.add(Integer.valueOf(2));
        holderTextViewTypeList.add(Integer.valueOf(IMNChatLayoutType.TIPS_PHONE_FAIL_RIGHT));
        holderTipsConnectViewTypeList.add(Integer.valueOf(IMNChatLayoutType.TIPS_CONNECT_WRITE));
        holderTipsConnectViewTypeList.add(Integer.valueOf(IMNChatLayoutType.TIPS_CONNECT_AGREE));
        holderTipsConnectViewTypeList.add(Integer.valueOf(32));
        // The same boxed 39, 37 and 38 go into both the red and the black list below; contains
        // compares with equals, so sharing the objects has no effect on matching.
        Integer num = 39;
        holderTipsBgRedViewTypeList.add(num);
        Integer num2 = 37;
        holderTipsBgRedViewTypeList.add(num2);
        Integer num3 = 38;
        holderTipsBgRedViewTypeList.add(num3);
        holderTipsBgRedViewTypeList.add(Integer.valueOf(IMNChatLayoutType.TIPS_VERIFY_REAL_PERSON));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(IMNChatLayoutType.TIPS_BLACK_BG));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(23));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(24));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(25));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(27));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(IMNChatLayoutType.TIPS_CONNECT_WAIT_PASS));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(IMNChatLayoutType.TIPS_CONNECT_WAIT_SEND));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(33));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(40));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(42));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(41));
        holderTipsBgBlackViewTypeList.add(num);
        holderTipsBgBlackViewTypeList.add(num2);
        holderTipsBgBlackViewTypeList.add(num3);
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(43));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(46));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(IMNChatLayoutType.TIPS_DEFRAUD));
        holderTipsBgBlackViewTypeList.add(Integer.valueOf(47));
    }

    /**
     * Wraps the already-inflated view in a new holder chosen by viewType, with the lists taking
     * priority over the if-chain. For example, 1 matches holderTextViewTypeList at the first check
     * and returns without logging, while 5 misses all four lists and reaches the voice branch,
     * which logs and returns IMNChatMsgHolderVoice. Left and right variants of a kind share one
     * holder class.
     */
    public static RecyclerView.ViewHolder createHolder(View view, int viewType) {
        if (holderTextViewTypeList.contains(Integer.valueOf(viewType))) {
            return new IMNChatMsgHolderText(view);
        }
        // For example, 38 is found here and gets the black holder before the red list is looked
        // at.
        if (holderTipsBgBlackViewTypeList.contains(Integer.valueOf(viewType))) {
            return new IMNChatMsgHolderTipsBgBlack(view);
        }
        if (holderTipsBgRedViewTypeList.contains(Integer.valueOf(viewType))) {
            return new IMNChatMsgHolderTipsBgRed(view);
        }
        if (holderTipsConnectViewTypeList.contains(Integer.valueOf(viewType))) {
            return new IMNChatMsgHolderConnect(view);
        }
        if (viewType == 1 || viewType == 2) {
            IMNLog.e("消息加载，holder=text");
            return new IMNChatMsgHolderText(view);
        } else if (viewType == 5 || viewType == 6) {
            IMNLog.e("消息加载，holder=voice");
            return new IMNChatMsgHolderVoice(view);
        } else if (viewType == 3 || viewType == 4) {
            IMNLog.e("消息加载，holder=image");
            return new IMNChatMsgHolderImage(view);
        } else if (viewType == 9 || viewType == 10) {
            IMNLog.e("消息加载，holder=call");
            return new IMNChatMsgHolderCall(view);
        } else if (viewType == 11 || viewType == 12) {
            IMNLog.e("消息加载，holder=callTime");
            return new IMNChatMsgHolderCallTime(view);
        } else if (viewType == 13 || viewType == 14) {
            IMNLog.e("消息加载，holder=gift");
            return new IMNChatMsgHolderGift(view);
        } else if (viewType == 17) {
            IMNLog.e("消息加载，holder=freeMsgTips");
            return new IMNChatMsgHolderFreeTips(view);
        } else if (viewType == 18) {
            IMNLog.e("消息加载，holder=cardBaseInfo");
            return new IMNChatMsgHolderCardInfo(view);
        } else if (viewType == 19) {
            IMNLog.e("消息加载，holder=revokeMsg");
            return new IMNChatMsgHolderRevoke(view);
        } else if (viewType == 20) {
            IMNLog.e("消息加载，holder=friendDynamic");
            return new IMNChatMsgHolderFriendDynamic(view);
        } else if (viewType == IMNChatLayoutType.TIPS_INTIMACY_CALL) {
            IMNLog.e("消息加载，holder=tipsIntimacyCall");
            return new IMNChatMsgHolderTipsCallIntimacy(view);
        } else if (viewType == IMNChatLayoutType.TIPS_LOVE_LETTER) {
            IMNLog.e("消息加载，holder=TIPS_LOVE_LETTER");
            return new IMNChatMsgHolderLoveLetter(view);
        } else if (viewType == IMNChatLayoutType.TIPS_GUARD_BECOME) {
            IMNLog.e("消息加载，holder=TIPS_GUARD_BECOME");
            return new IMNChatMsgHolderGuard(view);
        } else if (viewType == IMNChatLayoutType.TIPS_GUARD_CONTINUE) {
            IMNLog.e("消息加载，holder=TIPS_GUARD_CONTINUE");
            return new IMNChatMsgHolderGuard(view);
        } else if (viewType == 48) {
            IMNLog.e("消息加载，holder=TIPS_GUARD_CONTINUE");
            return new IMNChatMsgHolderIntimacyRaiseLv(view);
        } else {
            IMNLog.e("消息加载，holder=null");
            return null;
        }
    }
}
