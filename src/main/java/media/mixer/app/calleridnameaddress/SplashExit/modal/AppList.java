/*
 * Holds three strings that are set once in the constructor and only read afterwards. The adapter
 * shows the name and the icon and builds the store link from the package name.
 */
package media.mixer.app.calleridnameaddress.SplashExit.modal;

/**
 * One promoted app of the app-list server's answer.
 */
public class AppList {

    private String name;
    private String packageName;
    private String iconUrl;

    public AppList(String name, String packageName, String iconUrl) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
