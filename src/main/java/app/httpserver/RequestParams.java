/*
 * Looks up request parameters by name across three sources: the url query string, a
 * form-urlencoded body and a JSON object body. Each source is parsed lazily on first use. A body
 * is used only when the content type equals the matching media type exactly, so "application/json;
 * charset=utf-8" leaves the body unused. getParam searches the form body, then JSON, then the url
 * query, while getParamNames concatenates names from the form body, the url and JSON, in that
 * order.
 */
package app.httpserver;

import android.net.Uri;

import com.fenvolia.common.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import org.json.JSONObject;

public final class RequestParams {
    private final String url;
    private final String body;
    private final String contentType;

    private final Lazy urlUri$delegate;

    private final Uri getUrlUri() {
        return (Uri) this.urlUri$delegate.getValue();
    }

    private static final Uri urlUri_delegate$lambda$0(RequestParams requestParams) {
        return AndroidUtils.parseUri(requestParams.url);
    }

    private final Lazy formUri$delegate;

    private final Uri getFormUri() {
        return (Uri) this.formUri$delegate.getValue();
    }

    /**
     * Null unless the content type is exactly application/x-www-form-urlencoded and a body is
     * present. The "?" prefix turns a body "a=1&b=2" into "?a=1&b=2", whose query names are a and
     * b.
     */
    private static final Uri formUri_delegate$lambda$1(RequestParams requestParams) {
        String str;
        if (Intrinsics.areEqual(requestParams.contentType, "application/x-www-form-urlencoded")) {
            str = requestParams.body;
        } else {
            str = null;
        }
        if (str == null) {
            return null;
        }
        // Parse the form body as a query string
        Uri parseUri = AndroidUtils.parseUri("?" + str);
        if (parseUri != null) {
            return parseUri;
        }
        return null;
    }

    private final Lazy jsonBody$delegate;

    private final JSONObject getJsonBody() {
        return (JSONObject) this.jsonBody$delegate.getValue();
    }

    /**
     * Null unless the content type is exactly application/json and a body is present. Any
     * exception from the JSONObject constructor is rethrown unchanged inside the function given to
     * tryOrNull, and whatever tryOrNull returns becomes the cached value.
     */
    private static final JSONObject jsonBody_delegate$lambda$2(RequestParams requestParams) {
        String str;
        if (Intrinsics.areEqual(requestParams.contentType, "application/json")) {
            str = requestParams.body;
        } else {
            str = null;
        }
        final String str2 = str;
        if (str2 == null) {
            return null;
        }
        return (JSONObject) AndroidUtils.tryOrNull(null, new Function0() {
            public final Object invoke() {
                JSONObject jsonBody_delegate$lambda$2$lambda$1;
                jsonBody_delegate$lambda$2$lambda$1 = RequestParams.jsonBody_delegate$lambda$2$lambda$1(str2);
                return jsonBody_delegate$lambda$2$lambda$1;
            }
        });
    }

    private final Lazy paramNames$delegate;

    public final ArrayList<String> getParamNames() {
        return (ArrayList) this.paramNames$delegate.getValue();
    }

    /**
     * The list is not deduplicated, so a name found in more than one source repeats: "?a=1" in the
     * url plus a form field a gives "a" twice.
     */
    private static final ArrayList paramNames_delegate$lambda$6(RequestParams requestParams) {
        ArrayList allNames = new ArrayList();
        Uri formUri = requestParams.getFormUri();
        if (formUri != null) {
            Set queryNames = requestParams.getQueryNames(formUri);
            if (queryNames != null) {
                allNames.addAll(queryNames);
            }
        }
        Uri urlUri = requestParams.getUrlUri();
        if (urlUri != null) {
            Set queryNames2 = requestParams.getQueryNames(urlUri);
            if (queryNames2 != null) {
                allNames.addAll(queryNames2);
            }
        }
        JSONObject json = requestParams.getJsonBody();
        if (json != null) {
            Iterator<String> keys = json.keys();
            if (keys != null) {
                CollectionsKt.addAll(allNames, SequencesKt.asSequence(keys));
            }
        }
        return allNames;
    }

    private final Lazy paramMap$delegate;

    /**
     * Keeps only names whose getParam value is non-null and non-empty. Duplicate names collapse
     * into one key, holding the value chosen by getParam's precedence.
     */
    private static final HashMap paramMap_delegate$lambda$9(RequestParams requestParams) {
        HashMap paramMap = new HashMap();
        for (String paramName : requestParams.getParamNames()) {
            CharSequence param = requestParams.getParam(paramName);
            if (!(param == null || param.length() == 0)) {
                paramMap.put(paramName, param);
            }
        }
        return paramMap;
    }

    /**
     * Stores the three inputs without checks, so any of them may be null; each derived view is
     * computed on first use.
     */
    public RequestParams(String url, String body, String contentType) {
        this.url = url;
        this.body = body;
        this.contentType = contentType;
        this.urlUri$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                Uri urlUri_delegate$lambda$0;
                urlUri_delegate$lambda$0 = RequestParams.urlUri_delegate$lambda$0(RequestParams.this);
                return urlUri_delegate$lambda$0;
            }
        });
        this.formUri$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                Uri formUri_delegate$lambda$1;
                formUri_delegate$lambda$1 = RequestParams.formUri_delegate$lambda$1(RequestParams.this);
                return formUri_delegate$lambda$1;
            }
        });
        this.jsonBody$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                JSONObject jsonBody_delegate$lambda$2;
                jsonBody_delegate$lambda$2 = RequestParams.jsonBody_delegate$lambda$2(RequestParams.this);
                return jsonBody_delegate$lambda$2;
            }
        });
        this.paramNames$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                ArrayList paramNames_delegate$lambda$6;
                paramNames_delegate$lambda$6 = RequestParams.paramNames_delegate$lambda$6(RequestParams.this);
                return paramNames_delegate$lambda$6;
            }
        });
        this.paramMap$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                HashMap paramMap_delegate$lambda$9;
                paramMap_delegate$lambda$9 = RequestParams.paramMap_delegate$lambda$9(RequestParams.this);
                return paramMap_delegate$lambda$9;
            }
        });
    }

    /**
     * The order of precedence is form body, then JSON body, then url query. With url "?id=1" and
     * JSON {"id":"2"}, the result is "2". A form source wins only when it returns a value, so an
     * absent form field falls through to the next source.
     */
    public final String getParam(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Uri formUri = getFormUri();
        if (formUri != null) {
            String formParameter = getQueryValue(formUri, key);
            if (formParameter != null) {
                return formParameter;
            }
        }
        JSONObject jsonBody = getJsonBody();
        // A null from optStringOrNull falls through to the url query.
        String jsonParameter = jsonBody != null ? AndroidUtils.optStringOrNull(jsonBody, key) : null;
        if (jsonParameter != null) {
            return jsonParameter;
        }
        Uri urlUri = getUrlUri();
        if (urlUri != null) {
            return getQueryValue(urlUri, key);
        }
        return null;
    }

    /**
     * Reads the parameter names of a parsed URI inside tryOrNull; getParamNames skips the source
     * when this returns null.
     */
    private final Set<String> getQueryNames(final Uri uri) {
        return (Set) AndroidUtils.tryOrNull(null, new Function0() {
            public final Object invoke() {
                Set queryNames$lambda$7;
                queryNames$lambda$7 = RequestParams.getQueryNames$lambda$7(uri);
                return queryNames$lambda$7;
            }
        });
    }

    /**
     * Reads one query value inside tryOrNull; a null result makes getParam move on to the next
     * source.
     */
    private final String getQueryValue(final Uri uri, final String name) {
        return (String) AndroidUtils.tryOrNull(null, new Function0() {
            public final Object invoke() {
                String queryValue$lambda$8;
                queryValue$lambda$8 = RequestParams.getQueryValue$lambda$8(uri, name);
                return queryValue$lambda$8;
            }
        });
    }

    private static final JSONObject jsonBody_delegate$lambda$2$lambda$1(String str) {
        try {
            return new JSONObject(str);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A null Uri yields null without any call on it.
     */
    private static final Set getQueryNames$lambda$7(Uri uri) {
        if (uri != null) {
            return uri.getQueryParameterNames();
        }
        return null;
    }

    private static final String getQueryValue$lambda$8(Uri uri, String str) {
        if (uri != null) {
            return uri.getQueryParameter(str);
        }
        return null;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site, so the checked exception needs no throws clause. The
        // method never returns normally; the caller's throw statement only tells the compiler that
        // the path ends there.
        throw (T) thrown;
    }
}
