/*
 * Hosts an H5 game full-screen in a WebView and bridges it to the QuickSDK channel SDK. onCreate
 * loads the configured game URL, registers SDK notifiers and starts SDK init once both phone-state
 * and storage permissions are held. JavaScript sends JSON commands through the "JObject"
 * interface, and QuickJsInterface dispatches each one to init, login, logout, role, pay, exit or
 * extend handlers. SDK results and lifecycle events return to the page as {"action":...,
 * "data":{...}} objects via callJsFunc. The boxed flags mInitFinished, mIniting and
 * mNeedRetryLogin are shared by the JS bridge and the init notifier, so a login requested before
 * init completes is replayed afterwards.
 */
package com.qk.plugin.js.shell;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qk.plugin.js.shell.util.CommonUtil;
import com.qk.plugin.js.shell.util.RomUtil;
import com.qk.plugin.js.shell.view.GameWebView;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * H5 游戏的容器，直接整个 H5 游戏作为一个网页来加载
 */
public class MainActivity extends Activity {
	/**
	 * 游戏 url,通过 assets 下的quicksdk.xml 里的 H5GameUrl 配置
	 */
	private String mUrl;

	/**
	 * Log tag for every message written by this class.
	 */
	private static final String TAG = "jsShell.ma";

	private ImageView mSplashImageView;

	private ProgressBar mBar;
	/**
	 * Starts true and is cleared by the first onProgressChanged, so the progress bar is made
	 * visible only once per activity instance.
	 */
	private boolean showBar = true;
	private GameWebView mGameWebView;
	/**
	 * Becomes true when an init notifier fires, on failure as well as success. A JS login only
	 * calls login() directly once this is set.
	 */
	private Boolean mInitFinished = false;
	/**
	 * True while init() has started an SDK init whose notifier has not fired yet. A JS login
	 * arriving then only sets mNeedRetryLogin.
	 */
	private Boolean mIniting = false;
	/**
	 * Set when JS asked to log in before init finished. Either init notifier clears it and calls
	 * login().
	 */
	private Boolean mNeedRetryLogin = false;

	private Activity mActivity = null;
	/**
	 * Static latch that getRealNameMsg blocks on. It is replaced with a fresh count of 1 before
	 * each request, because a latch at zero would not block again.
	 */
	private static CountDownLatch countDown = new CountDownLatch(1);
	/**
	 * Maps a substring of a requested URL to the asset file served in its place.
	 * shouldInterceptRequest reads it, and onCreate fills it.
	 */
	private HashMap<String,String> cachedFilesJs = new HashMap<>();

	/**
	 * Any WebView request whose URL contains this text is answered from the asset named by
	 * mainJSUrl, not from the network.
	 */
	private String mainJSKey = "libQuickSDK_v2.js";
	private String mainJSUrl = "libQuickSDKH5_To_Client.js";


	/**
	 * 权限请求ID
	 */
	private static final int PERMISSIONS_REQUEST_ID = 9999;
	/**
	 * REQ_FAILED and REQ_CANCEL are the values sent as "status_key" in loginNotify and payNotify,
	 * so JS can tell a failure from a user cancel.
	 */
	private static final String REQ_FAILED = "failed";
	private static final String REQ_CANCEL = "cancel";
	/**
	 * 判断是否有权限
	 */
	private boolean hasNeedPermissions;

	/**
	 * Order matters here: the no-title feature must be requested before super.onCreate and
	 * setContentView, and the SDK gets onCreate before any other SDK call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "requestWindowFeature(Window.FEATURE_NO_TITLE)");
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		com.quicksdk.Sdk.getInstance().onCreate(this);
		Log.d(TAG, "com.quicksdk.Sdk.getInstance().onCreate");

		//设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mActivity = this;

		// Registers the local replacement script before initWebViews starts loading, so the first
		// request for it is already intercepted.
		cachedFilesJs.put(mainJSKey,mainJSUrl);

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs once now, and again from the visibility listener added below whenever the system
		// bars come back.
		setHideVirtualKey(getWindow());

		// The layout and the view ids below are looked up by name at runtime through
		// getResourceId, which returns 0 for a name that does not exist.
		setContentView(getResourceId("activity_main", "layout"));

		// 初始化界面
		mSplashImageView = findViewById(getResourceId("iv_last_splash", "id"));
		String last_splash_img = "splash_img_0";
		// The splash drawable comes from the launching intent's "id" extra. Without that extra it
		// falls back to the drawable named splash_img_0, looked up by name.
		int imgID = getIntent().getIntExtra("id", getResources().getIdentifier(last_splash_img, "drawable", getPackageName()));
		mSplashImageView.setBackgroundResource(imgID);
		mBar = findViewById(getResourceId("myProgressBar", "id"));

		mUrl = AppConfig.getInstance().getConfigValue("H5GameUrl");
		Log.d(TAG, "onCreate url:" + mUrl);
		// With no URL the activity only shows a toast. No notifiers are set, no permissions are
		// checked and mGameWebView stays null.
		if (TextUtils.isEmpty(mUrl)) {
			Toast.makeText(this, "H5游戏的url为空，请配置", Toast.LENGTH_LONG).show();
		} else {
			// 业务回调
			setNotifiers();

			// 请求权限
			boolean flag = judgeRequestPermissions();
			// SDK init runs here only when both permissions are already held. Otherwise it waits
			// for the permission flow that onPageFinished starts. This path calls the SDK
			// directly, so mIniting is not set.
			if (flag) {
				Log.d(TAG, "init");
				Sdk.getInstance().init(this, AppConfig.getInstance().getProductCode(), AppConfig.getInstance().getProductKey());
			}

			// The page loads whether or not permissions are granted. Permissions are checked again
			// after the page finishes loading.
			initWebViews();
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
					new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							setHideVirtualKey(getWindow());
						}
					});
		}
	}

	/**
	 * Asks for the permissions if any are missing. If both are already held, or the check throws,
	 * it goes straight to grantPermissions and init. Called on a 1.5 s delay from onPageFinished.
	 */
	private void doRequestPermissionsWork() {
		//请求权限
		try {
			// 是不是需要申请权限
			boolean flag = judgeRequestPermissions();
			if (flag) {
				Log.d(TAG, "ContextCompat.checkSelfPermission passed");
				grantPermissions();
				init();
			} else {
				Log.d(TAG, " onCreate ActivityCompat.requestPermissions");
				// The answer arrives in onRequestPermissionsResult with requestCode
				// PERMISSIONS_REQUEST_ID.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						PERMISSIONS_REQUEST_ID);
			}
		} catch (Exception e) {
			Log.d(TAG, "ContextCompat.checkSelfPermission Exception e:" + e.getMessage());
			// A failing permission check is treated as granted, so SDK init is still attempted.
			grantPermissions();
			init();
		}
	}

	/**
	 * 判断所需权限是否都已授予
	 */
	private boolean judgeRequestPermissions() {
		int checkReadPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		int checkWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Log.d(TAG, "checkReadPhonePermission:" + checkReadPhonePermission);
		Log.d(TAG, "checkWritePermission:" + checkWritePermission);
		// True only when both checks return PERMISSION_GRANTED. This no-argument overload reads
		// the live permission state.
		boolean flag = checkReadPhonePermission == PackageManager.PERMISSION_GRANTED && checkWritePermission == PackageManager.PERMISSION_GRANTED;
		return flag;
	}

	/**
	 * Sets the flag that doQuickSdkInit requires before it calls the SDK init.
	 */
	private void grantPermissions() {

		Log.d(TAG, "grantPermissions()");
		hasNeedPermissions = true;

	}

	/**
	 * 判断权限是否已被允许
	 */
	private boolean judgeRequestPermissions(String[] permissions, int[] grantResults) {
		Log.d(TAG, " judgeRequestPermissions grantResults:" + grantResults);
		// Returns true when every entry is PERMISSION_GRANTED. A null array or an empty array also
		// yields true, because the loop never runs: for example grantResults {0, -1} gives false
		// and {} gives true.
		if (grantResults != null) {
			boolean flag = true;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					flag = false;
				}
			}
			return flag;
		}
		return true;
	}

	/**
	 * Handles the result of the permission request. Full grant leads to init. On partial denial
	 * with target SDK M or higher, it asks again only while at least one permission can still show
	 * a prompt. With a lower target it proceeds to init anyway.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, " onRequestPermissionsResult requestCode:" + requestCode);
		try {
			boolean flag = judgeRequestPermissions(permissions, grantResults);
			Log.d(TAG, " onRequestPermissionsResult flag:" + flag);
			if (flag) {
				grantPermissions();
				init();
			} else {
				// This branch compares the app's target SDK, not the device's OS version.
				if (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
					// 选了“不再询问”的权限再请求会被立即拒绝，只在还能询问时再请求
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
							|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						Log.d(TAG, " onRequestPermissionsResult ActivityCompat.requestPermissions");
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
								PERMISSIONS_REQUEST_ID);
					}
				} else {
					// Below a target of M, a denial still marks permissions as granted and calls
					// init. doQuickSdkInit then re-checks the live state before it calls the SDK.
					Log.d(TAG, " onRequestPermissionsResult getApplicationInfo().targetSdkVersion");
					grantPermissions();
					init();
				}
			}
		} catch (Exception e) {
			// Any exception while handling the result falls back to granting and initializing.
			Log.d(TAG, " onRequestPermissionsResult Erro: " + e.toString());

			grantPermissions();
			init();
		}
	}

	/**
	 * 初始化页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViews() {
		// Sets up the WebView client, the settings, the JS bridge and progress handling, then
		// loads mUrl. Only called when mUrl is non-empty.
		Log.d(TAG, "initWebViews");

		mGameWebView = findViewById(getResourceId("wb_main_game", "id"));
		mGameWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded in this same WebView. Returning true stops the system
				// from opening an external browser.
				Log.d(TAG, "initWebViews shouldOverrideUrlLoading loadUrl");
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.e(TAG, "证书认证失败，取消加载");
				// Any TLS certificate error cancels that load, and no proceed path exists.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The splash and progress bar are hidden 1.2 s after a page finishes. This
				// callback can fire more than once, for example after in-page navigations.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mBar.setVisibility(View.GONE);
						mSplashImageView.setVisibility(View.GONE);
					}
				}, 1200);

				// 再次判断是不是需要申请权限
				boolean flag = judgeRequestPermissions();
				//未全部授予权限时再次请求权限
				if (!flag) {
					// If permissions are still missing after the page loads, the request is posted
					// 1.5 s later, after the splash has been hidden.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							doRequestPermissionsWork();

						}
					}, 1500);
				}
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				Log.d(TAG,"shouldInterceptRequest  ："+url);
				// Runs on a WebView worker thread, not the UI thread. A match is served from the
				// assets with a JavaScript MIME type. If the asset cannot be opened, the request
				// falls through to normal network loading.
				if(url.contains(mainJSKey)) {
					try {
						Log.d(TAG,"LoadFromLocal:"+ cachedFilesJs.get(mainJSKey) +":"+ Thread.currentThread());

						return new WebResourceResponse("application/x-javascript","utf-8",getBaseContext().getAssets().open(cachedFilesJs.get(mainJSKey)));
					} catch (IOException e) {
						Log.d(TAG,"LoadFromLocal  IOException:"+ e.toString());
						e.printStackTrace();
					}
				}
				return super.shouldInterceptRequest(view,url);
			}
		});

		// 启用缓存
		mGameWebView.getSettings().setUserAgentString("QuickBrowserAndroid");
		// LOAD_DEFAULT uses cached responses when they are valid and otherwise fetches from the
		// network. The custom user agent string replaces the default one completely.
		mGameWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mGameWebView.getSettings().setJavaScriptEnabled(true);
		mGameWebView.getSettings().setDomStorageEnabled(true);

		mGameWebView.getSettings().setDatabaseEnabled(true);
		// The application cache is stored in the app's private cache directory.
		final String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
		mGameWebView.getSettings().setAppCachePath(cacheDirPath);
		mGameWebView.getSettings().setAppCacheEnabled(true);

		// File access and file-URL access are enabled, so pages loaded from file URLs can read
		// other local files.
		mGameWebView.getSettings().setAllowFileAccess(true);
		mGameWebView.getSettings().setSupportZoom(true);
		mGameWebView.getSettings().setAllowFileAccessFromFileURLs(true);
		mGameWebView.getSettings().setBuiltInZoomControls(true);

		// Lets audio and video start without a tap, on API 17 and higher.
		if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
			mGameWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// Exposes QuickJsInterface to page scripts as window.JObject. Only its
		// @JavascriptInterface methods can be called.
		mGameWebView.addJavascriptInterface(new QuickJsInterface(), "JObject");
		mGameWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Each progress value from 0 to 100 is copied to the bar.
				if (showBar) {
					showBar = false;
					mBar.setVisibility(View.VISIBLE);
				}

				Log.d(TAG, "newProgress========" + newProgress);

				mBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});

		// Loading starts only after all settings and the bridge are in place, so the first page
		// already sees JObject.
		mGameWebView.loadUrl(mUrl);
	}

	/**
	 * 辅助获取各种资源id
	 */
	private int getResourceId(String name, String type) {
		// Resolves a resource by name and type in this package. It returns 0 when no resource has
		// that name.
		return getResources().getIdentifier(name, type, getPackageName());
	}

	// 生命周期回调
	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");

		super.onStart();
		com.quicksdk.Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart");

		super.onRestart();
		com.quicksdk.Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");

		super.onPause();
		com.quicksdk.Sdk.getInstance().onPause(this);
		// The WebView exists only when a URL was configured, so it is null-checked here before it
		// is paused.
		if (this.mGameWebView != null) {
			this.mGameWebView.onPause();
		}
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");

		super.onResume();

		// JS receives an onResume action with an empty data object before the SDK and the WebView
		// are resumed. If mGameWebView is null, the exception inside callJsFunc is caught and
		// logged.
		JSONObject jsonObject = new JSONObject();
		JSONObject dataJsonObject;
		try {
			jsonObject.put("action", "onResume");
			dataJsonObject = new JSONObject();
			jsonObject.put("data", dataJsonObject);
		} catch (JSONException e1) {
			CommonUtil.printThrowableInfo(e1);
		}

		callJsFunc(jsonObject);
		com.quicksdk.Sdk.getInstance().onResume(this);
		if (this.mGameWebView != null) {
			this.mGameWebView.onResume();
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");

		super.onStop();

		// Notifies JS of onStop in the same {"action","data"} shape as onResume.
		JSONObject jsonObject = new JSONObject();
		JSONObject dataJsonObject;
		try {
			jsonObject.put("action", "onStop");
			dataJsonObject = new JSONObject();
			jsonObject.put("data", dataJsonObject);
		} catch (JSONException e1) {
			CommonUtil.printThrowableInfo(e1);
		}
		callJsFunc(jsonObject);
		com.quicksdk.Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");

		super.onDestroy();
		// The WebView is not destroyed here. Only the SDK is told.
		com.quicksdk.Sdk.getInstance().onDestroy(this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");

		super.onNewIntent(intent);
		com.quicksdk.Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");

		super.onActivityResult(requestCode, resultCode, data);
		com.quicksdk.Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * 设置接口回调.
	 */
	private void setNotifiers() {
		Log.d(TAG, "setNotifiers");

		// Registers all SDK result listeners before any init, login or pay call can report back.
		// Each listener turns its result into a JSON action that callJsFunc delivers to the page.
		com.quicksdk.QuickSDK.getInstance()
				//初始化回调
				.setInitNotifier(new InitNotifier() {
					@Override
					public void onSuccess() {
						Log.d(TAG, "init success");
						// A login that JS asked for during init is replayed here. mIniting is
						// cleared after that call.
						if (mNeedRetryLogin) {
							Log.d(TAG, "init success...retry login");
							mNeedRetryLogin = false;
							login();
						}
						mIniting = false;
						mInitFinished = true;
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d(TAG, "init failed msg:" + message + ",trace:" + trace);
						if (mNeedRetryLogin) {
							Log.d(TAG, "init failed...retry login");
							mNeedRetryLogin = false;
							login();
						}
						// A failed init is treated like a success for the retry flags:
						// mInitFinished becomes true, so later JS logins call login() directly and
						// do not retry init.
						mIniting = false;
						mInitFinished = true;
					}
				})
				//切换帐号回调
				.setSwitchAccountNotifier(new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						Log.d(TAG, "switch account success");
						// Gives JS the new account's uid, username and token with status true,
						// under action switchAccountNotify.
						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "switchAccountNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", true);
							dataJsonObject.put("uid", userInfo.getUID());
							dataJsonObject.put("username", userInfo.getUserName());
							dataJsonObject.put("token", userInfo.getToken());
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d(TAG, "switch account failed");
					}

					@Override
					public void onCancel() {
						Log.d(TAG, "switch account cancel");
					}

				})
				//登录回调
				.setLoginNotifier(new LoginNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						Log.d(TAG, "login success");
						// Every login outcome clears the pending-retry flag, so a later init
						// notifier will not start another login.
						mNeedRetryLogin = false;
						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "loginNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", true);
							dataJsonObject.put("uid", userInfo.getUID());
							dataJsonObject.put("username", userInfo.getUserName());
							dataJsonObject.put("token", userInfo.getToken());
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

					@Override
					public void onCancel() {
						Log.d(TAG, "login cancel");
						mNeedRetryLogin = false;
						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "loginNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", false);
							// A cancel carries status_key "cancel" and no message. A failure
							// carries "failed" plus a combined msg/trace string.
							dataJsonObject.put("status_key", REQ_CANCEL);
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d(TAG, "login failed msg:" + message + ",trace:" + trace);
						mNeedRetryLogin = false;
						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "loginNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", false);
							dataJsonObject.put("status_key", REQ_FAILED);
							dataJsonObject.put("message", "msg:" + message + ",trace:" + trace);
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

				})
				//退出登录回调
				.setLogoutNotifier(new LogoutNotifier() {
					@Override
					public void onSuccess() {
						// Both logout outcomes use the same action, logoutNotify, and are told
						// apart by the status field.
						Log.d(TAG, "lgout success");

						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "logoutNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", true);
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d(TAG, "lgout failed msg:" + message + ",trace:" + trace);

						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "logoutNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", false);
							dataJsonObject.put("message", "msg:" + message + ",trace:" + trace);
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

				})
				//支付回调
				.setPayNotifier(new PayNotifier() {
					/**
					 * 支付成功监听接口
					 *
					 * @param sdkOrderID
					 *            SDK 生成的订单号。
					 * @param cpOrderID
					 *            调用支付接口时传入的CP订单号。
					 * @param extrasParams
					 *            调用支付接口时传入的透传参数。
					 */
					@Override
					public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
						Log.d(TAG, "pay success");

						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							// The key "extarsParams" is spelled this way in the JSON sent to JS,
							// and the page must read that exact key.
							jsonObject.put("action", "payNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", true);
							dataJsonObject.put("cpOrderNo", cpOrderID);
							dataJsonObject.put("channelOrderNo", sdkOrderID);
							dataJsonObject.put("extarsParams", extrasParams);
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

					/**
					 * 支付取消监听接口。
					 *
					 * @param cpOrderID
					 *            调用支付接口时传入的CP订单号。
					 */
					@Override
					public void onCancel(String cpOrderID) {
						Log.d(TAG, "pay cancel");

						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "payNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", false);
							dataJsonObject.put("status_key", REQ_CANCEL);
							dataJsonObject.put("cpOrderNo", cpOrderID);
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

					/**
					 * 支付失败。
					 *
					 * @param cpOrderID
					 *            调用支付接口时传入的CP订单号。
					 * @param message
					 *            错误描述。
					 */
					@Override
					public void onFailed(String cpOrderID, String message, String trace) {
						Log.d(TAG, "pay failed msg:" + message + ",trace:" + trace);

						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "payNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", false);
							dataJsonObject.put("status_key", REQ_FAILED);
							dataJsonObject.put("cpOrderNo", cpOrderID);
							dataJsonObject.put("message", "msg:" + message + ",trace:" + trace);
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
					}

				})
				//退出游戏回调
				.setExitNotifier(new ExitNotifier() {
					@Override
					public void onSuccess() {
						Log.d(TAG, "exit success");

						JSONObject jsonObject = new JSONObject();
						JSONObject dataJsonObject;
						try {
							jsonObject.put("action", "exitNotify");
							dataJsonObject = new JSONObject();
							dataJsonObject.put("status", true);
							jsonObject.put("data", dataJsonObject);
						} catch (JSONException e) {
							CommonUtil.printThrowableInfo(e);
						}

						callJsFunc(jsonObject);
						// After posting exitNotify, the activity finishes and the process exits.
						// The posted script runs only if the UI thread reaches it before
						// System.exit.
						finish();
						System.exit(0);
					}

					@Override
					public void onFailed(String message, String trace) {

						Log.d(TAG, "exit failed msg:" + message + ",trace:" + trace);
					}

				});

	}

	/**
	 * SDK初始化
	 */
	private void doQuickSdkInit() {
		Log.d(TAG, "hasNeedPermissions=========" + hasNeedPermissions);

		// The live permission check overrides a stale hasNeedPermissions. The SDK init is
		// therefore requested only when grantPermissions ran and both permissions are actually
		// held now.
		boolean flag = judgeRequestPermissions();
		if (!flag) {
			hasNeedPermissions = false;
		}
		// 确认已有所有权限后再初始化sdk
		if (hasNeedPermissions) {
			//在UI线程执行
			MainActivity.this.runOnUiThread(new Runnable() {
				// SDK init is posted to the UI thread because init() can be reached from the JS
				// bridge thread.
				@Override
				public void run() {
					Log.d(TAG, "do init");
					Sdk.getInstance().init(MainActivity.this, AppConfig.getInstance().getProductCode(), AppConfig.getInstance().getProductKey());
				}
			});
		}
	}

	/**
	 * SDK 初始化
	 */
	public void init() {
		try {
			Log.d(TAG, "init before judge hasNeedPermissions");
			Log.d(TAG, "hasNeedPermissions=========" + hasNeedPermissions);
			Log.d(TAG, "init");
			// Once an init notifier has fired, calling init again does nothing. Both branches
			// below call doQuickSdkInit; the outer one also sets mIniting first.
			if (!mInitFinished) {
				// 不在执行初始化动作时手动初始化
				if (!mIniting) {
					mIniting = true;
					doQuickSdkInit();
				} else {
					doQuickSdkInit();
				}
			}
		} catch (Exception e) {
			// An exception resets both flags, so the next JS login calls init again.
			mIniting = false;
			mInitFinished = false;
			CommonUtil.printThrowableInfo(e);
		}
	}

	/**
	 * 登录
	 */
	public void login() {
		// login, logout, setGameRoleInfo, pay and exit all post their SDK call to the UI thread.
		// The JS bridge calls them from a background thread.
		try {
			//在UI线程执行
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "do login");
					User.getInstance().login(MainActivity.this);
				}
			});
		} catch (Exception e) {
			CommonUtil.printThrowableInfo(e);
		}

	}

	/**
	 * 注销
	 */
	public void logout() {
		try {
			//在UI线程执行
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "do logout");
					User.getInstance().logout(MainActivity.this);
				}
			});
		} catch (Exception e) {
			CommonUtil.printThrowableInfo(e);
		}
	}

	/**
	 * 游戏数据收集接口
	 *
	 * @param jsonObject 角色信息
	 */
	public void setGameRoleInfo(final JSONObject jsonObject) {
		try {
			//在UI线程执行
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "do setGameRoleInfo");
					//是否是创建角色提交
					Boolean isCreateRole = false;
					// optBoolean is false when the key is missing or not a boolean, so role
					// updates default to non-create submissions.
					if (jsonObject.optBoolean("isCreateRole")) {
						isCreateRole = true;
					}
					// Missing keys become "" through optString, so the SDK always receives
					// non-null strings.
					qkSetGameRoleInfo(isCreateRole, jsonObject.optString("serverId"), jsonObject.optString("serverName"),
							jsonObject.optString("userRoleId"), jsonObject.optString("userRoleName"),
							jsonObject.optString("userRoleLevel"), jsonObject.optString("vipLevel"), jsonObject.optString("userRoleBalance"),
							jsonObject.optString("partyName"), jsonObject.optString("roleCreateTime"), jsonObject.optString("partyId"),
							jsonObject.optString("gameRoleGender"), jsonObject.optString("gameRolePower"), jsonObject.optString("partyRoleId"),
							jsonObject.optString("partyRoleName"), jsonObject.optString("professionId"),
							jsonObject.optString("profession"), jsonObject.optString("friendlist")
					);
				}
			});
		} catch (Exception e) {
			CommonUtil.printThrowableInfo(e);
		}
	}

	/**
	 * 支付
	 */
	public void pay(final JSONObject jsonData) {
		try {
			// getJSONObject throws when "roleInfo" or "orderInfo" is missing. The catch below then
			// logs it and no payment starts.
			final JSONObject roleInfoObj = jsonData.getJSONObject("roleInfo");
			final JSONObject orderInfoObj = jsonData.getJSONObject("orderInfo");

			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Role fields for the order come from orderInfo, except partyName, which is
					// read from roleInfo.
					Log.d(TAG, "do pay");
					int count = 0;
					try {
						// optInt coerces numeric strings: "2" gives 2, and a missing key gives 0.
						count = orderInfoObj.optInt("count");
					} catch (Exception e) {
					}
					double amount = 0;
					try {
						// A missing or non-numeric "amount" makes optDouble return NaN, not 0, so
						// the initial 0 is replaced.
						amount = orderInfoObj.optDouble("amount");
					} catch (Exception e) {
					}
					// SDK 支付
					qkPay(orderInfoObj.optString("serverId"),
							orderInfoObj.optString("serverName"),
							orderInfoObj.optString("userRoleId"),
							orderInfoObj.optString("userRoleName"),
							orderInfoObj.optString("userLevel"),
							orderInfoObj.optString("vipLevel"),
							orderInfoObj.optString("userRoleBalance"),
							roleInfoObj.optString("partyName"),
							orderInfoObj.optString("cpOrderNo"),
							orderInfoObj.optString("goodsId"),
							orderInfoObj.optString("productName"),
							count,
							amount,
							orderInfoObj.optString("extrasParams"),
							orderInfoObj.optString("callbackUrl"));
				}
			});

		} catch (Exception e) {
			CommonUtil.printThrowableInfo(e);
		}
	}

	/**
	 * 退出游戏
	 */
	public void exit() {
		try {
			//在UI线程执行
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "do exit");

					// When the SDK shows its own exit dialog, it is called directly. Otherwise a
					// local confirm dialog guards it, and "取消" just dismisses the dialog.
					if (QuickSDK.getInstance().isShowExitDialog()) {
						Sdk.getInstance().exit(MainActivity.this);
					} else {
						// 显示退出提示弹窗
						new AlertDialog.Builder(MainActivity.this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Sdk.getInstance().exit(MainActivity.this);
							}
						}).setNegativeButton("取消", null).show();

					}
				}
			});
		} catch (Exception e) {
			CommonUtil.printThrowableInfo(e);
		}

	}

	/**
	 * 游戏数据收集接口
	 */
	public void qkSetGameRoleInfo(Boolean isCreateRole, String serverId, String serverName, String roleId, String roleName,
								  String roleLevel, String vipLevel, String balance, String partyName,
								  String roleCreateTime, String partyId, String roleGender, String rolePower, String partyRoleId,
								  String partyRoleName, String professionId, String profession, String friendlist
	) {
		// Copies all the role fields, including the party, gender, power, profession and friend
		// list, into a GameRoleInfo.
		com.quicksdk.entity.GameRoleInfo roleInfo = new com.quicksdk.entity.GameRoleInfo();

		roleInfo.setServerID(serverId);
		roleInfo.setServerName(serverName);
		roleInfo.setGameRoleID(roleId);
		roleInfo.setGameRoleName(roleName);
		roleInfo.setGameUserLevel(roleLevel);
		roleInfo.setVipLevel(vipLevel);
		roleInfo.setGameBalance(balance);
		roleInfo.setPartyName(partyName);
		roleInfo.setRoleCreateTime(roleCreateTime);
		roleInfo.setPartyId(partyId);
		roleInfo.setGameRoleGender(roleGender);
		roleInfo.setGameRolePower(rolePower);
		roleInfo.setPartyRoleId(partyRoleId);
		roleInfo.setPartyRoleName(partyRoleName);
		roleInfo.setProfessionId(professionId);
		roleInfo.setProfession(profession);
		roleInfo.setFriendlist(friendlist);

		// isCreateRole tells the SDK whether this submission is the role-creation event.
		User.getInstance().setGameRoleInfo(MainActivity.this, roleInfo, isCreateRole);
	}

	/**
	 * SDK支付
	 *
	 */
	private void qkPay(String serverId, String serverName, String roleId, String roleName,
					   String roleLevel, String vipLevel, String balance, String partyName,
					   String cpOrderId, String goodsId, String goodsName, int count, double amount,
					   String extrasParams, String callbackUrl) {
		// 拼接支付需要的参数
		com.quicksdk.entity.GameRoleInfo roleInfo = new com.quicksdk.entity.GameRoleInfo();
		// Payment uses only the basic role fields. The party, profession and friend list data set
		// in qkSetGameRoleInfo are not sent here.
		roleInfo.setServerID(serverId);
		roleInfo.setServerName(serverName);
		roleInfo.setGameRoleID(roleId);
		roleInfo.setGameRoleName(roleName);
		roleInfo.setGameUserLevel(roleLevel);
		roleInfo.setVipLevel(vipLevel);
		roleInfo.setGameBalance(balance);
		roleInfo.setPartyName(partyName);
		// 普通订单的参数
		OrderInfo orderInfo = new OrderInfo();

		// amount and count are passed through unchanged, so NaN or 0 from pay() reaches the SDK as
		// is.
		orderInfo.setCpOrderID(cpOrderId);
		orderInfo.setGoodsID(goodsId);
		orderInfo.setGoodsName(goodsName);
		orderInfo.setCount(count);
		orderInfo.setAmount(amount);
		orderInfo.setExtrasParams(extrasParams);
		orderInfo.setCallbackUrl(callbackUrl);
		// The result arrives later through the PayNotifier set in setNotifiers, not as a return
		// value.
		Payment.getInstance().pay(MainActivity.this, orderInfo, roleInfo);
	}

	/**
	 * 返回按钮的逻辑为exit函数调用
	 */
	@Override
	public void onBackPressed() {
		// Back never closes the activity directly. It goes through the same exit flow as the JS
		// "exit" action.
		exit();
	}

	/**
	 * Bridge object registered as JObject. Its method runs on a WebView background thread, so
	 * every handler it reaches either posts to the UI thread or only sets flags.
	 */
	class QuickJsInterface { // 这里面的函数为 JS 调用的函数
		public QuickJsInterface() {
		}

		/**
		 * Takes a JSON string {"action":..., "data":{...}}. "data" is required even for actions
		 * that ignore it, because getJSONObject throws without it and the message is then dropped.
		 * Actions are matched case-insensitively.
		 */
		@JavascriptInterface
		public void callAndroidFunction(String jsonData) {
			Log.d(TAG, "callAndroidFunction　jsonData:" + jsonData);
			try {
				JSONObject jObject = new JSONObject(jsonData);
				JSONObject data = jObject.getJSONObject("data");
				String action = jObject.optString("action");

				// webDidLoad replies with setQuickData, which holds every string entry of the
				// config XML as key/value pairs, with status true.
				if (action.equalsIgnoreCase("webDidLoad")) {
					// 将 QuickSDK 配置文件中的信息传给 JS
					JSONObject jsonObject = new JSONObject();
					JSONObject dataJsonObject;
					try {
						jsonObject.put("action", "setQuickData");
						dataJsonObject = new JSONObject();
						dataJsonObject.put("status", true);

						//从XML中获取所有配置信息
						try {
							InputStream inputStream;
							String xml;
							try {
								// Reads quicksdk.xml from the assets and falls back to
								// channelcfg.xml only when the first file is not found. The text
								// is read separately from the stream for the check below.
								inputStream = mActivity.getAssets().open("quicksdk.xml");
								xml = CommonUtil.getContent(mActivity, "quicksdk.xml");
							} catch (FileNotFoundException e) {
								inputStream = mActivity.getAssets().open("channelcfg.xml");
								xml = CommonUtil.getContent(mActivity, "channelcfg.xml");
							}
							// 内容不是明文 XML 时先解密
							if(!xml.contains("resources")) {
								// Text without "resources" is treated as encrypted. It is
								// decrypted, and the stream is rebuilt from the decrypted bytes so
								// the parser sees the plain XML.
								xml = CommonUtil.decrypt(xml, "<CONFIG_DECRYPT_KEY>");
								inputStream.close();
								inputStream = new ByteArrayInputStream(xml.getBytes());
							}
							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							DocumentBuilder db = dbf.newDocumentBuilder();
							Document document = db.parse(inputStream);
							inputStream.close();

							// Each <string name="k">v</string> becomes data[k] = v. A later
							// duplicate name overwrites an earlier one.
							NodeList nodeList = document.getElementsByTagName("string");
							for (int i = 0; i < nodeList.getLength(); i++) {
								Node node = nodeList.item(i);
								String nodeValue = node.getTextContent();
								NamedNodeMap namedNodeMap = node.getAttributes();
								Node name = namedNodeMap.getNamedItem("name");
								String keyName = name.getNodeValue();
								// A string element without a name attribute throws here. The catch
								// below then ends the loop, but the entries already added are
								// still sent.
								dataJsonObject.put(keyName, nodeValue);
							}
						} catch (Exception e) {
							Log.e(TAG, "异常" + e.toString());
							CommonUtil.printThrowableInfo(e);
						}

						Log.d(TAG, "init success channel_type:" + com.quicksdk.utility.AppConfig.getInstance().getChannelType());

						jsonObject.put("data", dataJsonObject);
					} catch (JSONException e1) {
						CommonUtil.printThrowableInfo(e1);
					}
					// The reply is sent even if reading the config failed, with status true and
					// whatever entries were collected.
					callJsFunc(jsonObject);
				} else if (action.equalsIgnoreCase("login")) {
					// Login has three cases. During init, it is deferred. After init, it logs in
					// now. Before any init, it marks a retry and starts init, and the init
					// notifier then calls login.
					if (mIniting) {
						Log.d(TAG, "callAndroidFunction　login...initing...return");
						mNeedRetryLogin = true;
					} else if (mInitFinished) {
						Log.d(TAG, "callAndroidFunction　login");
						mNeedRetryLogin = false;
						login();
					} else {
						Log.d(TAG, "callAndroidFunction　login...do init and retry login");
						mNeedRetryLogin = true;
						init();
					}
				} else if (action.equalsIgnoreCase("logout")) {
					logout();
				} else if (action.equalsIgnoreCase("updateRole")) {
					setGameRoleInfo(data);
				} else if (action.equalsIgnoreCase("pay")) {
					Log.e(TAG, "jsonData=" + data);
					pay(data);
				} else if (action.equalsIgnoreCase("exit")) {
					exit();
				} else if (action.equalsIgnoreCase("extend")) {
					Log.e(TAG, "JS_ACTION_EXTEND");
					// Extend requests name a query key and a JS callback. An unknown key gets no
					// reply.
					String key = data.optString("key");
					String callbackFun = data.optString("callbackFun");
					Log.d(TAG, "key: " + key);
					Log.d(TAG, "callbackFun: " + callbackFun);
					// A null result is passed to the callback as the text null, through string
					// concatenation in the two-argument callJsFunc.
					if (key.equals("getScreenForVivo")) {
						callJsFunc(getScreenForVivo(), callbackFun);
					} else if (key.equals("getScreenType")) {
						callJsFunc(getScreenType(), callbackFun);
					} else if (key.equals("getRealNameMsg")) {
						callJsFunc(getRealNameMsg(), callbackFun);
					}
				}
			} catch (JSONException e) {
				CommonUtil.printThrowableInfo(e);
			}

		}

	}

	/**
	 * Sends an SDK or lifecycle event to the page's global CallbackFromAndroid. It can be called
	 * from any thread, because post runs the script on the UI thread.
	 */
	private void callJsFunc(JSONObject jsonObject) {
		try {
			Log.d(TAG, "callJsFunc");
			// 非 UI 线程操作　JS
			mGameWebView.post(new Runnable() {
				@Override
				public void run() {

					// 进行 Base64 编码后传给 JS，参数用单引号 ' 括起来
					String jsonMsg = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);
					// Base64 output contains only A–Z, a–z, 0–9, + and /, so the payload cannot
					// end the single-quoted JS string early. The bytes use the platform default
					// charset.
					mGameWebView.loadUrl("javascript:CallbackFromAndroid('" + jsonMsg + "')");
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "调用JS方法出现异常：" + e.toString());
			CommonUtil.printThrowableInfo(e);
		}

	}

	/**
	 * 游戏支持向JS传JSONObject的java方法
	 */
	private void callJsFunc(JSONObject jsonObject, String methodName) {
		// Calls the JS function named methodName with the JSON inlined as plain text. Unlike the
		// one-argument form, it does not Base64-encode the payload.
		try {
			Log.d(TAG, "callJsFunc: " + methodName);

			// 非 UI 线程操作　JS
			mGameWebView.post(new Runnable() {
				@Override
				public void run() {
					// String concatenation writes a null jsonObject as null, so the callback then
					// receives 'null'.
					mGameWebView.loadUrl("javascript:" + methodName + "('" + jsonObject + "')");
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "调用JS方法出现异常：" + e.toString());
			CommonUtil.printThrowableInfo(e);
		}

	}

	/**
	 * 隐藏虚拟按键
	 */
	public void setHideVirtualKey(Window window) {
		//保持布局状态，全屏并隐藏导航栏
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN;

		//19 表示 Android 4.4
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Sticky immersive mode on API 19 and higher lets the bars reappear briefly on a swipe
			// and then hide again. Older versions only dim the bars.
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		// When called from onCreate, window and getWindow() are the same, and the second call sets
		// flags that uiOptions already holds.
		window.getDecorView().setSystemUiVisibility(uiOptions);
		getWindow().getDecorView().setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_FULLSCREEN);

		// On API 28 and higher, the layout extends into the display cutout on the short edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * For channel type 17 only, it returns two "true"/"false" strings from isVivoFeatureSupport
	 * with masks 32 and 8. Every other channel type gets null.
	 */
	public JSONObject getScreenForVivo() {
		JSONObject dataJsonObject = new JSONObject();
		if (AppConfig.getInstance().getChannelType() == 17) {
			boolean isVivoAoCao = isVivoFeatureSupport(32, this);
			boolean isVivoCircle = isVivoFeatureSupport(8, this);

			try {
				dataJsonObject.put("vivo_aojiao", String.valueOf(isVivoAoCao));
				dataJsonObject.put("vivo_yuanjiao", String.valueOf(isVivoCircle));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			dataJsonObject = null;
		}
		return dataJsonObject;
	}

	/**
	 * Returns {"screenType":"true"} or {"screenType":"false"}, taken from RomUtil.hasNotchScreen.
	 */
	public JSONObject getScreenType() {
		JSONObject dataJsonObject = new JSONObject();
		boolean hasNotch = RomUtil.hasNotchScreen(this);

		try {
			dataJsonObject.put("screenType", String.valueOf(hasNotch));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJsonObject;
	}

	/**
	 * Last result from the function-105 callback. It persists between calls and starts as an empty
	 * object.
	 */
	private JSONObject dataJsonObject = new JSONObject();

	/**
	 * Returns null when function 105 is unsupported. Otherwise it blocks the calling bridge thread
	 * until the callback counts the latch down.
	 */
	public JSONObject getRealNameMsg() {
		if (com.quicksdk.Extend.getInstance().isFunctionSupported(105)) {
			// 每次调用都等待本次回调结果
			countDown = new CountDownLatch(1);
			// Only an onSuccess with at least one argument replaces the stored result. A failure
			// or an empty success returns whatever the previous call stored.
			com.quicksdk.Extend.getInstance().callFunctionWithParamsCallBack(this, 105,
					new BaseCallBack() {

						@Override
						public void onSuccess(Object... args) {
							if (args != null && args.length > 0) {
								JSONObject jsonObject = (JSONObject) args[0];
								MainActivity.this.dataJsonObject = jsonObject;
								countDown.countDown();
							} else {
								countDown.countDown();
							}
						}

						@Override
						public void onFailed(Object... args) {
							countDown.countDown();
						}
					});
		} else {
			return null;
		}

		try {
			// An interrupt or any other exception ends the wait early and returns the current
			// field value.
			countDown.await();
		} catch (Exception e) {
			Log.e(TAG, "getRealNameMsg erro: " + e.toString());
		}

		return dataJsonObject;
	}

	/**
	 * Looks up android.util.FtFeature by reflection and calls isFeatureSupport with the given
	 * mask. A missing class or method, or any other exception, yields false.
	 */
	private static boolean isVivoFeatureSupport(int mask, @NonNull Context context) {
		boolean isSupport = false;

		try {
			Class<?> clazz = context.getClassLoader().loadClass("android.util.FtFeature");
			Method method = clazz.getMethod("isFeatureSupport", int.class);
			// invoke is given clazz as its receiver, and the Boolean result is unboxed. A null
			// result would throw and also lead to false.
			isSupport = (Boolean) method.invoke(clazz, mask);
		} catch (Exception e) {
		}
		return isSupport;
	}
}
