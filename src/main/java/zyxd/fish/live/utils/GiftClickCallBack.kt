package zyxd.fish.live.utils

import com.callenia.baselibrary.bean.GiftItem

/**
 * A gift picked in the gift panel: its position, the gift and how many.
 */
interface GiftClickCallBack {
    fun clickGift(position: Int, giftItem: GiftItem, giftCount: Int)
}
