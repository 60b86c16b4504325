package zyxd.fish.live.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.eventbus.EventConversationUpdate;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.conversation.ConversationFraAdapter;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.page.CloseFraParent;

/**
 * The home page's chat tab: "消息", the conversation list (ConversationFraAdapter over
 * NewConversationTask's conversations, the system row first), and "亲密", the close relations
 * (CloseFraParent). The list is read again when it is shown, on each EventConversationUpdate and
 * on reload() (after a close relation changed). Its layout is built in code.
 */
public class ChatTabFragment extends Fragment {
    private static final String TAG = "ChatTabFragment_";
    private final List<IMConversation> conversations = new ArrayList<>();
    private ConversationFraAdapter adapter;
    private RecyclerView listView;
    private FrameLayout closeContainer;
    private TextView msgTab, closeTab;
    private int current;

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
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        FrameLayout pages = new FrameLayout(activity);
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ConversationFraAdapter(activity, conversations);
        listView.setAdapter(adapter);
        pages.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeContainer = new FrameLayout(activity);
        closeContainer.setId(View.generateViewId());
        pages.addView(closeContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        msgTab.setOnClickListener(v -> select(0));
        closeTab.setOnClickListener(v -> select(1));
        return root;
    }

    private static TextView tab(FragmentActivity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(0, 0, pad * 2, 0);
        return tv;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        select(current);
    }

    /** Shows page 0 (messages) or 1 (close relations); the close relations are made when first shown. */
    private void select(int page) {
        current = page;
        if (msgTab == null) {
            return;
        }
        styleTab(msgTab, page == 0);
        styleTab(closeTab, page == 1);
        listView.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        closeContainer.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        if (page == 1 && getChildFragmentManager().findFragmentById(closeContainer.getId()) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(closeContainer.getId(), new CloseFraParent().getFragment(1))
                    .commitAllowingStateLoss();
        }
        if (page == 0) {
            loadConversations();
        }
    }

    private static void styleTab(TextView tv, boolean selected) {
        tv.setTextSize(selected ? 20 : 16);
        tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv.setTextColor(Color.parseColor(selected ? "#333333" : "#999999"));
    }

    /** Reads the conversations again into the list. */
    private void loadConversations() {
        if (adapter == null) {
            return;
        }
        List<IMConversation> list = NewConversationTask.getInstance().getConversationList();
        conversations.clear();
        if (list != null) {
            conversations.addAll(list);
        }
        LogUtil.logLogic(TAG + "会话数量：" + conversations.size());
        adapter.notifyDataSetChanged();
    }

    /** Called by the home page when a close relation changed while the tab was away. */
    public void reload() {
        loadConversations();
        if (closeContainer != null) {
            Fragment close = getChildFragmentManager().findFragmentById(closeContainer.getId());
            if (close != null) {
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
        if (current == 0) {
            loadConversations();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        listView = null;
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
