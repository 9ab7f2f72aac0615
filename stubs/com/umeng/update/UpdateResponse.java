/*
 * Stand-in for the Umeng update service (a server): the answer to an update check. The stand-in
 * server has no newer version, so every answer says so.
 */
package com.umeng.update;

public class UpdateResponse {

    public final boolean hasUpdate;

    UpdateResponse(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
