/*
 * Singleton holding the paged state for the list CloseFraLikeMe shows: current page, total pages,
 * a hasMore flag and the accumulated Relation list. request() asks
 * RequestManager.getFriendRelationList for the current page. A successful response appends its
 * items, advances page and hands the whole list to the one registered callback. reset() and
 * refresh() bump a generation counter, so responses to requests sent before them are discarded.
 * reset also drops the callback and the list, while refresh keeps both and requests page 1 again.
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

public class CloseFraLikeMeData {

    private final String TAG = "CloseFraLikeMeData_";
    private CallbackFriendRelations dataCallback;
    private static CloseFraLikeMeData ourInstance = null;

    private List<Relation> dataList;

    /**
     * 加载的页码
     */
    private int page = 1;

    /**
     * 总页码
     */
    private int total = 1;

    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;

    /**
     * reset/refresh 后递增，用于忽略之前发出的请求结果
     */
    private int generation = 0;

    private CloseFraLikeMeData() {
    }

    /**
     * Creates the instance on a call that finds none stored, and returns the stored one after
     * that.
     */
    public static CloseFraLikeMeData getInstance() {
        if (null == ourInstance) {
            synchronized (CloseFraLikeMeData.class) {
                ourInstance = new CloseFraLikeMeData();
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
        page = 1;
        total = 1;
        hasMore = true;
        dataCallback = null;
        generation++;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    /**
     * Unlike reset, the callback and the list object stay in place, so an adapter built on that
     * list sees it cleared and then refilled.
     */
    protected void refresh() {
        page = 1;
        total = 1;
        hasMore = true;
        generation++;
        if (dataList != null) {
            dataList.clear();
        }
        request();
    }

    /**
     * Does nothing once hasMore is false, so isHasMore checks by callers are only a shortcut. The
     * list is created on the first request after reset.
     */
    protected void request() {
        if (!hasMore) {
            return;
        }

        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Captured at send time and compared with the current generation when the response
        // arrives.
        final int requestGeneration = generation;
        RequestBack getFriendRelationListBack = new RequestBack() {
            @Override
            public void onFail(final String s, int i, final int userId) {
                super.onFail(s, i, userId);
                if (dataCallback != null) {
                    dataCallback.onBack(dataList);
                }
            }

            @Override
            public void onSuccess(final Object response, final String info, int count, int userId) {
                super.onSuccess(response, info, count, userId);
                if (requestGeneration != generation) {
                    return;
                }
                // Advances by one even when no callback is set or the response is not a
                // RelationList. In that case the response's items are not stored.
                page++;
                if (dataCallback != null && null != response && response instanceof RelationList) {
                    RelationList relationList = (RelationList) response;
                    total = relationList.getTotal();

                    // The page is taken from the response and then advanced. For page 2 of total
                    // 3, page becomes 3 and hasMore stays true. For page 3 of total 3, page
                    // becomes 4, which exceeds 3, so hasMore becomes false.
                    page = relationList.getPage();
                    LogUtil.logLogic(TAG + "当前也：" + page + "_total:" + total);
                    page++;
                    if (page > total) {
                        hasMore = false;
                    }
                    List<Relation> list = relationList.getList();
                    if (null != list && list.size() > 0) {
                        dataList.addAll(list);
                    }
                    dataCallback.onBack(dataList);
                }
            }

        };
        // The page value is read when the request is sent. Two requests sent before either
        // response arrives ask for the same page.
        RequestManager.getFriendRelationList(3, page, null, 0, getFriendRelationListBack);
    }
}
