/*
 * Hosts a Chromium content view inside this layout's contentview_holder frame and pairs it with a
 * native shell whose pointer is kept in mNativeShell. The native side calls the CalledByNative
 * methods here, and most of them forward to the ShellContentsClient set through setContentsClient.
 * The public methods wrap ContentViewCore navigation, zoom, scrolling and JavaScript-interface
 * calls, and most of them skip the work when no core exists yet. Setup runs in this order:
 * initialize stores the native pointer and registers the Java peers, initFromNativeTabContents
 * builds the view over the native web contents, and setContentsClient hooks the client to that
 * core. Popups are handed over through supplyContentsForPopup, which moves a released native shell
 * into another Shell and has that Shell swap in a fresh content view.
 */
package com.android.i5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.i5.blink.WebView;
import com.android.i5.chromium.WebViewChromium;
import com.android.i5.util.DefaultVideoPosterRequestHandler;
import com.android.i5.util.SslUtil;
import com.dalvovio.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URL;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;
import org.chromium.base.ThreadUtils;
import org.chromium.components.navigation_interception.InterceptNavigationDelegate;
import org.chromium.content.browser.ContentSettings;
import org.chromium.content.browser.ContentView;
import org.chromium.content.browser.ContentViewClient;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content.browser.ContentViewRenderView;
import org.chromium.content.browser.LoadUrlParams;
import org.chromium.content.browser.NavigationHistory;
import org.chromium.ui.base.ActivityWindowAndroid;
import org.chromium.ui.base.WindowAndroid;
import org.chromium.ui.gfx.DeviceDisplayInfo;

/**
 * The annotation places the generated JNI bindings in the content C++ namespace. The ITouchEvent
 * interface lets ContentViewCore pass touch coordinates back through onTouchEventXY once
 * setContentsClient has registered this shell with it.
 */
@JNINamespace("content")
public class Shell extends LinearLayout implements
			ContentViewCore.ITouchEvent {

		/**
		 * Bundle key under which saveState stores the opaque native state bytes and from which
		 * restoreState reads them back.
		 */
		public static final String SAVE_RESTORE_STATE_KEY = "WEBVIEW_CHROMIUM_STATE";
		private static final long COMPLETED_PROGRESS_TIMEOUT_MS = 200;
		DefaultVideoPosterRequestHandler mDefaultVideoPosterRequestHandler;
		private WindowAndroid mWindow;
		/**
		 * Pointer to the native shell peer. Zero means there is none: isDestroyed reports it, and
		 * most native calls are skipped. It is set by initialize and setNewShell and cleared by
		 * onNativeDestroyed.
		 */
		long mNativeShell;
		/**
		 * Native web-contents pointer of the current content view, recorded each time a view is
		 * built over it.
		 */
		private long mNativeTabContents;
		private ContentViewRenderView mContentViewRenderView;
		private ContentView mContentView;
		private ContentViewCore mContentViewCore;
		/**
		 * Holds the replaced native shell while setNewShell swaps in a popup shell.
		 * createAndInitializeContentView closes it once the new view is attached, then resets it
		 * to zero.
		 */
		private long beforeShellPtr = 0;
		/**
		 * Settings of the current content view, captured in initFromNativeTabContents. The
		 * user-agent callback and setNewShell dereference it, so a view must exist before either
		 * runs.
		 */
		ContentSettings mSettings;
		private EditText mUrlTextView;
		private ImageButton mPrevButton;
		private ImageButton mNextButton;
		/**
		 * URL last pushed by native through onUpdateUrl. When it is non-empty, getUrl prefers it
		 * over the content view core's URL.
		 */
		private String mShellUrl;
		private String mShellTitle;
		private String mShellTouchIconUrl;
		private final Runnable mClearProgressRunnable = new Runnable() {
			@Override
			public void run() {
			}
		};
		/**
		 * Embedder callback target. Most native callbacks use it without a null check, so
		 * setContentsClient must run before native starts reporting events.
		 */
		ShellContentsClient mContentsClientAdapter;
		private Shell.IoThreadClientImpl mIoThreadClientImpl;
		private Shell.InterceptNavigationDelegateImpl mInterceptNavigationDelegate;
		private ContentViewClient mContentViewClient;
		private ContentView beforeContentView;

		/**
		 * Mirrors native's loading state through setIsLoading. mReload is set by the reload
		 * methods and cleared by both loadUrl overloads.
		 */
		private boolean mLoading = false;
		private boolean mReload = false;
		/**
		 * Night mode last sent to native. setNightMode sends only when the requested value differs
		 * from it.
		 */
		private boolean mNightMode = false;
		/**
		 * Cached version string, filled by native through UpdateI5Version.
		 */
		private String mVersion = null;

		/**
		 * Set when this shell takes over a popup's native shell in receivePopupContents.
		 */
		boolean mDeferredShouldOverrideUrlLoadingIsPendingForPopup;
		/**
		 * Makes each Shell ask the client for visited history once, on its first loadUrl call.
		 */
		private boolean mHasRequestedVisitedHistoryFromClient;
		Bitmap mFavicon;
		private String mShellFaviconUrl;
		/**
		 * getScale multiplies this by mDIPScale. mDIPScale is read once at construction, and touch
		 * positions are divided by it before hit-test requests go to native.
		 */
		private float mPageScaleFactor = 1.0f;
		private final double mDIPScale;
		/**
		 * Single reused instance that updateHitTestData overwrites in place. getLastHitTestResult
		 * hands out this same object, so a caller's reference sees later updates.
		 */
		private final Shell.HitTestData mPossiblyStaleHitTestData = new Shell.HitTestData();
		Context mContext;

		private WebViewChromium mWebViewChromium;

		/**
		 * Set through setWebView. It receives long-press context-menu requests and the
		 * asynchronous bitmaps from getWebViewBitmap.
		 */
		WebView webView;
		/**
		 * The IO-thread client and the navigation delegate are created here, before any native
		 * pointer exists, so initialize can hand them to native straight away.
		 */
		public Shell(Context context, AttributeSet attrs) {
				super(context, attrs);
				mContext = context;
				mIoThreadClientImpl = new IoThreadClientImpl(this);
				mInterceptNavigationDelegate = new InterceptNavigationDelegateImpl(this);
				mDIPScale = DeviceDisplayInfo.create(mContext).getDIPScale();
		}

		/**
		 * A null argument removes the current render view from the holder. A non-null view is
		 * first detached from any old parent, because Android's addView throws when a child
		 * already has a parent. The contentview_holder child must already be inflated.
		 */
		public void setContentViewRenderView(ContentViewRenderView contentViewRenderView) {
				FrameLayout contentViewHolder = findViewById(R.id.contentview_holder);
				if (contentViewRenderView == null) {
						if (mContentViewRenderView != null) {
								contentViewHolder.removeView(mContentViewRenderView);
						}
				} else {
						ViewGroup parent = (ViewGroup) contentViewRenderView.getParent();
						if (parent != null) {
								parent.removeView(contentViewRenderView);
						}
						contentViewHolder.addView(contentViewRenderView, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				}
				mContentViewRenderView = contentViewRenderView;
		}
		/**
		 * Must run before any native-backed call. It records the pointer and window, then binds
		 * this shell and both peer objects to the native shell.
		 */
		public void initialize(long nativeShell, WindowAndroid window) {
				mNativeShell = nativeShell;
				mWindow = window;
				nativeSetJavaPeers(mNativeShell, this, mIoThreadClientImpl, mInterceptNavigationDelegate);
		}

		public void setContentView(ContentView contentView) {
				this.mContentView = contentView;
				mContentViewCore = contentView.getContentViewCore();
		}

		/**
		 * Returns null until a content view core exists, so callers must handle a missing settings
		 * object.
		 */
		public ContentSettings getSettings() {
				mContentViewCore = getContentViewCore();

				if (mContentViewCore != null)
						return mContentViewCore.getContentSettings();
				else
						return null;
		}

		/**
		 * Needs mContentViewCore to be non-null. It registers this shell for touch coordinates,
		 * attaches the client's web-contents observer, installs a content view client built from
		 * the core's settings, and builds the video poster handler. setNewShell calls it again so
		 * the replacement core gets the same hooks.
		 */
		public void setContentsClient(ShellContentsClient contentClient) {
				mContentsClientAdapter = contentClient;
				mContentViewCore.setITouchEventShell(this);
				mContentsClientAdapter.installWebContentsObserver(
										getContentViewCore());
				mContentViewClient = new IfaceContentViewClient(
										mContentsClientAdapter,
										mContentViewCore.getContentSettings(),
										this,
										mContext);
				mContentViewCore.setContentViewClient(mContentViewClient);
				mDefaultVideoPosterRequestHandler = new DefaultVideoPosterRequestHandler(
										contentClient);
		}

		public void setParentContent(WebViewChromium webViewChromium) {
				mWebViewChromium = webViewChromium;
		}
		/**
		 * Falls back to the core's URL when native has not reported one, and turns a blank result
		 * into null. For example, with mShellUrl null and a core URL of "  ", the method returns
		 * null.
		 */
		public String getUrl() {
				String url;
				if (mShellUrl == null || mShellUrl.isEmpty()) {
						url = mContentViewCore.getUrl();
						if (url != null && url.trim().isEmpty())
								url = null;
				} else {
						url = mShellUrl;
				}
				return url;
		}

		public Bitmap getFavicon() {
				return mFavicon;
		}

		public void close() {
				if (mNativeShell != 0)
						nativeCloseShell(mNativeShell);
		}

		/**
		 * Native asks for a save directory. The client answers asynchronously, and the callback
		 * passes the chosen path back to native using mNativeShell as it is at answer time.
		 */
		@CalledByNative
		public void getSaveDir(boolean isAutoSave) {
				ValueCallback<String> callback = new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String saveDir) {
								nativeSetSaveDir(mNativeShell, saveDir);
						}
				};
				mContentsClientAdapter.getSaveDir(callback, isAutoSave);
		}

		/**
		 * Returns false without touching native when no native shell exists.
		 */
		public boolean savePage() {
				return (mNativeShell == 0) ? false : nativeSavePage(mNativeShell);
		}

		/**
		 * Save lifecycle events from native are forwarded unchanged to the client, keyed by
		 * saveId.
		 */
		@CalledByNative
		public void onSavePageStart(int saveId, String url) {
				mContentsClientAdapter.onSavePageStart(saveId, url);
		}

		@CalledByNative
		public void onSaveProgressChange(int saveId, int progress) {
				mContentsClientAdapter.onSaveProgressChange(saveId, progress);
		}

		@CalledByNative
		public void onSaveFinish(int saveId, int error) {
				mContentsClientAdapter.onSaveFinish(saveId, error);
		}

		/**
		 * A non-empty i5UA is saved to settings first. The client may then override it: a null or
		 * empty answer returns null and leaves settings unchanged, while a non-empty answer is
		 * saved and returned. For example, with i5UA "" and a client answer of "", nothing is
		 * saved and the method returns null.
		 */
		@CalledByNative
		private String shouldOverriderUserAgent(String cookie, String i5UA) {
				if (!i5UA.isEmpty()) {
						mSettings.saveUserAgent(i5UA);
				}
				String ua = mContentsClientAdapter.shouldOverriderUserAgent(cookie);
				if (ua == null || ua.isEmpty()) ua = null;
				else mSettings.saveUserAgent(ua);
				return ua;
		}
		/**
		 * Clearing the pointer first makes isDestroyed true and disables the guarded native calls.
		 * The content view core is then destroyed.
		 */
		@CalledByNative
		private void onNativeDestroyed() {
				mWindow = null;
				mNativeShell = 0;
				mContentViewCore.destroy();
		}

		@CalledByNative
		private void onReceivedHttpAuthRequest(ShellHttpAuthHandler handler, String host, String realm) {
				mContentsClientAdapter.onReceivedHttpAuthRequest(handler, host, realm);
		}

		/**
		 * Records the favicon URL and starts fetching the bitmap for it.
		 */
		@CalledByNative
		private void UpdateShellFaviconUrl(String shellFavicon) {
				mShellFaviconUrl = shellFavicon;
				updateFaviconBitMap(shellFavicon);
		}

		/**
		 * Fetches the icon on a new thread, off the UI thread. If an IOException occurs, bmp stays
		 * null and the client is told about a null icon. mFavicon is written, and onReceivedIcon
		 * is called, on that background thread.
		 */
		private void updateFaviconBitMap(final String shellFavicon) {
				new Thread(new Runnable() {

								@Override
								public void run() {
										InputStream is = null;
										Bitmap bmp = null;
										try {
												URL url = new URL(shellFavicon);
												is = (InputStream) url.getContent();
												bmp = BitmapFactory.decodeStream(is);
												is.close();
										} catch (IOException e) {
												e.printStackTrace();
										}

										mFavicon = bmp;
										mContentsClientAdapter.onReceivedIcon(mFavicon);

								}
						}).start();
		}

		@CalledByNative
		private void UpdateShellTouchFaviconUrl(String url, boolean precomposed) {
				mShellTouchIconUrl = url;
				mContentsClientAdapter.onReceivedTouchIconUrl(url, precomposed);
		}
		@CalledByNative
		private void CloseContents() {
				mContentsClientAdapter.onCloseWindow();
		}

		/**
		 * A cached value is returned directly. Otherwise the method returns whatever mVersion
		 * holds after the native call returns, so the result is non-null only if UpdateI5Version
		 * ran during that call.
		 */
		public String getI5Version() {
				if (mVersion != null) {
						return mVersion;
				}
				if (mNativeShell == 0) {
						return null;
				}
				nativeUpdateI5Version(mNativeShell);
				return mVersion;
		}
		@CalledByNative
		private void UpdateI5Version(String version) {
				mVersion = version;
		}

		public boolean isDestroyed() {
				return (mNativeShell == 0);
		}

		public boolean isLoading() {
				return mLoading;
		}

		@Override
		protected void onFinishInflate() {
				super.onFinishInflate();
		}

		/**
		 * Null is ignored. A URL equal to the current one triggers a reload that ignores the
		 * cache; any other URL is sanitized and loaded. Focus is then moved to the content
		 * container, and visited history is requested on the first load.
		 */
		public void loadUrl(String url) {
				if (url == null) {
						return;
				}
				mReload = false;
				// If the URL is exactly the same as we are currently showing, just
				// reload.
				if (TextUtils.equals(url, mContentViewCore.getUrl())) {
						mContentViewCore.reloadIgnoringCache(true);
				} else {
						mContentViewCore.loadUrl(new LoadUrlParams(sanitizeUrl(url)));
				}
				// The shell's layout has no URL field, so mUrlTextView may be unset.
				if (mUrlTextView != null) {
						mUrlTextView.clearFocus();
				}
				mContentViewCore.getContainerView().clearFocus();
				mContentViewCore.getContainerView().requestFocus();

				if (!mHasRequestedVisitedHistoryFromClient) {
						mHasRequestedVisitedHistoryFromClient = true;
						requestVisitedHistoryFromClient();
				}
		}

		/**
		 * Unlike the String overload, this one does no sanitizing and no same-URL reload check. It
		 * also leaves the URL text field's focus alone.
		 */
		public void loadUrl(LoadUrlParams param) {
				mReload = false;
				mContentViewCore.loadUrl(param);
				mContentViewCore.getContainerView().clearFocus();
				mContentViewCore.getContainerView().requestFocus();

				if (!mHasRequestedVisitedHistoryFromClient) {
						mHasRequestedVisitedHistoryFromClient = true;
						requestVisitedHistoryFromClient();
				}
		}

		public NavigationHistory getNavigationHistory() {
				return mContentView.getContentViewCore().getNavigationHistory();
		}

		/**
		 * The client may answer on any thread, so the callback switches to the UI thread before
		 * passing the links to native.
		 */
		private void requestVisitedHistoryFromClient() {
				ValueCallback<String[]> callback = new ValueCallback<String[]>() {
						@Override
						public void onReceiveValue(final String[] value) {
								ThreadUtils.runOnUiThread(new Runnable() {
												@Override
												public void run() {
														nativeAddVisitedLinks(mNativeShell, value);
												}
										});
						}
				};
				mContentsClientAdapter.getVisitedHistory(callback);
		}

		public static String sanitizeUrl(String url) {
				if (url == null) {
						return null;
				}
				if (url.startsWith("www.") || url.indexOf(":") == -1) {
						url = "http://" + url;
				}
				return url;
		}

		@CalledByNative
		private void onUpdateUrl(String url) {
				mShellUrl = url;
		}

		/**
		 * Native reports progress as a fraction, and the cast truncates it, so 0.456 becomes 45.
		 * Progress is dropped while no client is set.
		 */
		@CalledByNative
		private void onLoadProgressChanged(double progress) {
				if (mContentsClientAdapter != null) {
						int progressInPercent = (int) (progress * 100);
						mContentsClientAdapter.onProgressChanged(progressInPercent);
				}
		}

		/**
		 * The client's answer about creating the new window goes straight back to native.
		 */
		@CalledByNative
		private boolean addNewContents(boolean isDialog, boolean isUserGesture) {
				return mContentsClientAdapter.onCreateWindow(isDialog, isUserGesture);
		}

		/**
		 * Fullscreen requests are ignored here, and the tab is always reported as not fullscreen.
		 */
		@CalledByNative
		private void toggleFullscreenModeForTab(boolean enterFullscreen) {
		}

		@CalledByNative
		private boolean isFullscreenForTabOrPending() {
				return false;
		}

		@CalledByNative
		private void setIsLoading(boolean loading) {
				mLoading = loading;
		}

		public String GetRealMediaUrl(String url) {
				return mContentsClientAdapter.GetRealMediaUrl(url);
		}
		public void PauseVideo() {
				mContentViewCore.PauseVideo();
		}
		/**
		 * Builds a core and view over the native web contents. It needs mWindow from initialize
		 * and a render view from setContentViewRenderView, which is pointed at the new view.
		 * Settings are captured at the end for later callbacks.
		 */
		@CalledByNative
		private void initFromNativeTabContents(long nativeTabContents) {
				// Initialize ContentView.
				Context context = getContext();
				mContentViewCore = new ContentViewCore(context);
				ContentView cView = ContentView.newInstance(context, mContentViewCore);
				mContentViewCore.setWebViewContext(WebView.getWebViewContext());
				mContentView = cView;
				mContentViewCore.initialize(cView, cView, nativeTabContents, mWindow);
				// onShow runs only when this layout is already attached to a parent.
				if (getParent() != null) {
						mContentViewCore.onShow();
				}
				FrameLayout contentViewHolder = findViewById(R.id.contentview_holder);
				contentViewHolder.addView(cView, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				cView.requestFocus();
				mContentViewRenderView.setCurrentContentView(cView);
				mNativeTabContents = nativeTabContents;
				mSettings = mContentView.getContentViewCore().getContentSettings();
		}

		@CalledByNative
		private boolean onShouldOverrideUrlLoading(String url) {
				return mContentsClientAdapter.shouldOverrideUrlLoading(url);
		}

		@CalledByNative
		private void handleKeyboardEvent(KeyEvent event) {
				// Focus traversal - we first convert the DPAD key events to focus search
				// directions
				// and then move focus. If focus was not moved, then we'll forward the
				// key to
				// mContentsClientAdapter.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
						int direction;
						switch (event.getKeyCode()) {
						case KeyEvent.KEYCODE_DPAD_UP:
								direction = View.FOCUS_UP;
								break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
								direction = View.FOCUS_DOWN;
								break;
						case KeyEvent.KEYCODE_DPAD_LEFT:
								direction = View.FOCUS_LEFT;
								break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
								direction = View.FOCUS_RIGHT;
								break;
						default:
								direction = 0;
								break;
						}
						// Non-DPAD keys get direction 0 and skip the focus search. Key-up events
						// and DPAD presses that move no focus fall through to the client.
						if (direction != 0 && tryToMoveFocus(direction))
								return;
				}
				mContentsClientAdapter.onUnhandledKeyEvent(event);
		}

		/**
		 * Searches from this view. Finding this view itself, or nothing, counts as not moved.
		 */
		private boolean tryToMoveFocus(int direction) {
				View current = focusSearch(direction);
				return (current != null) && (current != this) && current.requestFocus();
		}

		/**
		 * A certificate whose DER bytes cannot be decoded is refused at once, and the client is
		 * never asked. Otherwise the method returns true to say a decision will follow. The
		 * client's later response is sent to native with the same id, and the callback requires
		 * the UI thread.
		 */
		@CalledByNative
		private boolean allowCertificateError(int certError, byte[] rawCert, String url, int id) {
				SslCertificate cert = SslUtil.getCertificateFromDerBytes(rawCert);
				if (cert == null) {
						return false;
				}
				final SslError error = SslUtil.sslErrorFromNetErrorCode(certError, cert, url);

				final ValueCallback<SslErrorHandler.SslErrorResponse> callback
					= new ValueCallback<SslErrorHandler.SslErrorResponse>() {
					@Override
					public void onReceiveValue(SslErrorHandler.SslErrorResponse result) {
							ThreadUtils.assertOnUiThread();
							Shell.this.proceedSslError(result.getAction() == SslErrorHandler.SslErrorResponse.PROCEED,
								id);
					}
				};
				mContentsClientAdapter.onReceivedSslError(callback, error);
				return true;
		}

		/**
		 * The decision is dropped when the native shell is already gone.
		 */
		final void proceedSslError(boolean proceed, int id) {
				if (mNativeShell != 0) {
						nativeProceedSslError(mNativeShell, proceed, id);
				}
		}

		@CalledByNative
		private void ActiveWindow() {
				mContentsClientAdapter.onRequestFocus();
		}
		@CalledByNative
		private void enableUiControl(int controlType, boolean enable) {
		}

		/**
		 * The handler runs on the UI looper. Message 1 continues the pending reload and message 2
		 * cancels it. The client receives both messages, the cancel message first, and is expected
		 * to send one of them.
		 */
		@CalledByNative
		public void showRepostFormWarningDialog(final ContentViewCore contentViewCore) {
				Handler handler = new Handler(ThreadUtils.getUiThreadLooper()) {
								@Override
								public void handleMessage(Message msg) {
										switch (msg.what) {
										case 1:
												contentViewCore.continuePendingReload();
												break;
										case 2:
												contentViewCore.cancelPendingReload();
												break;
										default:
												break;
										}
								}
						};
				Message resend = handler.obtainMessage(1);
				Message dontResend = handler.obtainMessage(2);
				mContentsClientAdapter.onFormResubmission(dontResend, resend);
		}

		public ContentView getContentView() {
				return mContentView;
		}

		/**
		 * Reads the render view's surface, so mContentViewRenderView must be set.
		 */
		public Bitmap getScreenShot() {
				return mContentViewRenderView.getSurfaceViewBitmap();
		}

		/**
		 * A quality of 0 is treated as 100, and the image is written as JPEG. The bitmap is
		 * recycled in the finally block, so it can't be used after this call, even when the write
		 * fails.
		 */
		public void saveBitmap(Bitmap bitmap, File file, int quality) {
				if (file == null || bitmap == null) return;

				FileOutputStream out = null;
				if (quality == 0) {
						quality = 100;
				}
				try {
						out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
						out.close();
				} catch (Exception e) {
						e.printStackTrace();
				} finally {
						try {
								if (out != null) out.close();
								bitmap.recycle();
						} catch (Exception e) {
								e.printStackTrace();
						}
				}
		}

		public void saveScreenShot(File file, int quality, boolean update) {
				Bitmap bitmap = getScreenShot();
				saveBitmap(bitmap, file, quality);
				bitmap.recycle();
		}

		/**
		 * These position and size getters return 0 when no content view exists yet.
		 */
		public int getContentHeight() {
				return mContentView == null ? 0 : mContentView.getContentHeight();
		}
		public int getContentWidth() {
				return mContentView == null ? 0 : mContentView.getContentWidth();
		}
		public int getContentScrollY() {
				return mContentView == null ? 0 : mContentView.getContentScrollY();
		}
		public int getContentScrollX() {
				return mContentView == null ? 0 : mContentView.getContentScrollX();
		}

		public int getHoverEventY() {
				return mContentView == null ? 0 : mContentView.getHoverEventY();
		}
		public int getHoverEventX() {
				return mContentView == null ? 0 : mContentView.getHoverEventX();
		}
		@Override
		public void scrollTo(int x, int y) {
				if (mContentViewCore != null)
						mContentViewCore.scrollTo(x, y);
		}

		public void onHide() {
				if (mContentView != null) {
						mContentView.onHide();
				}
		}
		public void onShow() {
				if (mContentView != null) {
						mContentView.onShow();
				}
		}

		public boolean canGoBack() {
				return mContentViewCore != null ? mContentViewCore.canGoBack() : false;
		}

		public boolean canGoForward() {
				return mContentViewCore != null ? mContentViewCore.canGoForward() : false;
		}

		public void goBack() {
				if (mContentViewCore != null) {
						mContentViewCore.goBack();
				}
		}

		public void goForward() {
				if (mContentViewCore != null) {
						mContentViewCore.goForward();
				}
		}

		/**
		 * Both reload variants mark mReload and do nothing without a core.
		 */
		public void reload() {
				if (mContentViewCore != null) {
						mReload = true;
						mContentViewCore.reload(true);
				}
		}

		public void reloadIgnoringCache() {
				if (mContentViewCore != null) {
						mReload = true;
						mContentViewCore.reloadIgnoringCache(true);
				}
		}

		public void stopLoading() {
				if (mContentViewCore != null) {
						mContentViewCore.stopLoading();
				}
		}

		public boolean canZoomIn() {
				return (mContentViewCore != null) ? mContentViewCore.canZoomIn() : false;
		}

		public boolean canZoomOut() {
				return (mContentViewCore != null) ? mContentViewCore.canZoomOut() : false;
		}

		/**
		 * Both zoom methods pass ratio unchanged to zoomByDelta. They differ only in which
		 * can-zoom check gates the call.
		 */
		public boolean zoomIn(float ratio) {
				return (canZoomIn() && mContentViewCore != null) ? mContentViewCore.zoomByDelta(ratio) : false;
		}

		public boolean zoomOut(float ratio) {
				return (canZoomOut() && mContentViewCore != null) ? mContentViewCore.zoomByDelta(ratio) : false;
		}

		/**
		 * Crash status is the only reload criterion.
		 */
		public boolean needsReload() {
				return isCrashed();
		}

		public boolean isCrashed() {
				boolean isCrashed = nativeIsCrashed(mNativeShell);
				Log.i("vnbo", "vnbo Shell isCrashed is " + isCrashed);
				return isCrashed;
		}

		public boolean isAlive() {
				return (mContentViewCore != null) ? mContentViewCore.isAlive() : false;
		}

		/**
		 * With the page factor at 1.0 and a DIP scale of 2.0, this returns 2.0.
		 */
		public float getScale() {
				return (float) (mPageScaleFactor * mDIPScale);
		}

		public void onPause() {

		}

		public void onResume() {

		}

		public ContentViewCore getContentViewCore() {
				return mContentViewCore;
		}
		public void evaluateJavaScriptEvenIfNotYetNavigated(String javaScript) {
				if (mContentViewCore != null) {
						mContentViewCore.evaluateJavaScriptEvenIfNotYetNavigated(javaScript);
				}
		}

		public void clearHistory() {
				if (mContentViewCore != null) {
						mContentViewCore.clearHistory();
				}
		}

		public String getTouchIconUrl() {
				return mShellTouchIconUrl;
		}

		public String getTitle() {
				return (mContentViewCore == null) ? null : mContentViewCore.getTitle();
		}

		/**
		 * Routes a child's context-menu request to webView's long-click handling, so webView must
		 * already be set.
		 */
		@Override
		public boolean showContextMenuForChild(View originalView) {
				return webView.performLongClick();
		}

		/**
		 * Returns false when there is no native shell or no bundle, or when native produces no
		 * state. Only success writes to the bundle.
		 */
		public boolean saveState(Bundle outState) {
				if (mNativeShell == 0 || outState == null) {
						return false;
				}
				byte[] state = nativeGetOpaqueState(mNativeShell);
				if (state == null) {
						return false;
				}
				outState.putByteArray(SAVE_RESTORE_STATE_KEY, state);
				return true;
		}

		/**
		 * After a successful native restore, the restored page title is reported to the client.
		 */
		public boolean restoreState(Bundle inState) {
				boolean restored = false;
				if (mNativeShell == 0 || inState == null) {
						return false;
				}

				byte[] state = inState.getByteArray(SAVE_RESTORE_STATE_KEY);
				if (state != null) {
						restored = nativeRestoreFromOpaqueState(mNativeShell, state);
						if (restored)
								mContentsClientAdapter.onReceivedTitle(mContentView.getContentViewCore().getTitle());
				}
				return restored;
		}
		public void setWebView(WebView webView) {
				this.webView = webView;
		}

		/**
		 * Asks native to refresh the hit-test data and then returns the shared object. Its fields
		 * are whatever updateHitTestData last wrote.
		 */
		public HitTestData getLastHitTestResult() {
				if (mNativeShell == 0) return null;
				nativeUpdateLastHitTestData(mNativeShell);
				return mPossiblyStaleHitTestData;
		}

		/**
		 * Each JS dialog gets a JsResultHandler carrying native's id, so the answer is routed back
		 * through confirmJsResult or cancelJsResult.
		 */
		@CalledByNative
		private void handleJsAlert(String url, String message, int id) {
				JsResultHandler result = new JsResultHandler(this, id);
				mContentsClientAdapter.handleJsAlert(url, message, result);
		}
		@CalledByNative
		private void handleJsConfirm(String url, String message, int id) {
				JsResultHandler result = new JsResultHandler(this, id);
				mContentsClientAdapter.handleJsConfirm(url, message, result);
		}

		@CalledByNative
		private void handleJsPrompt(String url, String message,
					String defaultValue, int id) {
				JsResultHandler result = new JsResultHandler(this, id);
				mContentsClientAdapter.handleJsPrompt(url, message,
					defaultValue, result);
		}

		/**
		 * JS dialog answers are dropped when the native shell is gone.
		 */
		void confirmJsResult(int id, String prompt) {
				if (mNativeShell != 0) {
						nativeConfirmJsResult(mNativeShell, id, prompt);
				}
		}
		void cancelJsResult(int id) {
				if (mNativeShell != 0) {
						nativeCancelJsResult(mNativeShell, id);
				}
		}
		@CalledByNative
		private void updateHitTestData(int type, String extra, String href, String anchorText, String imgSrc) {
				mPossiblyStaleHitTestData.hitTestResultType = type;
				mPossiblyStaleHitTestData.hitTestResultExtraData = extra;
				mPossiblyStaleHitTestData.href = href;
				mPossiblyStaleHitTestData.anchorText = anchorText;
				mPossiblyStaleHitTestData.imgSrc = imgSrc;
		}

		/**
		 * On a first-finger down, this requests a hit test at the touch point converted to DIPs.
		 * For example, x = 301 px at scale 2.0 gives 150.5, which rounds to 151. It returns false
		 * so the event is not consumed here.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
				if (mNativeShell != 0) {
						int eventType = event.getActionMasked();
						if (eventType == MotionEvent.ACTION_DOWN) {
								int index = event.getActionIndex();
								nativeRequestNewHitTestDataAt(mNativeShell,
											(int) Math.round(event.getX(index) / mDIPScale),
											(int) Math.round(event.getY(index) / mDIPScale));
						}
				}
				return false;
		}

		/**
		 * The int coordinates are divided as doubles, so at a scale of 1.5 an x of 75 becomes 50.
		 */
		@Override
		public void onTouchEventXY(int x, int y) {
				if (mNativeShell != 0) {
						nativeRequestNewHitTestDataAt(mNativeShell,
									(int) Math.round(x / mDIPScale),
									(int) Math.round(y / mDIPScale));
				}
		}
		/**
		 * Takes this shell's pending popup native shell. With no popup, the offered Shell is
		 * closed. With no receiving Shell, the popup's native shell is closed. Otherwise ownership
		 * passes to newContents.
		 */
		public void supplyContentsForPopup(Shell newContents) {
				long popupNativeShell = nativeReleasePopupShell(mNativeShell);
				if (popupNativeShell == 0) {
						if (newContents != null)
								newContents.close();
						return;
				} else if (newContents == null) {
						nativeCloseShell(popupNativeShell);
						return;
				}
				newContents.receivePopupContents(popupNativeShell);
		}

		private void receivePopupContents(long popupNativeShell) {
				mDeferredShouldOverrideUrlLoadingIsPendingForPopup = true;
				setNewShell(popupNativeShell);
		}
		/**
		 * The current pointer is parked in beforeShellPtr so it is closed only after the new view
		 * is in place. Settings are then rebound and the client is reinstalled on the new core,
		 * before the page start and title are reported.
		 */
		private void setNewShell(long popupNativeShell) {
				if (mNativeShell != 0) {
						beforeShellPtr = mNativeShell;
				}
				mNativeShell = popupNativeShell;
				createAndInitializeContentView(nativeGetWebContents(mNativeShell));
				mSettings.setWebContents(
									mContentView.getContentViewCore().getNativeContentViewCore());
				setContentsClient(mContentsClientAdapter);
				String newUrl = mContentViewCore.getUrl();
				String newTitle = mContentViewCore.getTitle();
				mContentsClientAdapter.onPageStarted(newUrl);
				mContentsClientAdapter.onUpdateTitle(newTitle);
				mShellTitle = newTitle;
				mContentView.onShow();

		}

		/**
		 * Each chosen path is prefixed with "file:", and origFileNames keeps the raw paths. For
		 * example, ["/sdcard/a.txt"] becomes ["file:/sdcard/a.txt"]. In save mode only the first
		 * path is kept, with "_" appended: "file:/sdcard/a.txt_". A null or empty result sends
		 * null for both arrays.
		 */
		@CalledByNative
		public void runFileChooser(final int processId, final int renderId, final int mode, String acceptTypes, String title, String defaultFilename, boolean capture) {
				ShellContentsClient.FileChooserParams params = new ShellContentsClient.FileChooserParams();
				params.mode = mode;
				params.acceptTypes = acceptTypes;
				params.title = title;
				params.defaultFilename = defaultFilename;
				params.capture = capture;
				ValueCallback<String[]> callback = new ValueCallback<String[]>() {
						@Override
						public void onReceiveValue(String[] results) {
								String[] origFileNames = null;
								if (results == null || results.length == 0) {
										results = null;
										origFileNames = null;
								} else {
										origFileNames = new String[results.length];
										String[] new_results = new String[results.length];
										for (int i = 0; i < new_results.length; i++) {
												origFileNames[i] = results[i];
												new_results[i] = "file:" + results[i];
										}
										if (mode
											== ShellContentsClient.FileChooserParams.MODE_SAVE) {
												results = new String[]{"file:" + results[0] + "_"};
										} else
												results = new_results;
								}
								nativeFilesSelectedInChooser(processId, renderId, mode,
									results, origFileNames);
						}
				};
				mContentsClientAdapter.showFileChooser(callback, params);
		}

		/**
		 * The interface is silently ignored when there is no content view or core yet.
		 */
		public void addPossiblyUnsafeJavascriptInterface(Object object, String name, Class<? extends Annotation> requiredAnnotation) {
				if (mContentView != null) {
						ContentViewCore cvCore = mContentView.getContentViewCore();
						if (cvCore != null) {
								cvCore.addPossiblyUnsafeJavascriptInterface(object, name, requiredAnnotation);
						}
				}
		}

		public void removeJavascriptInterface(String name) {
				if (mContentView != null) {
						ContentViewCore cvCore = mContentView.getContentViewCore();
						if (cvCore != null) {
								cvCore.removeJavascriptInterface(name);
						}
				}
		}

		/**
		 * Creates a window from the context if none exists, so the context must be an Activity. It
		 * rebinds the peers to the current native shell, lazily builds a render view, and marks
		 * this shell active. It then attaches a new view before destroying the previous one and
		 * closing the replaced native shell.
		 */
		private void createAndInitializeContentView(long nativeTabContents) {
				if (mWindow == null) {
						mWindow = new ActivityWindowAndroid((Activity) getContext());
				}
				Log.i("vnbo", "Shell createAndInitializeContentView mIoThreadClientImpl is " + mIoThreadClientImpl);
				if (mIoThreadClientImpl == null) {
						mIoThreadClientImpl = new IoThreadClientImpl(this);
				}
				if (mInterceptNavigationDelegate == null) {
						mInterceptNavigationDelegate = new InterceptNavigationDelegateImpl(this);
				}
				nativeSetJavaPeers(mNativeShell, this, mIoThreadClientImpl, mInterceptNavigationDelegate);
				if (mContentViewRenderView == null) {
						mContentViewRenderView = new ContentViewRenderView(mContext) {
							protected void onReadyToRender() {
							}
						};
						mContentViewRenderView.onNativeLibraryLoaded(mWindow);
				}
				ShellManager.getInstance().setActiveShell(this);
				beforeContentView = mContentView;

				mContentViewCore = new ContentViewCore(mContext);
				ContentView cView = ContentView.newInstance(mContext, mContentViewCore);
				mContentView = cView;
				mContentViewCore.initialize(cView, cView, nativeTabContents, mWindow);

				FrameLayout contentViewHolder = findViewById(R.id.contentview_holder);
				contentViewHolder.addView(
					mContentView,
					new FrameLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
						android.view.ViewGroup.LayoutParams.MATCH_PARENT));

				mNativeTabContents = nativeTabContents;
				// release the replaced content view and native shell
				if (beforeContentView != null) {
						beforeContentView.destroy();
				}
				if (beforeShellPtr != 0) {
						nativeCloseBeforeShell(beforeShellPtr);
						beforeShellPtr = 0;
				}

				mContentView.requestFocus();
				mContentViewRenderView.setCurrentContentView(mContentView);
		}

		public void clearCache(boolean includeDiskFiles) {
				if (mNativeShell != 0) {
						nativeClearCache(mNativeShell, this, includeDiskFiles);
				}
		}

		/**
		 * Without a native shell nothing is sent and mNightMode keeps its old value, so a later
		 * call with the same value is still sent.
		 */
		public void setNightMode(boolean nightMode) {
				if (mNativeShell != 0) {
						if (nightMode != mNightMode) {
								mNightMode = nightMode;
								nativeSetNightMode(mNativeShell, this, nightMode);
						}
				}
		}

		/**
		 * Reads back the content asynchronously and passes the bitmap to webView. It does nothing
		 * when either the render view or the core is missing.
		 */
		public void getWebViewBitmap(float snapScale, Rect snapshotBound) {
				Log.d("siyt", "siyt(0305-1): Shell.getWebViewBitmap ====== ");
				if (mContentViewRenderView != null && mContentViewCore != null) {
						ValueCallback<Bitmap> callback = new ValueCallback<Bitmap>() {
								@Override
								public void onReceiveValue(Bitmap bitMap) {
										webView.setWebViewBitmap(bitMap);
								}
						};

						mContentViewRenderView.getContentReadbackHandler().getContentBitmapAsync(snapScale, snapshotBound, mContentViewCore, callback);
				}
		}

		/** What native last reported about the element under a touch or the cursor. */
		public static class HitTestData {
				public int hitTestResultType;
				public String hitTestResultExtraData;
				public String href;
				public String anchorText;
				public String imgSrc;
		}

		/** Native's network side reports downloads through this to the contents client. */
		static class IoThreadClientImpl implements IfaceContentsIoThreadClient {
				private final Shell mShell;

				IoThreadClientImpl(Shell shell) {
						mShell = shell;
				}

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition,
							String mimeType, long contentLength) {
						// mContentsClientAdapter is read at call time, so downloads follow
						// whichever client was set last.
						mShell.mContentsClientAdapter.onDownloadStart(url, userAgent, contentDisposition,
									mimeType, contentLength);
				}
		}

		/** Bound to native with the shell; native asks the shell itself through onShouldOverrideUrlLoading. */
		static class InterceptNavigationDelegateImpl implements InterceptNavigationDelegate {
				private final Shell mShell;

				InterceptNavigationDelegateImpl(Shell shell) {
						mShell = shell;
				}
		}

		private static native void nativeCloseShell(long shellPtr);
		private static native void nativeCloseBeforeShell(long shellPtr);
		private static native boolean nativeIsCrashed(long webContentsPtr);
		private native void nativeUpdateLastHitTestData(long shellPtr);
		/**
		 * setNewShell uses this to get the web-contents pointer of a newly adopted native shell.
		 */
		private static native long nativeGetWebContents(long shellPtr);
		private native void nativeRequestNewHitTestDataAt(long shellPtr,
					int x, int y);
		/**
		 * supplyContentsForPopup treats a returned 0 as meaning no popup shell is pending.
		 */
		private static native long nativeReleasePopupShell(long shellPtr);
		private native void nativeSetJavaPeers(long shellPtr,
					Shell shell,
					IfaceContentsIoThreadClient ioThreadClient,
					InterceptNavigationDelegate interceptNavigationDelegate);
		private native byte[] nativeGetOpaqueState(long shellPtr);
		private native boolean nativeRestoreFromOpaqueState(long shellPtr, byte[] state);
		final native void nativeAddVisitedLinks(long shellPtr, String[] visitedLinks);
		private native void nativeProceedSslError(long shellPtr, boolean proceed, int callbackId);
		private native void nativeConfirmJsResult(long shellPtr, int callbackId, String prompt);
		private native void nativeCancelJsResult(long shellPtr, int callbackId);
		private native boolean nativeSavePage(long shellPtr);
		/**
		 * Static native, so it reaches the renderer by process and render id rather than through a
		 * shell pointer.
		 */
		static native void nativeFilesSelectedInChooser(int processId, int renderId, int mode,
					String[] fileNames, String[] displayName);
		final native void nativeSetSaveDir(long shellPtr, String saveDir);
		private static native void nativeUpdateI5Version(long shellPtr);
		private native void nativeClearCache(long shellPtr, Shell shell, boolean includeDiskFiles);
		private native void nativeSetNightMode(long shellPtr, Shell shell, boolean nightMode);
}
