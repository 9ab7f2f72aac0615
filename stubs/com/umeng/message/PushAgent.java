/*
 * Stand-in for the Umeng push SDK (a server). One agent per application keeps whether push is enabled,
 * the message handler, and the aliases the app registers (an alias is a name of the user, of a
 * given type; hasAlias reads them). The push service's side is deliverCustomMessage: once push is
 * enabled, it hands a custom message to the registered handler on the main looper, as the service
 * does when a message arrives.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Aliases live only in this agent's memory and are lost when the process ends or getInstance
     * makes a new agent, while the push service keeps them on its server.
     */
    private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();
    private volatile UmengMessageHandler messageHandler;
    private volatile boolean enabled;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The agent of the application that context belongs to. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Registers alias under its type; true when it was not registered yet. */
    public boolean addAlias(String alias, String type) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set == null) {
                set = new HashSet<String>();
                aliases.put(type, set);
            }
            return set.add(alias);
        }
    }

    /** Removes alias from its type; true when it was registered. */
    public boolean removeAlias(String alias, String type) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            return set != null && set.remove(alias);
        }
    }

    public boolean hasAlias(String alias, String type) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            return set != null && set.contains(alias);
        }
    }

    /**
     * The push service's side: delivers a custom message with this payload to the registered
     * handler on the main looper. Returns false, delivering nothing, while push has not been
     * enabled or no handler is registered.
     */
    public boolean deliverCustomMessage(String custom) {
        final UmengMessageHandler handler = messageHandler;
        if (!enabled || handler == null) {
            return false;
        }
        final UMessage message = new UMessage(custom);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.dealWithCustomMessage(context, message);
            }
        });
        return true;
    }
}
