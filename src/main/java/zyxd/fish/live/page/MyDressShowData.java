/*
 * Maps the dress-up type numbers 0 to 5 to resource ids, titles and tab id strings, and maps tab
 * ids back to avatar-frame images. It also fetches and uploads the user's current dress-up through
 * RequestManager. Every lookup builds a fresh map per call, and an unknown type returns 0, an
 * empty string or the default title. The static iconCoverResId is set by a successful upload and
 * cleared by recycleRes. While set, it overrides the id passed to getIconCover.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.HashMap;

import zyxd.fish.live.R;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * 我的装扮：展示，业务数据类
 */
public class MyDressShowData {
    /**
     * Created lazily by the first getInstance call.
     */
    private static MyDressShowData ourInstance;

    /**
     * Keyed by the same strings getIconTabId returns. "default" maps to 0, which is not a valid
     * resource id and so means no frame.
     */
    private final static HashMap<String,Integer> iconCoverBgIdMap = new HashMap<>();
    static {
        iconCoverBgIdMap.put("default",0);
        iconCoverBgIdMap.put("vip_head_01",R.mipmap.icon_cover_vip_1);
        iconCoverBgIdMap.put("vip_head_02",R.mipmap.icon_cover_vip_2);
        iconCoverBgIdMap.put("svip_head_01",R.mipmap.icon_cover_vip_s_1);
        iconCoverBgIdMap.put("svip_head_02",R.mipmap.icon_cover_vip_s_2);
        // This runs once at class load, so getIconCover reads the gender again for the guard cover.
        // getCoverBg reads the gender on every call instead.
        if (AppUtils.getMyGender() == 0) {
            //女生默认头像
            iconCoverBgIdMap.put("guard_head_01",R.mipmap.icon_cover_guard_girl);
        }else {
            //男生默认头像
            iconCoverBgIdMap.put("guard_head_01",R.mipmap.icon_cover_guard_boy);
        }
    }
    private MyDressShowData() {
    }

    public static MyDressShowData getInstance() {
        if (ourInstance == null) {
            synchronized (MyDressShowData.class) {
                ourInstance = new MyDressShowData();
            }
        }
        return ourInstance;
    }

    /**
     * 获取气泡背景ID
     *
     * @param type 对应类型
     * @return 对应类型背景ID
     */
    public int getMsgBg(int type) {
        // For example, type 3 gives dress_show_message_bg_icon_vip_s_1, and type 7 finds no key
        // and returns 0.
        HashMap<Integer,Integer> idMap = new HashMap<>(6);
        idMap.put(0, R.mipmap.dress_show_message_bg_icon_default);
        idMap.put(1, R.mipmap.dress_show_message_bg_icon_vip_1);
        idMap.put(2, R.mipmap.dress_show_message_bg_icon_vip_2);
        idMap.put(3, R.mipmap.dress_show_message_bg_icon_vip_s_1);
        idMap.put(4, R.mipmap.dress_show_message_bg_icon_vip_s_2);
        idMap.put(5, R.mipmap.dress_show_message_bg_icon_guard);
        Integer id = idMap.get(type);
        if (id != null) {
            return id;
        }
        return 0;
    }

    /**
     * 获取个人中心标签背景ID
     *
     * @param type 对应类型
     * @return 对应类型背景ID
     */
    public int getTagBg(int type) {
        // Types 1 and 2 share one drawable, as do 3 and 4, so only four distinct backgrounds
        // result.
        HashMap<Integer,Integer> idMap = new HashMap<>(6);
        idMap.put(0, R.drawable.dress_show_message_title_default);
        idMap.put(1, R.drawable.dress_show_message_title_vip);
        idMap.put(2, R.drawable.dress_show_message_title_vip);
        idMap.put(3, R.drawable.dress_show_message_title_s_vip);
        idMap.put(4, R.drawable.dress_show_message_title_s_vip);
        idMap.put(5, R.drawable.dress_show_message_title_guard);
        Integer id = idMap.get(type);
        if (id != null) {
            return id;
        }
        return 0;
    }

    /**
     * 获取个人中心背景ID
     *
     * @param type 对应类型
     * @return 对应类型背景ID
     */
    public int getBg(int type) {
        HashMap<Integer,Integer> idMap = new HashMap<>(6);
        idMap.put(0, R.drawable.dress_show_message_bg_default);
        idMap.put(1, R.drawable.dress_show_message_bg_vip);
        idMap.put(2, R.drawable.dress_show_message_bg_vip);
        idMap.put(3, R.drawable.dress_show_message_bg_s_vip);
        idMap.put(4, R.drawable.dress_show_message_bg_s_vip);
        idMap.put(5, R.drawable.dress_show_message_bg_guard);
        Integer id = idMap.get(type);
        if (id != null) {
            return id;
        }
        return 0;
    }

    /**
     * 获取对应类型的称号名称
     *
     * @param type 对应类型
     * @return 对应类型名称
     */
    public String getTagTitle(int type) {
        // Unknown types fall back to the same title as type 0.
        HashMap<Integer,String> idMap = new HashMap<>(6);
        idMap.put(0, "默认");
        idMap.put(1, "VIP");
        idMap.put(2, "VIP");
        idMap.put(3, "SVIP");
        idMap.put(4, "SVIP");
        idMap.put(5, "活动");
        String title = idMap.get(type);
        if (title != null) {
            return title;
        }
        return "默认";
    }

    /**
     * 获取对应类型的头像框背景ID
     *
     * @param type 对应类型
     * @return 对应类型背景ID
     */
    public int getCoverBg(int type) {
        //获取默认背景
        if (type == 0){
            // Type 0 means no frame, so the map is never built.
            return 0;
        }
        //处理共用类型
        if (type == 5){
            // Type 5 becomes 6 for gender 0, so one type selects two images. For gender 0, type 5
            // gives icon_cover_guard_girl. A caller passing 6 directly gets the same image.
            if (AppUtils.getMyGender() == 0) {
                //女生默认头像
                type = 6;
            }else {
                //男生默认头像
                type = 5;
            }
        }
        //处理对应背景
        HashMap<Integer,Integer> idMap = new HashMap<>(6);
        idMap.put(1, R.mipmap.icon_cover_vip_1);
        idMap.put(2, R.mipmap.icon_cover_vip_2);
        idMap.put(3, R.mipmap.icon_cover_vip_s_1);
        idMap.put(4, R.mipmap.icon_cover_vip_s_2);
        idMap.put(5, R.mipmap.icon_cover_guard_boy);
        idMap.put(6, R.mipmap.icon_cover_guard_girl);
        Integer id = idMap.get(type);
        if (id != null) {
            return id;
        }
        return 0;
    }

    /**
     * 请求获取当前个人数据
     */
    public void getDressShowInfo(CallBackObj backObj){
        LogUtil.logLogic("当前的装扮信息：1");
        // On failure the callback is never invoked, so a caller waiting on backObj hears nothing.
        RequestManager.myDressShow(null, 0, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int doCode) {
                super.onFail(msg, code, doCode);
                LogUtil.logLogic("当前的装扮信息：onFail");
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int doCode) {
                super.onSuccess(obj, msg, code, doCode);
                LogUtil.logLogic("当前的装扮信息："+obj);
                if (backObj != null){
                    backObj.onBack(obj);
                }
            }
        });
    }

    public String getIconTabId(int type){
        // These strings are what uploadEditData sends and what isUsingIconTab compares against.
        HashMap<Integer,String> idMap = new HashMap<>(6);
        idMap.put(0, "default");
        idMap.put(1, "vip_head_01");
        idMap.put(2, "vip_head_02");
        idMap.put(3, "svip_head_01");
        idMap.put(4, "svip_head_02");
        idMap.put(5, "guard_head_01");
        if (idMap.containsKey(type)){
            return idMap.get(type);
        }else {
            return "";
        }
    }

    public String getMsgTabId(int type){
        HashMap<Integer,String> idMap = new HashMap<>(6);
        idMap.put(0, "default");
        idMap.put(1, "vip_chatbox_01");
        idMap.put(2, "vip_chatbox_02");
        idMap.put(3, "svip_chatbox_01");
        idMap.put(4, "svip_chatbox_02");
        idMap.put(5, "guard_chatbox_01");
        if (idMap.containsKey(type)){
            return idMap.get(type);
        }else {
            return "";
        }
    }

    /**
     * 判断是否使用了头像装扮
     */
    public boolean isUsingIconTab(String tabId,int showType){
        // For example, tabId "vip_head_02" with showType 2 matches getIconTabId(2) and returns
        // true.
        if (TextUtils.isEmpty(tabId)){
            //判断是否为使用默认头像
            if (showType == 0){
                return true;
            }
        }
        return TextUtils.equals(getIconTabId(showType),tabId);
    }

    /**
     * 判断是否使用了消息框装扮
     */
    public boolean isUsingMsgTab(String tabId,int showType){
        if (TextUtils.isEmpty(tabId)){
            //判断是否为使用默认消息框
            if (showType == 0){
                return true;
            }
        }
        return TextUtils.equals(getMsgTabId(showType),tabId);
    }

    //头像框 id
    private static String iconCoverResId;

    public void uploadEditData(Activity context, String iconTabId, String MsgTabId){
        // On failure only the base handler runs. On success the new frame id is cached when
        // non-empty, then the dress-up screen reloads.
        RequestManager.editMyDressShow(iconTabId, MsgTabId, null, 0, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int doCode) {
                super.onFail(msg, code, doCode);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int doCode) {
                super.onSuccess(obj, msg, code, doCode);
                if (!TextUtils.isEmpty(iconTabId)){
                    //在修改成功后头像框id后，同步更新缓存
                    iconCoverResId = iconTabId;
                }
                //更新个人头像框背景展示
                MyDressShowManager.getInstance().loadContent(context);
            }
        });
    }

    /**
     * 获取头像框资源id
     * @return 对应的头像框资源id
     */
    public int getIconCover(String iconCoverid){
        // The cached id wins over the argument. For example, after uploading "svip_head_01",
        // getIconCover("vip_head_01") returns icon_cover_vip_s_1 until recycleRes runs.
        if (!TextUtils.isEmpty(iconCoverResId)){
            iconCoverid = iconCoverResId;
        }
        if (TextUtils.isEmpty(iconCoverid)) return 0;
        if (TextUtils.equals(iconCoverid, "guard_head_01")) {
            return AppUtils.getMyGender() == 0 ? R.mipmap.icon_cover_guard_girl : R.mipmap.icon_cover_guard_boy;
        }
        // A chat-box id such as "vip_chatbox_01" is not a key and gives 0, and so does "default".
        if (iconCoverBgIdMap.containsKey(iconCoverid)){
            Integer id = iconCoverBgIdMap.get(iconCoverid);
            if (id != null){
                return id;
            }else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 重置数据
     */
    public void recycleRes(){
        // An empty string makes getIconCover treat the cache as unset and use its argument again.
        iconCoverResId = "";
    }

}
