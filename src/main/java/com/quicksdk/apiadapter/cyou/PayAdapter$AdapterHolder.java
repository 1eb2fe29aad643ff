package com.quicksdk.apiadapter.cyou;

class PayAdapter$AdapterHolder {
	static final PayAdapter INSTANCE = new PayAdapter();
}
