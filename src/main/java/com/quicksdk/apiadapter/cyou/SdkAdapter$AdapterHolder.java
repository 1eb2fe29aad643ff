package com.quicksdk.apiadapter.cyou;

class SdkAdapter$AdapterHolder {
	static final SdkAdapter INSTANCE = new SdkAdapter();
}
