/*
 * Groups surface, listener and native-context state with setup, display and event-posting methods;
 * because the constructor throws, no call sequence gets past creating a Sample, and each Error
 * message lists the types involved, such as SurfaceHolder, Surface, Looper and Message.
 */
package com.telledex.sample;

import android.view.Surface;
import android.view.SurfaceHolder;

/*
 * Built without its Android dependencies, so every member only throws
 * the compiler's unresolved-compilation error.
 */
public class Sample {
    private static final String TAG = "Sample";

    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private int mNativeSurfaceTexture;

    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;

    private int mNativeContext;
    private EventHandler mEventHandler;
    private int mPlayerContext;

    private static final int MSRV_EVENT_INFO = 0;
    private static final int MSRV_EVENT_ERROR = 1;

    /**
     * The Error text lists Handler, Looper and Message among the unresolved types, so creation
     * fails whichever thread calls it.
     */
    public Sample(){
        throw new Error("Unresolved compilation problems: \n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tThe import android cannot be resolved\n\tSurfaceHolder cannot be resolved to a type\n\tSurface cannot be resolved to a type\n\tHandler cannot be resolved to a type\n\tLooper cannot be resolved to a type\n\tMessage cannot be resolved to a type\n\tLog cannot be resolved\n\tLog cannot be resolved\n\tLooper cannot be resolved to a type\n\tLooper cannot be resolved\n\tLooper cannot be resolved\n");
    }

    /**
     * Its Error message carries only the heading line with no type listed, like the listener
     * setters and the native-named methods.
     */
    public final void tvos_sample_func(int arg1) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setOnInfoListener(OnInfoListener l) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void updateSurfaceScreenOn() {
        throw new Error("Unresolved compilation problems: \n\tSurfaceHolder cannot be resolved to a type\n\tSurfaceHolder cannot be resolved to a type\n");
    }
    
    void _setVideoSurface(Surface s) {
        throw new Error("Unresolved compilation problem: \n\tSurface cannot be resolved to a type\n");
    }

    public void setDisplay(SurfaceHolder sh) {
        throw new Error("Unresolved compilation problems: \n\tSurfaceHolder cannot be resolved to a type\n\tSurfaceHolder cannot be resolved to a type\n\tSurface cannot be resolved to a type\n");
    }

    public void setOnErrorListener(OnErrorListener l){
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * An ordinary final Java method, not declared native, so a call runs this body and throws
     * instead of reaching native code.
     */
    private final void native_setup(Object sample_this) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private final void native_finalize() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * If the garbage collector runs this on an object whose constructor threw, the Java runtime
     * ignores the Error and halts only that object's finalization.
     */
    @Override
    public void finalize() {
        throw new Error("Unresolved compilation problem: \n");
    }

    private static final void native_init() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Static and taking the target as a plain Object, so it can be reached without a Sample
     * instance; it throws before using what, arg1, arg2 or obj.
     */
    private static void postEventFromNative(Object sample_ref, int what,
            int arg1, int arg2, Object obj) {
        throw new Error("Unresolved compilation problems: \n\tMessage cannot be resolved to a type\n\tThe method obtainMessage(int, int, int, Object) is undefined for the type Sample.EventHandler\n");
    }
}
