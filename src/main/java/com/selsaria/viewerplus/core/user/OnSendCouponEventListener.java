/*
 * Told whether a coupon was accepted, with the reasons on failure.
 */
package com.selsaria.viewerplus.core.user;

public interface OnSendCouponEventListener {
    void onSendCouponSuccess();

    void onSendCouponFail(String reasons);
}
