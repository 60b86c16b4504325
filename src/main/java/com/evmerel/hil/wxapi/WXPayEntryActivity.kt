/*
 * Exposes WxPayBaseActivity under this package's wxapi path, adding no behavior of its own.
 */
package com.evmerel.hil.wxapi

import zyxd.fish.live.ui.activity.WxPayBaseActivity

class WXPayEntryActivity : WxPayBaseActivity()
