package com.privilin.cloudpc.android.ui

/**
 * 封装没有参数的空操作函数
 * It holds no state, so one shared instance serves every do-nothing dialog action.
 */
object NoOpAction : () -> Unit {
	/**
	 * A single shared instance, so callers need no new empty lambda each time.
	 */
	override fun invoke() {}
}
