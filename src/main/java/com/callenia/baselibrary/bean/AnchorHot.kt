package com.callenia.baselibrary.bean

/**
 * Body of core/getUserList. No code sends it yet, so it carries no field.
 * A data class needs at least one property, hence a plain class.
 */
class AnchorHot
