package com.callenia.baselibrary.bean

/**
 * The body of statistic/reportUserBehavior. No caller builds one.
 */
class PointUpload
