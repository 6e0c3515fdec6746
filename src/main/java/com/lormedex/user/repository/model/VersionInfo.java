package com.lormedex.user.repository.model;

/** The latest version of the app on the server. */
public class VersionInfo {
    public Integer versionCode;
    public String lastVersion;
    public String url;
    public String fixLog;
    /** "1": the update must be installed. */
    public String forceUpdate;
}
