/*
 * Drives the chat list held by IMNChatMsgDataSource through IM login, sending, reopening from
 * history and live delivery. It then builds rows through IMNChatMsgAdapter to check which layout
 * and holder each message gets. Each test starts logged in as user 1001 with the chat to PEER
 * open, and ends by recycling the data source and logging out. Live messages are delivered with
 * V2TIMStandIn.deliverIncomingMessage and polled for, because they reach the list off the main
 * thread. Work queued on the main looper is run by idle().
 */
package zyxd.fish.imnewlib.chatpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCall;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCallTime;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderGift;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderRevoke;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderText;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatLayoutType;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgText;
import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.imnewlib.util.IMNMsgParser;

@RunWith(RobolectricTestRunner.class)
public class IMNChatMsgDataSourceTest {

    private static final String PEER = "2002";
    private Activity activity;

    @Before
    public void logInAndOpenTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        ZyBaseAgent.cacheApplication(app);
        KBaseAgent.Companion.setApplication(app);
        KBaseAgent.Companion.setContext(app);
        CacheData.INSTANCE.setMUserId(1001L);
        CacheData.INSTANCE.setMSig("sig-1001");
        // IMNAgent.init and IMNAgent.login each report a code into this list. After the looper is
        // drained the test expects exactly two entries, both 1, before it starts listening for
        // messages.
        List<Integer> answers = new ArrayList<>();
        IMNAgent.init(app, answers::add);
        IMNAgent.login(answers::add);
        idle();
        IMNAgent.receiverMessage();
        assertEquals(Arrays.asList(1, 1), answers);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holders built in rowAt inflate their views with this activity, so it carries the app's
        // theme.
        activity.setTheme(com.xld.tljy.R.style.AppTheme);
        // Opens the chat with PEER and ignores the type callback. idle then lets any work the init
        // posted to the main looper finish.
        IMNChatMsgDataSource.init(PEER, type -> { });
        idle();
    }

    @After
    public void closeTheChat() {
        // Closes the chat before logging out, the reverse of the setup order.
        IMNChatMsgDataSource.recycle();
        IMNAgent.loginOut();
        idle();
    }

    @Test
    public void aSentTextIsShownOnceAndComesBackFromHistoryAsAnOwnTextRow() {
        // Sends a text to PEER with no callback. Rows are counted by parsed content, so exactly
        // one match shows the send did not add the message twice.
        IMNSendMsgText.startSend("你好呀", PEER, null);
        idle();
        assertEquals(1, rowsWithText("你好呀"));

        // Open the chat again: the text comes from the IM history this time.
        IMNChatMsgDataSource.recycle();
        // After the recycle, the list is rebuilt from IM history. A count of one again checks that
        // history gives the text once and marks it as sent by this user.
        IMNChatMsgDataSource.init(PEER, type -> { });
        idle();
        assertEquals(1, rowsWithText("你好呀"));
        int position = positionOf("你好呀");
        assertTrue(IMNChatMsgDataSource.getDataList().get(position).isSelf());

        // An own text must map to TEXT_RIGHT and bind into IMNChatMsgHolderText showing the sent
        // words.
        RecyclerView.ViewHolder holder = rowAt(position, IMNChatLayoutType.TEXT_RIGHT);
        assertTrue(holder instanceof IMNChatMsgHolderText);
        assertEquals("你好呀", ((IMNChatMsgHolderText) holder).content.getText().toString());
    }

    @Test
    public void onlyTheOpenChatPartnersMessageReachesTheList() throws InterruptedException {
        // A message from user 3003 is delivered first without waiting. The PEER message after it
        // is awaited, which gives the other one time to arrive before it is checked absent.
        V2TIMStandIn.deliverIncomingMessage("3003", "Other", null,
                V2TIMManager.getMessageManager().createTextMessage("别人的消息"));
        incoming(V2TIMManager.getMessageManager().createTextMessage("在吗"));
        assertEquals(1, rowsWithText("在吗"));
        assertEquals(0, rowsWithText("别人的消息"));

        RecyclerView.ViewHolder holder = rowAt(positionOf("在吗"), IMNChatLayoutType.TEXT_LEFT);
        assertEquals("在吗", ((IMNChatMsgHolderText) holder).content.getText().toString());
    }

    @Test
    public void aMessageWhoseCloudCustomDataIsPlainTextDoesNotStopTheNextOne() throws InterruptedException {
        V2TIMMessage plain = V2TIMManager.getMessageManager().createTextMessage("第一条");
        // Cloud custom data that is plain text rather than JSON must not break the handling of the
        // following message. The second text reaching the list is the check.
        plain.setCloudCustomData("亲密度");
        incoming(plain);
        incoming(V2TIMManager.getMessageManager().createTextMessage("第二条"));
        assertEquals(1, rowsWithText("第二条"));
    }

    /** Message kind (text, gift, call, revoke) decides the row's layout and holder. */
    @Test
    public void eachKindOfMessageGetsItsOwnRow() throws InterruptedException {
        // A gift, a call start, a call end and a text that is later revoked are each delivered
        // from PEER. Revoking by msgID turns the last one into a revoke row.
        V2TIMMessage gift = incoming(custom("{\"businessID\":\"chatGift\",\"action\":8,\"giftName\":\"玫瑰\"}"));
        V2TIMMessage call = incoming(custom("{\"businessID\":\"av_call\",\"action\":1}"));
        V2TIMMessage ended = incoming(custom("{\"businessID\":\"av_call\",\"call_end\":35}"));
        V2TIMMessage revoked = incoming(V2TIMManager.getMessageManager().createTextMessage("撤回的"));
        IMNChatMsgDataSource.onReceiverMessageRevoked(revoked.getMsgID());

        // Rows from PEER use the left-side layouts. The revoked message has the single REVOKE_MSG
        // type.
        assertTrue(rowAt(positionOfId(gift), IMNChatLayoutType.GIFT_LEFT) instanceof IMNChatMsgHolderGift);
        assertTrue(rowAt(positionOfId(call), IMNChatLayoutType.CALLED_LEFT) instanceof IMNChatMsgHolderCall);
        assertTrue(rowAt(positionOfId(ended), IMNChatLayoutType.CALLED_TIME_LEFT) instanceof IMNChatMsgHolderCallTime);
        assertTrue(rowAt(positionOfId(revoked), IMNChatLayoutType.REVOKE_MSG) instanceof IMNChatMsgHolderRevoke);
    }

    /**
     * Builds a custom message whose payload is the JSON's UTF-8 bytes.
     */
    private static V2TIMMessage custom(String json) {
        return V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8));
    }

    /** A message from the chat partner, once it has reached the open chat's list. */
    private static V2TIMMessage incoming(V2TIMMessage message) throws InterruptedException {
        // A null return fails the test right away instead of waiting on a message that was never
        // delivered.
        V2TIMMessage delivered = V2TIMStandIn.deliverIncomingMessage(PEER, "Lily", null, message);
        assertNotNull(delivered);
        awaitInList(delivered.getMsgID());
        return delivered;
    }

    /** Live messages reach the list from a worker thread (IMReceiverNewMsgManager). */
    private static void awaitInList(String msgID) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), draining the main looper on each
        // pass. If the message never shows up, the loop just ends and the caller's later asserts
        // fail.
        for (int i = 0; i < 100; i++) {
            idle();
            // Iterates over a copy, since the worker thread may add to the list while it is being
            // read.
            for (V2TIMMessage m : new ArrayList<>(IMNChatMsgDataSource.getDataList())) {
                if (msgID.equals(m.getMsgID())) {
                    return;
                }
            }
            Thread.sleep(50);
        }
    }

    /** Creates and binds the row at position through the chat's adapter, checking its view type. */
    private RecyclerView.ViewHolder rowAt(int position, int expectedViewType) {
        // A position of -1 from positionOf or positionOfId means the message never reached the
        // list.
        assertTrue("not in the list", position >= 0);
        // A fresh adapter over the live list is used, so no RecyclerView is needed. The
        // FrameLayout only serves as the parent for inflation.
        IMNChatMsgAdapter adapter = new IMNChatMsgAdapter(activity, IMNChatMsgDataSource.getDataList());
        int viewType = adapter.getItemViewType(position);
        assertEquals(expectedViewType, viewType);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), viewType);
        assertNotNull(holder);
        adapter.onBindViewHolder(holder, position);
        // Runs main-looper work the bind may have posted before the holder is checked.
        idle();
        return holder;
    }

    private static int rowsWithText(String text) {
        int count = 0;
        for (V2TIMMessage m : IMNChatMsgDataSource.getDataList()) {
            // Counts by parsed content, not by msgID, so the same text added twice under different
            // IDs counts as two.
            if (text.equals(IMNMsgParser.getContent(m))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the index of the first row whose parsed content equals the text, or -1.
     */
    private static int positionOf(String text) {
        List<V2TIMMessage> list = IMNChatMsgDataSource.getDataList();
        for (int i = 0; i < list.size(); i++) {
            if (text.equals(IMNMsgParser.getContent(list.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by msgID, so custom rows can be found without knowing their parsed text.
     */
    private static int positionOfId(V2TIMMessage message) {
        List<V2TIMMessage> list = IMNChatMsgDataSource.getDataList();
        for (int i = 0; i < list.size(); i++) {
            if (message.getMsgID().equals(list.get(i).getMsgID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs everything now due on Robolectric's main looper. Work on other threads is not waited
     * for.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
