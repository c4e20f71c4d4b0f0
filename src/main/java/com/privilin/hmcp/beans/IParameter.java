package com.privilin.hmcp.beans;

/**
 * Marks the parameter object of a SaaS request; it is sent as the request's JSON body.
 */
public interface IParameter {
}
