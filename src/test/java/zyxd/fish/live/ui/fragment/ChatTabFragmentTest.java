/*
 * Logs the IM layer in for a backend user and hosts ChatTabFragment in a bare FragmentActivity.
 * Tests inject incoming messages with V2TIMStandIn.deliverIncomingMessage and read the rendered
 * rows. Setup order matters: the base agents get the application, the sig is stored, IMNAgent
 * inits then logs in, and the main looper is idled so those callbacks run. Only then are
 * NewConversationData initialised and the unread-total callback registered, and last the fragment
 * is added. Teardown deletes every conversation and recycles the secretary and conversation data,
 * so the next test starts with an empty list for the same user.
 */
package zyxd.fish.live.ui.fragment;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.ConversationFraAdapter;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationData;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.xld.tljy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.TestBackend;
import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.page.ConversationManagerPage;
import zyxd.fish.live.page.SecretaryPageData;
import zyxd.fish.live.ui.activity.SystemInfoActivity;

/** The message tab over the IM stand-in: its list under the system row, its entries and its total. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabFragmentTest {

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    /**
     * The latest total unread count from NewConversationTask. It stays at -1 until the first
     * report, and an array lets the lambda write it.
     */
    private final long[] total = {-1};

    @Before
    public void logInAndOpenTheTab() throws Exception {
        long me = TestBackend.logIn("13200132000");
        KBaseAgent.Companion.setApplication(RuntimeEnvironment.getApplication());
        KBaseAgent.Companion.setContext(RuntimeEnvironment.getApplication());
        ZyBaseAgent.cacheApplication(RuntimeEnvironment.getApplication());
        // The sig is built from the user id, for example id 5 gives "sig-5".
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setMSig("sig-" + me);
        IMNAgent.init(RuntimeEnvironment.getApplication(), code -> { });
        IMNAgent.login(code -> { });
        // Runs the callbacks that init and login posted to the main thread, so the IM layer is
        // logged in before conversation data is initialised.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NewConversationData.init();
        // Registered before the fragment exists, so no total reported while it loads is missed.
        NewConversationTask.setTotalUnreadBack(num -> total[0] = num);

        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        ZyBaseAgent.cacheActivity(activity);
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        // commitNow attaches the fragment and creates its views before setup returns, so tests can
        // look up rows at once.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), new ChatTabFragment()).commitNow();
    }

    @After
    public void closeTheTab() {
        controller.pause().stop().destroy();
        // The IM stand-in and the secretary keep what came in for the next test's same user: drop it.
        for (IMConversation conversation : NewConversationTask.getInstance().getConversationList()) {
            // Deletion goes through IMAgent for each conversation in the task's list; this list is
            // read before the data is recycled below.
            IMAgent.deleteConversation(conversation);
        }
        // Lets the deletion callbacks run on the main thread before the secretary and conversation
        // data are recycled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SecretaryPageData.getInstance().recycle();
        NewConversationData.recycleData();
        IMNAgent.loginOut();
        // Lets the logout's posted work finish before the backend stops.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestBackend.stop();
    }

    /** With messages from three users, the list is the system row and then each of them, newest first. */
    @Test
    public void everyConversationIsListedUnderTheSystemRow() throws InterruptedException {
        message("100001", "小雨", "你好呀");
        message("100005", "橙子", "在吗");
        message("100007", "念念", "晚上好");
        // Four rows means the system row plus the three senders. Senders are expected newest
        // first, so the last one messaged (念念) comes right after the system row.
        await(() -> names().size() == 4);
        assertEquals(Arrays.asList("系统消息", "念念", "橙子", "小雨"), names());
    }

    /** The system row opens the system messages; 管理 then 消息列表管理 opens the list's management page. */
    @Test
    public void theSystemRowAndTheManageEntryOpenTheirPages() throws InterruptedException {
        message("100001", "小雨", "你好呀");
        await(() -> names().size() == 2);
        // Row 0 is the system row; tapping its msg_item should start SystemInfoActivity.
        rows().getChildAt(0).findViewById(R.id.msg_item).performClick();
        assertEquals(SystemInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The manage control is found by its text anywhere in the decor view, because it has no id
        // lookup here.
        find(activity.getWindow().getDecorView(), "管理").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialogItem = null;
        // The menu opens in its own window, outside the activity's decor view, so every window
        // root is searched; the last match is kept.
        for (View root : openWindows()) {
            if (root.findViewById(R.id.conversationManagerMsg) != null) {
                dialogItem = root.findViewById(R.id.conversationManagerMsg);
            }
        }
        // If no window held the item, dialogItem is still null and this throws, failing the test.
        dialogItem.performClick();
        assertEquals(ConversationManagerPage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once the secretary's message is read (its row opens its page), the tab's total counts it no more. */
    @Test
    public void readingTheSecretarysMessageBringsTheTotalDown() throws InterruptedException {
        message("100001", "小雨", "你好呀");
        message("system_secretary", "系统小秘书",
                "{\"msgTitle\":\"欢迎\",\"msgContent\":\"有问题找我\",\"highlightText\":[],\"highlightTextMap\":{}}");
        // A total of 2 is one unread message each from 小雨 and the secretary; the name check makes
        // sure the secretary row is also drawn.
        await(() -> total[0] == 2 && names().contains("系统小秘书"));
        assertEquals(2, total[0]);

        rows().getChildAt(names().indexOf("系统小秘书")).findViewById(R.id.msg_item).performClick();
        // Pausing and resuming runs the fragment's resume path after the secretary page was
        // opened; the wait then needs the total to drop to 1.
        controller.pause().resume();
        await(() -> total[0] == 1);
        assertEquals(1, total[0]);
    }

    private static void message(String sender, String nickname, String text) {
        V2TIMStandIn.deliverIncomingMessage(sender, nickname, null,
                V2TIMManager.getMessageManager().createTextMessage(text));
    }

    private RecyclerView rows() {
        // Keeps the last RecyclerView whose adapter is a ConversationFraAdapter. If none is found
        // the list stays null and measure throws.
        RecyclerView list = null;
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ConversationFraAdapter) {
                list = (RecyclerView) v;
            }
        }
        // A 20000-pixel height lays out every row as a child view, so names() sees the whole list
        // and not just one screen's worth.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The name each row shows, in order. */
    private List<String> names() {
        RecyclerView list = rows();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's tv_nick gives its displayed name, in child order, which follows adapter
            // order after a fresh layout.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_nick)).getText().toString());
        }
        return names;
    }

    private static List<View> openWindows() {
        List<View> roots = new ArrayList<>();
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        // Each registered root is a separate window, such as the activity or a dialog; their order
        // is not relied on.
        for (String name : wm.getViewRootNames()) {
            roots.add(wm.getRootView(name));
        }
        return roots;
    }

    private static View find(View v, String text) {
        for (View each : all(v)) {
            // contentEquals compares against any CharSequence, including styled text, without
            // converting it to a String first.
            if (each instanceof TextView && text.contentEquals(((TextView) each).getText())) {
                return each;
            }
        }
        return null;
    }

    private static List<View> all(View v) {
        // A pre-order list of v and everything under it, so parents come before their children.
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
