/*
 * Parses one HTTP request from a raw input stream. The constructor reads the request line and the
 * header block right away, hands the Content-Length value to the reader, and leaves everything
 * else to lazy values. The body is taken only when a lazy value first needs it, through one of
 * three routes: a multipart parser (getFormData), a copy into a provided file when a non-multipart
 * request names a filename (getParts), or a plain byte read (getBodyBytes). All three routes use
 * the reader that already sits past the headers. Progress from each read is pushed to the subject
 * passed in.
 */
package app.httpserver;

import io.reactivex.subjects.PublishSubject;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.BufferedDelimitedReader;
import com.fenvolia.common.file.DownloadProgress;
import com.fenvolia.file.IFileWrapper;
import com.fenvolia.join.util.CaptureStorage;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class HttpRequest2 {
    /**
     * The single reader that the request line, the headers and every body route read from; after
     * the constructor finishes, it sits just past the header block.
     */
    private final BufferedDelimitedReader inputStream;
    private final boolean logBody;
    private final FileProvider fileProvider;
    private final String requestId;
    /**
     * Forwards each progress update to the subject given to the constructor. It is passed to every
     * read, so header, multipart, file and body reads all report.
     */
    private final Function1<DownloadProgress, Unit> progressReporter;

    private final String requestLine;
    /**
     * The request line split on single spaces, or null if no line was read; "GET /a?b=1 HTTP/1.1"
     * gives three parts.
     */
    private final List<String> requestLineParts;


    private final Lazy method$delegate;

    public final String getMethod() {
        return (String) this.method$delegate.getValue();
    }

    /**
     * The method, url and version lambdas take parts 0, 1 and 2 with getOrNull, so a short or
     * missing request line yields null rather than an exception.
     */
    private static final String method_delegate$lambda$0(HttpRequest2 httpRequest2) {
        List list = httpRequest2.requestLineParts;
        if (list != null) {
            return (String) CollectionsKt.getOrNull(list, 0);
        }
        return null;
    }

    private final Lazy url$delegate;

    public final String getUrl() {
        return (String) this.url$delegate.getValue();
    }

    private static final String url_delegate$lambda$1(HttpRequest2 httpRequest2) {
        List list = httpRequest2.requestLineParts;
        if (list != null) {
            return (String) CollectionsKt.getOrNull(list, 1);
        }
        return null;
    }

    private final Lazy path$delegate;

    public final String getPath() {
        return (String) this.path$delegate.getValue();
    }

    /**
     * Cuts the url at the first "?" and returns the whole url when there is none: "/a?b=1" gives
     * "/a", and "/a" stays "/a".
     */
    private static final String path_delegate$lambda$2(HttpRequest2 httpRequest2) {
        String url = httpRequest2.getUrl();
        if (url != null) {
            return StringsKt.substringBefore(url, "?", url);
        }
        return null;
    }

    private final Lazy version$delegate;

    public final String getVersion() {
        return (String) this.version$delegate.getValue();
    }

    private static final String version_delegate$lambda$3(HttpRequest2 httpRequest2) {
        List list = httpRequest2.requestLineParts;
        if (list != null) {
            return (String) CollectionsKt.getOrNull(list, 2);
        }
        return null;
    }

    private final Lazy contentType$delegate;

    private static final String contentType_delegate$lambda$4(HttpRequest2 httpRequest2) {
        // Read from the request's own headers, not from any multipart part.
        return httpRequest2.headers.getContentType();
    }

    public final String getContentType() {
        return (String) this.contentType$delegate.getValue();
    }

    private final Lazy multipart$delegate;

    public final boolean isMultipart() {
        return ((Boolean) this.multipart$delegate.getValue()).booleanValue();
    }

    /**
     * A request counts as multipart exactly when a boundary can be extracted, so both depend only
     * on the Content-Type header.
     */
    private static final boolean multipart_delegate$lambda$6(HttpRequest2 httpRequest2) {
        return httpRequest2.getBoundary() != null;
    }

    private final Lazy hasFilename$delegate;

    public final boolean getHasFilename() {
        return ((Boolean) this.hasFilename$delegate.getValue()).booleanValue();
    }

    /**
     * True when the request's own Content-Disposition yields a filename that survives baseName
     * filtering, so a name such as ".." does not count.
     */
    private static final boolean hasFilename_delegate$lambda$8(HttpRequest2 httpRequest2) {
        return httpRequest2.headers.getFilename() != null;
    }

    private final Lazy boundary$delegate;

    public final String getBoundary() {
        return (String) this.boundary$delegate.getValue();
    }

    /**
     * Requires the Content-Type to start with "multipart/form-data", compared case-sensitively,
     * then captures everything after "boundary=": "multipart/form-data; boundary=XyZ" gives "XyZ".
     * Any other type, or a type with no boundary parameter, gives null.
     */
    private static final String boundary_delegate$lambda$11(HttpRequest2 httpRequest2) {
        String contentType;
        contentType = httpRequest2.getContentType();
        if (contentType == null || !StringsKt.startsWith(contentType, "multipart/form-data", false)) {
            return null;
        }
        MatchResult match = new Regex("boundary=(.+)").find(contentType, 0);
        if (match != null) {
            List groups = match.getGroupValues();
            if (groups != null) {
                return (String) CollectionsKt.getOrNull(groups, 1);
            }
        }
        return null;
    }

    private final Headers headers;
    private final long contentLength;


    private static final Unit progressReporter$lambda$12(PublishSubject progressReporterInput, DownloadProgress downloadProgress) {
        Intrinsics.checkNotNullParameter(downloadProgress, "it");
        emitFile(progressReporterInput, downloadProgress);
        return Unit.INSTANCE;
    }

    /**
     * Reads the request line and the headers before returning, so construction blocks until the
     * whole header block has arrived. The body is left in the stream for the lazy values.
     */
    public HttpRequest2(InputStream inputStreamInput, boolean logBody, FileProvider fileProvider, final PublishSubject progressReporterInput) {
        long maxBytes;
        Intrinsics.checkNotNullParameter(inputStreamInput, "inputStreamInput");
        Intrinsics.checkNotNullParameter(fileProvider, "fileProvider");
        Intrinsics.checkNotNullParameter(progressReporterInput, "progressReporterInput");
        this.logBody = logBody;
        this.fileProvider = fileProvider;
        this.progressReporter = new Function1() {
            public final Object invoke(Object obj) {
                Unit progressReporter$lambda$12;
                progressReporter$lambda$12 = HttpRequest2.progressReporter$lambda$12(progressReporterInput, (DownloadProgress) obj);
                return progressReporter$lambda$12;
            }
        };
        // Wraps the raw stream in a delimiter-aware reader whose text messages go to
        // _init_$lambda$13 for logging.
        this.inputStream = new BufferedDelimitedReader(inputStreamInput, 0L, 0, new Function1() {
            public final Object invoke(Object obj) {
                Unit _init_$lambda$13;
                _init_$lambda$13 = HttpRequest2._init_$lambda$13((String) obj);
                return _init_$lambda$13;
            }
        }, 6, (DefaultConstructorMarker) null);
        // A random identifier, drawn fresh for each request instance.
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        this.requestId = uuid;
        // The request line must be read before the headers, because both come from the same reader
        // in arrival order.
        this.requestLine = HeaderLineReader.readLine(this.inputStream, this.progressReporter);
        String str = this.requestLine;
        this.requestLineParts = str != null ? StringsKt.split(str, new String[]{" "}, false, 0) : null;
        // These lazy values refer to headers, which is assigned further down. This works because
        // none of them is evaluated inside the constructor.
        this.method$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                String method_delegate$lambda$0;
                method_delegate$lambda$0 = HttpRequest2.method_delegate$lambda$0(HttpRequest2.this);
                return method_delegate$lambda$0;
            }
        });
        this.url$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                String url_delegate$lambda$1;
                url_delegate$lambda$1 = HttpRequest2.url_delegate$lambda$1(HttpRequest2.this);
                return url_delegate$lambda$1;
            }
        });
        this.path$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                String path_delegate$lambda$2;
                path_delegate$lambda$2 = HttpRequest2.path_delegate$lambda$2(HttpRequest2.this);
                return path_delegate$lambda$2;
            }
        });
        this.version$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                String version_delegate$lambda$3;
                version_delegate$lambda$3 = HttpRequest2.version_delegate$lambda$3(HttpRequest2.this);
                return version_delegate$lambda$3;
            }
        });
        this.contentType$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                String contentType_delegate$lambda$4;
                contentType_delegate$lambda$4 = HttpRequest2.contentType_delegate$lambda$4(HttpRequest2.this);
                return contentType_delegate$lambda$4;
            }
        });
        this.multipart$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                boolean multipart_delegate$lambda$6;
                multipart_delegate$lambda$6 = HttpRequest2.multipart_delegate$lambda$6(HttpRequest2.this);
                return Boolean.valueOf(multipart_delegate$lambda$6);
            }
        });
        this.hasFilename$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                boolean hasFilename_delegate$lambda$8;
                hasFilename_delegate$lambda$8 = HttpRequest2.hasFilename_delegate$lambda$8(HttpRequest2.this);
                return Boolean.valueOf(hasFilename_delegate$lambda$8);
            }
        });
        this.boundary$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                String boundary_delegate$lambda$11;
                boundary_delegate$lambda$11 = HttpRequest2.boundary_delegate$lambda$11(HttpRequest2.this);
                return boundary_delegate$lambda$11;
            }
        });
        // Consumes the header lines, up to and including the blank line that ends them.
        this.headers = new Headers(this.inputStream, this.progressReporter);
        String header = this.headers.getHeader("Content-Length");
        BufferedDelimitedReader bufferedDelimitedReader = this.inputStream;
        // A missing Content-Length gives 0. The parsed value goes to the reader's setMaxBytes and
        // is also kept as contentLength, which getBodyBytes checks before reading.
        if (header != null) {
            maxBytes = Long.parseLong(header);
        } else {
            maxBytes = 0;
        }
        bufferedDelimitedReader.setMaxBytes(maxBytes);
        this.contentLength = maxBytes;
        this.files$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                List files_delegate$lambda$19;
                files_delegate$lambda$19 = HttpRequest2.files_delegate$lambda$19(HttpRequest2.this);
                return files_delegate$lambda$19;
            }
        });
        this.parts$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                List parts_delegate$lambda$26;
                parts_delegate$lambda$26 = HttpRequest2.parts_delegate$lambda$26(HttpRequest2.this);
                return parts_delegate$lambda$26;
            }
        });
        this.firstTextPart$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                RequestPart firstTextPart_delegate$lambda$33;
                firstTextPart_delegate$lambda$33 = HttpRequest2.firstTextPart_delegate$lambda$33(HttpRequest2.this);
                return firstTextPart_delegate$lambda$33;
            }
        });
        this.bodyBytes$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                byte[] bodyBytes_delegate$lambda$40;
                bodyBytes_delegate$lambda$40 = HttpRequest2.bodyBytes_delegate$lambda$40(HttpRequest2.this);
                return bodyBytes_delegate$lambda$40;
            }
        });
        this.bodyString$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                String bodyString_delegate$lambda$41;
                bodyString_delegate$lambda$41 = HttpRequest2.bodyString_delegate$lambda$41(HttpRequest2.this);
                return bodyString_delegate$lambda$41;
            }
        });
        this.bodyType$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                String bodyType_delegate$lambda$46;
                bodyType_delegate$lambda$46 = HttpRequest2.bodyType_delegate$lambda$46(HttpRequest2.this);
                return bodyType_delegate$lambda$46;
            }
        });
        this.formData$delegate = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                MultipartParser formData_delegate$lambda$48;
                formData_delegate$lambda$48 = HttpRequest2.formData_delegate$lambda$48(HttpRequest2.this);
                return formData_delegate$lambda$48;
            }
        });
    }

    private final Lazy parts$delegate;

    public final List<ProvidedFile> getParts() {
        return (List<ProvidedFile>) this.parts$delegate.getValue();
    }

    /**
     * For multipart requests, keeps only the FileParts from the parser's part map and returns
     * their provided files in the map's hash order, or null when the parser or its map is null.
     * For other requests, the body is written to a file opened through the file provider under the
     * Content-Disposition name.
     */
    private static final List parts_delegate$lambda$26(HttpRequest2 httpRequest2) {
        if (httpRequest2.isMultipart()) {
            MultipartParser formData = httpRequest2.getFormData();
            if (formData != null) {
                HashMap parts = formData.getParts();
                if (parts != null) {
                    List pairs = MapsKt.toList(parts);
                    if (pairs != null) {
                        ArrayList partValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairs, 10));
                        for (Object pair : pairs) {
                            partValues.add((RequestPart) ((Pair) pair).getSecond());
                        }
                        ArrayList fileParts = new ArrayList();
                        for (Object part : partValues) {
                            if (part instanceof FilePart) {
                                fileParts.add(part);
                            }
                        }
                        ArrayList fileResponses = new ArrayList(CollectionsKt.collectionSizeOrDefault(fileParts, 10));
                        Iterator iterator = fileParts.iterator();
                        while (iterator.hasNext()) {
                            fileResponses.add(((FilePart) iterator.next()).getFileResponse());
                        }
                        return fileResponses;
                    }
                }
            }
            return null;
        }
        // Without a filename there is nowhere to store a non-multipart body, so the result is null
        // and the body stays unread for getBodyBytes.
        String filename = httpRequest2.headers.getFilename();
        if (filename == null) {
            return null;
        }
        final ProvidedFile providedFile = httpRequest2.fileProvider.openFile(filename, httpRequest2.getContentType());
        com.fenvolia.file.IFileWrapper iFileWrapper = providedFile.getFile();
        // If the file is not accessible or no output stream opens, null is returned before any
        // body byte is read.
        if (!CaptureStorage.Companion.canAccessFile(iFileWrapper)) {
            return null;
        }
        OutputStream outputStream = iFileWrapper.openOutputStream();
        if (outputStream == null) {
            return null;
        }
        // The whole body is the uploaded file
        Throwable cause = null;
        // closeFinally closes the stream whether or not the copy throws, and a failure from the
        // copy is rethrown after the close.
        try {
            httpRequest2.inputStream.writeTo(outputStream, httpRequest2.progressReporter);
        } catch (Throwable t) {
            cause = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(outputStream, cause);
        }
        return CollectionsKt.listOf(providedFile);
    }

    private final Lazy firstTextPart$delegate;

    /**
     * The cached first text part, shared by getBodyBytes and getBodyType.
     */
    private final RequestPart getPart$app_noBundleFreeDebug() {
        return (RequestPart) this.firstTextPart$delegate.getValue();
    }

    /**
     * Returns the first TextPart met while iterating the parser's HashMap. That follows hash
     * order, not the order the parts appeared in the body. Null when there is no parser, no map or
     * no text part.
     */
    private static final RequestPart firstTextPart_delegate$lambda$33(HttpRequest2 httpRequest2) {
        MultipartParser formData = httpRequest2.getFormData();
        if (formData != null) {
            HashMap parts = formData.getParts();
            if (parts != null) {
                Set entrySet = parts.entrySet();
                if (entrySet != null) {
                    List entries = CollectionsKt.toList(entrySet);
                    if (entries != null) {
                        for (Object entry : entries) {
                            if (((Map.Entry) entry).getValue() instanceof TextPart) {
                                return (RequestPart) ((Map.Entry) entry).getValue();
                            }
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private final Lazy bodyBytes$delegate;

    private final byte[] getBodyBytes() {
        return (byte[]) this.bodyBytes$delegate.getValue();
    }

    /**
     * For multipart requests, returns the first text part's content as UTF-8, or an empty array
     * when there is none. Otherwise it returns an empty array when Content-Length is 0 or the
     * headers name a file, since that body belongs to getParts. Only in the remaining case are
     * bytes read from the reader.
     */
    private static final byte[] bodyBytes_delegate$lambda$40(HttpRequest2 httpRequest2) {
        if (httpRequest2.isMultipart()) {
            RequestPart firstTextPart = httpRequest2.getPart$app_noBundleFreeDebug();
            if (firstTextPart != null) {
                String content = firstTextPart.getContent();
                if (content != null) {
                    byte[] bytes = content.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    if (bytes != null) {
                        return bytes;
                    }
                }
            }
            return new byte[0];
        } else if (httpRequest2.contentLength == 0 || httpRequest2.getHasFilename()) {
            byte[] bytes3 = "".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes3, "getBytes(...)");
            return bytes3;
        } else {
            // Reads the rest of the body through the reader, reporting progress as it goes.
            return httpRequest2.inputStream.readBytes(httpRequest2.progressReporter);
        }
    }

    private final Lazy bodyString$delegate;

    public final String getBodyString() {
        return (String) this.bodyString$delegate.getValue();
    }

    /**
     * Decodes the body bytes as UTF-8; an empty body gives an empty string.
     */
    private static final String bodyString_delegate$lambda$41(HttpRequest2 httpRequest2) {
        return new String(httpRequest2.getBodyBytes(), Charsets.UTF_8);
    }

    private final Lazy bodyType$delegate;

    public final String getBodyType() {
        return (String) this.bodyType$delegate.getValue();
    }

    /**
     * For multipart requests, the Content-Type of the first text part, or null if that part or its
     * header is missing; otherwise the request's own Content-Type.
     */
    private static final String bodyType_delegate$lambda$46(HttpRequest2 httpRequest2) {
        if (httpRequest2.isMultipart()) {
            RequestPart firstTextPart = httpRequest2.getPart$app_noBundleFreeDebug();
            if (firstTextPart != null) {
                Headers headers = firstTextPart.getHeaders();
                if (headers != null) {
                    String contentType = headers.getContentType();
                    if (contentType != null) {
                        return contentType;
                    }
                }
            }
            return null;
        }
        return httpRequest2.getContentType();
    }

    private final Lazy formData$delegate;

    public final MultipartParser getFormData() {
        return (MultipartParser) this.formData$delegate.getValue();
    }

    /**
     * Creates the parser only when a boundary exists, and gives it the shared reader so it works
     * on the body that follows the headers.
     */
    private static final MultipartParser formData_delegate$lambda$48(HttpRequest2 httpRequest2) {
        String boundary = httpRequest2.getBoundary();
        if (boundary == null) {
            return null;
        }
        return new MultipartParser(boundary, httpRequest2.inputStream, httpRequest2.fileProvider, httpRequest2.progressReporter);
    }

    public final Headers getHeaders() {
        return this.headers;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    private final Lazy files$delegate;

    public final List<com.fenvolia.file.IFileWrapper> getFiles() {
        return (List<com.fenvolia.file.IFileWrapper>) this.files$delegate.getValue();
    }

    /**
     * Maps each provided file to its file wrapper, keeping order. Null whenever getParts is null;
     * evaluating it evaluates getParts and so may copy the body into a file.
     */
    private static final List files_delegate$lambda$19(HttpRequest2 httpRequest2) {
        List list;
        List<ProvidedFile> parts = httpRequest2.getParts();
        if (parts != null) {
            Iterable<ProvidedFile> iterable = parts;
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (ProvidedFile providedFile : iterable) {
                arrayList.add(providedFile.getFile());
            }
            list = (List) arrayList;
        } else {
            list = null;
        }
        return list;
    }

    private final boolean hasTempFile() {
        return this.tempFile != null;
    }

    private File tempFile;

    @Override
    public String toString() {
        // Builds a log-style dump: the request line, one name:value line per header, a blank line,
        // then the body when logBody is set or "body..." otherwise. With logBody set, the body
        // string may be evaluated here, which reads the body of a non-multipart request without a
        // filename. Each line is prefixed with "|", which trimMargin strips along with the
        // indentation before it.
        return StringsKt.trimMargin("\n            |" + getMethod() + " " + getUrl() + " " + getVersion() + "\n            |" + CollectionsKt.joinToString(MapsKt.toList(this.headers.getHeaderMap()), (CharSequence) "\n", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", new Function1() {
            public Object invoke(Object obj) {
                return invoke((Pair) obj);
            }

            public final CharSequence invoke(Pair it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return it.getFirst() + ":" + it.getSecond();
            }
        }) + "\n            |\n            |" + (this.logBody ? hasTempFile() ? FilesKt.readText(this.tempFile, Charsets.UTF_8) : getBodyString() : "body...") + "\n        ", "|");
    }

    /**
     * Logs the request line, then a Content-Length line for every method except GET.
     */
    public final void logRequest() {
        HttpUtils.log$default("******GETTING REQUEST DATA******", null, false, 6, null);
        HttpUtils.log$default(getMethod() + " " + getUrl() + " " + getVersion(), null, false, 6, null);
        // Compared exactly, so only upper-case "GET" skips the body-related logging.
        boolean isGet = Intrinsics.areEqual(getMethod(), "GET");
        if (!isGet) {
            HttpUtils.log$default("Content-Length: " + this.contentLength, null, false, 6, null);
        }
        // For multipart requests, each part's describe text is logged under its map key; calling
        // getFormData here builds the parser if it does not exist yet.
        if (isMultipart()) {
            HttpUtils.log$default("Multipart: " + getContentType(), null, false, 6, null);
            MultipartParser formData = getFormData();
            if (formData != null) {
                HashMap parts = formData.getParts();
                if (parts != null) {
                    Iterator it = parts.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry next = (Map.Entry) it.next();
                        Object key = next.getKey();
                        String description = ((RequestPart) next.getValue()).describe();
                        HttpUtils.log$default(key + ": " + description, null, false, 6, null);
                    }
                }
            }
        } else if (!isGet) {
            HttpUtils.log$default("Not Multipart: " + getContentType(), null, false, 6, null);
            // For a non-GET, non-multipart request this evaluates the body bytes and then
            // getFiles, which copies the body to a file when a filename is given, before logging
            // sizes and paths.
            HttpUtils.log$default("Body - " + getBodyBytes().length, null, false, 6, null);
            List<com.fenvolia.file.IFileWrapper> files = getFiles();
            if (files != null) {
                for (com.fenvolia.file.IFileWrapper fileWrapper : files) {
                    HttpUtils.log$default("File - " + fileWrapper.getAbsolutePath() + " - " + fileWrapper.length(), null, false, 6, null);
                }
            }
        }
        HttpUtils.log$default("****************************", null, false, 6, null);
    }

    /**
     * Evaluates getParts, which may copy the body into files if that has not happened yet, then
     * calls isInMemory on each provided file through tryOrNull.
     */
    public final void checkAllFiles() {
        List<ProvidedFile> parts = getParts();
        if (parts != null) {
            for (final ProvidedFile providedFile : parts) {
                AndroidUtils.tryOrNull(null, new Function0() {
                    public final Object invoke() {
                        Boolean checkAllFiles$lambda$51$lambda$50$lambda$49;
                        checkAllFiles$lambda$51$lambda$50$lambda$49 = HttpRequest2.checkAllFiles$lambda$51$lambda$50$lambda$49(providedFile);
                        return checkAllFiles$lambda$51$lambda$50$lambda$49;
                    }
                });
            }
        }
    }

    /**
     * Bundles the url, the decoded body and the Content-Type for parameter lookup; evaluating
     * getBodyString here may read the body.
     */
    public final RequestParams getParams() {
        return new RequestParams(getUrl(), getBodyString(), getContentType());
    }

    /**
     * Receives text messages from the reader and writes each one to the HTTP log.
     */
    private static final Unit _init_$lambda$13(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        HttpUtils.log$default(it, null, false, 6, null);
        return Unit.INSTANCE;
    }

    /**
     * Pushes one progress update to the subject's observers.
     */
    private static final void emitFile(PublishSubject progressReporterInput, DownloadProgress downloadProgress) {
        progressReporterInput.onNext(downloadProgress);
    }

    private static final Boolean checkAllFiles$lambda$51$lambda$50$lambda$49(ProvidedFile providedFile) {
        Boolean isInMemory;
        isInMemory = providedFile.isInMemory();
        return isInMemory;
    }
}
