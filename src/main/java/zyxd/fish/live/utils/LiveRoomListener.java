package zyxd.fish.live.utils;

/**
 * The two buttons of a confirm dialog: exitLiveRoom for the confirming one, openLiveRed for
 * the other. A listener overrides the ones its dialog has.
 */
public interface LiveRoomListener {
    default void exitLiveRoom() {
    }

    default void openLiveRed() {
    }
}
