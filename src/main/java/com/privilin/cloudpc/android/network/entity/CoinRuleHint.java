/*
 * Carries six Long values, two coin counts and four time-related numbers, in a mutable holder with
 * plain getters and setters. Both constructors leave every field non-null, starting at 0. Each
 * setter accepts null, so a getter returns null only after a setter was given null, and code that
 * unboxes a getter result into a long must allow for that.
 */
package com.privilin.cloudpc.android.network.entity;

public final class CoinRuleHint {
    private Long clientTime;
    private Long millionSeconds;
    private Long nextCoinNumber;
    private Long nowCoinNumber;
    private Long serverTimeStart;
    private Long serverTimeEnd;

    /**
     * Each field starts at 0 rather than null, so a fresh instance can be unboxed; for example,
     * getNowCoinNumber().longValue() gives 0.
     */
    public CoinRuleHint() {
        Long zero = 0L;
        this.clientTime = zero;
        this.millionSeconds = zero;
        this.nextCoinNumber = zero;
        this.nowCoinNumber = zero;
        this.serverTimeStart = zero;
        this.serverTimeEnd = zero;
    }

    /**
     * The zero assignments are replaced at once by the boxed arguments, so the result matches
     * assigning the arguments directly. The parameters are primitives, so no field can end up
     * null.
     */
    public CoinRuleHint(long clientTime, long millionSeconds, long nextCoinNumber, long nowCoinNumber, long serverTimeStart, long serverTimeEnd) {
        this.clientTime = 0L;
        this.millionSeconds = 0L;
        this.nextCoinNumber = 0L;
        this.nowCoinNumber = 0L;
        this.serverTimeStart = 0L;
        this.serverTimeEnd = 0L;
        this.clientTime = Long.valueOf(clientTime);
        this.millionSeconds = Long.valueOf(millionSeconds);
        this.nextCoinNumber = Long.valueOf(nextCoinNumber);
        this.nowCoinNumber = Long.valueOf(nowCoinNumber);
        this.serverTimeStart = Long.valueOf(serverTimeStart);
        this.serverTimeEnd = Long.valueOf(serverTimeEnd);
    }

    public final Long getClientTime() {
        return this.clientTime;
    }

    public final Long getMillionSeconds() {
        return this.millionSeconds;
    }

    public final Long getNextCoinNumber() {
        return this.nextCoinNumber;
    }

    public final Long getNowCoinNumber() {
        return this.nowCoinNumber;
    }

    public final Long getServerTimeEnd() {
        return this.serverTimeEnd;
    }

    public final Long getServerTimeStart() {
        return this.serverTimeStart;
    }

    public final void setClientTime(Long clientTime) {
        this.clientTime = clientTime;
    }

    public final void setMillionSeconds(Long millionSeconds) {
        this.millionSeconds = millionSeconds;
    }

    public final void setNextCoinNumber(Long nextCoinNumber) {
        this.nextCoinNumber = nextCoinNumber;
    }

    public final void setNowCoinNumber(Long nowCoinNumber) {
        this.nowCoinNumber = nowCoinNumber;
    }

    public final void setServerTimeEnd(Long serverTimeEnd) {
        this.serverTimeEnd = serverTimeEnd;
    }

    public final void setServerTimeStart(Long serverTimeStart) {
        this.serverTimeStart = serverTimeStart;
    }
}
