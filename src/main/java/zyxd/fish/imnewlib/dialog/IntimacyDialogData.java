/*
 * Turns an IntimacyResult's entry list into the numbers the intimacy dialog shows, and fetches
 * that result through IMNRequestAgent. sortData orders entries by their getA() value. getLevel and
 * interval then scan the entries, comparing an intimacy value with each entry's getC() value,
 * while getLevelIntimacy picks an entry by position. getDesc parses an entry's getD() text into a
 * key-to-text map, and the two icon methods map those keys, 1 to 5, to drawable ids through fixed
 * static tables.
 */
package zyxd.fish.imnewlib.dialog;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.IntimacyResult;
import com.callenia.baselibrary.bean.IntimacySub;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.request.IMNRequestAgent;

/**
 * @desc : 亲密度数据
 */
public class IntimacyDialogData {
    private static final String TAG = "IntimacyDialogData_";

    private static final HashMap<Integer, List<String>> descMap = new HashMap<>(9);
    private static final HashMap<Integer, Integer> descCheckIconMap = new HashMap<>(9);
    private static final HashMap<Integer, Integer> descUnCheckIconMap = new HashMap<>(9);
    private static IntimacyDialogData ourInstance;
    private IntimacyResult data;

    static {
        // Both tables use keys 1 to 5; description keys outside that range get no icon.
        descUnCheckIconMap.put(1, R.mipmap.intimacy_dialog_icon_phone_white);
        descUnCheckIconMap.put(2, R.mipmap.intimacy_dialog_icon_image_white);
        descUnCheckIconMap.put(3, R.mipmap.intimacy_dialog_icon_gift_white);
        descUnCheckIconMap.put(4, R.mipmap.intimacy_dialog_icon_honour_white);
        descUnCheckIconMap.put(5, R.mipmap.intimacy_dialog_icon_msg_white);
        descCheckIconMap.put(1, R.mipmap.intimacy_dialog_icon_phone_red);
        descCheckIconMap.put(2, R.mipmap.intimacy_dialog_icon_image_red);
        descCheckIconMap.put(3, R.mipmap.intimacy_dialog_icon_gift_red);
        descCheckIconMap.put(4, R.mipmap.intimacy_dialog_icon_honour_red);
        descCheckIconMap.put(5, R.mipmap.intimacy_dialog_icon_msg_red);
    }

    private IntimacyDialogData() {
    }

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static IntimacyDialogData getInstance() {
        if (ourInstance == null) {
            synchronized (IntimacyDialogData.class) {
                ourInstance = new IntimacyDialogData();
            }
        }
        return ourInstance;
    }

    /**
     * Hands the raw result to callBackObj only when the code is 0; any other code, or a null
     * callback, produces no call at all.
     */
    public void request(long toUserId, CallBackObj callBackObj) {
        IMNRequestAgent.requestIntimacy(toUserId, (data, msg, code, size) -> {
            if (code == 0 && callBackObj != null) {
                LogUtil.logLogic("获取亲密度,返回：" + data.toString());
                callBackObj.onBack(data);
            }
        });
    }

    /**
     * Counts the entries reached. With getC() values 10, 50, 100, intimacy 60 gives 2 and 150
     * gives 3. Any value below the first entry gives 1, except 0, which gives 0 when the first
     * value is above it. Null data or no entries also give 0.
     */
    public int getLevel(IntimacyResult data, long currentIntimacy) {
        if (data == null) {
            return 0;
        }
        List<IntimacySub> sub = sortData(data);
        if (sub == null || sub.size() == 0) {
            return 0;
        }
        if (currentIntimacy == 0) {
            if (currentIntimacy < sub.get(0).getC()) {
                return 0;
            }
        }
        for (int i = 0; i < sub.size(); i++) {
            long min = sub.get(i).getC();
            if (currentIntimacy < min) {
                i += 1;
                return i;
            }
            long max = 0;
            if ((i + 1) < sub.size()) {
                max = sub.get(i + 1).getC();
            }
            // A following value of 0, which includes the last entry having no follower, ends the
            // scan at the current position.
            if (max == 0) {
                return i + 1;
            }
            if (currentIntimacy >= min && currentIntimacy < max) {
                return i + 1;
            }
            if (i == sub.size() - 1) {
                return sub.size();
            }
        }
        return 0;
    }

    /**
     * Returns getC() of the entry at position level - 1 in the list's current order, without
     * calling sortData; level 0 also returns the first entry. Null entries are skipped but still
     * take a position. A level with no entry returns 0, for example level 4 with three entries.
     */
    public long getLevelIntimacy(IntimacyResult data, int level) {
        if (data == null) {
            return 0;
        }
        List<IntimacySub> sub = data.getA();
        if (sub == null || sub.size() == 0) {
            return 0L;
        }
        for (int i = 0; i < sub.size(); i++) {
            IntimacySub levelInfo = sub.get(i);
            if (levelInfo == null) {
                continue;
            }
            if (i == 0 && level == 0) {
                return levelInfo.getC();
            }
            int requestLevel = i + 1;
            if (requestLevel == level) {
                return levelInfo.getC();
            }
        }
        return 0;
    }

    /**
     * Returns how much is left to the next entry's value: with 10, 50, 100, intimacy 5 gives 5 and
     * 60 gives 40. At or past the last value it returns 0, as do null data and an empty list.
     */
    public long interval(IntimacyResult data, long currentIntimacy) {
        if (data == null) {
            return 0;
        }
        List<IntimacySub> sub = sortData(data);
        if (sub == null || sub.size() == 0) {
            return 0;
        }
        for (int i = 0; i < sub.size(); i++) {
            long min = sub.get(i).getC();
            if (currentIntimacy < min) {
                return min - currentIntimacy;
            }
            long next = 0L;
            if ((i + 1) < sub.size()) {
                next = sub.get(i + 1).getC();
            }
            if (next == 0) {
                return 0;
            } else if (currentIntimacy >= min && currentIntimacy < next) {
                return next - currentIntimacy;
            }
        }
        return 0;
    }

    /**
     * Sorts the list returned by getA() in place by each entry's getA() value and returns that
     * same list. Null data or an empty list give null.
     */
    public List<IntimacySub> sortData(IntimacyResult data) {
        if (data == null) {
            return null;
        }
        List<IntimacySub> sub = data.getA();
        if (sub == null || sub.size() == 0) {
            return null;
        }
        Collections.sort(sub, new Comparator<IntimacySub>() {
            @Override
            public int compare(IntimacySub o1, IntimacySub o2) {
                return o1.getA() - o2.getA();
            }
        });
        return sub;
    }

    /**
     * Parses getD() as parts split by '@', each of the form key#text, with keys converted by
     * AppUtils.toInt. For example, 1#a@3#b yields {1=a, 3=b}. A part that does not split into
     * exactly two pieces is skipped, and a repeated key keeps its last text. Empty text returns
     * null, and text with neither separator returns an empty map.
     */
    public HashMap<Integer, String> getDesc(IntimacySub desc) {
        String d = desc.getD();
        if (TextUtils.isEmpty(d)) {
            return null;
        }
        HashMap<Integer, String> tempMap = new HashMap<>();
        if (d.contains("@")) {
            String[] descArr = d.split("@");
            if (descArr != null && descArr.length > 0) {
                for (int i = 0; i < descArr.length; i++) {
                    String itemDesc = descArr[i];
                    if (TextUtils.isEmpty(itemDesc)) {
                        continue;
                    }
                    if (itemDesc.contains("#")) {
                        String[] itemDescArr = itemDesc.split("#");
                        if (itemDescArr.length == 2) {
                            String key = itemDescArr[0];
                            String value = itemDescArr[1];
                            tempMap.put(AppUtils.toInt(key), value);
                        }
                    }
                }
            }
            return tempMap;
        } else if (d.contains("#")) {
            String[] itemDescArr = d.split("#");
            if (itemDescArr.length == 2) {
                String key = itemDescArr[0];
                String value = itemDescArr[1];
                tempMap.put(AppUtils.toInt(key), value);
            }
            return tempMap;
        } else {
            return tempMap;
        }
    }

    /**
     * Maps each key of desc that appears in the check table to its drawable id, in the map's key
     * order. Unknown keys are dropped, so the list can be empty. Null or empty input returns null.
     */
    public List<Integer> getDescIconCheck(HashMap<Integer, String> desc) {
        if (desc == null || desc.size() <= 0) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (Integer index : desc.keySet()) {
            if (descCheckIconMap.containsKey(index)) {
                Integer iconId = descCheckIconMap.get(index);
                if (iconId != null) {
                    list.add(iconId);
                }
            }
        }
        return list;
    }

    /**
     * Works the same way as getDescIconCheck but reads the un-check table.
     */
    public List<Integer> getDescIconUnCheck(HashMap<Integer, String> desc) {
        if (desc == null || desc.size() <= 0) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (Integer index : desc.keySet()) {
            if (descUnCheckIconMap.containsKey(index)) {
                Integer iconId = descUnCheckIconMap.get(index);
                if (iconId != null) {
                    list.add(iconId);
                }
            }
        }
        return list;
    }

}
