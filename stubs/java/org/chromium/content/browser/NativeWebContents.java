// Stand-in for the engine's native renderer (not part of this project): one per shell, it holds the
// shell's web contents. It fetches pages over HTTP (java.net) on a background thread, keeps the
// back/forward history, and reports to the Java side on the UI thread as native code does: through
// the Shell's @CalledByNative methods (called by reflection, as JNI calls them), the content view
// client and the web-contents observers. Pages are not parsed beyond their title and icon link, nor
// rendered. The Robolectric shadows in stubs/host bind the engine's native methods to it.
package org.chromium.content.browser;

import android.util.Base64;

import org.chromium.base.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NativeWebContents {
    private static final int TIMEOUT_MS = 30000;
    private static final AtomicLong sNextPointer = new AtomicLong(1);
    private static final Map<Long, NativeWebContents> sContents = new ConcurrentHashMap<>();
    private static final Map<Long, Load> sAuthRequests = new ConcurrentHashMap<>();
    /**
     * Titles and icons are found by regular expressions over the raw text, not by an HTML parser,
     * so a tag inside a comment or script still matches.
     */
    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");
    private static final Pattern LINK = Pattern.compile("(?is)<link\\b[^>]*>");
    private static final Pattern ICON_REL = Pattern.compile("(?is)\\brel\\s*=\\s*[\"']?(shortcut )?icon\\b");
    private static final Pattern HREF = Pattern.compile("(?is)\\bhref\\s*=\\s*[\"']([^\"']+)[\"']");
    private static final Pattern REALM = Pattern.compile("(?i)basic\\s+realm=\"([^\"]*)\"");

    public final long shellPointer = sNextPointer.getAndIncrement();
    public final long webContentsPointer = sNextPointer.getAndIncrement();
    final List<WebContentsObserverAndroid> mObservers = new CopyOnWriteArrayList<>();
    ContentViewCore mContentViewCore;
    private Object mShell;
    private Object mIoThreadClient;
    private final List<String[]> mEntries = new ArrayList<>(); // {url, title}
    private int mIndex = -1;
    private Load mLoad;

    /** One navigation: its URL, extra headers, credentials and the history entry it goes to. */
    private final class Load {
        final String url;
        final Map<String, String> headers;
        final int historyIndex;
        String authorization;

        Load(String url, Map<String, String> headers, int historyIndex) {
            this.url = url;
            this.headers = headers;
            this.historyIndex = historyIndex;
        }

        NativeWebContents contents() {
            return NativeWebContents.this;
        }
    }

    /** Native's new shell and its web contents. */
    public static NativeWebContents create() {
        NativeWebContents contents = new NativeWebContents();
        sContents.put(contents.shellPointer, contents);
        sContents.put(contents.webContentsPointer, contents);
        return contents;
    }

    public static NativeWebContents fromPointer(long pointer) {
        return sContents.get(pointer);
    }

    public void setJavaPeers(Object shell, Object ioThreadClient) {
        mShell = shell;
        mIoThreadClient = ioThreadClient;
    }

    /** Closes the shell: loading stops and the Java shell hears that native is gone. */
    public void destroy() {
        stopLoading();
        sContents.remove(shellPointer);
        sContents.remove(webContentsPointer);
        callJava(mShell, "onNativeDestroyed");
    }

    String getUrl() {
        return mIndex < 0 ? null : mEntries.get(mIndex)[0];
    }

    String getTitle() {
        return mIndex < 0 ? null : mEntries.get(mIndex)[1];
    }

    NavigationHistory getNavigationHistory() {
        return new NavigationHistory(mEntries.size(), mIndex);
    }

    void loadUrl(String url, Map<String, String> headers) {
        start(new Load(url, headers, -1));
    }

    boolean canGoToOffset(int offset) {
        int index = mIndex + offset;
        return index >= 0 && index < mEntries.size();
    }

    void goToOffset(int offset) {
        if (canGoToOffset(offset)) {
            // Going back or forward fetches the entry's URL again rather than restoring the page
            // as it was.
            start(new Load(mEntries.get(mIndex + offset)[0], null, mIndex + offset));
        }
    }

    void reload() {
        if (mIndex >= 0) {
            start(new Load(getUrl(), null, mIndex));
        }
    }

    void clearHistory() {
        if (mIndex >= 0) {
            String[] current = mEntries.get(mIndex);
            mEntries.clear();
            mEntries.add(current);
            mIndex = 0;
        }
    }

    /** Ends the load under way, if any, as a finished load; the URL shown goes back to the page's. */
    void stopLoading() {
        Load load = mLoad;
        if (load != null) {
            mLoad = null;
            callJava(mShell, "onUpdateUrl", getUrl());
            callJava(mShell, "onLoadProgressChanged", 1.0);
            finish(load.url);
        }
    }

    private void start(Load load) {
        stopLoading();
        mLoad = load;
        callJava(mShell, "setIsLoading", true);
        callJava(mShell, "onUpdateUrl", load.url);
        for (WebContentsObserverAndroid observer : mObservers) {
            observer.didStartLoading(load.url);
        }
        callJava(mShell, "onLoadProgressChanged", 0.1);
        fetch(load);
    }

    private void fetch(final Load load) {
        final String userAgent = mContentViewCore.getContentSettings().getUserAgentString();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                int status;
                String finalUrl = load.url;
                String mimeType = null;
                String disposition = null;
                String challenge = null;
                byte[] body = new byte[0];
                try {
                    connection = (HttpURLConnection) new URL(load.url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestProperty("User-Agent", userAgent);
                    if (load.headers != null) {
                        for (Map.Entry<String, String> header : load.headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (load.authorization != null) {
                        connection.setRequestProperty("Authorization", load.authorization);
                    }
                    // Redirects are left to HttpURLConnection, which does not follow one to
                    // another protocol, such as http to https, where Chromium does.
                    status = connection.getResponseCode();
                    finalUrl = connection.getURL().toString();
                    mimeType = connection.getContentType();
                    disposition = connection.getHeaderField("Content-Disposition");
                    challenge = connection.getHeaderField("WWW-Authenticate");
                    // A download is judged from the headers alone: any attachment disposition, or
                    // any MIME type that is neither text/ nor xhtml, so images and JSON go to
                    // onDownloadStart where Chromium would show them. A missing content type
                    // counts as a page.
                    if (isDownload(mimeType, disposition)) {
                        callJava(mIoThreadClient, "onDownloadStart", finalUrl, userAgent, disposition,
                                mimeType.split(";")[0].trim(), connection.getContentLengthLong());
                    } else {
                        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                        body = in == null ? body : readAll(in);
                    }
                } catch (IOException | RuntimeException e) {
                    // Any failure, even a malformed URL or a timeout, becomes status 0.
                    status = 0;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final int fStatus = status;
                final String fUrl = finalUrl;
                final String fChallenge = challenge;
                // The body is decoded with the header's charset, or else UTF-8. A charset given
                // only in a meta tag is ignored, unlike in Chromium.
                final String text = new String(body, charset(mimeType));
                final boolean download = isDownload(mimeType, disposition);
                ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A replaced or stopped load's thread is not interrupted, unlike Chromium,
                        // which cancels the request. Its result is dropped here instead.
                        if (mLoad == load) {
                            respond(load, fStatus, fUrl, fChallenge, download, text);
                        }
                    }
                });
            }
        }, "NativeWebContents fetch");
        thread.setDaemon(true);
        thread.start();
    }

    private void respond(Load load, int status, String url, String challenge, boolean download, String text) {
        Matcher realm = challenge == null ? null : REALM.matcher(challenge);
        // Only a Basic challenge with a realm starts an auth request. Any other 401 is shown as an
        // ordinary page.
        if (status == 401 && realm != null && realm.find()) {
            long handlerPointer = sNextPointer.getAndIncrement();
            sAuthRequests.put(handlerPointer, load);
            Object handler = callJava(classOfShell("com.android.i5.ShellHttpAuthHandler"), "create", handlerPointer);
            callJava(mShell, "onReceivedHttpAuthRequest", handler, hostOf(load.url), realm.group(1));
            return;
        }
        // Unlike Chromium, no error page is shown for a failed load.
        if (status == 0 || download) {
            // Nothing to show: the load ends and the page shown stays.
            stopLoading();
            return;
        }
        String title = url;
        Matcher titleMatcher = TITLE.matcher(text);
        if (titleMatcher.find() && !titleMatcher.group(1).trim().isEmpty()) {
            title = titleMatcher.group(1).trim();
        }
        if (load.historyIndex >= 0) {
            mIndex = load.historyIndex;
            mEntries.set(mIndex, new String[] {url, title});
        } else {
            while (mEntries.size() > mIndex + 1) {
                mEntries.remove(mEntries.size() - 1);
            }
            mEntries.add(new String[] {url, title});
            mIndex = mEntries.size() - 1;
        }
        callJava(mShell, "onUpdateUrl", url);
        callJava(mShell, "onLoadProgressChanged", 1.0);
        mContentViewCore.getContentViewClient().onUpdateTitle(title);
        String icon = iconUrl(url, text);
        if (icon != null) {
            callJava(mShell, "UpdateShellFaviconUrl", icon);
        }
        mLoad = null;
        finish(url);
    }

    private void finish(String url) {
        callJava(mShell, "setIsLoading", false);
        for (WebContentsObserverAndroid observer : mObservers) {
            observer.didStopLoading(url);
        }
    }

    /** The answer to an HTTP auth request: retry with the credentials, or (null) stop. */
    public static void answerAuthRequest(long handlerPointer, String username, String password) {
        Load load = sAuthRequests.remove(handlerPointer);
        if (load == null || load.contents().mLoad != load) {
            return;
        }
        NativeWebContents contents = load.contents();
        if (username == null) {
            contents.stopLoading();
        } else {
            String credentials = username + ":" + (password == null ? "" : password);
            load.authorization = "Basic " + Base64.encodeToString(
                    credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            contents.fetch(load);
        }
    }

    private static boolean isDownload(String mimeType, String disposition) {
        if (disposition != null && disposition.toLowerCase().startsWith("attachment")) {
            return true;
        }
        return mimeType != null && !mimeType.startsWith("text/") && !mimeType.contains("xhtml");
    }

    /**
     * Only the first icon link with an href is used. With none, no favicon URL is sent, where
     * Chromium falls back to the site's /favicon.ico.
     */
    private static String iconUrl(String pageUrl, String text) {
        Matcher link = LINK.matcher(text);
        while (link.find()) {
            Matcher href = HREF.matcher(link.group());
            if (ICON_REL.matcher(link.group()).find() && href.find()) {
                try {
                    return new URL(new URL(pageUrl), href.group(1)).toString();
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String hostOf(String url) {
        try {
            return new URL(url).getHost();
        } catch (IOException e) {
            return url;
        }
    }

    private static Charset charset(String contentType) {
        Matcher m = contentType == null ? null : Pattern.compile("(?i)charset=([\\w-]+)").matcher(contentType);
        try {
            return m != null && m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private Class<?> classOfShell(String name) {
        try {
            return Class.forName(name, true, mShell.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a Java method by name, as JNI does: private ones too; a Class target means static. */
    private static Object callJava(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        // Methods match by name and argument count only, where JNI binds one exact signature. The
        // first match found in the class, then in its superclasses, is called.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target instanceof Class ? null : target, args);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalStateException("No method " + name + " in " + type);
    }
}
