package iconpacks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.fenvolia.common.App;
import com.fenvolia.common.web.ImageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the installed icon packs (apps that answer the launchers' theme intents) and loads their
 * icons.
 */
public class IconPackLoader {
    private static final String[] iconPackActions = {
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
            "com.novalauncher.THEME",
            "org.adw.launcher.icons.ACTION_PICK_ICON"
    };
    private static IconPackLoader instance;
    private List<IconPack> iconPacks;

    public static synchronized IconPackLoader getInstance() {
        if (instance == null)
            instance = new IconPackLoader();
        return instance;
    }

    /**
     * The list found first is kept; refresh looks for packs again. Runs on the I/O scheduler.
     */
    public Observable<IconPack> getIconPacks(boolean refresh) {
        return Observable.fromCallable(() -> getIconPackList(refresh))
                .flatMapIterable(packs -> packs)
                .subscribeOn(Schedulers.io());
    }

    private synchronized List<IconPack> getIconPackList(boolean refresh) {
        if (iconPacks == null || refresh) {
            PackageManager packageManager = App.getContext().getPackageManager();
            Map<String, IconPack> found = new LinkedHashMap<>();
            for (String action : iconPackActions) {
                for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA)) {
                    String packageName = info.activityInfo.packageName;
                    if (!found.containsKey(packageName))
                        found.put(packageName, new IconPack(packageName, info.activityInfo.applicationInfo.loadLabel(packageManager).toString()));
                }
            }
            iconPacks = new ArrayList<>(found.values());
        }
        return iconPacks;
    }

    /**
     * Reads an icon-pack URI (pack package as authority, drawable name as path). Null when the pack
     * or the drawable is missing.
     */
    public static Bitmap loadIcon(Uri uri) {
        String packageName = uri.getAuthority();
        String iconName = uri.getLastPathSegment();
        try {
            Resources resources = App.getContext().getPackageManager().getResourcesForApplication(packageName);
            int id = resources.getIdentifier(iconName, "drawable", packageName);
            if (id == 0)
                return null;
            return ImageManager.drawableToBitmap(resources.getDrawable(id, null));
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            Log.w("IconPackLoader", "Can't load icon " + uri, e);
            return null;
        }
    }
}
