package com.cyratro.sdk.core.presenters

import android.os.Binder

/**
 * Hands a presenter to an AdActivity inside its intent, in the same process.
 */
class ValueBinder(val presenter: ActivityPresenter?) : Binder()
