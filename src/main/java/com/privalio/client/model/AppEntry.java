/*
 * Mutable record of one downloaded app as stored by DownloadDao. In the download code, iconUrl
 * holds the local APK path rather than an image address, and version holds that APK's MD5. state
 * holds the toString of a DownloadStatus value: DOWNLOADING, SUCCESS or INSTALLED.
 */
package com.privalio.client.model;

public final class AppEntry {
    private String name;
    private String url;
    private String savePath;
    private String md5;
    private String iconUrl;
    private String state;
    private String version;
    private String category;
    private String installedTime;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getSavePath() {
        return savePath;
    }

    public final void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getState() {
        return state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }
    /**
     * Returns the same value as getCategory.
     */
    public final String getCategoryKey() {
        return this.category;
    }

    /**
     * scanInstalled fills this with FileUtil.formatDate of the moment it detected the install.
     */
    public final void setInstalledTime(String installedTime) {
        this.installedTime = installedTime;
    }

    public final String getInstalledTime() {
        return this.installedTime;
    }
}
