package com.privilin.hmcp.listeners;

/**
 * Base type of the stream models ({@link IStreamModel}).
 */
public interface IBaseStreamModel {
}
