package zyxd.fish.live.callback;

/**
 * What was tapped: the top bar's back button or right icon, or a link on the login page.
 */
public enum EventType {
    TOP_VIEW_BACK,
    TOP_VIEW_RIGHT_ICON,
    LOGIN_BY_PHONE,
    LOGIN_BY_WE_CHAT,
    USER_PROTOCOL,
    PRIVACY_POLICY
}
