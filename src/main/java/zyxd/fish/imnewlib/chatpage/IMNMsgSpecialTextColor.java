/*
 * Static lookup tables, keyed by message type, of keywords inside a text message and the color to
 * draw each one in. The two maps are parallel: the color at index i belongs to the keyword at
 * index i. Types in sameBgMsgType get the single keyword "All" with one color, and the block below
 * then overwrites type 16.
 */
package zyxd.fish.imnewlib.chatpage;

import android.graphics.Color;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文本消息中，特殊字样的颜色修改
 */
public class IMNMsgSpecialTextColor {

    /**
     * Both maps are public and mutable, and the index pairing holds only while both lists for a
     * key have the same length.
     */
    public static Map<Integer, List<String>> msgKeyWordList = new HashMap<>();
    public static Map<Integer, List<Integer>> msgColorList = new HashMap<>();

    //整段文字使用同一颜色的消息类型，key为"All"
    private static final Map<Integer, String> sameBgMsgType = new HashMap<>();

    static {
        sameBgMsgType.put(16, "#333333");
        sameBgMsgType.put(34, "#333333");
        sameBgMsgType.put(35, "#333333");
        sameBgMsgType.put(39, "#333333");
        // Puts "All" and the parsed color into both maps for types 16, 34, 35 and 39.
        for (Integer key : sameBgMsgType.keySet()) {
            msgKeyWordList.put(key, Collections.singletonList("All"));
            msgColorList.put(key, Collections.singletonList(Color.parseColor(sameBgMsgType.get(key))));
        }
        msgKeyWordList.put(26, Collections.singletonList("《交换联系方式服务协议》"));
        msgColorList.put(26, Collections.singletonList(0xffb857f4));
        msgKeyWordList.put(33, Arrays.asList("温馨提示：", "为表诚意，对方每次和你发消息需消耗金币。及时回复对方消息你将获得钻石奖励。互相喜欢后发消息免费，祝遇良缘~"));
        msgColorList.put(33, Arrays.asList(Color.parseColor("#FF7979"), Color.parseColor("#333333")));
        msgKeyWordList.put(36, Collections.singletonList("安全提示："));
        msgColorList.put(36, Collections.singletonList(Color.parseColor("#FF7979")));
        msgKeyWordList.put(42, Collections.singletonList("安全提示："));
        msgColorList.put(42, Collections.singletonList(Color.parseColor("#FF7979")));
        msgKeyWordList.put(38, Collections.singletonList("《防骗指南》"));
        msgColorList.put(38, Collections.singletonList(Color.parseColor("#8059FF")));
        //覆盖上面类型16的"All"设置
        msgKeyWordList.put(16, Collections.singletonList("安全提示："));
        msgColorList.put(16, Collections.singletonList(Color.parseColor("#FF7979")));
        // Type 41 pairs two text segments with two different colors, index for index.
        msgKeyWordList.put(41, Arrays.asList("您还有系统赠送的免费视频金币可以使用，", "试试给她拨打视频看看吧"));
        msgColorList.put(41, Arrays.asList(Color.parseColor("#333333"), Color.parseColor("#8059FF")));
    }
}
