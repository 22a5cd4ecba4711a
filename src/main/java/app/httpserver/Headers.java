/*
 * Reads an HTTP header block line by line from the shared reader until the first empty line, keeps
 * the raw lines, and builds a trimmed name-to-value map from them only on first use. Lookups go
 * through getHeader, which matches names without regard to case. The remaining accessors derive
 * the bearer token, the upload filename and the form field name from the Authorization and
 * Content-Disposition values.
 */
package app.httpserver;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.BufferedDelimitedReader;
import com.fenvolia.common.file.DownloadProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class Headers {
    private final Function1<? super DownloadProgress, Unit> progressReporter;

    private final List<String> headerLines;

    private final Lazy headerMap$delegate;

    public final HashMap<String, String> getHeaderMap() {
        return (HashMap) this.headerMap$delegate.getValue();
    }

    /**
     * Each line is split at its first colon only, so "Host: a.b:8080" gives name "Host" and value
     * "a.b:8080". Both sides are trimmed, and a repeated name keeps the value from its last line.
     */
    private static final HashMap headerMap_delegate$lambda$0(Headers headers) {
        HashMap headerMap = new HashMap();
        Iterator iterator = headers.headerLines.iterator();
        while (iterator.hasNext()) {
            List nameAndValue = StringsKt.split((String) iterator.next(), new String[]{":"}, false, 2);
            String name = (String) nameAndValue.get(0);
            String value = (String) nameAndValue.get(1);
            headerMap.put(StringsKt.trim((CharSequence) name).toString(), StringsKt.trim((CharSequence) value).toString());
        }
        return headerMap;
    }

    public Headers(BufferedDelimitedReader inputStream, Function1<? super DownloadProgress, Unit> progressReporter) {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        Intrinsics.checkNotNullParameter(progressReporter, "progressReporter");
        this.progressReporter = progressReporter;
        ArrayList<String> arrayList = new ArrayList<>();
        // Header lines end at the first empty line
        while (true) {
            // Stopping at the first empty or null line leaves the reader positioned just after the
            // header block, where whatever follows it can still be read.
            String line = HeaderLineReader.readLine(inputStream, this.progressReporter);
            if (line == null || line.length() == 0) {
                break;
            }
            arrayList.add(line);
        }
        this.headerLines = arrayList;
        // The map is built on the first getHeaderMap call, after every line has been stored.
        this.headerMap$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                HashMap headerMap_delegate$lambda$0;
                headerMap_delegate$lambda$0 = Headers.headerMap_delegate$lambda$0(Headers.this);
                return headerMap_delegate$lambda$0;
            }
        });
    }

    /**
     * Scans every map entry and compares names lowercased with Locale.ROOT, so "content-length"
     * finds "Content-Length" whatever the device locale. Returns null when nothing matches. If two
     * stored names differ only in case, the one met first in hash order wins.
     */
    public final String getHeader(String keyToSearch) {
        Intrinsics.checkNotNullParameter(keyToSearch, "keyToSearch");
        Iterator it = MapsKt.toList(getHeaderMap()).iterator();
        Pair match;
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            Pair candidate = (Pair) it.next();
            String key = (String) candidate.getFirst();
            Locale locale = Locale.ROOT;
            String lowerCase = key.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            String lowerCase2 = keyToSearch.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
            if (Intrinsics.areEqual(lowerCase, lowerCase2)) {
                match = candidate;
                break;
            }
        }
        if (match != null) {
            return (String) match.getSecond();
        }
        return null;
    }

    /**
     * Null when there is no Authorization header; otherwise the header value is passed to
     * removeAll with "Bearer ".
     */
    public final String getBearerToken() {
        String it = getAuthorization();
        if (it != null) {
            return AndroidUtils.removeAll(it, "Bearer ");
        }
        return null;
    }

    public final String getAuthorization() {
        return getHeader("Authorization");
    }

    /**
     * Tries three Content-Disposition forms in order: quoted filename="...", then an unquoted
     * filename= value up to the next space, then the filename*=UTF-8'' form, which is URL-decoded.
     * Because "filename*=" does not contain "filename=", the third form is reached only when the
     * first two find nothing.
     */
    public final String getFilename() {
        String cd = getContentDisposition();
        if (cd != null) {
            String first = AndroidUtils.getFirstGroup(new Regex("filename=\"(.+?)\""), cd);
            if (first == null) {
                first = AndroidUtils.getFirstGroup(new Regex("filename=([^ ]+)"), cd);
            }
            if (first == null) {
                // Percent-encoded UTF-8 filename form
                Regex regex = new Regex("filename\\*=UTF-8''([^ ]+)");
                String rawFallback = AndroidUtils.getFirstGroup(regex, cd);
                if (rawFallback != null) {
                    rawFallback = AndroidUtils.urlDecode(rawFallback);
                }
                first = rawFallback;
            }
            return baseName(first);
        }
        return null;
    }

    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(separator + 1);
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }

    public final String getFieldName() {
        String cd = getContentDisposition();
        if (cd != null) {
            // The lookbehind rejects a match preceded by a word character or an asterisk. In
            // form-data; name="f"; filename="x" only name="f" is captured, not the name= inside
            // filename=.
            return AndroidUtils.getFirstGroup(new Regex("(?<![\\w*])name=\"(.+?)\""), cd);
        }
        return null;
    }

    public final String getContentDisposition() {
        return getHeader("Content-Disposition");
    }

    public final String getContentType() {
        return getHeader("Content-Type");
    }
}
