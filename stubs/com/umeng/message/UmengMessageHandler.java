/*
 * Stand-in for the Umeng push SDK (a server): the app's handler for pushed messages. PushAgent
 * calls dealWithCustomMessage on the main looper for each custom message; the default does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
