/*
 * Keeps an in-memory cache of intimacy records for conversation partners and answers lookups from
 * it. addTask collects the partners' user IDs on a new thread, request sends them through
 * RequestManager, and a successful response goes to parser, which merges it into intimacyList.
 * getIntimacyInfo and queryIntimacyInfo search a copy of that list. The single instance comes from
 * getInstance, and getIntimacyIcon maps a level name to an icon resource through a static table.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.IntimacyInfoRespond;
import com.callenia.baselibrary.bean.IntimacyLevelInfo;
import com.callenia.baselibrary.utils.LogUtil;
import com.xld.tljy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

public class GuardManager {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully
     * constructed instance to other threads.
     */
    private static volatile GuardManager ourInstance;

    /**
     * Static lookup from a level name to its icon resource, read by getIntimacyIcon and filled
     * once when the class loads.
     */
    private static final HashMap<String, Integer> intimacyResMap = new HashMap<String, Integer>();

    static {
        intimacyResMap.put("如胶似漆", R.mipmap.intimacy_icon_level_6_7);
        intimacyResMap.put("比翼双飞", R.mipmap.intimacy_icon_level_8);
        intimacyResMap.put("日久天长", R.mipmap.intimacy_icon_level_9);
        intimacyResMap.put("守护伴侣", R.mipmap.intimacy_icon_guard);
    }

    /**
     * Cache of intimacy records keyed by getA(). parser adds only non-null entries, so readers
     * iterate without null checks; the list object is never replaced, only cleared and refilled.
     */
    private final List<IntimacyLevelInfo> intimacyList = new ArrayList<>();

    private GuardManager() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static GuardManager getInstance() {
        if (ourInstance == null) {
            synchronized (GuardManager.class) {
                if (ourInstance == null) {
                    ourInstance = new GuardManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * The lock covers only starting the thread. Filtering and the request run on the new thread,
     * which reads conversationList after this method has returned.
     */
    public synchronized void addTask(List<Conversation> conversationList) {
        new Thread(() -> {
            List<String> userIdList = new ArrayList<>();
            for (Conversation conversation : conversationList) {
                if (conversation == null) {
                    continue;
                }
                String userId = conversation.getC2cUserID();
                // User IDs for which AppUtil.toLong returns 0 are dropped; null conversations were
                // skipped above.
                if (AppUtil.toLong(userId) != 0) {
                    userIdList.add(userId);
                }
            }
            // No request is sent when nothing survives the filter, for example a list holding only
            // null conversations.
            if (userIdList.size() > 0) {
                request(userIdList);
            }
        }).start();
    }

    private synchronized void request(List<String> userIdList) {
        // Only the user ID list varies; the other two arguments are null and 0. The result arrives
        // through the callback, not as a return value.
        RequestManager.requestIntimacyInfo(userIdList,
                null,
                0,
                new RequestBack() {
                    @Override
                    public void onFail(String fail, int code, int requestCode) {
                        // A failed request leaves the cache as it was.
                        super.onFail(fail, code, requestCode);
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int code, int requestCode) {
                        super.onSuccess(data, msg, code, requestCode);
                        LogUtil.logLogic("获取用户亲密等级 结果：" + data);
                        // Only an IntimacyInfoRespond payload reaches parser; any other payload is
                        // logged and ignored.
                        if (data != null && data instanceof IntimacyInfoRespond) {
                            IntimacyInfoRespond mData = (IntimacyInfoRespond) data;
                            parser(mData);
                        }
                    }
                });
    }

    /**
     * Merges a response into the cache by getA(). A null or empty response changes nothing. An
     * empty cache takes the response's non-null entries. Otherwise matching entries are replaced
     * in place and new ones appended. Example: cache [1, 2] plus response [2', 3] gives [1, 2', 3].
     */
    private void parser(IntimacyInfoRespond mData) {
        List<IntimacyLevelInfo> list = mData.getA();
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (intimacyList.size() == 0) {
            for (IntimacyLevelInfo mInfo : list) {
                if (mInfo != null) {
                    intimacyList.add(mInfo);
                }
            }
            return;
        }
        // Matching scans only the entries that were cached before this merge, and writes go to a
        // copy. Response entries appended here are therefore never matched by later response
        // entries: a response [3, 3'] on cache [1] gives [1, 3, 3'].
        int intimacySize = intimacyList.size();
        List<IntimacyLevelInfo> mArrayList = new ArrayList<>(intimacyList);
        for (IntimacyLevelInfo mInfo : list) {
            if (mInfo == null) {
                continue;
            }
            boolean isExist = false;
            for (int i = 0; i < intimacySize; i++) {
                IntimacyLevelInfo levelInfo = intimacyList.get(i);
                // Every cached index with the same key is overwritten, not just the first one.
                if (levelInfo != null && mInfo.getA() == levelInfo.getA()) {
                    LogUtil.logLogic("获取用户亲密等级 更新：" + mInfo.getA());
                    mArrayList.set(i, mInfo);
                    isExist = true;
                }
            }
            if (!isExist) {
                LogUtil.logLogic("获取用户亲密等级 新增：" + mInfo.getA());
                mArrayList.add(mInfo);
            }
        }
        // mArrayList starts as a copy of a non-empty cache, so this is always true here; the live
        // list is then refilled in a single clear-and-add step.
        if (mArrayList.size() > 0) {
            intimacyList.clear();
            intimacyList.addAll(mArrayList);
        }
    }


    /**
     * Returns the first cached record whose getA() as text equals userid and that has either
     * getE() above 0 or a non-empty getC(). A matching record with neither is skipped and the
     * search goes on. Returns null for an empty userid or when nothing matches.
     */
    public IntimacyLevelInfo getIntimacyInfo(String userid) {
        LogUtil.logLogic("亲密好友亲密度，查询：" + userid);
        if (TextUtils.equals("10836227", userid)) {
            LogUtil.logLogic("亲密好友亲密度:" + userid);
        }
        if (TextUtils.isEmpty(userid)) {
            return null;
        }
        if (intimacyList != null && intimacyList.size() != 0) {
            // Searches a copy of the cache rather than the live list.
            List<IntimacyLevelInfo> list = new ArrayList<>(this.intimacyList);
            for (IntimacyLevelInfo info : list) {
                if (TextUtils.equals(userid, String.valueOf(info.getA()))) {
                    if (info.getE() > 0) {
                        return info;
                    }
                    if (!TextUtils.isEmpty(info.getC())) {
                        return info;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Returns the icon resource for a name found in intimacyResMap, or 0 for an empty or unknown
     * name.
     */
    public static int getIntimacyIcon(String name){
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        if(intimacyResMap.containsKey(name)) {
            Integer integer = intimacyResMap.get(name);
            if (integer != null) {
                return integer;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getIntimacyInfo, but returns the first record with a matching key regardless
     * of getE() or getC().
     */
    public IntimacyLevelInfo queryIntimacyInfo(String userid) {
        LogUtil.logLogic("亲密好友亲密度，查询：" + userid);
        if (TextUtils.equals("10836227", userid)) {
            LogUtil.logLogic("亲密好友亲密度:" + userid);
        }
        if (TextUtils.isEmpty(userid)) {
            return null;
        }
        if (intimacyList != null && intimacyList.size() != 0) {
            List<IntimacyLevelInfo> list = new ArrayList<>(this.intimacyList);
            for (IntimacyLevelInfo info : list) {
                if (TextUtils.equals(userid, String.valueOf(info.getA()))) {
                    return info;
                }
            }
        }
        return null;
    }

    public void recycle() {
    }
}
