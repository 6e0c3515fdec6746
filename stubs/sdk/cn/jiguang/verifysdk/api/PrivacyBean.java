/*
 * Stand-in for the JiGuang verification SDK (one-click login with the phone's number), a sign-in
 * service that is not part of this build. It answers as a network where one-click login is not
 * available: the SDK initialises, the network cannot verify, and pre-login and login fail.
 */
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    public PrivacyBean(String name, String url, String separator) {
    }
}
