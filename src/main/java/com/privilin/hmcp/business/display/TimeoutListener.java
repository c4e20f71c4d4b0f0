package com.privilin.hmcp.business.display;

/**
 * Told when a {@link TimeoutTrigger} fires, with the data it carried.
 */
public interface TimeoutListener<T> {
    void onTimeout(T data);
}
