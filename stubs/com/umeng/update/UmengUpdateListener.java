/*
 * Stand-in for the Umeng update service (a server): receives the result of an update check.
 * Codes: 0 an update exists, 1 no update, 2 no Wi-Fi (for a Wi-Fi-only check), 3 time-out.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int code, UpdateResponse response);
}
