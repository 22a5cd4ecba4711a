/*
 * Picker entry keyed by an app's package name and imaged through the app-icon URI that
 * AppIconHandler serves.
 */
package app.picker;

public class AppPickerItem extends PickerItem {

    private String packageName;

    public AppPickerItem(String label, String packageName)
    {
        super(packageName, label, AppIconHandler.appIconUri(packageName).toString());
        this.packageName = packageName;
    }

}
