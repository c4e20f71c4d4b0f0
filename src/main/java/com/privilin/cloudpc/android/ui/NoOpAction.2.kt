package com.privilin.cloudpc.android.ui

/**
 * 封装没有参数的空操作函数
 */
object NoOpAction : () -> Unit {
	/**
	 * A single shared instance, so callers need no new empty lambda each time.
	 */
	override fun invoke() {}
}
