package com.android.i5.blink;

/**
 * A client a WebView keeps for its embedder; the engine calls nothing on it.
 */
public interface WebFaceClient {
}
