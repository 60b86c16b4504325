/*
 * Declares what ConversationManager provides to the conversation management page: loading the
 * list, empty-state handling, select-all, delete and opening chats.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import com.tencent.imsdk.conversation.IMConversation;

import java.util.List;

import zyxd.fish.live.adapter.ConversationManagerAdapter;
import zyxd.fish.live.callback.CallbackConversation;

public interface ConversationManagerImpl {
    void loadData(CallbackConversation callbackConversation);
    void loadEmptyDesc(Activity activity);
    void updateEmpty(Activity activity, List<IMConversation> conversationList);
    void recycle();
    /**
     * allCheck also installs the select-all click handler, while updateAllCheck only re-reads the
     * marks to redraw the icon.
     */
    void allCheck(ConversationManagerPage page, List<IMConversation> conversationList);
    void delete(ConversationManagerPage page, List<IMConversation> conversationList);
    void updateAllCheck(ConversationManagerPage page, List<IMConversation> conversationList);
    void clickChat(ConversationManagerPage page);
    void clickItemView(Activity activity, ConversationManagerAdapter.VH vh, IMConversation conversation);
}
