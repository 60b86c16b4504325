// Replacement of SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.constant.RefreshState,
// handing on to io.github.scwang90's 2.x RefreshState: the same states, mapped by name.
package com.scwang.smartrefresh.layout.constant;

/**
 * The states of a refresh layout under their 1.x name. {@link #of} and {@link #toKernel} map to and
 * from the 2.x kernel's states, which have the same names.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    ReleaseToTwoLevel,
    TwoLevelReleased,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    TwoLevel,
    RefreshFinish,
    LoadFinish,
    TwoLevelFinish;

    /** The 1.x state for a 2.x kernel state (null stays null). */
    public static RefreshState of(com.scwang.smart.refresh.layout.constant.RefreshState state) {
        return state == null ? null : valueOf(state.name());
    }

    /** The 2.x kernel state of the same name. */
    public com.scwang.smart.refresh.layout.constant.RefreshState toKernel() {
        return com.scwang.smart.refresh.layout.constant.RefreshState.valueOf(name());
    }
}
