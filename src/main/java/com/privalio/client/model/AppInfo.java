/*
 * Plain mutable holder for one app's listing data. All values are kept as strings except the
 * screenshot list, which is an array. It has an empty constructor for filling through setters, and
 * a constructor that fills nearly everything at once.
 */
package com.privalio.client.model;

public final class AppInfo {
    private String title;
    private String[] screenshots;
    private String iconUrl;
    private String downloadUrl;
    private String version;
    private String size;
    private String packageName;
    private String fileName;
    private String id;

    public AppInfo()
    {

    }

    /**
     * Fills every field except packageName, which stays null until setPackageName is called. id
     * comes first in the parameters and fileName last.
     */
    public AppInfo(String id,String title, String[] screenshots, String iconUrl, String downloadUrl,String version,String size,String fileName) {
        this.id=id;
        this.title = title;
        this.screenshots = screenshots;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.version=version;
        this.size=size;
        this.fileName=fileName;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * The array reference is stored, not copied, so later changes a caller makes to it show up
     * through getScreenshots.
     */
    public final void setScreenshots(String[] screenshots)
    {
        this.screenshots=screenshots;
    }

    public final void setIconUrl(String iconUrl)
    {
        this.iconUrl=iconUrl;
    }

    public final String[] getScreenshots() {
        return screenshots;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl=downloadUrl;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setVersion(String version)
    {
        this.version=version;
    }

    public final String getVersion() {
        return version;
    }

    /**
     * Size is kept as text in whatever form the caller supplies, with no parsing.
     */
    public final void setSize(String size)
    {
        this.size=size;
    }

    public final String getSize() {
        return size;
    }

    public final void setPackageName(String packageName)
    {
        this.packageName=packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setFileName(String fileName)
    {
        this.fileName=fileName;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setId(String id)
    {
        this.id=id;
    }

    public final String getId() {
        return id;
    }


}
