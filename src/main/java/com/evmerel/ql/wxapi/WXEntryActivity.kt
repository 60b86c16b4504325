/*
 * Exposes WxLoginBaseActivity under this package's wxapi path, adding no behavior of its own.
 */
package com.evmerel.ql.wxapi

import zyxd.fish.live.ui.activity.WxLoginBaseActivity

class WXEntryActivity : WxLoginBaseActivity()
