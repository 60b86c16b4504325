/*
 * Drives the mini-game inside a call's message list. init shows the game button and wires its tap
 * to add an outgoing game message (type 4); receivedGameMsg adds one for the peer's move. When the
 * adapter binds a game item, loadGameMsg labels the sender and either plays a gif or shows a
 * static icon. playGif settles the move index, stores it on the item, sends it to the peer for
 * outgoing items and later swaps the gif for an icon. gifList and iconList are parallel arrays
 * indexed by that move, 0 to 2.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GifUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.VersionUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.widget.MaxHeightRecyclerView;

import java.util.List;
import java.util.Random;

import zyxd.fish.live.App;
import zyxd.fish.live.R;
import zyxd.fish.live.adapter.MsgAdapter;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.fragment.live.MessageBean;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 通话游戏逻辑管理类
 *
 */
public class CallGame {
    private static CallGame ourInstance;
    /**
     * Index i here must match iconList[i] and case i in loadMsgView, because the stored move index
     * selects all three.
     */
    private final int[] gifList = {R.drawable.game_cut, R.drawable.game_hand, R.drawable.game_clothes};
    private final int[] iconList = {R.mipmap.game_cut_icon, R.mipmap.game_hand_icon, R.mipmap.game_close_icon};
    /**
     * Peer app version set from outside; when it is null or empty the version gate in the click
     * handler is skipped.
     */
    private String friendAppVer;
    private int dataSize = 0;
    private Random random;

    private CallGame() {

    }

    public static CallGame getInstance() {
        if (ourInstance == null) {
            synchronized (CallGame.class) {
                ourInstance = new CallGame();
            }
        }
        return ourInstance;
    }

    public synchronized void init(
            View view,
            MsgAdapter msgAdapter,
            List<zyxd.fish.live.ui.fragment.live.MessageBean> mMessageList,
            MaxHeightRecyclerView recyclerView,
            long userId
    ) {
        if (view == null) return;
        LogUtil.logLogic("设置游戏视图可见");
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(friendAppVer)) {
                // A peer whose version compares lower than 1.8.30 is refused with a toast, and no
                // message is sent.
                if(VersionUtil.compareVersion(friendAppVer, "1.8.30") < 0) {
                    ToastUtil.showToast(null, "对方版本过低，无法参与");
                    return;
                }
            }
            track();
            sendMsg(msgAdapter, mMessageList, recyclerView, userId);
        });
    }

    public void setFriendAppVer(String friendAppVer) {
        this.friendAppVer = friendAppVer;
    }


    private synchronized void sendMsg(
            MsgAdapter msgAdapter,
            List<MessageBean> mMessageList,
            MaxHeightRecyclerView recyclerView,
            long userId
    ) {
        // Taps are ignored while AppUtils.updateViewTime(2000) returns false.
        if (AppUtils.updateViewTime(2000)) {
            MessageBean item = new MessageBean();
            item.setMsgtype(4);
            item.setReceivedGameMsg(false);
            item.setSenderId(userId + "");
            // A null list is detected only after the item is built, so the item is simply dropped.
            if (mMessageList == null) return;
            mMessageList.add(item);
            dataSize = mMessageList.size();
            if (msgAdapter != null) {
                msgAdapter.notifyDataSetChanged();
            }
            // Scrolls to the newest row; with 3 items the position is 2.
            if (dataSize > 0 && recyclerView != null) {
                recyclerView.scrollToPosition(dataSize - 1);
            }
        }
    }

    private void track() {
        if(CacheData.INSTANCE.getMSex() == 0){
            AppUtil.trackEvent(
                    ZyBaseAgent.getActivity(),
                    "click_GameBT_Female_InVedioCall"
            );
        }else{
            AppUtil.trackEvent(
                    ZyBaseAgent.getActivity(),
                    "click_GameBT_Male_InVedioCall"
            );
        }
    }

    public synchronized void receivedGameMsg(
            MsgAdapter msgAdapter,
            List<MessageBean> mMessageList,
            MaxHeightRecyclerView recyclerView,
            int gifType,
            long userId
    ) {
        MessageBean item = new MessageBean();
        item.setMsgtype(4);
        item.setSenderId(userId + "");
        // The peer's move index is stored so that this side shows the same gesture.
        item.setShowGameGifType(gifType);
        item.setReceivedGameMsg(true);
        if (mMessageList == null) return;
        mMessageList.add(item);
        dataSize = mMessageList.size();
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
        if (dataSize > 0 && recyclerView != null) {
            recyclerView.scrollToPosition(dataSize - 1);
        }
    }

    public synchronized void loadGameMsg(
            View view,
            MessageBean item
    ) {
        if (view == null || item == null) return;
        ImageView imgView = view.findViewById(R.id.callGameGif);
        // The bound item is tagged on the ImageView so that the delayed icon swap in playGif can
        // tell whether a recycled view still shows this item.
        imgView.setTag(R.id.callGameGif, item);
        TextView msgView = view.findViewById(R.id.callGameUserName);
        int gifType = item.getShowGameGifType();
        // Background alpha is on a 0–255 scale, so 40 leaves it mostly transparent.
        view.getBackground().setAlpha(40);
        view.setVisibility(View.VISIBLE);
        boolean send = item.isReceivedGameMsg();
        // Here send is true for the peer's messages: they are labelled in orange, and the user's
        // own are labelled in white.
        if (send) {
            msgView.setText("对方：");
            msgView.setTextColor(Color.parseColor("#FFB56C"));
        } else {
            msgView.setText("我方：");
            msgView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // The flag lets a received move animate only on its first bind; later binds fall through
        // to the static icon.
        if (send && gifType != -1 && !item.isHasShowReceivedGameMsgGif()) {
            item.setHasShowReceivedGameMsgGif(true);
            playGif(
                    ZyBaseAgent.getActivity(),
                    imgView,
                    item,
                    gifType
            );
        } else {
            loadMsgView(
                    item,
                    imgView,
                    gifType
            );
        }
    }

    private synchronized void loadMsgView(
            MessageBean item,
            ImageView imgView,
            int gifType
    ) {
        switch (gifType) {
            // -1 means no move has been chosen yet; playGif picks one and stores it, so the next
            // bind hits case 0, 1 or 2.
            case -1:
                playGif(ZyBaseAgent.getActivity(), imgView, item, gifType);
                break;
            case 0:
                imgView.setImageResource(R.mipmap.game_cut_icon);
                break;
            case 1:
                imgView.setImageResource(R.mipmap.game_hand_icon);
                break;
            case 2:
                imgView.setImageResource(R.mipmap.game_close_icon);
                break;
        }
    }


    private synchronized void playGif(
            Activity activity,
            ImageView imgView,
            MessageBean item,
            int gifType
            ) {
        if(activity == null || activity.isFinishing() || imgView == null) return;
        // A fixed move is kept as is (1 gives gifList[1]); -1 draws a random 0–2, for example 2,
        // which is written back to the item below.
        int index = getRandomIndex(gifType);
        int result = gifList[index];
        item.setShowGameGifType(index);
        // Clears the previous drawable before the gif loads, so a recycled view does not briefly
        // show an old image.
        imgView.setImageDrawable(null);
        GifUtil.show(
                activity,
                imgView,
                result,
                1
        );
        // Only the user's own moves are reported to the peer, with the item's sender id and the
        // chosen index.
        if(!item.isReceivedGameMsg()){
            App.Companion.sCall().sendGameResult(item.getSenderId(), index);
        }
        // After 1.5 s the gif is swapped for the static icon of the same index, if the view
        // still shows this item.
        ZyBaseAgent.HANDLER.postDelayed(
                () -> {
                    if (imgView.getTag(R.id.callGameGif) == item) {
                        imgView.setImageResource(iconList[index]);
                    }
                },
                1500
        );
    }

    private synchronized int getRandomIndex(
            int gifType
    ) {
        if (gifType != -1) {
            return gifType;
        }
        // Created lazily and reused; nextInt(3) yields 0, 1 or 2, matching the array indices.
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(3);
    }

}
