/*
 * Holds the paged relation list for CloseFraMyLike. request() fetches the current page through
 * RequestManager, appends the returned relations and hands the whole accumulated list to the one
 * registered callback. page, total and hasMore track progress, and generation (bumped by reset()
 * and refresh()) lets a success response from an older cycle be ignored.
 */
package zyxd.fish.live.page;

import com.callenia.baselibrary.bean.Relation;
import com.callenia.baselibrary.bean.RelationList;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.callback.CallbackFriendRelations;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

public class CloseFraMyLikeData {

    private static CloseFraMyLikeData ourInstance;
    private final String TAG = "CloseFraMyLikeData_";
    private List<Relation> dataList;//数据列表
    private CallbackFriendRelations dataCallback;//回调数据
    private int page = 1;
    private int total = 1;
    private boolean hasMore = true;//初始化设置为true，是否还有更多数据
    private int generation = 0;//reset/refresh 后递增，用于忽略之前发出的请求结果

    private CloseFraMyLikeData() {
    }

    public static CloseFraMyLikeData getInstance() {
        if (ourInstance == null) {
            synchronized (CloseFraMyLikeData.class) {
                ourInstance = new CloseFraMyLikeData();
            }
        }
        return ourInstance;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    protected void setDataCallback(CallbackFriendRelations dataCallback) {
        this.dataCallback = dataCallback;
    }

    protected void reset() {
        this.page = 1;
        this.total = 1;
        this.hasMore = true;
        // The callback is dropped as well, so nothing is delivered until setDataCallback runs
        // again.
        dataCallback = null;
        generation++;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    //刷新
    protected void refresh() {
        this.page = 1;
        this.total = 1;
        this.hasMore = true;
        generation++;
        if (dataList != null) {
            // The list is cleared in place rather than replaced, so any holder of the same list
            // object sees it emptied.
            dataList.clear();
        }
        request();
    }

    protected void request() {
        if (!hasMore) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<Relation>();
        }
        // Captured for each request. If reset() or refresh() runs before the response arrives, the
        // generations differ and onSuccess discards the result.
        final int requestGeneration = generation;
        RequestBack requestBack = new RequestBack() {

            @Override
            public void onFail(String msg, int path, int code) {
                super.onFail(msg, path, code);
                // On failure the list is delivered as it stands, so the fragment still redraws and
                // updates its placeholder.
                if (dataCallback != null) {
                    dataCallback.onBack(dataList);
                }
            }

            @Override
            public void onSuccess(Object obj, String path, int tag, int num) {
                super.onSuccess(obj, path, tag, num);
                if (requestGeneration != generation) {
                    return;
                }
                //加载页数
                page++;
                if (dataCallback != null && obj != null) {
                    if (obj instanceof RelationList) {
                        RelationList dataBean = (RelationList) obj;
                        total = dataBean.getD();
                        page = dataBean.getC();
                        LogUtil.logLogic(TAG + "当前也：" + page + "_total:" + total);
                        // page becomes getC() plus one. For example, getC() 1 with getD() 3 gives
                        // page 2 and hasMore stays true, while getC() 3 with getD() 3 gives page
                        // 4, so hasMore turns false and later request() calls return at once.
                        page++;
                        if (page > total){
                            hasMore = false;
                        }
                        List<Relation> list = dataBean.getA();
                        if (list != null && list.size() > 0) {
                            dataList.addAll(list);
                        }
                        dataCallback.onBack(dataList);
                    }

                }
            }
        };
        RequestManager.getFriendRelationList(2, page, null, 0, requestBack);
    }
}
