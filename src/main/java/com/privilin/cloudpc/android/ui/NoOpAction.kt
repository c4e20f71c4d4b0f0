package com.privilin.cloudpc.android.ui

/**
 * It holds no state, so one shared instance serves every do-nothing dialog action.
 */
object NoOpAction : Function0<Unit> {
  override fun invoke() {}
}
