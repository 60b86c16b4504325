/*
 * Checks two RequestManager calls against TestBackend for a freshly logged-in user. The home
 * people list must exclude the user, hold only gender 0 and include a seeded name. Its rows in
 * NearAdapter2 and FindGirlAdapter2 must show an age of at least 18. core/askContactDetails must
 * move the contact state from 1 to 2 after an invite, and answer code 4 once perfectInfo sets the
 * user's field d to 0.
 */
package zyxd.fish.live.request;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.ContactInviteRespond;
import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.RespondOnlineUserList;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import zyxd.fish.live.adapter.FindGirlAdapter2;
import zyxd.fish.live.adapter.NearAdapter2;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13100131000");
    }

    @After
    public void stopTheBackend() {
        TestBackend.stop();
    }

    /** The request the home page's find tab (FindFragment) makes for its list of people. */
    @Test
    public void theHomeListLoadsThePeopleTheBackendHas() throws InterruptedException {
        RespondOnlineUserList[] page = new RespondOnlineUserList[1];
        RequestOnlineUserBean request = new RequestOnlineUserBean(me, 1, 1, new ArrayList<>(), true);
        // Asks for page 1 of online users for me. Only onSuccess is overridden, so a failed
        // request leaves page[0] null.
        RequestManager.requestLineUser(null, request, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int flag, int dataNull) {
                page[0] = (RespondOnlineUserList) data;
            }
        });
        await(() -> page[0] != null);
        assertNotNull("no list came", page[0]);
        List<String> names = new ArrayList<>();
        // Each entry must be someone else with gender 0. The names gathered so far go into the
        // assert messages, so a failure shows the list.
        for (OnlineUserInfo u : page[0].getA()) {
            names.add(u.getNickname());
            assertTrue(u.getUserId() != me);
            assertEquals(names.toString(), 0, u.getGender()); // a man (a new user) sees women only
        }
        // 小雨 is one of the people the backend stand-in seeds.
        assertTrue(names.toString(), names.contains("小雨"));

        // The find and city tabs' rows show each person's age (e), not a 0 or 1.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Both adapters take the same list with null for their other two arguments, and only
        // position 0 is checked.
        assertTrue(ageShown(new NearAdapter2(page[0].getA(), null, null), parent) >= 18);
        assertTrue(ageShown(new FindGirlAdapter2(page[0].getA(), null, null), parent) >= 18);
    }

    /** core/askContactDetails as PersonaVipManager reads it: an invite is kept; a woman asking a man needs VIP (code 4). */
    @Test
    public void aContactInviteIsKeptAndAWomanAskingAManNeedsVip() throws Exception {
        // Type 0 reads the contact state and type 1 sends an invite, so the state for the same
        // user goes from 1 to 2.
        assertEquals(1, askContact(100001L, 0)[1]); // 小雨 has no contact
        askContact(100001L, 1);
        assertEquals(2, askContact(100001L, 0)[1]); // 您已邀请对方填写
        // Sets the user's name, and field d to 0, directly on the backend. Asking another user
        // after that returns code 4.
        post("login/perfectInfo", "{\"a\":" + me + ",\"c\":\"小美\",\"d\":0}");
        assertEquals(4, askContact(100002L, 0)[0]); // 阿杰
    }

    /** The answer's code and contact state. */
    private int[] askContact(long other, int type) throws InterruptedException {
        // Holds {code, contact state}. It stays null until onSuccess runs, so after a failed
        // request the caller's index access throws.
        int[][] answer = new int[1][];
        RequestManager.requestInviteContact(null, me, other, type, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int tag) {
                answer[0] = new int[]{code, ((ContactInviteRespond) data).getA()};
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static <H extends RecyclerView.ViewHolder> int ageShown(RecyclerView.Adapter<H> adapter, FrameLayout parent) {
        H row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // The age view's text must end in 岁. The text before it is parsed, so any other text
        // throws NumberFormatException.
        String age = ((TextView) row.itemView.findViewById(com.xld.tljy.R.id.homeGirlsAgeOne)).getText().toString();
        assertTrue(age, age.endsWith("岁"));
        return Integer.parseInt(age.replace("岁", ""));
    }

}
