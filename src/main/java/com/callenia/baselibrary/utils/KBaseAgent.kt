/*
 * Holds app-wide Context and Application; reading either before it is assigned throws
 * IllegalStateException.
 */
package com.callenia.baselibrary.utils

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

class KBaseAgent {
    companion object {
        var context by Delegates.notNull<Context>()
        var application by Delegates.notNull<Application>()
    }
}
