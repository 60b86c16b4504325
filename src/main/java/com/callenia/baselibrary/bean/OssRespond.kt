package com.callenia.baselibrary.bean

/**
 * The reply of core/getOssCfg, handed whole to DataUtil.cacheConfig. No caller reads a field of it.
 */
class OssRespond
