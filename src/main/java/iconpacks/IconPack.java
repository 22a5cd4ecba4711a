package iconpacks;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

import com.fenvolia.common.App;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * An installed icon pack app: its package and its label.
 */
public class IconPack {
    public final String packageName;
    public final String name;

    public IconPack(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    /**
     * One icon of a pack: the drawable's name inside the pack's package.
     */
    public static class Entry {
        private final String packageName;
        private final String name;

        public Entry(String packageName, String name) {
            this.packageName = packageName;
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Read on the I/O scheduler on each subscription: the pack's drawable list (xml/drawable), else
     * its icon mapping (xml/appfilter), else the same files among its assets. Each name comes once.
     */
    public Observable<Entry> getIcons() {
        return Observable.fromCallable(this::loadIconNames)
                .flatMapIterable(names -> names)
                .map(iconName -> new Entry(packageName, iconName))
                .subscribeOn(Schedulers.io());
    }

    private List<String> loadIconNames() throws PackageManager.NameNotFoundException {
        Resources resources = App.getContext().getPackageManager().getResourcesForApplication(packageName);
        Set<String> names = new LinkedHashSet<>();
        for (String file : new String[]{"drawable", "appfilter"}) {
            int id = resources.getIdentifier(file, "xml", packageName);
            if (id != 0) {
                try (XmlResourceParser parser = resources.getXml(id)) {
                    readDrawableNames(parser, names);
                }
            }
            if (names.isEmpty()) {
                try (InputStream stream = resources.getAssets().open(file + ".xml")) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(stream, null);
                    readDrawableNames(parser, names);
                } catch (IOException | XmlPullParserException e) {
                    Log.v("IconPack", packageName + " has no readable asset " + file + ".xml");
                }
            }
            if (!names.isEmpty())
                break;
        }
        return new ArrayList<>(names);
    }

    /**
     * Collects the drawable attribute of each item tag; a malformed file keeps what was read so far.
     */
    private void readDrawableNames(XmlPullParser parser, Set<String> names) {
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (drawable != null && !drawable.isEmpty())
                        names.add(drawable);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w("IconPack", "Error reading icons of " + packageName, e);
        }
    }
}
