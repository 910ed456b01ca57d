/*
 * Declares a message handler tied to two Sample references and a Looper, but its constructor and
 * handleMessage each throw an Error whose text lists the unresolved Android types, so no handler
 * instance can be created and no message reaches Sample.
 */
package com.telledex.sample;

import android.os.Looper;
import android.os.Message;

class EventHandler {
    private Sample mMSrv;
    Sample owner;

    /**
     * Throws before touching any argument, so owner and mMSrv keep their null defaults and the
     * looper is not attached to anything.
     */
    public EventHandler(Sample owner, Sample msrv, Looper looper) {
        throw new Error("Unresolved compilation problems: \n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tSurfaceHolder cannot be resolved to a type\n\tSurface cannot be resolved to a type\n\tSurfaceHolder cannot be resolved to a type\n\tSurfaceHolder cannot be resolved to a type\n\tSurface cannot be resolved to a type\n\tSurfaceHolder cannot be resolved to a type\n\tSurfaceHolder cannot be resolved to a type\n\tSurface cannot be resolved to a type\n\tHandler cannot be resolved to a type\n\tLooper cannot be resolved to a type\n\tMessage cannot be resolved to a type\n\tLog cannot be resolved\n\tLog cannot be resolved\n\tMessage cannot be resolved to a type\n\tThe method obtainMessage(int, int, int, Object) is undefined for the type Sample.EventHandler\n\tLooper cannot be resolved to a type\n\tLooper cannot be resolved\n\tLooper cannot be resolved\n");
    }

    /**
     * Throws before reading msg, so no field of the message is examined and nothing is dispatched.
     */
    public void handleMessage(Message msg) {
        throw new Error("Unresolved compilation problems: \n\tMessage cannot be resolved to a type\n\tLog cannot be resolved\n\tLog cannot be resolved\n");
    }
}
