/*
 * Builds a JSON client header from the Android id, the saved uuid list and a timestamp with check
 * digits, and saves new uuids to preferences. The uuid list is loaded lazily from a comma-joined
 * preference string. The header holds that same list instance, so uuids added by saveUuid appear
 * in later getInfo output. getInfo refreshes only the timestamp before serializing.
 */
package com.privilin.cloudpc.android.network.request

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import app.veltefen.UserSession as DeviceIdUtil
import app.veltefen.PrefsStore

object ClientD {

    private const val SP_UUID="HmUuid"
    private const val K_UUID="k_uuid"
    private const val TAG = "ClientD"

    private val uuidList = mutableListOf<String>()
    private var clientHeader = ClientHeader(
        DeviceIdUtil.getAndroidId(),
        getUuidList(),
        generateTimestampWithCheckDigits()
    )

    private fun getUuidList(): List<String> {
        if (uuidList.isEmpty()) {
            val savedUUID = PrefsStore.getInstance(SP_UUID).getString(K_UUID,"")

            if (!TextUtils.isEmpty(savedUUID)) {

                // Filtering drops the empty pieces left by leading, trailing or doubled commas.
                uuidList.addAll(savedUUID.split(",").filter { it.isNotEmpty() })
            }
        }

        return uuidList
    }

    fun getInfo(): String {
        clientHeader.timestamp = generateTimestampWithCheckDigits()

        LogUtils.dTag(TAG,"getInfo: result = ${JSON.toJSON(clientHeader).toString()}")

        return JSON.toJSON(clientHeader).toString()
    }

    //保存uuid
    fun saveUuid(uuid: String) {
        LogUtils.dTag(TAG,"saveUuid:uuid = $uuid, " +
                " uuidList = $uuidList")

        if (!uuidList.contains(uuid)) {
            uuidList.add(uuid)

            val savedUUID = PrefsStore.getInstance(SP_UUID).getString(K_UUID,"")

            // The preference string is only written when the uuid is not already contained in it.
            if (!savedUUID.contains(uuid)) {

                PrefsStore.getInstance(SP_UUID).prefs.edit().putString(K_UUID,if (TextUtils.isEmpty(savedUUID)) uuid else savedUUID + "," + uuid).commit()
            }
        }
    }

    /**
     * 校验时间戳
     */
    @SuppressLint("DefaultLocale")
    private fun calculateCheckDigits(timestamp: String): String {
        var sum = 0
        for (i in timestamp.indices) {
            // Each digit is weighted by its one-based position, so "12" gives 1*1 + 2*2 = 5,
            // formatted as "05".
            sum += Character.getNumericValue(timestamp[i]) * (i + 1)
        }
        return String.format("%02d", sum % 97)
    }

    private fun generateTimestampWithCheckDigits(currentTimeMillis: Long = getCurrentTime()): String {

        // A millisecond value with fewer than 11 digits yields an empty timestamp.
        if (currentTimeMillis.toString().length < 11) {
            return ""
        }

        // For a current 13-digit millisecond value, the first 11 digits count in tenths of a
        // second.
        val timestamp = currentTimeMillis.toString().substring(0,11)

        // The last three digits of that 11-digit prefix are XORed into it before checking.
        val random = currentTimeMillis.toString().substring(8,11)

        val result = mixTimestampAndRandom(timestamp, random)

        val check = calculateCheckDigits(result)

        // The result has 13 characters: the plain prefix plus check digits computed from the XORed
        // value, not from the prefix.
        return String.format("%s%s", timestamp, check)
    }
    private fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }
    private fun mixTimestampAndRandom(timestamp: String, random: String): String {
        val timestampLong = timestamp.toLong()
        val randomInt = random.toInt()

        val xorResult = timestampLong xor randomInt.toLong()
        return xorResult.toString()
    }
}
