/*
 * Stand-in for the AMap location SDK (a device): the error state carried by each answer.
 * Error code 0 means the fix is valid.
 */
package com.amap.api.location;

public class AMapLocException {

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
