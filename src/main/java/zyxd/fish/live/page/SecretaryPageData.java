package zyxd.fish.live.page;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.SystemSecretaryRes;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.TextElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps system messages in memory and mirrors them in CacheData3 as JSON. The JSON is a map from
 * user id to a list of JSON strings, one per SystemSecretaryRes.
 */
public class SecretaryPageData  implements SecretaryPageDataImpl {

    private static SecretaryPageData ourInstance;

    private List<SystemSecretaryRes> dataList;
    private IMConversation newConversation;

    private SecretaryPageData() {

    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static SecretaryPageData getInstance() {
        if (ourInstance == null) {
            synchronized (SecretaryPageData.class) {
                ourInstance = new SecretaryPageData();
            }
        }
        return ourInstance;
    }

    @Override
    public void recycle() {
        // After this, dataList is null, so the next read reloads it from the cache through init.
        newConversation=null;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    @Override
    public void init() {
        String json = CacheData3.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Gson gson = new Gson();
            // Gson writes map keys as JSON strings. The TypeToken turns them back into Long keys,
            // so containsKey(userId) can match.
            HashMap<Long,List<String>> hashMap = gson.fromJson(json, new TypeToken<HashMap<Long, List<String>>>() {
            }.getType());

            if (hashMap == null) {
                return;
            }
            long userId = AppUtils.getUserId();
            // If this user has no entry, or an empty one, dataList keeps its earlier value.
            if (hashMap.containsKey(userId)) {
                List<String> jsonList = hashMap.get(userId);
                if (jsonList == null || jsonList.size() == 0) {
                    return;
                }
                if (dataList != null) {
                    dataList.clear();
                    dataList = null;
                }
                dataList = new ArrayList<>();
                // Entries that parse to null are skipped. An exception in one entry ends the loop,
                // and entries read so far are kept.
                for (String s : jsonList) {
                    SystemSecretaryRes secretaryRes = new Gson().fromJson(s, SystemSecretaryRes.class);
                    if (secretaryRes != null) {
                        dataList.add(secretaryRes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IMConversation getLastMessage() {
        return newConversation;
    }

    @Override
    public void parse(IMConversation conversation) {
        // Loads the cache first, so messages already stored are caught by isExist.
        if (dataList == null) {
            init();
        }
        Message operatorMessage = conversation.getLastMessage();
        if (operatorMessage == null) {
            return;
        }
        // A message whose random value is already stored is not added twice.
        if (isExist(operatorMessage)) {
            return;
        }
        String content = getMessageContent(operatorMessage);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SystemSecretaryRes systemSecretaryRes = getSecretaryInfo(content, operatorMessage);
        if (systemSecretaryRes == null) {
            return;
        }

        LogUtil.logLogic("当前会话消息的测试打印id:"+systemSecretaryRes.toString());
        LogUtil.logLogic("当前会话消息的测试打印id:"+systemSecretaryRes.getHighlightTextMap().get("若不是你忽然闯进我心"));
        Object object = systemSecretaryRes.getHighlightTextMap().get("若不是你忽然闯进我心");
        if (object instanceof Long){
            LogUtil.logLogic("当前会话消息的测试打印id Long:"+(Long) object);
        }
        if (object instanceof Double){
            LogUtil.logLogic("当前会话消息的测试打印id Double:"+(Double) object);
        }
        cacheSecretaryInfo(systemSecretaryRes);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        this.newConversation=conversation;
        // New messages go to the front, and getMsgTitle reads index 0.
        dataList.add(0, systemSecretaryRes);
    }

    @Override
    public boolean isExist(Message operatorMessage) {
        if (dataList != null && dataList.size() > 0) {
            for (SystemSecretaryRes re : dataList) {
                if (re == null) {
                    continue;
                }
                // msgId is set from getRandom in getSecretaryInfo, so both sides hold the same
                // kind of value.
                if (re.getMsgId() == operatorMessage.getRandom()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getMessageContent(Message operatorMessage) {
        String str = "";
        List<MessageBaseElement> messageBaseElements = operatorMessage.getMessageBaseElements();
        if (messageBaseElements != null && messageBaseElements.size() > 0) {
            // Only text and custom elements are read, and the first one with non-empty content
            // wins.
            for (MessageBaseElement messageBaseElement : messageBaseElements) {
                if (messageBaseElement == null) {
                    continue;
                }
                if (messageBaseElement instanceof TextElement) {
                    str = ((TextElement) messageBaseElement).getTextContent();
                } else if (messageBaseElement instanceof CustomElement) {
                    byte[] data = ((CustomElement) messageBaseElement).getData();
                    if (data != null) {
                        // Uses the platform default charset, which is UTF-8 on Android.
                        str = new String(data);
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    break;
                }
            }
            if (TextUtils.isEmpty(str)) {
                return str;
            }
            // A JSON body with a non-empty "data" field returns that field. Anything else,
            // including plain text, is returned as read.
            try {
                JSONObject jsonObject = new JSONObject(str);
                String data = jsonObject.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    return data;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return str;
        }
        return str;
    }

    @Override
    public SystemSecretaryRes getSecretaryInfo(String content, Message operatorMessage) {
        SystemSecretaryRes systemSecretaryRes = null;
        try {
            LogUtil.logLogic("当前会话消息的测试打印id 解析");
            // Returns null when the content does not parse. A null parse result also ends here
            // through the caught exception.
            systemSecretaryRes = new Gson().fromJson(content, SystemSecretaryRes.class);
            systemSecretaryRes.setMsgId(operatorMessage.getRandom());
            systemSecretaryRes.setTimeStamp(operatorMessage.getTimestamp());
            LogUtil.logLogic("当前会话消息的测试打印id 成功："+systemSecretaryRes.getMsgTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemSecretaryRes;
    }

    @Override
    public void cacheSecretaryInfo(SystemSecretaryRes systemSecretaryRes) {
        long userId = AppUtils.getUserId();
        // Reads, changes and writes the whole cache. Each call appends one item to this user's
        // list.
        String item = new Gson().toJson(systemSecretaryRes);
        String json = CacheData3.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(json)) {
            // This list is only serialized here. A later call reads back a fresh list from Gson,
            // which can be appended to.
            List<String> list = Collections.singletonList(item);
            Map<Long, List<String>> userMap = new HashMap<>();
            userMap.put(userId, list);
            String finalJson = new Gson().toJson(userMap);
            CacheData3.INSTANCE.setSecretaryInfo(finalJson);
            return;
        }
        HashMap<Long,List<String>> hashMap = new Gson().fromJson(json, new TypeToken<HashMap<Long, List<String>>>() {
        }.getType());

        if (!hashMap.containsKey(userId)) {
            List<String> list = Collections.singletonList(item);
            hashMap.put(userId, list);
            String finalJson = new Gson().toJson(hashMap);
            CacheData3.INSTANCE.setSecretaryInfo(finalJson);
            return;
        }
        List<String> list = hashMap.get(userId);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(item);
        hashMap.put(userId, list);
        String finalJson = new Gson().toJson(hashMap);
        CacheData3.INSTANCE.setSecretaryInfo(finalJson);

    }



    @Override
    public void setAllRead() {
        String json = CacheData3.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (dataList == null || dataList.size() == 0) {
            init();
        }
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Rewrites this user's stored list from dataList. The cache takes dataList's order and
        // contents, and stored items not in dataList are dropped.
        List<String> jsonList = new ArrayList<>();
        for (SystemSecretaryRes secretaryRes : dataList) {
            secretaryRes.setRead(true);
            jsonList.add(new Gson().toJson(secretaryRes));
            LogUtil.logLogic("设置已读消息："+secretaryRes.getMsgTitle());
        }

        HashMap<Long,List<String>> hashMap = new Gson().fromJson(json, new TypeToken<HashMap<Long, List<String>>>() {
        }.getType());

        hashMap.put(AppUtils.getUserId(), jsonList);
        String finalJson = new Gson().toJson(hashMap);
        CacheData3.INSTANCE.setSecretaryInfo(finalJson);
    }

    @Override
    public int getUnReadCount() {
        // An empty cache counts as zero without loading dataList.
        if (TextUtils.isEmpty(CacheData3.INSTANCE.getSecretaryInfo())) {
            return 0;
        }
        int count = 0;
        if (dataList == null || dataList.size() == 0) {
            init();
        }
        if (dataList == null || dataList.size() == 0) {
            return count;
        }
        for (SystemSecretaryRes secretaryRes : dataList) {
            if (secretaryRes == null) {
                continue;
            }
            if (!secretaryRes.isRead()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public List<SystemSecretaryRes> getSecretaryResList() {
        return dataList;
    }

    @Override
    public String getMsgTitle() {
        // Returns null when there are no messages.
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0).getMsgTitle();
        }
        return null;
    }
}
