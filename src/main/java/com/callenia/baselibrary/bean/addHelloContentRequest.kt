package com.callenia.baselibrary.bean

/**
 * Body of im/addHelloContent. No code builds one yet, so it carries no field.
 * A data class needs at least one property, hence a plain class.
 */
class addHelloContentRequest
