/*
 * Connects a host WebView to a Chromium Shell. The constructor and init record the app's target
 * SDK, build the contents-client adapter and queue initForReal, which creates the Shell, adds it
 * as a child view and wires in settings and clients. On the UI thread a method calls the Shell
 * directly, and checkNeedsPost throws if the Shell is not there yet. Off the UI thread, void calls
 * are queued and replayed on the UI thread in order, and value-returning calls wait up to four
 * seconds on a queued FutureTask. The target SDK selects legacy handling for javascript: URLs,
 * settings quirks and injected JavaScript objects.
 */
package com.android.i5.chromium;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.android.i5.Shell;
import com.android.i5.Shell.HitTestData;
import com.android.i5.ShellManager;
import com.android.i5.blink.DownloadListener;
import com.android.i5.blink.SavePageClient;
import com.android.i5.blink.WebBackForwardList;
import com.android.i5.blink.WebChromeClient;
import com.android.i5.blink.WebFaceClient;
import com.android.i5.blink.WebSettings;
import com.android.i5.blink.WebView;
import com.android.i5.blink.WebViewChromiumFactoryProvider;
import com.android.i5.blink.WebViewClient;
import com.android.i5.blink.WebViewProvider;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.chromium.base.ThreadUtils;
import org.chromium.content.browser.LoadUrlParams;

/**
 * One instance per host WebView; the Shell it drives is null until the queued initForReal has run
 * on the UI thread, so most Shell calls are guarded by checkNeedsPost or deferred through
 * mRunQueue.
 */
public class WebViewChromium implements WebViewProvider {
	WebView mWebView;
	/**
	 * Set only by initForReal; stays null until the init task queued on mRunQueue has run.
	 */
	Shell mShell;
	/**
	 * Taken from ShellManager.getInstance() in initForReal, or in setNightMode when still null.
	 */
	private ShellManager	mShellManager;
	/**
	 * Accepts tasks from any thread and drains them on the UI thread in FIFO order; blocking calls
	 * also pass through it, so they run after anything queued before them.
	 */
	private WebViewChromiumRunQueue mRunQueue;
    public static final String LOGTAG= "WebViewChromium";
    private static final String TAG = WebViewChromium.class.getSimpleName();
	/**
	 * Read once from the host app's ApplicationInfo and compared with KITKAT (19), JELLY_BEAN_MR1
	 * (17) and JELLY_BEAN_MR2 (18) to choose legacy behaviour.
	 */
	private final int mAppTargetSdkVersion;
    /**
     * Null until initForReal builds it, so getSettings returns null before the Shell exists.
     */
    private WebSettings mWebSettings;
    /**
     * Created in init on the caller's thread, so the client setters can be used before the Shell
     * exists, as long as init has been called first.
     */
    private WebViewContentsClientAdapter mContentsClientAdapter;

    /**
     * A single instance reused by getHitTestResult; each call overwrites its fields, so a result a
     * caller kept from an earlier call changes too.
     */
    private final WebView.HitTestResult mHitTestResult;
    private WebViewChromiumFactoryProvider mFactory;
    /**
     * Shared by all instances; set to true by enableSlowWholeDocumentDraw and not reset by any
     * code here.
     */
    private static boolean sRecordWholeDocumentEnabledByApi = false;
 
    static void enableSlowWholeDocumentDraw() {
        sRecordWholeDocumentEnabledByApi = true;
    }

	/**
	 * Does not create the Shell: it only stores references and reads the target SDK, and init must
	 * be called afterwards to queue shell creation.
	 */
	public WebViewChromium(WebViewChromiumFactoryProvider factory, WebView webview, WebView.PrivateAccess webViewPrivate) {
		mWebView = webview;
        mHitTestResult = new WebView.HitTestResult();
        mAppTargetSdkVersion = mWebView.getContext().getApplicationInfo().targetSdkVersion;
        mFactory = factory;
        mRunQueue = new WebViewChromiumRunQueue(this);
	}
	
    /**
     * Waits on the calling thread for a task the UI thread runs, so it refuses to run on the UI
     * thread itself, where waiting would block the very thread that must run the task.
     */
    private <T> T runBlockingFuture(FutureTask<T> task) {
        if (ThreadUtils.runningOnUiThread()) {
            throw new IllegalStateException(
                    "This method should only be called off the UI thread");
        }
        // Queued rather than posted directly, so it runs after earlier queued calls such as init's
        // shell setup, and sees a created Shell.
        mRunQueue.addTask(task);
        try {
            // If the UI thread is itself blocked waiting on this thread, the four-second limit
            // ends the wait with the exception below instead of hanging both threads.
            return task.get(4, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            throw new RuntimeException("Probable deadlock detected due to WebView API being called "
                    + "on incorrect thread while the UI thread is blocked.", e);
        } catch (Exception e) {
            // Covers InterruptedException and ExecutionException; for the latter the task's own
            // exception is the cause, so it arrives wrapped twice.
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets Runnables use the same blocking path; the FutureTask's result is always null.
     */
    private void runVoidTaskOnUiThreadBlocking(Runnable r) {
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        runBlockingFuture(task);
    }
    
    /**
     * Used by every value-returning method when called off the UI thread.
     */
    private <T> T runOnUiThreadBlocking(Callable<T> c) {
        FutureTask<T> task = new FutureTask<T>(c);
        return runBlockingFuture(task);
    }
	
	/**
	 * Legacy quirks apply when the app targets below KITKAT: target 18 gives true, target 19 gives
	 * false. Shell creation is queued so that it runs on the UI thread.
	 */
	@Override
	public void init(Map<String, Object> initParams, boolean privateBrowsing) {
        final boolean areLegacyQuirksEnabled =
                (mAppTargetSdkVersion < Build.VERSION_CODES.KITKAT);

        // Built before the task is queued, so client setters called right after init already have
        // an adapter to store into.
        mContentsClientAdapter = new WebViewContentsClientAdapter(mWebView);
        
        
        mRunQueue.addTask(new Runnable() {
            @Override
            public void run() {
                initForReal(areLegacyQuirksEnabled);
            }
        });
	}
	
	/**
	 * Same as the other init, but passes nightOrNot into the queued setup so the mode is set
	 * before the Shell is launched.
	 */
	@Override
    public void init(Map<String, Object> initParams, boolean privateBrowsing, boolean nightOrNot) {
        final boolean areLegacyQuirksEnabled =
                (mAppTargetSdkVersion < Build.VERSION_CODES.KITKAT);
        
        mContentsClientAdapter = new WebViewContentsClientAdapter(mWebView);
        
        
        mRunQueue.addTask(new Runnable() {
            @Override
            public void run() {
                initForReal(areLegacyQuirksEnabled, nightOrNot);
            }
        });
    }

	
	
	/**
	 * Must run on the UI thread from the run queue: it adds a view to the host WebView and sets
	 * mShell, which every later queued task relies on.
	 */
	final void initForReal(boolean areLegacyQuirksEnabled) {
		// 在chromium里创建shell，并关联好webview
		mShellManager = ShellManager.getInstance();
		// The shell is launched in the manager and then read back as the active shell, so these
		// two calls must stay in this order.
		mShellManager.launchShell(null);
		mShell = mShellManager.getActiveShell();
		// 在sdk的webview里，把该shell加进去
		mWebView.addView(mShell);
		// 增加该webview设置到shell里
		mShell.setParentContent(this);
		mShell.setWebView(mWebView);
		
        // The settings wrap the Shell's own settings object, so they can only be built after the
        // Shell exists.
        mWebSettings = new ContentSettingsAdapter(mShell.getSettings(), areLegacyQuirksEnabled);
        
        // Hands the Shell the adapter created in init, so clients already set on the adapter are
        // in place when the Shell receives it.
        mShell.setContentsClient(mContentsClientAdapter);
	}
	
    /**
     * Used by the three-argument init; differs from the other variant only by setting night mode
     * on the manager first.
     */
    final void initForReal(boolean areLegacyQuirksEnabled, boolean nightOrNot) {
        // 在chromium里创建shell，并关联好webview
        mShellManager = ShellManager.getInstance();
        Log.i("jdoe","jdoe ShellManager initForReal nightOrNot is "+nightOrNot);
        // Set before launchShell, so the manager already holds the mode when the shell is
        // launched.
        mShellManager.setNightMode(nightOrNot);
        mShellManager.launchShell(null);
        
        mShell = mShellManager.getActiveShell();
        // 在sdk的webview里，把该shell加进去
        mWebView.addView(mShell);
        // 增加该webview设置到shell里
        mShell.setParentContent(this);
        mShell.setWebView(mWebView);
        
        mWebSettings = new ContentSettingsAdapter(mShell.getSettings(), areLegacyQuirksEnabled);
        
        mShell.setContentsClient(mContentsClientAdapter);
    }
    
    /**
     * On the UI thread both the Shell and the manager receive the mode; off it, the queued task
     * re-enters this method on the UI thread.
     */
    @Override
    public void setNightMode(final boolean nightOrNot) {
        // Off the UI thread it is queued behind the shell setup, like the other shell calls.
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                    setNightMode(nightOrNot);
                }
            });
            return;
        }
        // Only the manager is created here when missing.
        if(mShellManager==null)
            mShellManager = ShellManager.getInstance();
        // mShell is non-null here, because on the UI thread checkNeedsPost throws when it is
        // missing.
        mShell.setNightMode(nightOrNot);
        mShellManager.setNightMode(nightOrNot);
    }
	
    // Runs every task queued while the shell was not yet created.
    void startYourEngine() {
    	// drainQueue runs each waiting task on the thread that calls this method, without
    	// switching threads.
    	mRunQueue.drainQueue();
    }
    
    /**
     * Returns a new exception on each call, so the copy posted to the UI thread and the one thrown
     * on the caller carry their own stack traces.
     */
    private RuntimeException createThreadException() {
        return new IllegalStateException("Calling View methods on another thread"
                + " than the UI thread.");
    }

	/**
	 * True off the UI thread, where the caller must queue or block. On the UI thread it returns
	 * false only once the Shell exists and throws otherwise, so UI-thread calls made before
	 * initForReal fail at once.
	 */
	private boolean checkNeedsPost() {
        boolean needsPost = !ThreadUtils.runningOnUiThread();
        
        if (!needsPost) {
            if (mShell == null) {

                throw new IllegalStateException("LetbBrowserContents must be created if we are not posting!");
            }
        }
        return needsPost;
    }
	
    /**
     * Reports a wrong-thread call twice: one exception is posted to be thrown on the UI thread,
     * and a second is thrown on the calling thread.
     */
    private void checkThread() {
        if (!ThreadUtils.runningOnUiThread()) {
            final RuntimeException threadViolation = createThreadException();
            ThreadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    throw threadViolation;
                }
            });
            throw createThreadException();
        }
    }

	/**
	 * @param webview The WebView whose shell receives the popup contents.
	 * @param pendingWebView The WebView whose shell is supplied as the popup
	 *               contents; may be null.
	 */
	public static void completeWindowCreation(WebView webview, WebView pendingWebView) {
        // Both providers are cast to WebViewChromium, so a WebView backed by another provider type
        // raises ClassCastException.
        Shell parentShell = ((WebViewChromium) webview.getWebViewProvider()).getShell();
        // When pendingWebView is null, the parent Shell is given null as the popup contents.
        Shell childShell = pendingWebView == null ? null :
            		((WebViewChromium) pendingWebView.getWebViewProvider()).getShell();
        parentShell.supplyContentsForPopup(childShell);
	}

	/**
	 * A null URL is dropped here and never reaches sanitizeUrl or the Shell.
	 */
	@Override
	public void loadUrl(final String url) {
        if(url != null)
        	loadUrl(url, null);
	}
        
        
    /**
     * For apps targeting below KITKAT, a URL like "javascript:alert(1)" runs "alert(1)" as script
     * even before any navigation; from KITKAT on it is loaded like any other URL.
     */
    @Override
	public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
		// Apps targeting old SDKs run javascript: URLs directly as script.
        if  ( mAppTargetSdkVersion < Build.VERSION_CODES.KITKAT) {
            if (url != null && url.startsWith("javascript:")){
                if (checkNeedsPost()) {
                	mRunQueue.addTask(new Runnable() {
                        @Override
                        public void run() {
                        	// Runs later on the UI thread from the queue, where the Shell has been
                        	// created.
                        	mShell.evaluateJavaScriptEvenIfNotYetNavigated(url.substring("javascript:".length()));
                        }
                    });
                } else {
                    mShell.evaluateJavaScriptEvenIfNotYetNavigated(url.substring("javascript:".length()));
                }
                // Returning here keeps the script URL from also being loaded as a page.
                return;
            }
        }
        LoadUrlParams params = new LoadUrlParams(sanitizeUrl(url));
        if (additionalHttpHeaders != null) params.setExtraHeaders(additionalHttpHeaders);
        loadUrlOnUiThread(params);
        
	}

    /**
     * Exact, case-sensitive match: "base64" gives true, while "BASE64" or null gives false.
     */
    private static boolean isBase64Encoded(String encoding) {
        return "base64".equals(encoding);
    }

    /**
     * Null or empty becomes "text/html"; any other value passes through unchanged.
     */
    private static String fixupMimeType(String mimeType) {
        return TextUtils.isEmpty(mimeType) ? "text/html" : mimeType;
    }

    /**
     * Null becomes an empty string; non-empty data is returned as it is.
     */
    private static String fixupData(String data) {
        return TextUtils.isEmpty(data) ? "" : data;
    }


	/**
	 * Builds data-load params from the defaulted data and MIME type, then takes the same thread
	 * path as a URL load.
	 */
	@Override
	public void loadData(String data, String mimeType, String encoding) {
        loadUrlOnUiThread(LoadUrlParams.createLoadDataParams(
                fixupData(data), fixupMimeType(mimeType), isBase64Encoded(encoding)));
	}
    private String sanitizeUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("www.") || url.indexOf(":") == -1) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Off the UI thread the load is queued, so it runs after the Shell exists; on the UI thread it
     * loads at once.
     */
    private void loadUrlOnUiThread(final LoadUrlParams params) {
        if (checkNeedsPost()) {
            // States that off-thread loads are expected only from apps targeting below
            // JELLY_BEAN_MR2; it is checked only when assertions are enabled.
            assert mAppTargetSdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2;
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                    mShell.loadUrl(params);
                }
            });
        } else {
        	mShell.loadUrl(params);
        }
    }

	/**
	 * Calls the Shell directly on the caller's thread, without the posting used by most other
	 * methods.
	 */
	@Override
	public void PauseVideo() {
		mShell.PauseVideo();
	}

    /**
     * The client setters store into the adapter on the caller's thread and need init to have run
     * first, since that is where the adapter is created.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        mContentsClientAdapter.setWebViewClient(client);
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        mContentsClientAdapter.setDownloadListener(listener);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mContentsClientAdapter.setWebChromeClient(client);

    }

    @Override
    public void setWebFaceClient(WebFaceClient client) {
        mContentsClientAdapter.setWebFaceClient(client);
    }
    
    @Override
    public void setSavePageClient(SavePageClient client) {
        mContentsClientAdapter.setSavePageClient(client);
    }

	/**
	 * Off the UI thread the caller blocks up to four seconds while the queued call re-enters this
	 * method on the UI thread, where checkNeedsPost returns false and the Shell answers directly.
	 */
	@Override
	public boolean savePage() {
		if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return savePage();
                }
            });
        }
		return mShell.savePage();
	}

	@Override
	public boolean canGoBack() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return canGoBack();
                }
            });
        }

        return mShell.canGoBack();
	}

	@Override
	public boolean canGoForward() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return canGoForward();
                }
            });
        }

        return mShell.canGoForward();
	}

	/**
	 * Void calls like this one are queued and return at once; the queued task calls the method
	 * again on the UI thread, which then reaches the Shell.
	 */
	@Override
	public void clearCache(final boolean includeDiskFiles) {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                    clearCache(includeDiskFiles);
                }
            });
        } else {
        	mShell.clearCache(includeDiskFiles);
        }
	}

	@Override
	public void goBack() {

        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });
        } else {
        	mShell.goBack();
        }
	}

	@Override
	public void goForward() {

        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                    goForward();
                }
            });
        } else {
        	mShell.goForward();
        }
	}

	/**
	 * Reload always goes through reloadIgnoringCache.
	 */
	@Override
	public void reload() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        } else {
        	mShell.reloadIgnoringCache();
        }
	}

	@Override
	public void stopLoading() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	stopLoading();
                }
            });
        } else {
        	mShell.stopLoading();
        }
	}

	/**
	 * Off the UI thread this answers false without asking the Shell, instead of blocking as zoomIn
	 * does; canZoomOut does the same.
	 */
	@Override
	public boolean canZoomIn() {
        if (checkNeedsPost()) {
            return false;
        }
        return mShell.canZoomIn();
	}

	@Override
	public boolean canZoomOut() {
        if (checkNeedsPost()) {
            return false;
        }
        return mShell.canZoomOut();
	}

	/**
	 * Returns the Shell's result; off the UI thread the caller waits up to four seconds for it.
	 */
	@Override
	public boolean zoomIn(final float ratio) {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return zoomIn(ratio);
                }
            });
        }

        return mShell.zoomIn(ratio);
	}

	@Override
	public boolean zoomOut(final float ratio) {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return zoomOut(ratio);
                }
            });
        }

        return mShell.zoomOut(ratio);
	}

	@Override
	public boolean needsReload() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return needsReload();
                }
            });
        }

        return mShell.needsReload();
	}

	@Override
	public boolean isCrashed() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return isCrashed();
                }
            });
        }

        return mShell.isCrashed();
	}

	@Override
	public boolean isAlive() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return isAlive();
                }
            });
        }

        return mShell.isAlive();
	}

	/**
	 * Closes the Shell; mShell keeps its reference afterwards.
	 */
	@Override
	public void destroy() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	destroy();
                }
            });
        } else {
        	mShell.close();
        }
	}

	/**
	 * Makes this WebView's Shell the manager's current one; on both paths initForReal has already
	 * set mShellManager.
	 */
	@Override
	public void onSetCurrentWebView() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	onSetCurrentWebView();
                }
            });
        } else {
            mShellManager.changeShell(mShell);
        }
	}
	@Override
	public void onHide() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	onHide();
                }
            });
        } else {
        	if (mShell != null) {
            	mShell.onHide();
            }
        }
	}
	@Override
	public void onShow() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	onShow();
                }
            });
        } else {
        	if (mShell != null) {
            	mShell.onShow();
            }
        }
	}

	/**
	 * Same blocking pattern as the other getters, returning the Shell's version string.
	 */
	@Override
	public String getI5Version() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<String>() {
                @Override
                public String call() {
                    return getI5Version();
                }
            });
        }

        return mShell.getI5Version();
	}

	/**
	 * Content size, scroll and hover values are read on the UI thread; off it the caller blocks
	 * and the boxed Integer is unboxed on return.
	 */
	@Override
	public int getContentHeight() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return getContentHeight();
                }
            });
        }

        return mShell.getContentHeight();
	}

	@Override
	public int getContentWidth() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return getContentWidth();
                }
            });
        }

        return mShell.getContentWidth();
	}

	@Override
	public int getContentScrollY() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return getContentScrollY();
                }
            });
        }

        return mShell.getContentScrollY();
	}

	@Override
	public int getContentScrollX() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return getContentScrollX();
                }
            });
        }

        return mShell.getContentScrollX();
	}

	@Override
	public int getHoverEventY() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return getHoverEventY();
                }
            });
        }
        return mShell.getHoverEventY();
	}

	@Override
	public int getHoverEventX() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return getHoverEventX();
                }
            });
        }
        return mShell.getHoverEventX();
	}

	/**
	 * mShell is checked first, so before initialization the call is dropped on any thread instead
	 * of throwing in checkNeedsPost.
	 */
	@Override
	public void scrollTo(int x, int y) {
        if (mShell == null) {
            return;
        }
        if (checkNeedsPost()) {
            // Posted straight to the UI thread rather than through mRunQueue, so it is not ordered
            // with calls queued there.
            ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollTo(x, y);
                    }
                });
            } else {
                mShell.scrollTo(x, y);
            }
	}

	/**
	 * Hands the Shell to the manager with no thread check; mShellManager is null until initForReal
	 * has run.
	 */
	@Override
	public void store() {
		mShellManager.storeShell(mShell);
	}

	@Override
	public Bitmap getFavicon() {
	      if (checkNeedsPost()) {
	            return runOnUiThreadBlocking(new Callable<Bitmap>() {
	                @Override
	                public Bitmap call() {
	                    return getFavicon();
	                }
	            });
	        }
	        return mShell.getFavicon();
	}

	@Override
	public Bitmap getScreenShot() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    return getScreenShot();
                }
            });
        }
        else {
	        return mShell.getScreenShot();
        }
	}

	/**
	 * Returns without a thread check; null until initForReal has built the settings adapter.
	 */
	@Override
	public WebSettings getSettings() {
		return mWebSettings;
	}

	@Override
	public String getUrl() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<String>() {
                @Override
                public String call() {
                    return getUrl();
                }
            });
        }
        return mShell.getUrl();
	}

	@Override
	public String getTitle() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<String>() {
                @Override
                public String call() {
                    return getTitle();
                }
            });
        }

        return mShell.getTitle();
	}
	
	/**
	 * Queued off the UI thread like the other history and lifecycle calls.
	 */
	@Override
	public void clearHistory() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	clearHistory();
                }
            });
        } else {
        	mShell.clearHistory();
        }
	}

	@Override
	public String getTouchIconUrl() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<String>() {
                @Override
                public String call() {
                    return getTouchIconUrl();
                }
            });
        }

        return mShell.getTouchIconUrl();
	}

	@Override
	public Shell getShell() {
		return mShell;
	}

	/**
	 * Registration is queued off the UI thread. Apps targeting JELLY_BEAN_MR1 or later pass
	 * JavascriptInterface.class as the required annotation and older targets pass null: target 16
	 * gives null, target 19 gives the annotation class.
	 */
	@Override
	public void addJavascriptInterface(final Object object, final String name) {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	addJavascriptInterface(object, name);
                }
            });
        } else {
        	Class<? extends Annotation> requiredAnnotation = null;
        	if (mAppTargetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        		requiredAnnotation = JavascriptInterface.class;
        	}
        	mShell.addPossiblyUnsafeJavascriptInterface(object, name, requiredAnnotation);
        }
	}

	@Override
	public void removeJavascriptInterface(final String name) {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	removeJavascriptInterface(name);
                }
            });
        } else {
        	mShell.removeJavascriptInterface(name);
        }
	}

	/**
	 * Reads the scale on the caller's thread, with no thread check.
	 */
	@Override
	public float getScale() {
		return mShell.getScale();
	}

	@Override
	public void setInitialScale(int scaleInPercent) {
	}

	@Override
	public void onPause() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	onPause();
                }
            });
        } else {
        	mShell.onPause();
        }
	}

	@Override
	public void onResume() {
        if (checkNeedsPost()) {
            mRunQueue.addTask(new Runnable() {
                @Override
                public void run() {
                	onResume();
                }
            });
        } else {
        	mShell.onResume();
        }
	}

	/**
	 * Returns null when outState is null or the Shell fails to save; otherwise returns a fresh
	 * copy of the navigation history. Off the UI thread the same steps run there while the caller
	 * blocks.
	 */
	@Override
	public WebBackForwardList saveState(final Bundle outState) {
        WebBackForwardList ret = null;
        if (checkNeedsPost()) {
            ret = runOnUiThreadBlocking(new Callable<WebBackForwardList>() {
                @Override
                public WebBackForwardList call() {
                    return saveState(outState);
                }
            });
        } else {
            if (outState == null) {
                return null;
            }
            if (!mShell.saveState(outState)) {
                return null;
            }
            // We return the current back/forward list.
            ret = copyBackForwardList();
        }
        return ret;
	}

	/**
	 * Mirrors saveState: a null bundle or a failed restore gives null, and success gives the
	 * restored history as a new list.
	 */
	@Override
	public WebBackForwardList restoreState(final Bundle inState) {
        WebBackForwardList ret;
        if (checkNeedsPost()) {
            ret = runOnUiThreadBlocking(new Callable<WebBackForwardList>() {
                @Override
                public WebBackForwardList call() {
                    return restoreState(inState);
                }
            });
        } else {
            if (inState == null) {
                return null;
            }
            if (!mShell.restoreState(inState)) {
                return null;
            }
            // We return the current back/forward list.
            ret = copyBackForwardList();

        }
        return ret;
	}

	/**
	 * Each call wraps the Shell's current navigation history in a new WebBackForwardListChromium.
	 */
	@Override
	public WebBackForwardList copyBackForwardList() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<WebBackForwardList>() {
                @Override
                public WebBackForwardList call() {
                    return copyBackForwardList();
                }
            });
        }

        return new WebBackForwardListChromium(mShell.getNavigationHistory());
	}

	/**
	 * Always returns false without touching the Shell; copySelection and pasteSelection behave the
	 * same way.
	 */
	@Override
	public boolean selectAll() {
		return false;
	}

	@Override
	public boolean copySelection() {
		return false;
	}

	@Override
	public boolean pasteSelection() {
		return false;
	}

	/**
	 * Copies the type, extra data and href of the Shell's last hit test into the shared
	 * mHitTestResult and returns that same object.
	 */
	@Override
	public WebView.HitTestResult getHitTestResult() {
        if (checkNeedsPost()) {
            return runOnUiThreadBlocking(new Callable<WebView.HitTestResult>() {
                @Override
                public WebView.HitTestResult call() {
                    return getHitTestResult();
                }
            });
        }
        HitTestData data = mShell.getLastHitTestResult();
        mHitTestResult.setType(data.hitTestResultType);
        mHitTestResult.setExtra(data.hitTestResultExtraData);
        mHitTestResult.setHref(data.href);
        return mHitTestResult;
	}

	/**
	 * Queued off the UI thread and forwarded to the Shell on it; the method returns nothing to the
	 * caller.
	 */
	@Override
	public void getWebViewBitmap(final float scale, final Rect rect) {
    	if (checkNeedsPost()) {
    		mRunQueue.addTask(new Runnable() {

    			@Override
    			public void run() {
    				getWebViewBitmap(scale, rect);
    			}
    		});
    	} else {
    		mShell.getWebViewBitmap(scale, rect);
    	}
	}
}
