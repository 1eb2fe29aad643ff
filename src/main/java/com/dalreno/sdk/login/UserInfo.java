/*
 * Immutable holder of a member id, read back through getMemberid.
 */
package com.dalreno.sdk.login;

public class UserInfo {
    private final String memberid;

    public UserInfo(String memberid) {
        this.memberid = memberid;
    }

    public String getMemberid() {
        return memberid;
    }
}
