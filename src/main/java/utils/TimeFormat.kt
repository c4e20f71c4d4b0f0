package utils

import app.veltefen.TimeFormatUtils

/**
 * TimeFormatUtils.formatMinutesSeconds as an extension of the milliseconds value.
 */
fun Long.formatMinutesSeconds(format: String): String = TimeFormatUtils.formatMinutesSeconds(this, format)
