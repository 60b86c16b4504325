package zyxd.fish.live.manager;

/**
 * 广告页面相关
 *
 */
public class AdvertisePageManager {
}
