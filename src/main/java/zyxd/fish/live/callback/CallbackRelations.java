/*
 * Callback interface that delivers a list of HoneyBean relation entries.
 */
package zyxd.fish.live.callback;

import com.tencent.imsdk.conversation.HoneyBean;

import java.util.List;

/**
 * 关系
 */
public interface CallbackRelations {
    void onBack(List<HoneyBean> relations);
}
