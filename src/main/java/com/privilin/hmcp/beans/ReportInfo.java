package com.privilin.hmcp.beans;

/**
 * Base of the reports of SaaS requests: the data version plus how often the request was retried.
 */
public class ReportInfo extends ReportEventDataVer {
    private static final long serialVersionUID = 1L;
    public int retryRequestCount;
}
