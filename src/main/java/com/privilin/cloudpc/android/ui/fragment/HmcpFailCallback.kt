/*
 * Stateless singleton function; invoking it runs nothing and returns Unit straight away.
 */
package com.privilin.cloudpc.android.ui.fragment

internal object HmcpFailCallback : () -> Unit {
    override operator fun invoke() {}
}
