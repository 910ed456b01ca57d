/*
 * Calls WebView methods by name through reflection, so a method absent from the runtime class is
 * skipped with a debug log instead of failing. invokeBooleanMethod passes one boolean argument,
 * and setNetType passes two strings.
 */
package com.dalvovio.browser;

import android.util.Log;

import com.android.i5.blink.WebView;

import java.lang.reflect.Method;

/**
 * Reflection wrapper for WebView methods
 */
public class WebViewReflector {

    public static void invokeBooleanMethod(WebView webView, String methodName, boolean value) {
        try {
            Class<?> clazz = webView.getClass();
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly.
            Method method = clazz.getMethod(methodName, boolean.class);
            method.invoke(webView, value);
        } catch (Exception e) {
            Log.d("ReflectionWrapper", "No such method " + methodName);
        }
    }

    public static void setNetType(WebView webView, String methodName, String netType, String info) {
        try {
            Log.v("ReflectionWrapper", "set nettype");
            Class<?> clazz = webView.getClass();
            Method method = clazz.getMethod(methodName, String.class, String.class);
            method.invoke(webView, netType, info);
        } catch (Exception e) {
            Log.d("ReflectionWrapper", "No such method " + methodName);
        }
    }
}
