/*
 * Carries one event report as mutable properties. The init block copies the constructor's required
 * values in, and the remaining device and outcome details start unset for the caller to fill in
 * afterwards.
 */
package com.privilin.cloudpc.android.network.request

class ReportEventRequest(
    eventId: String, timestamp: Long, androidId: String, imei: String,
    trackId: String, oaid: String, osVer: String, appVer: String,
    channel: String, userId: Long = 0L,
) {
    /**
     * These properties are nullable even though the constructor requires each value, so a caller
     * can clear one after construction.
     */
    var eventId: String?
    var timestamp: Long?
    var androidId: String?
    var imei: String?
    var trackId: String?
    var oaid: String?
    var osVer: String?
    var appVer: String?
    var channel: String?
    var userId: Long? = 0
    var mac: String? = null
    var deviceName: String? = null
    var brand: String? = null
    var network: String? = null
    var pkgName: String? = null
    var cid: String? = null
    /**
     * source starts at 1 rather than null, while the other optional fields stay null until
     * assigned.
     */
    var source: Int? = 1
    var ip: String? = null
    var isEmulator: Int? = null
    var isRoot: Int? = null
    var failReason: String? = null

    /**
     * This runs after the property initializers above, so userId's initial 0 is replaced by the
     * constructor argument, which defaults to 0L.
     */
    init {
        this.eventId = eventId
        this.timestamp = timestamp
        this.androidId = androidId
        this.imei = imei
        this.trackId = trackId
        this.oaid = oaid
        this.osVer = osVer
        this.appVer = appVer
        this.channel = channel
        this.userId = userId
    }
}
