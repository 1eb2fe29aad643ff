/*
 * WebView subclass with only the XML-inflation constructor, so it can be declared in layouts.
 */
package com.qk.plugin.js.shell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 承载 H5 游戏的 WebView
 */
public class GameWebView extends WebView {

	public GameWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
