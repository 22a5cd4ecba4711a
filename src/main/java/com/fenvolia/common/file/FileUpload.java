/*
 * Sends a file, a JSON payload or both to a URL over HttpURLConnection and turns the reply into an
 * ActionFireResultPayload. Subclasses supply the file's length, input stream and validation;
 * callers configure an UploadArgs and pass it to uploadFile. In background mode uploadFile queues
 * a FileUploadJob and blocks until the job broadcasts its result. Otherwise it validates, prepares
 * the connection, runs a counting pass to fix the streaming length when possible, writes the body
 * and reads the response or error stream.
 */
package com.fenvolia.common.file;

import com.google.gson.Gson;
import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.log.ActivityLogTabs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import util.function.Action;
import util.function.BiAction;
import util.function.Transformer;

public abstract class FileUpload {
    /**
     * Created lazily by getArgs. FileUploadJob uploads with this instance, not with the args
     * passed to uploadFile.
     */
    private UploadArgs args;
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String boundary = "exampleuserMOTHERFOCKERMUAHAHA";
    private static final String BOUNDARY_START = "--" + boundary;

    /**
     * An inner class rather than a static one, so each instance belongs to a FileUpload. Every
     * setter returns this for chaining except setConnectTimeout.
     */
    public class UploadArgs {
        private String url;
        private Object fileData;
        private Class<?> responseType;
        private BiAction<Long, Long> progressListener;
        private Integer connectTimeout;
        private String httpMethod;
        private boolean reportEveryChunk;
        private Object jsonPayload;
        private boolean background;
        private String token;
        private Transformer resultWaiter;
        private Action outputListener;

        public String getToken() {
            return token;
        }

        public Object getJsonPayload() {
            return jsonPayload;
        }

        public Transformer getResultWaiter() {
            return resultWaiter;
        }

        public String getHttpMethod() {
            return httpMethod;
        }

        public Object getFileData() {
            return fileData;
        }

        public Action getOutputListener() {
            return outputListener;
        }

        public Class<?> getResponseType() {
            return responseType;
        }

        public BiAction<Long, Long> getProgressListener() {
            return progressListener;
        }

        public Integer getConnectTimeout() {
            return connectTimeout;
        }

        public String getUrl() {
            return url;
        }

        public boolean isBackground() {
            return background;
        }

        public boolean isReportEveryChunk() {
            return reportEveryChunk;
        }

        /**
         * Does nothing when no listener is set; uploadFile uses it to pass on the logged server
         * response.
         */
        public void sendOutput(String message) {
            Action outputListener = getOutputListener();
            if (outputListener != null)
                outputListener.run(message);
        }

        public UploadArgs setToken(String token) {
            this.token = token;
            return this;
        }

        public UploadArgs setJsonPayload(Object jsonPayload) {
            this.jsonPayload = jsonPayload;
            return this;
        }

        public UploadArgs setBackground(boolean background) {
            this.background = background;
            return this;
        }

        public UploadArgs setHttpMethod(String httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public UploadArgs setFileData(Object fileData) {
            this.fileData = fileData;
            return this;
        }

        public UploadArgs setResponseType(Class<?> responseType) {
            this.responseType = responseType;
            return this;
        }

        public UploadArgs setProgressListener(BiAction<Long, Long> progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public UploadArgs setReportEveryChunk(boolean reportEveryChunk) {
            this.reportEveryChunk = reportEveryChunk;
            return this;
        }

        public void setConnectTimeout(Integer connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public UploadArgs setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Subclasses return true to append a UTF-8 charset to the JSON content type. This only affects
     * requests whose body is JSON alone.
     */
    protected boolean addCharsetUtf8() {
        return false;
    }

    public enum HttpMethod {
        GET,
        POST,
        DELETE,
        PUT
    }

    private void setJsonContentType(HttpURLConnection connection) {
        connection.setRequestProperty(CONTENT_TYPE_HEADER, addCharsetUtf8() ? "application/json" + "; charset=utf-8" : "application/json");
    }

    private static void setMultipartContentType(HttpURLConnection connection) {
        connection.setRequestProperty(CONTENT_TYPE_HEADER, "multipart/related; boundary=\"" + boundary + "\"");
    }

    /**
     * Writes the part's header line and a blank line, then the JSON followed by a blank line
     * before the next boundary; the result is the UTF-8 byte count of both pieces.
     */
    private static long writeJsonPart(String json, OutputStream inOutputStream, boolean justCount) throws IOException {
        return writeBody("Content-Type: application/json; charset=UTF-8\n", inOutputStream, justCount)
                + writeBody("\n" + json + "\n\n", inOutputStream, justCount);
    }

    private static long writeEndBoundary(OutputStream os, boolean justCount) throws IOException {
        return writeBody("\n" + BOUNDARY_START + "--", os, justCount);
    }

    private long writeFilePart(UploadArgs args, Object fileData, OutputStream os, BiAction progressListener, boolean justCount) throws IOException {
        return writeBody("Content-Type: application/octet-stream\n\n", os, justCount) +
                writeFileContent(args, fileData, os, progressListener, justCount);
    }

    private static long writeStartBoundary(OutputStream os, boolean justCount) throws IOException {
        return writeBody(BOUNDARY_START + "\n", os, justCount);
    }

    /**
     * Copies the stream in 1024-byte reads and reports progress in kilobytes, but periodic reports
     * need a known length. With reportEveryChunk set the listener fires on every read; otherwise
     * it fires every max(KB/20, 100) reads, so 10240 KB fires every 512th read and 500 KB every
     * 100th.
     */
    private long writeFileContent(UploadArgs args, Object fileData, OutputStream os, BiAction progressListener, boolean justCount) throws IOException {
        App.getContext();
        byte[] buff = new byte[1024];
        int read = 0;
        Long sizeInBytes = getInputLength(fileData);
        Long sizeInKB = null;
        Long progressCallEvery = null;
        if (sizeInBytes != null) {
            sizeInKB = sizeInBytes / 1024;
            if (args.isReportEveryChunk()) {
                progressCallEvery = (long) 1;
            }
            else {
                progressCallEvery = Math.max(sizeInKB / 20, 100);
            }

        }
        // The counting pass returns the declared length without opening the stream, so the stream
        // is still unread for the real pass.
        if (justCount) return sizeInBytes != null ? sizeInBytes : 0;
        InputStream is = getInputStream(fileData);
        long totalRead = 0;
        int count = 0;
        try {
            // Flushes after every chunk, and the finally block closes the stream even when a write
            // fails.
            while ((read = is.read(buff)) > 0) {
                os.write(buff, 0, read);
                os.flush();
                totalRead += read;
                if (progressCallEvery != null &&
                        (count % progressCallEvery == 0) &&
                        progressListener != null &&
                        sizeInKB != null)
                    progressListener.run((totalRead/1024), sizeInKB);
                count++;
            }
        } finally {
            is.close();
        }

        // Once the stream is drained, the listener gets 100 of 100 whether or not a length was
        // known.
        if (progressListener != null) {
            progressListener.run((long) 100, (long) 100);
        }
        // An unknown length counts as 0, which uploadFile treats as no fixed streaming length.
        return sizeInBytes != null ? sizeInBytes : 0;
    }

    protected abstract Long getInputLength(Object fileDataInner);

    protected abstract InputStream getInputStream(Object fileDataInner) throws IOException;

    /**
     * Returns the UTF-8 byte length rather than the character count, so the counting pass matches
     * what is actually sent; "é" counts as 2.
     */
    protected static long writeBody(String body, OutputStream outputStream, boolean justCount) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        if (!justCount) {
            outputStream.write(bytes);
        }
        return bytes.length;
    }

    // With justCount set nothing is written; only the body length is computed.
    private long writeRequestBody(UploadArgs args, Object fileData, HttpURLConnection connection, boolean justCount) throws IOException {
        OutputStream os = null;
        Object jsonPayload = args.getJsonPayload();
        // A payload together with file data gives a multipart body: boundary, JSON part, boundary,
        // file part, closing boundary. Each write returns its byte count, so the counting pass
        // sums the same total that the real pass sends.
        if (jsonPayload != null && fileData != null) {
            long total = 0;
            setMultipartContentType(connection);
            if (!justCount) os = connection.getOutputStream();
            try {
                total += writeStartBoundary(os, justCount);
                total += writeJsonPart(JsonUtils.getGson().toJson(jsonPayload), os, justCount);
                total += writeStartBoundary(os, justCount);
                total += writeFilePart(args, fileData, os, args.getProgressListener(), justCount);
                total += writeEndBoundary(os, justCount);
            } finally {
                // In the counting pass no stream was opened, so there is nothing to close.
                if (os != null) os.close();
            }
            return total;
        } else if (fileData != null) {
            setMultipartContentType(connection);
            // Replaces the multipart header set just above, so a file sent alone goes out as
            // application/octet-stream.
            connection.setRequestProperty(CONTENT_TYPE_HEADER, "application/octet-stream");
            if (!justCount) os = connection.getOutputStream();
            long total = writeFileContent(args, fileData, os, args.getProgressListener(), justCount);
            if (!justCount) os.close();
            return total;
        } else if (jsonPayload != null) {
            setJsonContentType(connection);
            if (!justCount) os = connection.getOutputStream();
            long total = writeBody(JsonUtils.getGson().toJson(jsonPayload), os, justCount);
            if (!justCount) os.close();
            return total;
        }
        return 0;
    }

    /**
     * Returns the same instance on every call, so settings made through it persist for later
     * uploads by this FileUpload.
     */
    public UploadArgs getArgs() {
        if (args == null) {
            args = new UploadArgs();
        }
        return args;
    }

    protected abstract ActionFireResult isValidInput(Object fileData);

    public <T> ActionFireResultPayload<T> uploadFile(UploadArgs args) throws IOException {
        Gson gson = JsonUtils.getGson();
        // The job uploads this instance's getArgs() with background turned off and broadcasts its
        // result under FILEUPLOADEDFROMJOB, which this call waits for. A null wait result becomes
        // a failure.
        if (args.isBackground()) {
            App.getJobManager().addJobInBackground(new FileUploadJob(this));
            try {
                ActionFireResultPayload actionFireResultPayload = (ActionFireResultPayload) Util.waitForResult(App.getContext(), "FILEUPLOADEDFROMJOB", ActionFireResultPayload.class, args.getResultWaiter());
                if (actionFireResultPayload == null) {
                    return new ActionFireResultPayload<>(false, null);
                }
                if (args.getResponseType() != null)
                    actionFireResultPayload.setPayload(gson.fromJson(gson.toJson(actionFireResultPayload.getPayload()), args.getResponseType()));
                return actionFireResultPayload;
            }
            catch (Exception e) {
                return new ActionFireResultPayload<>(false, "output", "Error getting file upload result: " + e.toString());
            }
        }
        Object fileData = args.getFileData();
        // Input is validated only when there is file data; a failed check returns its error
        // message before any connection is opened.
        if (fileData != null) {
            ActionFireResult validInput = isValidInput(fileData);
            if (!validInput.success) {
                return new ActionFireResultPayload<>(false, validInput.errorMessage, validInput.errorMessage);
            }
        }
        URL url = new URL(args.getUrl());
        String token = args.getToken();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        Util.prepareConnection(url, connection);
        String httpMethod = args.getHttpMethod();
        // Uses POST when no method is set, and enables output only when there is a body to write.
        connection.setRequestMethod(httpMethod == null ? "POST" : httpMethod);
        if (fileData != null || args.getJsonPayload() != null) connection.setDoOutput(true);
        if (token != null) {
            String auth = "Authorization";
            String bearer = "Bearer ";
            connection.setRequestProperty(auth, bearer + token);
        }
        Integer connectTimeout = args.getConnectTimeout();
        if (connectTimeout != null) connection.setConnectTimeout(connectTimeout);
        // Fixed-length streaming needs the full body size before writing. The counting pass sums
        // headers, boundaries and the declared file length without reading the stream, and a total
        // of 0 leaves the mode unset. This path also requires a known length and API 19, where the
        // long overload exists.
        if (fileData != null && getInputLength(fileData) != null && AndroidVersion.isAtLeast(19)) {
            long totalBytes = writeRequestBody(args, fileData, connection, true);
            if (totalBytes != 0)
                connection.setFixedLengthStreamingMode(totalBytes);
        }
        try {
            // Write failures disconnect and are rethrown rather than turned into a result, and
            // that exception is what makes FileUploadJob retry.
            writeRequestBody(args, fileData, connection, false);
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
        try {
            // The raw response is logged and sent to the output listener before any conversion.
            String response = Util.readToString(connection.getInputStream());
            String responseDescription = "Response: " + response;
            ActivityLogTabs.logSystem(App.getContext(), responseDescription, true, LogLevels.uploadLog);
            args.sendOutput(responseDescription);
            Class responseType = args.getResponseType();
            if (responseType != null) {
                // A String response type returns the body unchanged; any other type is parsed with
                // Gson, and no type gives a plain success.
                if (responseType.equals(String.class))
                    return new ActionFireResultPayload(true, null, null, response);
                return new ActionFireResultPayload(true, gson.fromJson(response, responseType));
            } else {
                return new ActionFireResultPayload(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String error = e.toString();
            // Any failure, including an HTTP error status that makes getInputStream throw, returns
            // a failure. Its message is the server's error body when that can be read, and the
            // exception text otherwise.
            InputStream errorStream = connection.getErrorStream();
            if (errorStream != null) {
                try {
                    error = Util.readToString(errorStream);
                } catch (IOException err1) {
                    err1.printStackTrace();
                }
            }
            return new ActionFireResultPayload<>(false, error, error);
        }
    }
}
