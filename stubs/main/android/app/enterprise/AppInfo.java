/* Stand-in for the Knox SDK's AppInfo: written from how this app calls it. */
package android.app.enterprise;

/** Memory use of one running application. */
public class AppInfo {

    /** Package name of the application. */
    public String mPackageName;

    /** Memory used by the application, in bytes. */
    public int mUsage;
}
