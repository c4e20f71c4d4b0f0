package app.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date and time text for lists and hints (the date role of the name CoroutineUtils; the coroutine
 * role is coroutine.CoroutineUtils). Times are epoch milliseconds.
 */
object CoroutineUtils {

    /**
     * 1,700,000,000,000 gives "2023-11-14 22:13:20" in UTC+0.
     */
    @JvmStatic
    fun formatTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))

    /**
     * Reads a "yyyy-MM-dd" date (any text after the date, such as a time, is ignored). Null or
     * unreadable text gives the current time.
     */
    @JvmStatic
    fun toCalendar(date: String?): Calendar {
        val calendar = Calendar.getInstance()
        if (!date.isNullOrEmpty()) {
            try {
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)?.let { calendar.time = it }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return calendar
    }

    @JvmStatic
    fun isToday(date: Date): Boolean {
        val now = Calendar.getInstance()
        val day = Calendar.getInstance().apply { time = date }
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * The moment coins expire, "yyyy-MM-dd HH:mm". Empty when there is no expire time or it is not
     * after currentTime.
     */
    @JvmStatic
    fun formatExpireTime(expireTime: Long?, currentTime: Long): String {
        if (expireTime == null || expireTime <= currentTime) {
            return ""
        }
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(expireTime))
    }

    /**
     * The time left until expireTime, as TimeFormatUtils.formatRemaining words it. Empty when
     * nothing is left.
     */
    @JvmStatic
    fun formatRemainingTime(expireTime: Long?, currentTime: Long): String {
        if (expireTime == null || expireTime <= currentTime) {
            return ""
        }
        return app.veltefen.TimeFormatUtils.formatRemaining((expireTime - currentTime) / 1000) ?: ""
    }
}
