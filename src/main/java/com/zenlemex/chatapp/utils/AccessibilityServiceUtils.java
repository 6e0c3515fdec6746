/*
 * Reports accessibility services on the device. getEnabledAccessibilityServices reads the system's
 * enabled-services setting, splits it into package/class entries and builds one
 * AppAccessibilityInfo per package through buildServiceInfo, which adds app name, icon, service
 * label, an enabled flag and signing certificate digests. getAllAccessibilityServices instead
 * lists every installed service from AccessibilityManager and marks each one enabled by matching
 * it against the same setting through isServiceEnabled. isPackageEnabled answers that question for
 * a whole package. Each public method catches its own exceptions and falls back to an empty list
 * or false, so failures surface only in the log.
 */
package com.zenlemex.chatapp.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.zenlemex.core.log.Logger;

public class AccessibilityServiceUtils {

    private static final String TAG = "AccessibilityService";

    /**
     * 获取已开启的无障碍服务（每个包名只保留一条）
     *
     * @param context 上下文对象
     * @return 已开启的无障碍服务信息列表
     */

    public static List<AppAccessibilityInfo> getEnabledAccessibilityServices(Context context) {
        // Returned even on failure, so callers get an empty or partial list rather than an
        // exception.
        List<AppAccessibilityInfo> serviceList = new ArrayList<>();

        try {
            //获取无障碍服务已开启列表
            String settingValue = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            );
            // Null means the setting was never written and empty means no service is on; both
            // return the empty list.
            if (settingValue == null || settingValue.isEmpty()) {
                return serviceList;
            }

            // The setting holds colon-separated entries of the form package/ServiceClass, e.g.
            // "pkgA/.Svc:pkgB/com.b.Svc" yields two entries.
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(settingValue);

            PackageManager packageManager = context.getPackageManager();
            // Packages already represented in the result; a package with two enabled services
            // contributes only the first entry that built successfully.
            Set<String> processedPackages = new HashSet<>();

            while (splitter.hasNext()) {
                String componentName = splitter.next();

                String[] parts = componentName.split("/");
                // Entries without exactly one slash are skipped silently.
                if (parts.length == 2) {
                    String packageName = parts[0];
                    String serviceClassName = parts[1];
                    Log.d(TAG, "getSignatureInfo: " + packageName + "  serviceClassName: " + serviceClassName);
                    if (processedPackages.contains(packageName)) {
                        continue;
                    }

                    AppAccessibilityInfo accessibilityInfo = buildServiceInfo(
                            context, packageName, serviceClassName
                    );
                    // A null result does not mark the package as processed, so a later entry of
                    // the same package still gets a chance.
                    if (accessibilityInfo != null) {
                        serviceList.add(accessibilityInfo);
                        processedPackages.add(packageName);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "获取已开启的辅助服务失败" + e, true);
        }
        return serviceList;
    }

    /**
     * Returns an info object even for uninstalled apps or missing service components, with
     * isEnabled false; null is returned only when an unexpected exception escapes the inner
     * handlers.
     */
    private static AppAccessibilityInfo buildServiceInfo(
            Context context,
            String packageName,
            String serviceClassName) {

        try {
            PackageManager packageManager = context.getPackageManager();

            ApplicationInfo applicationInfo;
            try {
                // NameNotFoundException here means the package named in the setting is not
                // installed; the entry is still reported with the package name as app name, an
                // empty label, no icon, isEnabled false and no certificate lookup.
                applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn(TAG,
                        "❌ 应用已卸载或不存在：" + packageName + "，但系统设置中仍有其辅助服务配置");

                AppAccessibilityInfo info = new AppAccessibilityInfo();
                info.packageName = packageName;
                info.appName = packageName + "";
                info.serviceName = serviceClassName;
                info.serviceLabel = "";
                info.isEnabled = false;
                return info;
            }


            // A disabled app is still reported, but this flag feeds into isEnabled below.
            boolean isAppEnabled = applicationInfo.enabled;
            if (!isAppEnabled) {
                Logger.warn(TAG, "⚠️ 应用已被禁用：" + packageName);
            }

            String appName;
            // Falls back to the package name if the label cannot be loaded; the icon likewise
            // stays null on failure, so callers must treat both as optional.
            try {
                appName = packageManager.getApplicationLabel(applicationInfo).toString();
            } catch (Exception e) {
                Logger.warn(TAG, "获取应用名称失败，使用包名代替");
                appName = packageName;
            }

            Drawable appIcon = null;
            try {
                appIcon = packageManager.getApplicationIcon(applicationInfo);
            } catch (Exception e) {
                Logger.warn(TAG, "获取应用图标失败" + e);
            }


            // The setting may hold the class in short form (".Service"), relative to the package.
            ComponentName serviceComponentName = ComponentName.unflattenFromString(packageName + "/" + serviceClassName);
            // Becomes true only once getServiceInfo resolves the component; every catch branch
            // leaves it false, which makes isEnabled false even for an installed, enabled app.
            boolean serviceExists = false;
            String serviceLabel = "";

            try {
                ServiceInfo serviceInfo = packageManager.getServiceInfo(
                        serviceComponentName, PackageManager.GET_META_DATA
                );

                serviceLabel = serviceInfo.loadLabel(packageManager).toString();

                if (serviceInfo != null && !serviceInfo.enabled) {
                    Logger.warn(TAG,
                            "⚠️ 服务组件已被禁用：" + serviceClassName);
                }
                serviceExists = true;

            } catch (PackageManager.NameNotFoundException e) {
                // The app is installed but the class named in the setting no longer resolves; the
                // entry is kept with an empty label.
                Logger.warn(TAG,
                        "❌ 服务组件不存在：" + serviceClassName + "，但应用已安装：" + appName);
                serviceLabel = "";

            } catch (SecurityException e) {
                Logger.warn(TAG,
                        "" + serviceClassName
                                + "，可能是系统应用或受保护的应用");
                // On SecurityException or any other failure, the label carries the exception
                // message in place of the service's own label.
                serviceLabel = "" + e.getMessage() + ")";
            } catch (Exception e) {
                Logger.warn(TAG,
                        "" + serviceClassName + " - "
                                + e.getMessage());
                serviceLabel = "" + e.getMessage() + ")";
            }

            AppAccessibilityInfo accessibilityInfo = new AppAccessibilityInfo();
            accessibilityInfo.packageName = packageName;
            accessibilityInfo.appName = appName;
            accessibilityInfo.serviceName = serviceClassName;
            accessibilityInfo.serviceLabel = serviceLabel != null ? serviceLabel : "";
            accessibilityInfo.icon = appIcon;
            // Every entry on this path already comes from the enabled-services setting, so
            // isEnabled here only adds whether the app is enabled and the component resolved.
            accessibilityInfo.isEnabled = isAppEnabled && serviceExists;

            // Digests are optional: getCertificateInfo writes sha1 and sha256 onto
            // accessibilityInfo as a side effect, and any failure is only logged so the entry is
            // still returned.
            try {
                String certInfo = getCertificateInfo(packageManager, packageName, accessibilityInfo);
                if (certInfo != null) {
                    Logger.info(TAG,
                            "" + packageName);
                } else {
                    Logger.warn(TAG,
                            "" + packageName);
                }
            } catch (Exception e) {
                Logger.error(TAG,
                        "" + packageName + " - " + e.getMessage());
            }

            return accessibilityInfo;
        } catch (Exception e) {
            Logger.error(TAG,
                    "" + packageName + "/" + serviceClassName + ""
                            + e);

            return null;
        }
    }

    /**
     * Picks one signing certificate of the package and hands it to formatSignatureHashes, which
     * stores the digests on appAccessibilityInfo; returns an empty string when no certificate is
     * found. NameNotFoundException propagates to the caller.
     */
    private static String getCertificateInfo(PackageManager packageManager, String packageName, AppAccessibilityInfo appAccessibilityInfo) throws PackageManager.NameNotFoundException {
        String certInfo = "";

        // From Android P the signing-certificates flag is used; older releases fall back to the
        // GET_SIGNATURES flag and its signatures array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
            );

            // A null signingInfo skips hashing and leaves the result empty.
            if (packageInfo.signingInfo != null) {
                // With several signers the APK's current signers are read and the first is used;
                // with one signer the signing certificate history is read and its first entry
                // taken.
                if (packageInfo.signingInfo.hasMultipleSigners()) {
                    Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
                    Signature currentSignature = signatures != null && signatures.length > 0 ? signatures[0] : null;
                    certInfo = formatSignatureHashes(currentSignature, appAccessibilityInfo);
                } else {
                    Signature[] signingHistory = packageInfo.signingInfo.getSigningCertificateHistory();
                    Signature currentSignature = signingHistory != null && signingHistory.length > 0 ? signingHistory[0] : null;
                    certInfo = formatSignatureHashes(currentSignature, appAccessibilityInfo);
                }
            }
        } else {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
            );

            // Only the first entry of signatures is digested.
            if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                certInfo = formatSignatureHashes(packageInfo.signatures[0], appAccessibilityInfo);
            }
        }
        return certInfo;
    }


    /**
     * Digests the encoded certificate bytes twice, writes both hex strings onto
     * appAccessibilityInfo and returns them joined by a "|SHA256:" separator; a null signature
     * leaves the info untouched and returns an empty string.
     */
    private static String formatSignatureHashes(Signature signature, AppAccessibilityInfo appAccessibilityInfo) {
        if (signature == null) {
            return "";
        }

        try {
            byte[] cert = signature.toByteArray();
            String sha1 = toHex(MessageDigest.getInstance("").digest(cert));
            String sha256 = toHex(MessageDigest.getInstance("SHA-256").digest(cert));

            // Both fields are assigned only after both digests succeed, so on
            // NoSuchAlgorithmException neither is set and an empty string is returned.
            appAccessibilityInfo.sha1 = sha1;
            appAccessibilityInfo.sha256 = sha256;

            return sha1 + "|SHA256:" + sha256;
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "" + e);
        }
        return "";
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("", b));
        }
        return sb.toString();
    }

    /**
     * Unlike getEnabledAccessibilityServices, this lists every installed service including ones
     * switched off, with no per-package de-duplication and no certificate digests; isEnabled comes
     * from the enabled-services setting.
     */
    public static List<AppAccessibilityInfo> getAllAccessibilityServices(Context context) {
        List<AppAccessibilityInfo> serviceList = new ArrayList<>();

        try {
            new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            PackageManager packageManager = context.getPackageManager();

            AccessibilityManager am = (AccessibilityManager)
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE);

            // A null AccessibilityManager or service list yields the empty list.
            if (am != null) {

                List<AccessibilityServiceInfo> accessibilityServices =
                        am.getInstalledAccessibilityServiceList();

                if (accessibilityServices != null) {

                    for (AccessibilityServiceInfo service : accessibilityServices) {
                        // Each service has its own try, so a package that cannot be resolved or
                        // labelled drops only its own entry and the loop continues.
                        try {
                            ResolveInfo resolveInfo = service.getResolveInfo();
                            String packageName = resolveInfo.serviceInfo.packageName;
                            String serviceName = resolveInfo.serviceInfo.name;


                            ApplicationInfo applicationInfo =
                                    packageManager.getApplicationInfo(packageName, 0);
                            String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                            Drawable appIcon = packageManager.getApplicationIcon(applicationInfo);


                            String serviceLabel = resolveInfo.loadLabel(packageManager).toString();


                            AppAccessibilityInfo accessibilityInfo = new AppAccessibilityInfo();
                            accessibilityInfo.packageName = packageName;
                            accessibilityInfo.appName = appName;
                            accessibilityInfo.serviceName = serviceName;
                            accessibilityInfo.serviceLabel = serviceLabel;
                            accessibilityInfo.icon = appIcon;

                            // Built as package/fully-qualified class, the same form
                            // flattenToString gives for setting entries after unflattening, so
                            // short-form entries such as "pkg/.Svc" still match.
                            String componentName = packageName + "/" + serviceName;
                            accessibilityInfo.isEnabled = isServiceEnabled(context, componentName);

                            serviceList.add(accessibilityInfo);

                        } catch (Exception e) {
                            Logger.error(TAG,
                                    "" + e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "获取所有辅助服务失败" + e);
        }
        return serviceList;
    }

    /**
     * Case-insensitive match of componentName against each entry of the enabled-services setting
     * after normalising it through unflatten and flatten; false on a null setting, no match or any
     * exception.
     */
    private static boolean isServiceEnabled(Context context, String componentName) {
        try {
            String settingValue = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            );

            if (settingValue != null) {
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                splitter.setString(settingValue);

                while (splitter.hasNext()) {
                    ComponentName currentComponent = ComponentName.unflattenFromString(splitter.next());
                    // An entry that does not parse yields null and is skipped.
                    if (currentComponent != null && currentComponent.flattenToString().equalsIgnoreCase(componentName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "" + e);
        }
        return false;
    }

    /**
     * True as soon as any raw enabled entry starts with packageName plus a slash: "com.a/.Svc"
     * matches "com.a" but "com.ab/.Svc" does not; the comparison is case-sensitive and the entry
     * is not normalised.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            String settingValue = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            );

            if (settingValue != null) {
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                splitter.setString(settingValue);

                while (splitter.hasNext()) {
                    String currentComponent = splitter.next();
                    if (currentComponent.startsWith(packageName + "/")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG,
                    "" + e);
        }
        return false;
    }

    /**
     * Plain result holder filled by both listing paths; icon is null when the app is missing or
     * its icon failed to load, and sha1 and sha256 are set only by the enabled-services path when
     * digesting succeeds.
     */
    public static class AppAccessibilityInfo {
        public String packageName;
        public String appName;
        public String serviceName;
        public String serviceLabel;
        public Drawable icon;
        public boolean isEnabled;
        public String sha1;
        public String sha256;

        /**
         * Leaves out the icon; unset digests print as null.
         */
        @Override
        public String toString() {
            return "AppAccessibilityInfo{" +
                    "packageName='" + packageName + '\'' +
                    ", appName='" + appName + '\'' +
                    ", serviceName='" + serviceName + '\'' +
                    ", serviceLabel='" + serviceLabel + '\'' +
                    ", isEnabled=" + isEnabled +
                    "" + sha1 + '\'' +
                    ", sha256=" + sha256 +
                    '}';
        }
    }
}
