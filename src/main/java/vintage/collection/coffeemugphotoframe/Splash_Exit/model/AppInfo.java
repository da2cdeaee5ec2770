/*
 * Mutable holder for one app entry: its display name, the link the adapters open on tap, and its
 * icon URL. It is filled by AppLoader.parseApps.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.model;

public class AppInfo {
    private String appName;
    private String appLink;
    private String iconLink;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
