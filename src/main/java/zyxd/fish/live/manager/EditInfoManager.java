/*
 * Fills in and reacts to an Activity's profile-editing screen: reward tip rows, character and
 * hobby tag chips, the voice signature player, the declaration text, the avatar, the basic and
 * extra detail rows, and the photo album strip. One instance is reached through getInstance, so
 * the playback flag, the album list and the weak references to the nickname, declaration and
 * profession TextViews outlive any single screen. An edit starts with a click that opens a
 * selector dialog or another Activity. It then goes to updateInfo, which builds a ModifyUserInfo
 * carrying only the field named by the key and sends it through RequestManager. On success,
 * update() copies pending values from Constants into the remembered TextViews, writing each one
 * only if its Constants value is non-empty at that moment.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.EditInfoOne;
import com.callenia.baselibrary.bean.EditInfoThree;
import com.callenia.baselibrary.bean.EditInfoTwo;
import com.callenia.baselibrary.bean.EditUserBaseInfo;
import com.callenia.baselibrary.bean.EditUserDetailInfo;
import com.callenia.baselibrary.bean.ModifyUserInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.bean.PicOrVideoList;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.EditNickNameActivity;
import zyxd.fish.live.ui.activity.ProfessionActivity;
import zyxd.fish.live.ui.activity.SignTrueLoveActivity;
import zyxd.fish.live.ui.activity.SoundSignActivity;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.utils.AppUtil;

/**
 * 编辑资料管理类
 */

public class EditInfoManager {

    /**
     * Shared between the voice row's click listener and the completion callback passed to
     * playVoice; it becomes true when playback starts and is reset by that callback or by a second
     * tap.
     */
    private boolean isPlayVoice = false;//播放语音
    /**
     * Set only by requestAlbumDate on success, and emptied and nulled by clearAlbumList, so it is
     * null between a new request and its response and stays null if that request fails.
     */
    private List<String> albumList;//相册
    /**
     * Weak references to the value TextViews of rows handed to another Activity for editing;
     * update() writes the new text into whichever referenced view still exists and then drops the
     * reference, and the weak hold lets those views be collected if the screen goes away first.
     */
    private WeakReference<TextView> nameTvRef;//昵称
    private WeakReference<TextView> signTvRef;//真爱宣言
    private WeakReference<TextView> professionTvRef;//职业

    /**
     * Created lazily on first access; every later caller gets the same object and therefore shares
     * its state fields.
     */
    private static EditInfoManager ourInstance;

    public static EditInfoManager getInstance() {
        if (null == ourInstance) {
            synchronized (EditInfoManager.class) {
                ourInstance = new EditInfoManager();
            }
        }
        return ourInstance;
    }


    /**
     * 资料未上传提示奖励
     */
    public void updateEditRewardView(Activity act, EditUserDetailInfo editUserDetailInfo) {
        // Nothing is touched when either argument is null, so the tip rows keep whatever
        // visibility an earlier call gave them.
        if (act == null || editUserDetailInfo == null) {
            return;
        }

        LogUtil.logLogic("编辑资料--加载未上传的奖励提示---" + editUserDetailInfo);
        // Each of the seven tip rows follows the same rule: a non-empty string from its getter
        // shows the row and puts the string into that row's own edit_info_tip_txt child, while an
        // empty or null string hides the row. The child lookup is scoped to the row because all
        // seven rows reuse the same child id.
        if (!TextUtils.isEmpty(editUserDetailInfo.getJ())) {
            act.findViewById(R.id.edit_tip_head_ll).setVisibility(View.VISIBLE);
            TextView txt = act.findViewById(R.id.edit_tip_head_ll).findViewById(R.id.edit_info_tip_txt);
            setRewardTxt(txt, editUserDetailInfo.getJ());
        } else {
            act.findViewById(R.id.edit_tip_head_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(editUserDetailInfo.getK())) {
            act.findViewById(R.id.edit_tip_love_ll).setVisibility(View.VISIBLE);
            TextView txt = act.findViewById(R.id.edit_tip_love_ll).findViewById(R.id.edit_info_tip_txt);
            setRewardTxt(txt, editUserDetailInfo.getK());
        } else {
            act.findViewById(R.id.edit_tip_love_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(editUserDetailInfo.getL())) {
            act.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.VISIBLE);
            TextView txt = act.findViewById(R.id.edit_tip_sign_ll).findViewById(R.id.edit_info_tip_txt);
            setRewardTxt(txt, editUserDetailInfo.getL());
        } else {
            act.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(editUserDetailInfo.getM())) {
            act.findViewById(R.id.edit_tip_album_ll).setVisibility(View.VISIBLE);
            TextView txt = act.findViewById(R.id.edit_tip_album_ll).findViewById(R.id.edit_info_tip_txt);
            setRewardTxt(txt, editUserDetailInfo.getM());
        } else {
            act.findViewById(R.id.edit_tip_album_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(editUserDetailInfo.getN())) {
            act.findViewById(R.id.edit_tip_info1_ll).setVisibility(View.VISIBLE);
            TextView txt = act.findViewById(R.id.edit_tip_info1_ll).findViewById(R.id.edit_info_tip_txt);
            setRewardTxt(txt, editUserDetailInfo.getN());
        } else {
            act.findViewById(R.id.edit_tip_info1_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(editUserDetailInfo.getO())) {
            act.findViewById(R.id.edit_tip_info2_ll).setVisibility(View.VISIBLE);
            TextView txt = act.findViewById(R.id.edit_tip_info2_ll).findViewById(R.id.edit_info_tip_txt);
            setRewardTxt(txt, editUserDetailInfo.getO());
        } else {
            act.findViewById(R.id.edit_tip_info2_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(editUserDetailInfo.getP())) {
            act.findViewById(R.id.edit_tip_tag_ll).setVisibility(View.VISIBLE);
            TextView txt = act.findViewById(R.id.edit_tip_tag_ll).findViewById(R.id.edit_info_tip_txt);
            setRewardTxt(txt, editUserDetailInfo.getP());
        } else {
            act.findViewById(R.id.edit_tip_tag_ll).setVisibility(View.GONE);
        }
    }

    /**
     * 设置资料未上传提示奖励txt
     */
    private void setRewardTxt(TextView txt, String rewardTxt) {
        // A null view is skipped without error, which happens when a row has no edit_info_tip_txt
        // child.
        if (txt == null) {
            return;
        }
        LogUtil.logLogic("编辑资料--设置奖励提示= " + rewardTxt);
        txt.setText(rewardTxt);
    }

    /**
     * 设置性格标签和兴趣标签
     */
    public void loadCharacterHobby(final Activity context, PersonaRespond entity, EditUserDetailInfo editUserDetailInfo) {
        // Selected character tags come from the base info's getF() string and hobby tags from
        // getG(); the option lists and id lookups use editUserDetailInfo's getF() and getG()
        // lists, so each pair has to describe the same set of tags.
        EditUserBaseInfo base = entity.getBase();
        //性格标签
        LinearLayout characterParentLL = context.findViewById(R.id.edit_character_container);
        loadCharacterView(context, base.getF(), characterParentLL, editUserDetailInfo);

        //兴趣标签
        LinearLayout hobbyParentLL = context.findViewById(R.id.edit_hobby_container);
        loadHobbyView(context, base.getG(), hobbyParentLL, editUserDetailInfo);
    }

    /**
     * Renders the selected character tags as chips and installs a click handler that opens the
     * selector. After a selection it sends the change and calls itself again with the new string,
     * so this method is also the re-render path.
     */
    private void loadCharacterView(final Activity context, final String data, LinearLayout characterParentLL, final EditUserDetailInfo editUserDetailInfo) {
        LogUtil.d("性格标签——" + data);
        characterParentLL.removeAllViews();
        //先提取已选的性格标签
        List<String> characterList = new ArrayList<>();
        // A non-empty string with no '#' is taken as one tag without splitting. Otherwise the
        // string is split on '#' and empty pieces are dropped, so "A#B#" yields [A, B].
        if (!TextUtils.isEmpty(data) && !data.contains("#")) {
            characterList.add(data);
        } else {
            List<String> list = Arrays.asList(AppUtils.split(data, "#"));
            if (list != null && list.size() > 0) {
                LogUtil.d("标签_data为空_" + list + "_List_" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(list.get(i))) {
                        characterList.add(list.get(i));
                    }
                }
            }
        }

        //已选的标签名集合
        List<String> checkTagList = new ArrayList<>(3);
        //所有的标签
        final List<String> allCharacterList = getAllTag(editUserDetailInfo.getF());
        // The value label beside the row is blanked when chips are shown and reads 未设置 when there
        // are none.
        TextView characterTv = context.findViewById(R.id.editItemCharacterValue);//性格标签显示value
        if (characterList.size() > 0) {
            characterTv.setText("");
        } else {
            characterTv.setText("未设置");
        }
        // Chip colors depend on position. index is incremented before the switch, so the first
        // chip enters with 1. The second and third chips each get their own text and background
        // pair, while the first chip and any from the fourth on share the default pair.
        int index = 0;
        String bgColor = "";
        String color = "";
        for (String str : characterList) {
            index++;
            switch (index) {
                case 2:

                    bgColor = "#C9EEFF";
                    color = "#5CA9CC";
                    break;
                case 3:
                    bgColor = "#FFD0E3";
                    color = "#D5719A";
                    break;
                default:
                    bgColor = "#FFE1FC";
                    color = "#ED7DE3";
                    break;
            }
            //将已选加入到新的TagName集合
            checkTagList.add(str);
            View v = View.inflate(context, R.layout.tag_view, null);
            TextView name = v.findViewById(R.id.tagTv);
            name.setText(str);
            name.setTextColor(Color.parseColor(color));
            // bgColor is passed for both color arguments, and 56dp converted to pixels for the
            // current density is the last argument.
            AppUtils.setCornerBg(name, bgColor, bgColor, AppUtil.dip2px(context, 56));
            characterParentLL.addView(v);
        }

        RelativeLayout characterClickRl = context.findViewById(R.id.edit_character_click);
        // Preselected tags are read back from the chips now in the container, not from data, so
        // the dialog opens with what is on screen. Each render sets a new listener that replaces
        // the previous one.
        characterClickRl.setOnClickListener(view -> EditInfoClickManager.getInstance().selectCharacter(context, allCharacterList, getCheckTagList(characterParentLL), "性格标签", newData -> {
            characterParentLL.removeAllViews();
            // A non-empty selection equal to the original string sends nothing. A different
            // selection is turned into '#'-joined ids, and if no name matches an option the id is
            // empty and nothing is sent. An empty selection sends key "l" with an empty value,
            // which updateInfoEdit turns into "0".
            if (!TextUtils.isEmpty(newData) && !newData.equals(data)) {
                //得到id
                String id = getId(editUserDetailInfo.getF(), newData);
                if (!TextUtils.isEmpty(id)) {
                    getInstance().updateInfo(context, "l", id, -1);
                }
            }
            if (TextUtils.isEmpty(newData)) {
                getInstance().updateInfo(context, "l", "", -1);
            }
            // Re-renders from newData right away whether or not a request was sent; the
            // asynchronous result does not change what is shown here.
            loadCharacterView(context, newData, characterParentLL, editUserDetailInfo);
        }));
    }

    /**
     * 获得标签的Id
     */
    private String getId(List<EditInfoOne> list, String tags) {
        // Tags are resolved in the order they appear in tags, and every option whose getB() equals
        // a tag contributes its getA(); unmatched names are skipped. Example: tags "X#Y" with
        // options (1, X) and (2, Y) give "1#2", while "Y#X" gives "2#1".
        String id = "";
        String[] tagsArr = tags.split("#");
        for (String tag : tagsArr) {
            for (EditInfoOne entity : list) {
                String name = entity.getB();
                if (name.equals(tag)) {
                    if (TextUtils.isEmpty(id)) {
                        id = entity.getA();
                    } else {
                        id += "#" + entity.getA();
                    }

                }
            }
        }

        // An empty result means nothing matched, and callers use that to skip the request.
        return id;
    }

    /**
     * 获得所有的标签
     */
    private List<String> getAllTag(List<EditInfoOne> list) {
        // Keeps each option's getB() in list order and drops empty ones; the result is the full
        // choice list handed to the selector.
        List<String> allTagList = new ArrayList<>();
        for (EditInfoOne entity : list) {
            if (!TextUtils.isEmpty(entity.getB())) {
                allTagList.add(entity.getB());
            }
        }

        return allTagList;
    }

    /**
     * Same flow as loadCharacterView, but for hobby tags: key "m", ids looked up in
     * editUserDetailInfo.getG(), and one color pair for every chip.
     */
    private void loadHobbyView(final Activity context, final String data, LinearLayout characterParentLL, final EditUserDetailInfo editUserDetailInfo) {
        characterParentLL.removeAllViews();
        //先提取已选的兴趣标签
        List<String> hobbyList = new ArrayList<>();
        if (!TextUtils.isEmpty(data) && !data.contains("#")) {
            hobbyList.add(data);
        } else {
            List<String> list = Arrays.asList(AppUtils.split(data, "#"));
            if (list != null && list.size() > 0) {
                LogUtil.d("标签_data为空_" + list + "_List_" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(list.get(i))) {
                        hobbyList.add(list.get(i));
                    }
                }
            }
        }

        //已选的标签名集合
        List<String> checkTagList = new ArrayList<>(3);
        //所有的标签
        final List<String> allHobbyList = getAllTag(editUserDetailInfo.getG());
        TextView hobbyTv = context.findViewById(R.id.editItemHobbyValue);//兴趣标签显示value
        if (hobbyList.size() > 0) {
            hobbyTv.setText("");
        } else {
            hobbyTv.setText("未设置");
        }
        for (String str : hobbyList) {
            //将已选加入到新的TagName集合
            checkTagList.add(str);
            View v = View.inflate(context, R.layout.tag_view, null);
            TextView name = v.findViewById(R.id.tagTv);
            name.setText(str);
            // Every hobby chip gets the same text and fill color, unlike the position-based
            // character chip colors.
            name.setTextColor(Color.parseColor("#666666"));
            AppUtils.setCornerBg(name, "#EEEEEE", "#EEEEEE", AppUtil.dip2px(context, 56));
            characterParentLL.addView(v);
        }

        RelativeLayout hobbyClickRl = context.findViewById(R.id.edit_hobby_click);
        // After a hobby selection the container is cleared, a request is sent only when the
        // selection is empty or differs from the original, and the chips are rebuilt from newData.
        hobbyClickRl.setOnClickListener(view -> EditInfoClickManager.getInstance().selectCharacter(context, allHobbyList, getCheckTagList(characterParentLL), "兴趣标签", newData -> {
            characterParentLL.removeAllViews();
            if (!TextUtils.isEmpty(newData) && !newData.equals(data)) {
                //得到id
                String id = getId(editUserDetailInfo.getG(), newData);
                if (!TextUtils.isEmpty(id)) {
                    getInstance().updateInfo(context, "m", id, -1);
                }
            }
            if (TextUtils.isEmpty(newData)) {
                getInstance().updateInfo(context, "m", "", -1);
            }
            loadHobbyView(context, newData, characterParentLL, editUserDetailInfo);
        }));
    }

    /**
     * 从view中获取已选的面板List
     */
    private List<String> getCheckTagList(ViewGroup parentLL) {
        // Collects the tagTv text of each child in order, skipping children that have no tagTv or
        // have empty text; an empty container gives an empty list.
        List<String> checkTagList = new ArrayList<>(3);
        int count = parentLL.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = parentLL.getChildAt(i);
                if (view != null) {
                    TextView tagTv = view.findViewById(R.id.tagTv);
                    if (tagTv != null) {
                        String currentStr = AppUtils.getStringByTv(tagTv);
                        LogUtil.d("当前的标签名称" + currentStr);
                        if (!TextUtils.isEmpty(currentStr)) {
                            checkTagList.add(currentStr);
                        }
                    }
                }
            }
        }

        return checkTagList;
    }


    /**
     * 语音签名
     */
    public void loadVoiceSign(Activity context, PersonaRespond entity) {
        // Shows either the record prompt or the playback row, depending on whether voiceSign is
        // empty, and wires both buttons.
        final String voiceSign = entity.getVoiceSign();
        TextView recordTv = context.findViewById(R.id.editRecord);//录制语音按钮
        final ImageView editVoidPlayIv = context.findViewById(R.id.editVoidPlay);
        final RelativeLayout editVoidPauseRl = context.findViewById(R.id.editVoidPause);
        final LinearLayout editVoidBgLl = context.findViewById(R.id.editVoidBg);
        // The tracked event depends on the button text: 去录制 counts as a first recording and
        // anything else as a re-recording. Both paths open SoundSignActivity.
        recordTv.setOnClickListener(view -> {
            if ("去录制".equals(AppUtils.getStringByTv(recordTv))) {
                AppUtil.trackEvent(context, "click_Record_InEditInformation");
            } else {
                AppUtil.trackEvent(context, "click_Rerecord_InEditInformation");
            }
            AppUtils.startActivity(context, SoundSignActivity.class, false);
        });
        // With no voice, the play, pause and background views are all hidden. The record button
        // gets the text 去录制, which the click listener above tests.
        if (AppUtils.isEmpty(voiceSign)) {//无语音
            editVoidPlayIv.setVisibility(View.GONE);
            editVoidPauseRl.setVisibility(View.GONE);
            editVoidBgLl.setVisibility(View.GONE);
            recordTv.setText("去录制");
        } else {//有语音
            editVoidBgLl.setVisibility(View.VISIBLE);
            editVoidPauseRl.setVisibility(View.VISIBLE);
            recordTv.setText("重新录制");
            final TextView editVoiceLength = context.findViewById(R.id.editVoiceLength);//语音时长显示
            final int voiceLength = entity.getVoiceTime();
            // The duration is shown as the number of seconds followed by two apostrophes, so 15
            // becomes 15''.
            String voiceLengthStr = voiceLength + "''";
            editVoiceLength.setText(voiceLengthStr);

            editVoidBgLl.setOnClickListener(view -> {
                // A first tap starts playback: the play icon is shown, the pause block is hidden,
                // and playVoice gets a callback that clears isPlayVoice when it finishes. A tap
                // during playback stops it through stopVoice and restores the idle views.
                if (!isPlayVoice) { //未播放
                    isPlayVoice = true;
                    editVoidPlayIv.setVisibility(View.VISIBLE);
                    editVoidPauseRl.setVisibility(View.GONE);
                    EditInfoClickManager.getInstance().playVoice(context, editVoiceLength, voiceLength, editVoidPlayIv, editVoidPauseRl, voiceSign, R.drawable.play_voice_two, () -> isPlayVoice = false);
                } else {//正在播放，重置播放
                    isPlayVoice = false;
                    editVoidPlayIv.setVisibility(View.GONE);
                    editVoidPauseRl.setVisibility(View.VISIBLE);
                    EditInfoClickManager.getInstance().stopVoice(editVoiceLength, voiceLength, editVoidPlayIv);

                }
            });
        }
    }


    /**
     * 发送修改接口，不带回调
     */
    public void updateInfo(final Activity context, String key, String newValue, int newValueInt) {
        // Every updateInfo call in this class uses this overload, so the only results they see are
        // the toast and the update() done on success.
        LogUtil.d("编辑资料参数--key--" + key + "--value--" + newValue + "--valueInt--" + newValueInt);
        updateInfoEdit(context, key, newValue, newValueInt, null);
    }

    /**
     * 发送修改接口，带回调
     */
    public void updateInfo(final Activity context, String key, String newValue, int newValueInt, Callback callback) {

        // Sends the same request, but runs callback after update() on success; the callback is not
        // run on failure.
        updateInfoEdit(context, key, newValue, newValueInt, callback);

    }

    /**
     * Builds a ModifyUserInfo carrying only the field named by key and sends it; a null context
     * returns before any request. The response arrives through RequestBack, so this method returns
     * before the change is saved.
     */
    private void updateInfoEdit(final Activity context, String key, String newValue, int newValueInt, final Callback callback) {

        if (context == null) {
            return;
        }

        LogUtil.d("更新的字段:" + key + "--value--" + newValue + "--valueInt--" + newValueInt);

        String value = newValue;
        // For keys "l", "m" and "f" an empty value is sent as "0". For any other key an empty
        // value stays empty, the same string that every untouched string field carries.
        String[] array = new String[]{"l", "m", "f"};
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(key) && TextUtils.isEmpty(value)) {//这几个字段为空时传"0"
                value = "0";
                break;
            }
        }
        //只填充当前修改的字段，其余字段传空串或-1
        String valueA = getStringValue(key, "b", value);
        // Each field name is compared with key: the match gets the value, and every other field
        // gets "" for strings or -1 for ints. Keys "d", "h", "i", "r" and "t" fill int fields
        // only, so their string argument is not sent. For example, updateInfo(ctx, "h", "170cm",
        // 170) puts 170 into valueG and leaves all strings empty, and a key matching no name sends
        // a request with nothing filled.
        String valueB = getStringValue(key, "c", value);
        int valueC = getIntValue(key, "d", newValueInt);
        String valueD = getStringValue(key, "e", value);
        String valueE = getStringValue(key, "f", value);
        String valueF = getStringValue(key, "g", value);
        int valueG = getIntValue(key, "h", newValueInt);
        int valueH = getIntValue(key, "i", newValueInt);
        String valueI = getStringValue(key, "j", value);
        String valueJ = getStringValue(key, "k", value);
        String valueK = getStringValue(key, "l", value);
        String valueL = getStringValue(key, "m", value);
        String valueM = getStringValue(key, "n", value);
        String valueN = getStringValue(key, "o", value);
        String valueO = getStringValue(key, "p", value);
        String valueP = getStringValue(key, "q", value);
        int valueQ = getIntValue(key, "r", newValueInt);
        String valueR = getStringValue(key, "s", value);
        int valueS = getIntValue(key, "t", newValueInt);
        String valueT = getStringValue(key, "u", value);
        String valueU = getStringValue(key, "v", value);
        String valueV = getStringValue(key, "w", value);
        String valueW = getStringValue(key, "x", value);
        String valueX = getStringValue(key, "y", value);
        String valueY = getStringValue(key, "z", value);
        // The key "target" fills the last field, valueZ, while key "z" fills valueY.
        String valueZ = getStringValue(key, "target", value);

        // Arguments are positional: the user id first, then valueA through valueZ in order, which
        // has to match the constructor's parameter order.
        final ModifyUserInfo modifyUserInfo = new ModifyUserInfo(
                CacheData.INSTANCE.getMUserId(),
                valueA,
                valueB,
                valueC,
                valueD,
                valueE,
                valueF,
                valueG,
                valueH,
                valueI,
                valueJ,
                valueK,
                valueL,
                valueM,
                valueN,
                valueO,
                valueP,
                valueQ,
                valueR,
                valueS,
                valueT,
                valueU,
                valueV,
                valueW,
                valueX,
                valueY,
                valueZ
        );

        LogUtil.d("编辑资料请求--" + modifyUserInfo.toString());
        RequestManager.modifyUserInfo(context, modifyUserInfo, new RequestBack() {

            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                super.onSuccess(data, msg, code, subCode);
                LogUtil.d("编辑用户信息--修改头像提示消息：" + msg + "结果= " + data);
                // On success the global edit flag is raised and the server message is shown.
                // update() then writes pending values into the remembered views, and the callback
                // runs after that, so it sees the updated views.
                Constants.updateEditInfo = true;
                AppUtil.showToast(context, msg);
                //更新变量
                update();

                if (callback != null) {
                    callback.onCallback();
                }

                // The self-info cache flag is reset and the IM profile refresh is triggered last,
                // after the caller's callback.
                CacheData.INSTANCE.setUpdateSelfInfo(false);

                IMLoginManager.updateSelfInfo();

            }

            @Override
            public void onFail(String error, int code, int subCode) {
                super.onFail(error, code, subCode);
                LogUtil.d("编辑用户信息--修改头像提示消息 error：" + error);
                // On failure the error is shown and clear() empties the weak references, so a
                // later update() finds no view to write into; the fields themselves keep their
                // non-null reference objects.
                AppUtil.showToast(context, error);
                clear();
            }


        });
    }


    /**
     * Returns newValueInt only when the field name equals the request key; otherwise it returns
     * -1, the marker for an untouched int field.
     */
    private int getIntValue(String originalKey, String checkKey, int newValueInt) {
        if (originalKey.equals(checkKey)) {
            return newValueInt;
        }

        return -1;

    }

    /**
     * String counterpart of getIntValue: returns the value for the matching field and an empty
     * string for every other field.
     */
    private String getStringValue(String origKey, String checkKey, String newValue) {
        if (origKey.equals(checkKey)) {
            return newValue;
        }

        return "";
    }


    /**
     * 初始化真爱宣言
     */
    public void initTrueLoveSign(Activity context, final PersonaRespond entity) {


        // An empty declaration shows the fill prompt resource in the accent color; otherwise the
        // text is shown in the normal color.
        final TextView trueLoveTv = context.findViewById(R.id.editTrueLove);//真爱宣言
        String cration = entity.getE();//真爱宣言
        if (TextUtils.isEmpty(cration)) {
            trueLoveTv.setText(R.string.edit_info_go_fill);
            trueLoveTv.setTextColor(Color.parseColor("#B857F4"));
        } else {
            trueLoveTv.setText(cration);
            trueLoveTv.setTextColor(Color.parseColor("#333333"));
        }

        TextView trueLoveTip = context.findViewById(R.id.editTrueLove);
        // The same view is looked up again as the click target. A click drops any earlier
        // reference and remembers this view, so update() can write the new declaration into it
        // after a successful save.
        trueLoveTip.setOnClickListener(view -> {
            if (signTvRef != null) {
                signTvRef.clear();
                signTvRef = null;
            }

            // When the view shows the literal 去填写, an empty string is passed to the editing screen
            // instead of the prompt text.
            String value = AppUtils.getStringByTv(trueLoveTv);
            if ("去填写".equals(value)) {
                value = "";
            }

            signTvRef = new WeakReference<>(trueLoveTv);
            // Constants.trueLoveSign is seeded with the value loaded in entity, not the view's
            // text. update() later reads the same static and treats empty or "0" as having no
            // declaration.
            Constants.trueLoveSign = entity.getE();
            Intent intent = new Intent(context, SignTrueLoveActivity.class);
            intent.putExtra("editSign", value);
            AppUtils.startActivity(context, intent, false);
        });
    }


    /**
     * 编辑头像
     */
    public void loadIcon(Activity context, String icon) {
        // The stored icon value goes through AppUtil.getUrlPath before it is loaded into the view
        // as a circle image.
        ImageView iconIv = context.findViewById(R.id.editIcon);//头像
        icon = AppUtil.getUrlPath(context, icon);
        AppUtils.loadCircleIv(context, iconIv, icon);
    }

    /**
     * 初始化部分选择条目显示
     */
    public void loadInfo(Activity context, PersonaRespond entity, EditUserDetailInfo editUserDetailInfo) {
        // Basic rows are built before extra rows. Each method clears its own container, so calling
        // loadInfo again rebuilds both lists instead of appending to them.
        loadDetailInfo(context, entity, editUserDetailInfo);
        loadMoreInfo(context, entity, editUserDetailInfo);
    }

    /**
     * 基础信息
     */
    private void loadDetailInfo(Activity context, PersonaRespond entity, EditUserDetailInfo editUserDetailInfo) {
        // A LinkedHashMap keeps insertion order, so rows appear as nickname, then birthday, then
        // the getDetailListOne entries in their order. A title that is already present is
        // overwritten in place rather than added twice.
        final LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        String nickName = entity.getA();//昵称
        String birth = entity.getW();//生日
        // getBirth only maps an empty value to 未填写, so it also serves for the nickname.
        nickName = getBirth(nickName);
        birth = getBirth(birth);

        infoMap.put("昵称", nickName);
        infoMap.put("生日", birth);
        infoMap.putAll(PersonaHomeManager.getInstance().getDetailListOne(entity));
        LinearLayout detailParentLL = context.findViewById(R.id.editBaseInfoParent);//基础信息的父布局
        detailParentLL.removeAllViews();
        for (String title : infoMap.keySet()) {
            View detailOneV = context.getLayoutInflater().inflate(R.layout.edit_item_view, null, false);
            detailParentLL.addView(detailOneV);
            TextView titleTv = detailOneV.findViewById(R.id.editItemTitle);
            titleTv.setText(title);
            TextView valueTv = detailOneV.findViewById(R.id.editItemValue);
            String value = infoMap.get(title);
            valueTv.setText(value);
            // Units are appended only to real values, so 170 shows as 170cm while 未填写 stays as is.
            // The map value itself has no unit, and the click handlers compare against that
            // unitless value.
            if ("身高".equals(title) && !"未填写".equals(value)) {
                valueTv.append("cm");
            }

            if ("体重".equals(title) && !"未填写".equals(value)) {
                valueTv.append("kg");
            }

            // Rows showing 未填写 get the accent color, and all others get the normal color.
            if ("未填写".equals(value)) {
                valueTv.setTextColor(Color.parseColor("#B857F4"));
            } else {
                valueTv.setTextColor(Color.parseColor("#333333"));
            }
            RelativeLayout itemParentRl = detailOneV.findViewById(R.id.editItemParent);
            // value is captured when the row is built. doClick compares new choices against this
            // captured value, and the row is not rebuilt by a save.
            itemParentRl.setOnClickListener(view -> doClick(context, title, value, valueTv, editUserDetailInfo));

        }
    }


    /**
     * 更多
     */
    private void loadMoreInfo(Activity context, PersonaRespond entity, EditUserDetailInfo editUserDetailInfo) {
        final LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        // Extra rows come from getDetailListTwo and use the same item layout and click routing,
        // but get no unit suffixes.
        infoMap.putAll(PersonaHomeManager.getInstance().getDetailListTwo(entity));
        LinearLayout moreParentLL = context.findViewById(R.id.editMoreInfoParent);//更多信息的父布局
        moreParentLL.removeAllViews();
        for (String title : infoMap.keySet()) {
            View moreInfoV = context.getLayoutInflater().inflate(R.layout.edit_item_view, null, false);
            moreParentLL.addView(moreInfoV);
            TextView titleTv = moreInfoV.findViewById(R.id.editItemTitle);
            titleTv.setText(title);
            TextView valueTv = moreInfoV.findViewById(R.id.editItemValue);
            String value = infoMap.get(title);
            valueTv.setText(value);
            if ("未填写".equals(value)) {
                valueTv.setTextColor(Color.parseColor("#B857F4"));
            } else {
                valueTv.setTextColor(Color.parseColor("#333333"));
            }
            RelativeLayout itemParentRl = moreInfoV.findViewById(R.id.editItemParent);
            itemParentRl.setOnClickListener(view -> doClick(context, title, value, valueTv, editUserDetailInfo));
        }
    }


    /**
     * Returns 未填写 for an empty value and the value unchanged otherwise.
     */
    private String getBirth(String birth) {
        return AppUtils.isEmpty(birth) ? "未填写" : birth;
    }

    /**
     * 个人资料条目点击响应时间
     */
    private void doClick(final Activity context, final String title, String value, TextView valueTv, EditUserDetailInfo list) {
        // Routes a row click by its title. Nickname and profession open separate Activities whose
        // result is applied by update(). Hometown is handed to selectLocation, and the other
        // titles open a selector whose callback sends a request only when the choice differs from
        // value. Most checks use contains, so an old value 170 and a new choice 170cm count as
        // unchanged.
        if ("昵称".equals(title)) {  //昵称
            if (nameTvRef != null) {
                nameTvRef.clear();
                nameTvRef = null;
            }
            // Any earlier reference is dropped before this row's value view is remembered for
            // update().
            nameTvRef = new WeakReference<>(valueTv);
            Intent intent = new Intent(context, EditNickNameActivity.class);
            intent.putExtra("editNickName", AppUtils.getStringByTv(valueTv));
            AppUtils.startActivity(context, intent, false);
        } else if ("生日".equals(title)) {  //生日
            EditInfoClickManager.getInstance().selectBirth(context, valueTv, newInfo -> {
                // A birthday is sent under key "e" only when the picked text is non-empty and does
                // not contain the current value.
                if (!TextUtils.isEmpty(newInfo) && !newInfo.contains(value)) {
                    updateInfo(context, "e", newInfo, -1);
                }

            });
        } else if ("情感状况".equals(title)) {//情感状况
            // Emotion options are a '#'-separated string from the getA() of list.getA(), and
            // getB() holds the current choice; its position sets the dialog's starting item.
            EditInfoThree emotion = list.getA();
            String select = emotion.getB();
            List<String> allList = Arrays.asList(emotion.getA().split("#"));
            int index = getSelection(select, allList);
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 3, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "g", data, -1);
                }
            });
        } else if ("身高".equals(title)) { //身高
            EditInfoTwo editInfoTwo = list.getB();
            // Height choices run from getA() to getB() in steps of getC(), each with a cm suffix,
            // and getD() plus cm is the preselected item.
            List<String> allList = getIntList(editInfoTwo.getA(), editInfoTwo.getB(), editInfoTwo.getC(), "cm");
            String select = editInfoTwo.getD() + "cm";
            int index = getSelection(select, allList);
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 5, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    // The int field carries the number parsed from the choice with the unit
                    // removed, so 175cm sends 175 under key "h".
                    updateInfo(context, "h", data, AppUtil.toInt(data.replace("cm", "")));
                }
            });
        } else if ("体重".equals(title)) {//体重
            EditInfoTwo editInfoTwo = list.getC();
            List<String> allList = getIntList(editInfoTwo.getA(), editInfoTwo.getB(), editInfoTwo.getC(), "kg");
            String select = editInfoTwo.getD() + "kg";
            int index = getSelection(select, allList);
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 5, index, data -> {
                // Weight checks equality against value plus kg because the row value has no unit:
                // an old value 60 and a choice of 60kg match, so nothing is sent.
                if (!TextUtils.isEmpty(data) && !data.equals(value + "kg")) {
                    updateInfo(context, "i", data, AppUtil.toInt(data.replace("kg", "")));
                }
            });
        } else if ("学历".equals(title)) {//学历
            EditInfoThree editInfoThree = list.getE();

            String select = editInfoThree.getB();
            List<String> allList = Arrays.asList(editInfoThree.getA().split("#"));
            int index = getSelection(select, allList);
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 5, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "k", data, -1);
                }
            });
        } else if ("月收入".equals(title)) {//月收入
            EditInfoThree monthInfoThree = list.getD();

            String select = monthInfoThree.getB();
            List<String> allList = Arrays.asList(monthInfoThree.getA().split("#"));
            int index = getSelection(select, allList);
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 5, index, data -> {
                // Monthly income uses equals rather than contains, so only an identical choice is
                // skipped.
                if (!TextUtils.isEmpty(data) && !data.equals(value)) {
                    updateInfo(context, "j", data, -1);
                }
            });
        } else if ("家乡".equals(title)) {//家乡
            // Hometown selection is left entirely to selectLocation with the row's view; no
            // request is sent from here.
            EditInfoClickManager.getInstance().selectLocation(context, valueTv);
        } else if ("职业".equals(title)) {//职业
            if (professionTvRef != null) {
                professionTvRef.clear();
                professionTvRef = null;
            }
            // The current row text is stored in Constants.profession before ProfessionActivity
            // opens, and update() later writes that static into the remembered view if it is
            // non-empty.
            Constants.profession = value;
            professionTvRef = new WeakReference<>(valueTv);
            AppUtil.trackEvent(context, "click_ChooseCareer_InEditInformation");
            AppUtils.startActivity(context, ProfessionActivity.class, false);
        } else if ("接受约会".equals(title)) {//接受约会
            List<String> allList = new ArrayList<>();
            allList.add("是");
            allList.add("否");
            // Fixed options with 是 preselected. The request sends 0 for 是 and 1 for anything else
            // in the int field of key "r".
            int index = getSelection("是", allList);
            AppUtil.trackEvent(context, "click_Sure_InAcceptDate_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 3, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    if ("是".equals(data)) {
                        updateInfo(context, "r", data, 0);
                    } else {
                        updateInfo(context, "r", data, 1);
                    }

                }
            });
        } else if ("交友目的".equals(title)) {//交友目的
            List<String> allList = getTargetList();
            // The starting item is fixed to 结交知己玩伴 at index 0, not the user's current choice.
            int index = getSelection("结交知己玩伴", allList);
            AppUtil.trackEvent(context, "click_Sure_InPurposeMF_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 2, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "target", data, -1);
                }
            });
        } else if ("体型".equals(title)) {//体型
            EditInfoThree editInfoThree = list.getH();

            String select = editInfoThree.getB();
            List<String> allList = Arrays.asList(editInfoThree.getA().split("#"));
            int index = getSelection(select, allList);
            // getSelection returns 0 both for a match at the first entry and for no match, so
            // either case starts the dialog at index 6, which exists only when the list has at
            // least seven entries.
            if (index == 0) {//未匹配到时默认选中第6项
                index = 6;
            }

            AppUtil.trackEvent(context, "click_Sure_InBodyType_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 3, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "p", data, -1);
                }
            });
        } else if ("居住情况".equals(title)) {//居住情况
            List<String> allList = getLiveList();
            int index = getSelection("住自己买的房", allList);
            AppUtil.trackEvent(context, "click_Sure_InLivingSituation_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 2, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "s", data, -1);
                }
            });
        } else if ("有无子女".equals(title)) {//有无子女
            List<String> allList = new ArrayList<>();
            allList.add("没有");
            allList.add("有");
            int index = getSelection("没有", allList);
            AppUtil.trackEvent(context, "click_Sure_InHaveChildren_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 2, index, data -> {
                LogUtil.d("编辑资料有无子女---" + data + "--value--" + value);
                // Uses TextUtils.equals, so a choice is sent only when it differs exactly: 没有
                // sends 0 and 有 sends 1 under key "t".
                if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, value)) {
                    if ("没有".equals(data)) {
                        updateInfo(context, "t", data, 0);
                    } else {
                        updateInfo(context, "t", data, 1);
                    }
                }
            });
        } else if ("饮酒情况".equals(title)) {//饮酒情况
            List<String> allList = getDrinkList();
            int index = getSelection("从不", allList);
            AppUtil.trackEvent(context, "click_Sure_InDrinking_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 2, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "w", data, -1);
                }
            });
        } else if ("抽烟情况".equals(title)) {//抽烟情况
            List<String> allList = getSmokeList();
            int index = getSelection("从不", allList);
            AppUtil.trackEvent(context, "click_Sure_InSmoke_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 2, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "x", data, -1);
                }
            });
        } else if ("是否购房".equals(title)) {//是否购房
            List<String> allList = new ArrayList<>();
            allList.add("暂未购房");
            allList.add("已购房");
            allList.add("计划中");
            int index = getSelection("已购房", allList);
            AppUtil.trackEvent(context, "click_Sure_InBuyHouse_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 3, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "u", data, -1);
                }
            });
        } else if ("厨艺水平".equals(title)) {//厨艺水平
            List<String> allList = getCookList();
            int index = getSelection("厨神级", allList);
            AppUtil.trackEvent(context, "click_Sure_InCooking_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 2, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "y", data, -1);
                }
            });
        } else if ("是否购车".equals(title)) {//是否购车
            List<String> allList = getCarList();
            int index = getSelection("已购车（豪华型）", allList);
            AppUtil.trackEvent(context, "click_Sure_InBuyCar_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 2, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "v", data, -1);
                }
            });
        } else if ("魅力部位".equals(title)) {//魅力部位
            EditInfoThree editInfoThree = list.getI();

            String select = editInfoThree.getB();
            List<String> allList = Arrays.asList(editInfoThree.getA().split("#"));
            int index = getSelection(select, allList);
            if (index == 0) {//未匹配到时默认选中第6项
                index = 6;
            }
            AppUtil.trackEvent(context, "click_Sure_InCharmPart_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 5, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "q", data, -1);
                }
            });
        } else if ("对另一半的要求".equals(title)) {//对另一半的要求
            List<String> allList;
            String select;
            // The option list and starting item depend on the cached sex: 0 gets the list
            // beginning with 帅到炸, and any other value gets the list beginning with 长腿. Either way
            // the first item is preselected.
            int userSex = CacheData.INSTANCE.getMSex();
            if (userSex == 0) {//女生
                allList = getPartnerRequestGirlList();
                select = "帅到炸";
            } else {//男生
                allList = getPartnerRequestBoyList();
                select = "长腿";
            }

            int index = getSelection(select, allList);
            AppUtil.trackEvent(context, "click_Sure_InTheOtherHalf_InEditInformation");
            EditInfoClickManager.getInstance().showSelectDialog(context, valueTv, allList, 2, index, data -> {
                if (!TextUtils.isEmpty(data) && !data.contains(value)) {
                    updateInfo(context, "z", data, -1);
                }
            });
        }

    }


    /**
     * Returns the position of the first exact match. With no match, or with an empty list, it
     * returns 0, the same as a match at the first entry.
     */
    private int getSelection(String select, List<String> allList) {
        int index = -1;
        for (String current : allList) {
            index++;
            if (select.equals(current)) {
                return index;
            }
        }

        return 0;
    }

    /**
     * 根据等差数列，生成一个等差数列
     */
    private List<String> getIntList(int bottom, int end, int d, String flag) { // 公差为d
        // The list starts with bottom and ends with end, with every step strictly between them in
        // the middle. Example: (150, 200, 10, "cm") gives 150cm, 160cm, 170cm, 180cm, 190cm and
        // 200cm, and with end 205 the last two items are 200cm and 205cm.
        List<String> list = new ArrayList<>();
        list.add(bottom + flag);
        // The counter only caps the number of iterations; the loop normally exits through the
        // break once bottom reaches end.
        for (int i = 0; i < end; i++)
        {
            bottom += d; // 每次增加d
            if (bottom >= end) {
                break;
            }
            list.add(bottom + flag);
        }
        list.add(end + flag);
        return list;
    }


    /**
     * 居住情况
     */
    private List<String> getLiveList() {
        // Options are split on the ideographic comma 、 and returned as a fixed-size list backed by
        // the array; the same pattern is used by the list builders below.
        String str = "住自己买的房、租房自住、与人合租、住宿舍、与父母同住";
        return Arrays.asList(str.split("、"));
    }


    /**
     * 汽车list
     */
    private List<String> getCarList() {
        String str = "已购车（豪华型）、已购车（中档）、已购车（经济型）、暂未购车";
        return Arrays.asList(str.split("、"));
    }

    /**
     * 饮酒list
     */
    private List<String> getDrinkList() {
        String str = "从不、有时、经常、看应酬需要";
        return Arrays.asList(str.split("、"));
    }

    /**
     * 抽烟list
     */
    private List<String> getSmokeList() {
        String str = "从不、有时、经常、看应酬需要";
        return Arrays.asList(str.split("、"));
    }


    /**
     * 厨艺水平
     */
    private List<String> getCookList() {
        String str = "厨神级、家常菜好手、会做一点儿、不会做饭";
        return Arrays.asList(str.split("、"));
    }

    /**
     * 获取对另一半的要求-男生
     */
    private List<String> getPartnerRequestBoyList() {
        String str = "长腿、是女的就行、大眼睛、年轻、不看我手机、身材好、短发、长发、爱笑、温柔、持家、不打我、傻的可爱、美、活儿好、拒绝剁手党、胸要大、微胖、不粘人";
        return Arrays.asList(str.split("、"));

    }

    /**
     * 获取对另一半的要求-女生
     */
    private List<String> getPartnerRequestGirlList() {
        String str = "帅到炸、180cm、安全感、上进心、暖男、不抽烟、脾气好、喜欢夜生活、有特长、爱运动、专一、会煮饭、萌大叔、要哄我、善良、宠我、工资上交、玉树临风";
        return Arrays.asList(str.split("、"));

    }


    /**
     * 结交目的
     */
    private List<String> getTargetList() {
        // Split on 、 like the other lists; the first entry, 结交知己玩伴, is the starting item doClick
        // uses for this dialog.
        String str = "结交知己玩伴、找寻恋爱对象、仅限结婚目的、找人陪伴 、单纯交友、同城约见、打发时间";
        return Arrays.asList(str.split("、"));

    }


    /**
     * 加载个人相册
     */
    public void loadAlbumView(Activity mActivity, List<String> list) {
        if (mActivity == null) {
            return;
        }

        if (list == null) {
            return;
        }

        // The container is emptied first, so repeated calls replace the strip instead of
        // appending; empty file names are skipped below.
        LinearLayout mLayoutContainer = mActivity.findViewById(R.id.editUserAlbumContainer);
        mLayoutContainer.removeAllViews();
        // Each thumbnail is 76dp square with a 6dp right margin, converted to pixels. The cast
        // below requires round_image_view to place the image inside a LinearLayout.
        int space = AppUtils.dip2px(6);
        int width = AppUtils.dip2px(76);
        for (String fileName : list) {
            //空的跳过
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }

            View roundIv = mActivity.getLayoutInflater().inflate(R.layout.round_image_view, null, false);
            MyRoundImageView roundImageView = roundIv.findViewById(R.id.roundImageView);
            // Each name goes through AppUtil.getUrlPath before Glide loads it into the rounded
            // view.
            fileName = AppUtil.getUrlPath(mActivity, fileName);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) roundImageView.getLayoutParams();
            params.rightMargin = space;
            params.width = width;
            params.height = width;
            roundImageView.setLayoutParams(params);
            mLayoutContainer.addView(roundIv);
            LogUtil.d("加载编辑相册的url：" + fileName);
            GlideUtil.loadIv(mActivity, roundImageView, fileName);


        }
    }

    /**
     * 请求相册列表
     */
    public void requestAlbumDate(Activity mActivity, final MsgCallback msgCallback) {
        if (mActivity == null) {
            return;
        }

        // The cached user id is unboxed for the check, and a negative id stops the request.
        final Long userId = CacheData.INSTANCE.getMUserId();
        if (userId < 0) {
            return;
        }

        // The old list is emptied and dropped before the request, so getAlbumList returns null
        // until a response arrives and stays null if the request fails.
        clearAlbumList();
        // Filled inside the success callback and then stored as albumList itself, so a later
        // clearAlbumList empties this same list object.
        List<String> fillList = new ArrayList<>();
        LogUtil.d("--请求我的相册接口--" + userId);
        RequestManager.getImageList(mActivity, userId, userId, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                super.onSuccess(data, msg, code, subCode);
                LogUtil.d("--请求我的相册接口回调成功--" + msg + code + subCode + "--数据--" + data);
                PicOrVideoList picOrVideoList = (PicOrVideoList) data;
                String jpgPath = picOrVideoList.getA();
                List<String> jpgList = picOrVideoList.getB();//jpg图片
                List<String> localList = picOrVideoList.getC();//本地图片
                if (localList != null && localList.size() > 0) {
                    for (String current : localList) {
                        // Each entry becomes the base path, the user id, an underscore and the
                        // name, so base P, id 42 and name a.jpg give P42_a.jpg. Entries from
                        // getC() come before those from getB().
                        current = jpgPath + String.valueOf(userId) + "_" + current;
                        LogUtil.d("相册图片连接：" + current);
                        fillList.add(current);
                    }
                }

                if (jpgList != null && jpgList.size() > 0) {
                    for (String current : jpgList) {
                        current = jpgPath + String.valueOf(userId) + "_" + current;
                        LogUtil.d("相册图片连接：" + current);
                        fillList.add(current);
                    }
                }

                // The list is stored before msgCallback receives 1, so the handler can read
                // getAlbumList immediately.
                setAlbumList(fillList);

                if (msgCallback != null) {
                    msgCallback.onUpdate(1);
                }
            }

            @Override
            public void onFail(String error, int code, int subCode) {
                // On failure only a log line is written; msgCallback is not called and albumList
                // stays null.
                super.onFail(error, code, subCode);
                LogUtil.d("--请求我的相册接口回调失败--" + error + code + subCode);
            }
        });
    }


    /**
     * Returns null before the first successful album request, and after clearAlbumList.
     */
    public List<String> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<String> albumList) {
        this.albumList = albumList;
    }

    /**
     * Empties the list object before dropping it, which also empties any list a caller got from
     * getAlbumList earlier.
     */
    public void clearAlbumList() {
        if (albumList != null) {
            albumList.clear();
            albumList = null;
        }
    }

    /**
     * 更新变量
     */
    public void update() {
        // Each block writes a pending value from Constants into its remembered view, then clears
        // both the static and the reference, so each value is applied once. A block is skipped
        // when its reference is null or its view has been collected.
        if (professionTvRef != null) {
            TextView professionTv = professionTvRef.get();
            // The profession is written only when non-empty; otherwise the reference is kept for a
            // later update().
            if (!AppUtils.isEmpty(Constants.profession) && professionTv != null) {
                professionTv.setText(Constants.profession);
                professionTv.setTextColor(Color.parseColor("#333333"));
                Constants.profession = null;
                professionTvRef.clear();
                professionTvRef = null;
            }
        }

        if (signTvRef != null) {
            TextView signTv = signTvRef.get();
            if (signTv != null) {
                // An empty declaration or "0" shows the fill prompt instead and keeps the
                // reference, so a later update() can still replace it.
                if (!AppUtils.isEmpty(Constants.trueLoveSign) && !"0".equals(Constants.trueLoveSign)) {
                    signTv.setText(Constants.trueLoveSign);
                    signTv.setTextColor(Color.parseColor("#333333"));
                    Constants.trueLoveSign = null;
                    signTvRef.clear();
                    signTvRef = null;
                } else {
                    signTv.setText(R.string.edit_info_go_fill);
                    signTv.setTextColor(Color.parseColor("#B857F4"));
                }
            }
        }

        if (nameTvRef != null) {
            TextView nameTv = nameTvRef.get();
            if (nameTv != null) {
                // The nickname is written only when Constants.nickName is non-empty; otherwise the
                // reference stays for a later call.
                if (!AppUtils.isEmpty(Constants.nickName)) {
                    nameTv.setText(Constants.nickName);
                    Constants.nickName = null;
                    nameTvRef.clear();
                    nameTvRef = null;
                }
            }
        }


    }

    /**
     * Empties each weak reference, so get() returns null, but leaves the fields pointing at those
     * emptied reference objects.
     */
    private void clear() {
        if (nameTvRef != null) {
            nameTvRef.clear();
        }

        if (signTvRef != null) {
            signTvRef.clear();
        }

        if (professionTvRef != null) {
            professionTvRef.clear();
        }
    }

    public void onResume() {

    }

}
