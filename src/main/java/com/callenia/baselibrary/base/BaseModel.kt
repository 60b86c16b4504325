package com.callenia.baselibrary.base

/**
 * Base of the MVP models: each model builds its requests through RetrofitHelper and hands the
 * Observables to its presenter.
 */
open class BaseModel
