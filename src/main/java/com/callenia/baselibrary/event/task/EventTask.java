/*
 * Keeps a process-wide list of page registrations and a queue of posted messages. Each
 * registration is an action code and a callback, tagged with the activity's simple class name.
 * post() queues a message and, if no dispatch is active, starts one: on a new thread when called
 * from the main thread, otherwise on the caller's thread, so callbacks never run on the main
 * thread. A dispatch snapshots both lists, clears the queue, hands matching messages to callbacks,
 * and repeats until the queue is empty. All list access happens under the EventTask class lock as
 * well as the instance monitor.
 */
package com.callenia.baselibrary.event.task;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventTask {

    private final  String TAG = "EventTask_";

    private static EventTask ourInstance;

    /**
     * Messages waiting for the next dispatch pass; each pass empties it after taking a copy.
     */
    private final static List<EventMsg> eventMsgList = new ArrayList<>();
    /**
     * Registrations; an entry stays until unregister() is called with an activity of the same
     * class.
     */
    private final static List<EventBean> eventTaskList = new ArrayList<>();
    /**
     * Set by the post() that starts a dispatch and cleared when a pass finds nothing to deliver;
     * while true, post() only queues.
     */
    private boolean isRunning;

    private EventTask() {
    }

    public static EventTask getInstance() {
        if(ourInstance == null){
            synchronized (EventTask.class){
                ourInstance = new EventTask();
            }
        }
        return ourInstance;
    }

    /**
     * Both accessors return the shared static lists themselves, not copies, so callers change them
     * directly and need the class lock while doing so.
     */
    private synchronized List<EventBean> getEventTaskList(){
        synchronized (EventTask.class){
            return eventTaskList;
        }
    }
    private synchronized List<EventMsg> getEventMsgList(){
        synchronized (EventTask.class){
            return eventMsgList;
        }
    }

    /**
     * 注册发送对象，用于页面接收到广播
     * @param context Activity当前页面
     * @param action 广播标识
     * @param callback 广播回调
     */
    public synchronized void register(FragmentActivity context,int action, EventReceiver callback){
        synchronized (EventTask.class){
            // A null or finishing activity registers nothing.
            if(context == null || context.isFinishing()){return;}
            //记录注册来源，当前页面名字，页面注销时一并删除
            String tag = context.getClass().getSimpleName();
            //验重
            if(getEventTaskList().size()>0){
                // One action is registered once per activity class: a second call keeps the first
                // callback and drops the new one, even when it comes from another live instance of
                // the same class.
                for(EventBean model:getEventTaskList()){
                    if(model == null){
                        continue;
                    }

                    if(model.getAction() == action && TextUtils.equals(tag, model.getTag())){
                        //重复注册
                        Log.e(TAG, "已注册页面事件广播：" + tag);
                        return;
                    }
                }
            }

            EventBean eventBean = new EventBean();
            eventBean.setAction(action);
            eventBean.setCallback(callback);

            //记录
            Log.e(TAG, "注册页面事件广播：" + tag);
            eventBean.setTag(tag);

            getEventTaskList().add(eventBean);
        }
    }

    /**
     * 注销事件广播集合
     * @param context Activity当前页面
     */
    public synchronized void unregister(FragmentActivity context){
        synchronized (EventTask.class){
            // Nothing is removed when context is null or the list is empty; otherwise entries go
            // by tag alone, whatever their action.
            if(getEventTaskList().size() == 0){
                return;
            }

            try {
                if(context != null){
                    String tag = context.getClass().getSimpleName();
                    if(TextUtils.isEmpty(tag)){
                        return;
                    }
                    Iterator<EventBean> iterator = getEventTaskList().iterator();
                    while(iterator.hasNext()){
                        EventBean model = iterator.next();
                        if(model == null){
                            continue;
                        }

                        if(TextUtils.equals(tag, model.getTag())){
                            Log.e(TAG, "注销页面事件广播：" + tag);
                            // Removal goes through the iterator, so every entry with the same tag
                            // is removed.
                            iterator.remove();
                        }
                    }
                }
            }catch (Exception e){
                // Failures are printed and swallowed, so unregister() never throws to the page.
                e.printStackTrace();
            }
        }
    }

    /**
     * 事件广播
     * @param model 事件消息
     */
    public synchronized void post(EventMsg model) {
        synchronized (EventTask.class) {
            // A dispatch holds the class lock until the queue is drained, so a post() from another
            // thread, including the main thread, waits here until it ends. Only callbacks running
            // inside a dispatch add while isRunning is true; their messages are delivered in the
            // next round.
            getEventMsgList().add(model);
            if (!isRunning) {
                isRunning = true;
                prepareTask();
            }
        }
    }

    private synchronized void prepareTask(){
        synchronized (EventTask.class){

            // From a background thread the caller itself runs the dispatch and returns only after
            // every queued message is delivered.
            if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                //主线程进入，新建线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doingTask();
                    }
                }).start();
            }else{
                //背景线程进入，直接进入
                doingTask();
            }
        }
    }

    private synchronized void doingTask(){
        synchronized (EventTask.class){
            // Clearing isRunning on an empty queue lets the next post() start a new dispatch.
            if(getEventMsgList().size() == 0){
                isRunning = false;
                return;
            }

            isRunning = true;

            List<EventBean> eventTaskList = null;
            List<EventMsg> eventMsgList = null;
            try {
                if(getEventTaskList().size() > 0){
                    // Copies let callbacks register, unregister or post during delivery without
                    // changing the lists being iterated. Clearing the queue delivers each message
                    // in one pass only.
                    eventTaskList = new ArrayList<>(getEventTaskList());
                }

                if(getEventMsgList().size() > 0){
                    eventMsgList = new ArrayList<>(getEventMsgList());
                    getEventMsgList().clear();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if(eventMsgList == null || eventMsgList.size() == 0){
                isRunning = false;
                return;
            }
            // With no registrations, the messages just taken are dropped, not kept for receivers
            // that register later.
            if(eventTaskList == null || eventTaskList.size() == 0){
                isRunning = false;
                return;
            }

            for(EventBean model:eventTaskList){
                if(model == null){
                    continue;
                }
                // For each registration the inner loop stops at the first message with its action,
                // so a receiver gets at most one message per pass. Example: if the queue is [m1,
                // m2], both with action 5, a receiver for 5 gets only m1, and m2 is not delivered
                // again because the queue was already cleared.
                for(EventMsg msg:eventMsgList){
                    if(msg == null){
                        continue;
                    }

                    if(model.getAction() == msg.getAction()){
                        //发现符合条件事件
                        if(model.getCallback() != null){
                            Log.e(TAG, "发送页面事件广播：" + model.getTag());
                            // The callback runs while the class lock is held. A post() made from
                            // inside it re-enters the lock and only appends to the queue.
                            model.getCallback().onReceiver(msg);
                        }
                        break;
                    }
                }
            }

            // Runs another pass to deliver messages posted by callbacks during this one; the chain
            // ends when a pass finds the queue empty.
            doingTask();
            return;
        }
    }

    /**
     * Registration record: the action code it listens for, the callback to call, and the tag used
     * for duplicate checks and removal.
     */
    protected static class EventBean {
        private int action;
        private EventReceiver callback;
        private String tag;

        protected int getAction() {
            return action;
        }

        protected void setAction(int action) {
            this.action = action;
        }

        protected EventReceiver getCallback() {
            return callback;
        }

        protected void setCallback(EventReceiver callback) {
            this.callback = callback;
        }

        protected String getTag() {
            return tag;
        }

        protected void setTag(String tag) {
            this.tag = tag;
        }
    }
}
