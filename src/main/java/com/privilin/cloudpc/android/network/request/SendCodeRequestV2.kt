/*
 * Builds a code-send request carrying a captcha key and a code derived from that key. Both are
 * computed by default when the object is created.
 */
package com.privilin.cloudpc.android.network.request

import com.blankj.utilcode.util.ConvertUtils
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

data class SendCodeRequestV2(
    val did: String? = null,
    val phone: String? = null,
    val captchaKey: String = "CC" + System.currentTimeMillis(),
    // MD5 of the salted captcha key, as a hex string
    val captchaCode: String? = run {
        val salted = captchaKey + "<CAPTCHA_SALT>"
        if (salted.isNotEmpty()) {
            var digest: ByteArray? = null
            // Uses the platform default charset, so the digest depends on that setting.
            val bytes = salted.toByteArray(Charset.defaultCharset())
            if (bytes.isNotEmpty()) {
                try {
                    val md = MessageDigest.getInstance("MD5")
                    md.update(bytes)
                    digest = md.digest()
                } catch (e: NoSuchAlgorithmException) {
                    // If MD5 is unavailable, the stack trace is printed and digest stays null.
                    e.printStackTrace()
                }
            }
            ConvertUtils.bytes2HexString(digest)
        } else {
            ""
        }
    }
)
