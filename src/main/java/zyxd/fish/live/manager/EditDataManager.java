/*
 * Keeps, in one shared instance, two parts loaded separately for one user id: the edit details
 * from RequestManager.getEditDetailInfo and the profile from requestPersonaHome. getDetailInfo and
 * getBaseInfo first switch the kept user when the id differs. They answer at once when their part
 * is kept, and otherwise queue the callback and call loadDetail or loadBase, which start a request
 * only when none of that kind is running for that case. Each request callback clears its loading
 * flag, keeps the object when its type matches, and passes the server's own answer to all queued
 * callbacks after the lock is released.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.EditUserDetailInfo;
import com.callenia.baselibrary.bean.EditUserDetailRequest;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * Keeps the data of the edit-profile page: the edit details (tags, options, rewards) and the
 * user's own profile. init() loads both ahead; reset() drops them so the next read asks the
 * server again.
 *
 * A read that finds its data kept answers onSuccess(null, msg, 1, 0): code 1 means "kept here",
 * and the caller takes it with getEditDetailInfo / getEditBaseInfo. A read that has to ask the
 * server answers with the data and code 0, or onFail.
 */
public class EditDataManager {

    private static final String TAG = "EditDataManager";
    private static EditDataManager ourInstance;

    /**
     * The user whose parts are kept; 0 until init or a getter names one.
     */
    private long userId;
    private EditUserDetailInfo detailInfo;
    private PersonaRespond baseInfo;

    /**
     * At most one edit-details request runs at a time, whatever the user.
     */
    private boolean detailLoading;
    private boolean baseLoading;
    /**
     * The user the running profile request asks for; a later request for another user replaces it,
     * and the earlier request's answer is then dropped.
     */
    private long baseLoadingUserId;
    private final List<RequestCallback> detailWaiters = new ArrayList<>();
    private final List<RequestCallback> baseWaiters = new ArrayList<>();

    private EditDataManager() {
    }

    public static EditDataManager getInstance() {
        if (ourInstance == null) {
            synchronized (EditDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new EditDataManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Drops the kept data. A request in flight still completes and keeps what it brings.
     */
    public synchronized void reset(Activity activity) {
        LogUtil.d(TAG, "reset");
        // Loading flags and queued callbacks stay as they are, so a running request still answers
        // its waiters.
        detailInfo = null;
        baseInfo = null;
    }

    /**
     * Loads both parts for userId ahead of the edit page.
     */
    public synchronized void init(Activity activity, long userId) {
        LogUtil.d(TAG, "init " + userId);
        // A zero or negative id loads nothing and keeps the current user.
        if (userId <= 0) {
            return;
        }
        // Switching user drops both parts first, so the new user is never shown the former user's
        // data.
        if (this.userId != userId) {
            reset(activity);
            this.userId = userId;
        }
        // Only missing parts are requested; a second init for the same user with both parts kept
        // sends nothing.
        if (detailInfo == null) {
            loadDetail(activity);
        }
        if (baseInfo == null) {
            loadBase(activity, userId);
        }
    }

    public synchronized void getDetailInfo(Activity activity, long userId, RequestCallback callback) {
        if (this.userId != userId) {
            reset(activity);
            this.userId = userId;
        }
        // Example: after init(…, 5) has loaded, getDetailInfo for user 5 answers code 1 at once;
        // for user 6 the reset above has emptied detailInfo, so the callback queues and the server
        // is asked again.
        if (detailInfo != null) {
            if (callback != null) {
                callback.onSuccess(null, "", 1, 0);
            }
            return;
        }
        if (callback != null) {
            detailWaiters.add(callback);
        }
        // When a request is already running, loadDetail returns at once and that request answers
        // the queued callback.
        loadDetail(activity);
    }

    public synchronized void getBaseInfo(Activity activity, long userId, RequestCallback callback) {
        if (this.userId != userId) {
            reset(activity);
            this.userId = userId;
        }
        if (baseInfo != null) {
            if (callback != null) {
                callback.onSuccess(null, "", 1, 0);
            }
            return;
        }
        if (callback != null) {
            baseWaiters.add(callback);
        }
        // A profile request running for another user does not stop this one; loadBase starts a new
        // one for this user.
        loadBase(activity, userId);
    }

    /**
     * The given info when there is one, else the kept edit details (null when none is kept).
     */
    public synchronized EditUserDetailInfo getEditDetailInfo(Activity activity, EditUserDetailInfo info) {
        return info != null ? info : detailInfo;
    }

    /**
     * The given info when there is one, else the kept profile (null when none is kept).
     */
    public synchronized PersonaRespond getEditBaseInfo(Activity activity, PersonaRespond info) {
        return info != null ? info : baseInfo;
    }

    private void loadDetail(Activity activity) {
        if (detailLoading) {
            return;
        }
        detailLoading = true;
        // The edit-details request carries no user id, only an empty EditUserDetailRequest.
        RequestManager.getEditDetailInfo(activity, new EditUserDetailRequest(), null, new RequestBack() {
            @Override
            public void onSuccess(Object object, String msg, int code, int adId) {
                List<RequestCallback> waiters;
                synchronized (EditDataManager.this) {
                    detailLoading = false;
                    // An answer of another type keeps nothing, but waiters still get onSuccess
                    // with that object and code, and the next read asks the server again.
                    if (object instanceof EditUserDetailInfo) {
                        detailInfo = (EditUserDetailInfo) object;
                    }
                    waiters = new ArrayList<>(detailWaiters);
                    detailWaiters.clear();
                }
                for (RequestCallback waiter : waiters) {
                    waiter.onSuccess(object, msg, code, adId);
                }
            }

            @Override
            public void onFail(String msg, int code, int adId) {
                super.onFail(msg, code, adId);
                List<RequestCallback> waiters;
                synchronized (EditDataManager.this) {
                    detailLoading = false;
                    waiters = new ArrayList<>(detailWaiters);
                    detailWaiters.clear();
                }
                for (RequestCallback waiter : waiters) {
                    waiter.onFail(msg, code, adId);
                }
            }
        });
    }

    private void loadBase(Activity activity, long userId) {
        // A running request for the same user is reused; for a different user a new one starts,
        // and baseLoadingUserId moves to it.
        if (baseLoading && baseLoadingUserId == userId) {
            return;
        }
        baseLoading = true;
        baseLoadingUserId = userId;
        RequestManager.requestPersonaHome(activity, userId, userId, null, new RequestBack() {
            @Override
            public void onSuccess(Object object, String msg, int code, int adId) {
                List<RequestCallback> waiters;
                synchronized (EditDataManager.this) {
                    // Example: loadBase(5) then loadBase(6): the answer for 5 returns here without
                    // answering anyone, and the answer for 6 answers every queued callback,
                    // including those queued while 5 was loading.
                    if (baseLoadingUserId != userId) {
                        return;
                    }
                    baseLoading = false;
                    // getDetailInfo for another user changes userId without starting a profile
                    // request, so a profile for the former user is passed to the waiters but not
                    // kept.
                    if (object instanceof PersonaRespond && EditDataManager.this.userId == userId) {
                        baseInfo = (PersonaRespond) object;
                    }
                    waiters = new ArrayList<>(baseWaiters);
                    baseWaiters.clear();
                }
                for (RequestCallback waiter : waiters) {
                    waiter.onSuccess(object, msg, code, adId);
                }
            }

            @Override
            public void onFail(String msg, int code, int adId) {
                super.onFail(msg, code, adId);
                List<RequestCallback> waiters;
                synchronized (EditDataManager.this) {
                    // A stale failure is ignored in the same way, so it neither clears baseLoading
                    // nor fails the newer request's waiters.
                    if (baseLoadingUserId != userId) {
                        return;
                    }
                    baseLoading = false;
                    waiters = new ArrayList<>(baseWaiters);
                    baseWaiters.clear();
                }
                for (RequestCallback waiter : waiters) {
                    waiter.onFail(msg, code, adId);
                }
            }
        });
    }
}
