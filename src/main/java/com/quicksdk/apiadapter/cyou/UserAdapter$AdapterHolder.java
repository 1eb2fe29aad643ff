package com.quicksdk.apiadapter.cyou;

class UserAdapter$AdapterHolder {
	static final UserAdapter INSTANCE = new UserAdapter();
}
