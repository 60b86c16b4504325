/*
 * Builds the chat tab's whole view in code and switches between a message page and a
 * close-relations page through select. select restyles the two tabs, shows one page and, for the
 * message page, reloads the list. onViewCreated registers for events, hands the header to
 * ConversationFragmentManager's setup calls, then applies the page kept in current, so a rebuilt
 * view returns to the page last chosen. The rows live in the conversations field, which the
 * adapter reads; loadConversations refills it with the system row at index 0. After onDestroyView
 * clears the view fields, the null checks in select, loadConversations, reload and onResume make
 * those calls skip their view work.
 */
package zyxd.fish.live.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.eventbus.EventConversationUpdate;
import com.to.aboomy.pager2banner.Banner;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.page.DialogStyle4;
import com.tencent.imsdk.conversation.ConversationFraAdapter;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.conversation.SystemConversationManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.ConversationFragmentManager;
import zyxd.fish.live.page.CloseFraParent;
import zyxd.fish.live.page.ConversationManagerPage;
import zyxd.fish.live.page.SecretaryPageData;

/**
 * The home page's chat tab: "消息", the conversation list (ConversationFraAdapter over
 * NewConversationTask's conversations, the system row first) under the entries that
 * ConversationFragmentManager runs (greeting aide, customer service, visitors, call records, the
 * notification reminder, the banner), "亲密", the close relations (CloseFraParent), and "管理",
 * the conversation menu (DialogStyle4: all read, or ConversationManagerPage). The list is read again when it is shown, on each EventConversationUpdate and
 * on reload() (after a close relation changed). Its layout is built in code.
 */
public class ChatTabFragment extends Fragment {
    private static final String TAG = "ChatTabFragment_";
    /**
     * Handed to the adapter once and refilled in place, never replaced, so the adapter always
     * reads this same list.
     */
    private final List<IMConversation> conversations = new ArrayList<>();
    private ConversationFraAdapter adapter;
    private RecyclerView listView;
    private LinearLayout header;
    private FrameLayout closeContainer;
    private TextView msgTab, closeTab;
    /**
     * The selected page, 0 for messages or 1 for close relations. select sets it even when no view
     * exists, and onViewCreated applies it to the next view.
     */
    private int current;

    /**
     * Builds a new fragment with cid in its arguments. It is an instance method, and nothing in
     * this class reads cid.
     */
    public ChatTabFragment getFragment(int cid) {
        ChatTabFragment fragment = new ChatTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // Sizes below are dp values times density. For example, 48 dp on a density-3 screen gives
        // 144 px.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * density);
        tabs.setPadding(pad, 0, pad, 0);
        msgTab = tab(activity, "消息");
        closeTab = tab(activity, "亲密");
        tabs.addView(msgTab);
        tabs.addView(closeTab);
        // A zero-width view with weight 1 takes the free space and pushes 管理 to the right end.
        tabs.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        TextView manage = new TextView(activity);
        manage.setText("管理");
        manage.setTextColor(Color.parseColor("#333333"));
        // The dialog's choice is passed to manage.
        manage.setOnClickListener(v -> DialogStyle4.getInstance().show(activity, this::manage));
        tabs.addView(manage);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        FrameLayout pages = new FrameLayout(activity);
        LinearLayout messages = new LinearLayout(activity);
        messages.setOrientation(LinearLayout.VERTICAL);
        header = buildHeader(activity);
        messages.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the conversations list itself, so a refill needs only
        // notifyDataSetChanged.
        adapter = new ConversationFraAdapter(activity, conversations);
        listView.setAdapter(adapter);
        messages.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        pages.addView(messages, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeContainer = new FrameLayout(activity);
        // A generated id lets the child fragment manager put CloseFraParent in this container and
        // find it again by that id.
        closeContainer.setId(View.generateViewId());
        pages.addView(closeContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        msgTab.setOnClickListener(v -> select(0));
        closeTab.setOnClickListener(v -> select(1));
        return root;
    }

    /**
     * The list's head, with the views ConversationFragmentManager works on (by their ids): the
     * notification reminder (chat_push_lin, start_push, push_lin_close), the banner (chat_banner2),
     * the four entries (greeting aide with its unread count, customer service, visitors with their
     * count, call records with its new mark), the greeting tip and the daily-fate entrance.
     */
    private LinearLayout buildHeader(FragmentActivity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout head = new LinearLayout(activity);
        head.setOrientation(LinearLayout.VERTICAL);

        LinearLayout push = new LinearLayout(activity);
        push.setId(R.id.chat_push_lin);
        push.setOrientation(LinearLayout.HORIZONTAL);
        push.setGravity(Gravity.CENTER_VERTICAL);
        push.setBackgroundColor(Color.parseColor("#FFF4E5"));
        int pad = (int) (12 * density);
        push.setPadding(pad, pad / 2, pad, pad / 2);
        // The reminder starts hidden, and so do the banner and the two marks further down.
        push.setVisibility(View.GONE);
        TextView pushTip = new TextView(activity);
        pushTip.setText("开启消息通知，不错过任何消息");
        pushTip.setTextColor(Color.parseColor("#FF8A00"));
        push.addView(pushTip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView startPush = new TextView(activity);
        startPush.setId(R.id.start_push);
        startPush.setText("去开启");
        startPush.setTextColor(Color.parseColor("#B857F4"));
        startPush.setPadding(pad, 0, pad, 0);
        push.addView(startPush);
        TextView closePush = new TextView(activity);
        closePush.setId(R.id.push_lin_close);
        closePush.setText("×");
        closePush.setTextSize(18);
        push.addView(closePush);
        head.addView(push, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Banner banner = new Banner(activity);
        banner.setId(R.id.chat_banner2);
        banner.setVisibility(View.GONE);
        head.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density)));

        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setPadding(0, pad, 0, pad);
        menu.addView(entry(activity, R.id.chat_accost_aide, "打招呼助手", R.id.layout_unread_num0, R.id.tv_unread_num0, 0),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Customer service has neither a badge nor a mark, so all three ids are 0, which entry
        // reads as none.
        menu.addView(entry(activity, R.id.chat_service_lin, "客服", 0, 0, 0),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        menu.addView(entry(activity, R.id.chat_who_see_me_lin, "谁看过我", R.id.layout_unread_num2, R.id.tv_unread_num2, 0),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        menu.addView(entry(activity, R.id.chat_call_records_lin, "通话记录", 0, 0, R.id.chat_call_records_tag),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        head.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView accostTip = new ImageView(activity);
        accostTip.setId(R.id.nv_accost_tip);
        accostTip.setImageDrawable(dot("#FF6FA8"));
        accostTip.setVisibility(View.GONE);
        head.addView(accostTip, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));

        ImageView fate = new ImageView(activity);
        fate.setId(R.id.today_fate_entrance);
        fate.setImageDrawable(dot("#B857F4"));
        fate.setVisibility(View.GONE);
        head.addView(fate, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        return head;
    }

    /** A round mark of the given colour. */
    private static GradientDrawable dot(String color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(Color.parseColor(color));
        return d;
    }

    /** One menu entry: its label, and a count badge (badgeId, countId) or a new mark (tagId) where given. */
    private static LinearLayout entry(FragmentActivity activity, int id, String label, int badgeId, int countId, int tagId) {
        LinearLayout entry = new LinearLayout(activity);
        entry.setId(id);
        entry.setOrientation(LinearLayout.VERTICAL);
        entry.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView name = new TextView(activity);
        name.setText(label);
        name.setTextColor(Color.parseColor("#333333"));
        name.setGravity(Gravity.CENTER);
        entry.addView(name);
        // Only badgeId decides whether a badge is added; countId is then given to its text.
        if (badgeId != 0) {
            FrameLayout badge = new FrameLayout(activity);
            badge.setId(badgeId);
            badge.setVisibility(View.GONE);
            TextView count = new TextView(activity);
            count.setId(countId);
            count.setTextColor(Color.WHITE);
            count.setTextSize(10);
            count.setBackgroundColor(Color.parseColor("#FF4F4F"));
            // This padding and the mark's 24 by 24 size are raw pixels, not scaled by density.
            count.setPadding(8, 0, 8, 0);
            badge.addView(count);
            entry.addView(badge);
        }
        if (tagId != 0) {
            ImageView tag = new ImageView(activity);
            tag.setId(tagId);
            tag.setImageDrawable(dot("#FF4F4F"));
            tag.setVisibility(View.GONE);
            entry.addView(tag, new LinearLayout.LayoutParams(24, 24));
        }
        return entry;
    }

    private static TextView tab(FragmentActivity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // Right padding of twice 12 dp spaces the two tabs apart.
        tv.setPadding(0, 0, pad * 2, 0);
        return tv;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView unregisters, so each rebuilt view registers again here. The check avoids a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ConversationFragmentManager.setMenuClick(header);
        ConversationFragmentManager.openPush(header);
        ConversationFragmentManager.closePushDialog(header);
        ConversationFragmentManager.fateEntranceClick(header, requireActivity());
        ConversationFragmentManager.showGirlHelloBoy(header);
        ConversationFragmentManager.loadBanner(header);
        ConversationFragmentManager.switchConfig(header);
        // Applies the remembered page to the new views. On a first creation current is 0, the
        // message page.
        select(current);
    }

    /** Shows page 0 (messages) or 1 (close relations); the close relations are made when first shown. */
    private void select(int page) {
        current = page;
        // Before onCreateView and after onDestroyView the tabs are null, so only current is kept.
        if (msgTab == null) {
            return;
        }
        styleTab(msgTab, page == 0);
        styleTab(closeTab, page == 1);
        ((View) listView.getParent()).setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        closeContainer.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        // CloseFraParent is added only the first time page 1 is shown and is kept after that;
        // later selects just toggle the container. commitAllowingStateLoss lets the add run even
        // after the state was saved.
        if (page == 1 && getChildFragmentManager().findFragmentById(closeContainer.getId()) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(closeContainer.getId(), new CloseFraParent().getFragment(1))
                    .commitAllowingStateLoss();
        }
        // Page 1 leaves the list alone; the list is read again on the way back to page 0.
        if (page == 0) {
            loadConversations();
        }
    }

    private static void styleTab(TextView tv, boolean selected) {
        tv.setTextSize(selected ? 20 : 16);
        tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv.setTextColor(Color.parseColor(selected ? "#333333" : "#999999"));
    }

    /** The conversation menu's choice: 1 all read, 2 the list's management page. */
    private void manage(int choice) {
        // Read state is cleared in all three places that keep it before the list is redrawn, and
        // NewConversationTask recounts afterwards.
        if (choice == 1) {
            IMAgent.setAllRead();
            SystemConversationManager.updateAllRead();
            SecretaryPageData.getInstance().setAllRead();
            loadConversations();
            NewConversationTask.getInstance().recount();
        } else if (choice == 2) {
            startActivity(new Intent(requireActivity(), ConversationManagerPage.class));
        }
    }

    /**
     * Reads the conversations again into the list, the system messages' row first (the adapter
     * draws row 0 as that row), an empty one when no system message has come.
     */
    private void loadConversations() {
        if (adapter == null) {
            return;
        }
        List<IMConversation> list = NewConversationTask.getInstance().getConversationList();
        // Starts as a new empty conversation, so row 0 exists even when no system message has
        // come.
        IMConversation system = new IMConversation();
        for (IMConversation item : list) {
            // If several conversations carry the system user id, the last one found becomes the
            // system row.
            if (SystemConversationManager.SYSTEM_USER_ID.equals(item.getC2cUserID())) {
                system = item;
            }
        }
        // Taking the system row out of the fetched list keeps it from showing twice.
        list.remove(system);
        // Cleared and refilled in place because the adapter holds this same list.
        conversations.clear();
        conversations.add(system);
        conversations.addAll(list);
        // For example, three fetched conversations with one system row among them give 3 here;
        // with no system row they give 4.
        LogUtil.logLogic(TAG + "会话数量：" + conversations.size());
        adapter.notifyDataSetChanged();
    }

    /** Called by the home page when a close relation changed while the tab was away. */
    public void reload() {
        loadConversations();
        if (closeContainer != null) {
            Fragment close = getChildFragmentManager().findFragmentById(closeContainer.getId());
            if (close != null) {
                // The old close-relations fragment is removed so a fresh one is built. When
                // messages are showing, select(1) adds the new one later, because the container is
                // then empty.
                getChildFragmentManager().beginTransaction().remove(close).commitAllowingStateLoss();
            }
            if (current == 1) {
                getChildFragmentManager().beginTransaction()
                        .add(closeContainer.getId(), new CloseFraParent().getFragment(1))
                        .commitAllowingStateLoss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationUpdate(EventConversationUpdate event) {
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The close-relations page does not show the list, so the list is read here only while
        // messages are in view.
        if (current == 0) {
            loadConversations();
        }
        // The secretary's and the system messages' pages mark them read with no conversation event.
        NewConversationTask.getInstance().recount();
        // header is null after onDestroyView.
        if (header != null) {
            // The counts and marks of the entries, the reminder and the greeting count.
            ConversationFragmentManager.getUserPackageInfo(header);
            ConversationFragmentManager.updateHelloUnread(header);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view because the handler works on the list. onDestroy
        // unregisters again only if a registration is still there.
        EventBus.getDefault().unregister(this);
        // The old views are dropped, and the next onCreateView sets them again.
        listView = null;
        header = null;
        adapter = null;
        closeContainer = null;
        msgTab = null;
        closeTab = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
