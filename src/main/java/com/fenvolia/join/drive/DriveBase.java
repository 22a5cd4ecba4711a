/*
 * Reads, downloads and deletes Google Drive files for the current account. Most calls go over
 * plain HTTPS: a file name is resolved to an id with a v3 name search, content and metadata come
 * from v2 endpoints, and every request carries a bearer token from getToken. When a request fails,
 * that token is cleared from the Play services cache so the next getToken fetches a fresh one. A
 * Play services Drive client is also kept in one field, built and connected on demand and dropped
 * by disposeGoogleApiClient.
 */
package com.fenvolia.join.drive;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.fenvolia.common.FileHelper;
import com.fenvolia.common.JsonHelper;
import com.fenvolia.common.Util;
import util.function.Action;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.accounts.AccountHelper;
import com.fenvolia.join.drive.v2.client.ClientGoogleDrive;
import com.fenvolia.join.exception.ExceptionCantGetGoogleDriveFolder;
import com.fenvolia.join.exception.ExceptionDriveDeviceManager;
import com.fenvolia.join.exception.ExceptionDriveFileNotFound;
import com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.JoinHelper;
import com.fenvolia.join.util.JoinLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class DriveBase {
    protected static final String UTF8 = "UTF-8";
    /**
     * Null until the first getGoogleApiClient and again after disposeGoogleApiClient; otherwise
     * reused across calls.
     */
    private GoogleApiClient googleApiClient;

    /**
     * A client of the Play services Drive API, connected (this blocks); the same one until
     * disposeGoogleApiClient.
     */
    public GoogleApiClient getGoogleApiClient() throws ExceptionGoogleApiClientNotReady {
        if (googleApiClient == null) {
            try {
                googleApiClient = new GoogleApiClient.Builder(Join.getContext()).addApi(Drive.API).addScope(Drive.SCOPE_FILE).build();
            } catch (RuntimeException e) {
                throw new ExceptionGoogleApiClientNotReady("Couldn't create the Google Drive client: " + e.getMessage());
            }
        }
        // A failed connect leaves the built client in the field, so the next call retries the
        // connect on the same instance instead of rebuilding it.
        if (!googleApiClient.isConnected()) {
            ConnectionResult result = googleApiClient.blockingConnect();
            if (!result.isSuccess()) {
                throw new ExceptionGoogleApiClientNotReady("Couldn't connect to Google Drive: " + result.getErrorMessage());
            }
        }
        return googleApiClient;
    }

    public void disposeGoogleApiClient() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            // With the field cleared, the next getGoogleApiClient builds and connects a fresh
            // client.
            googleApiClient = null;
        }
    }

    /**
     * Resolves the name to an id with getFileIdDirect, then downloads that id's content as one
     * string.
     */
    public String readFile(String location) throws IOException, ExceptionDriveDeviceManager, ExceptionDriveFileNotFound, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        return getFileContents(getFileIdDirect(location));
    }

    public <T> T readJsonFileDirect(String location, Class<T> clazz) throws IOException, ExceptionDriveDeviceManager, ExceptionDriveFileNotFound, ExceptionGoogleApiClientNotReady, ExceptionCantGetGoogleDriveFolder, GoogleAuthException {
        return JsonHelper.getInstance().fromJson(readFile(location), clazz);
    }

    public String getFileIdDirect(String fileName) throws IOException, GoogleAuthException {
        try {
            DriveList driveList;
            // Backslashes and single quotes must be escaped inside a Drive query string literal
            String escapedName = fileName.replace("\\", "\\\\").replace("'", "\\'");
            // Builds the v3 query name = '<name>' with the operator pre-encoded as +%3D+; for
            // example my file's.txt is escaped to my file\'s.txt and then encoded to
            // my+file%5C%27s.txt.
            String url = "https://www.googleapis.com/drive/v3/files?q=name+%3D+'" + URLEncoder.encode(escapedName, UTF8) + "'";
            JoinLog.log("Getting file ID: " + url);
            String fileContents = Util.readToString(getInputStream(url));
            driveList = JsonHelper.getInstance().fromJson(fileContents, DriveList.class);
            if (driveList == null) {
                return null;
            }
            // Several files may share a name; the first one in the response is taken. An empty
            // list, like a body that parses to null, yields null.
            if (driveList.getFiles().size() > 0) {
                return ((DriveListItem) driveList.getFiles().get(0)).getId();
            }
            return null;
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public DriveListItem getFileMetadataV3(String url) throws IOException, GoogleAuthException {
        DriveListItem driveListItem;
        try {
            // The id is pulled out of the given Drive URL by Push.getDriveFileId, and the v3
            // metadata response is parsed as a DriveListItem.
            String result = Util.readToString(getInputStream("https://www.googleapis.com/drive/v3/files/" + Push.getDriveFileId(url)));
            driveListItem = JsonHelper.getInstance().fromJson(result, DriveListItem.class);
            return driveListItem;
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the v2 media URL for the first file with this name, or null when none matches; no
     * content is fetched.
     */
    public String getDriveUrl(String name) throws ExceptionDriveDeviceManager, ExceptionDriveFileNotFound, GoogleAuthException, IOException {
        String id = getFileIdDirect(name);
        if (id == null) {
            return null;
        }
        return getDriveFileUrlFromId(id);
    }

    /**
     * Three routes: anything not starting with http is opened as a URI through FileHelper, Drive
     * hosts are re-requested through the v2 media endpoint with the bearer token, and other web
     * addresses go to FileHelper's URL reader.
     */
    public InputStream getFileStream(String path) throws IOException, ExceptionDriveDeviceManager, ExceptionDriveFileNotFound, GoogleAuthException {
        if (!path.startsWith("http")) {
            return FileHelper.getInputStreamFromUri(Join.getContext(), Uri.parse(path));
        }
        if (isGoogleDriveFile(path)) {
            return getInputStream(getDriveFileUrlFromId(Push.getDriveFileId(path)));
        }
        return FileHelper.getInputStreamFromUrl(Join.getContext(), path);
    }

    public String readFile(String location, String targetDir) throws IOException, ExceptionDriveDeviceManager, ExceptionDriveFileNotFound, GoogleAuthException {
        // Non-http locations are treated as already local and returned unchanged; http ones are
        // replaced by the path of the downloaded copy, which for Drive files is null when the
        // metadata can't be read.
        if (location.startsWith("http")) {
            if (isGoogleDriveFile(location)) {
                location = readFileFromId(Push.getDriveFileId(location), targetDir);
            } else {
                // An indeterminate progress notification covers the download, and errors passed to
                // the callback are shown through Util.showMessage with the error text filled into
                // the error_downloading_file string.
                NotificationInfo notificationInfo = JoinHelper.createDownloadNotification(location).setIndeterminateProgress(true);
                notificationInfo.notifyAutomaticType();
                location = FileHelper.downloadToFolder(Join.getContext(), location, targetDir, new Action<Exception>() {
                    @Override
                    public void run(Exception error) {
                        Util.showMessage(Join.getContext(), MessageFormat.format(Join.getContext().getString(R.string.error_downloading_file), new Object[]{error.toString()}));
                    }
                });
                notificationInfo.cancel();
            }
        }
        return location;
    }

    private boolean isGoogleDriveFile(String url) {
        // Matches by substring anywhere in the string, so both web Drive links and googleapis API
        // URLs are routed through the authenticated v2 download.
        if (url.contains("drive.google") || url.contains("docs.google") || url.contains("googleapis.com")) {
            return true;
        }
        return false;
    }

    public String readFileFromId(String id, String targetDir) throws IOException, ExceptionDriveDeviceManager, ExceptionDriveFileNotFound, GoogleAuthException {
        String driveFileUrlFromId = getDriveFileUrlFromId(id);
        // A null id gives null without any request; otherwise the v2 metadata supplies the title
        // used both as notification text and, after getLocalFileName, as the local file name.
        if (id != null) {
            DriveMetadataV2 fileMetadata = getFileMetadata(id);
            if (fileMetadata != null) {
                String filename = fileMetadata.title;
                NotificationInfo notificationInfo = JoinHelper.createDownloadNotification(id).setText(filename);
                notificationInfo.notifyAutomaticType();
                filename = downloadFile(targetDir, getLocalFileName(filename), driveFileUrlFromId);
                notificationInfo.cancel();
                return filename;
            }
        }
        return null;
    }

    private static String getLocalFileName(String title) {
        if (title == null) {
            return null;
        }
        // Path separators become underscores so the title stays one path segment inside targetDir,
        // and the names . and .. become _ and __; for example a/b\c is saved as a_b_c.
        String name = title.replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    private String getDriveFileUrlFromId(String id) {
        // With alt=media the v2 endpoint returns the file's bytes rather than its JSON metadata.
        return "https://www.googleapis.com/drive/v2/files/" + id + "?alt=media";
    }

    private String downloadFile(String targetDir, String filename, String url) throws IOException, GoogleAuthException {
        return FileHelper.saveToFile(getInputStream(url), targetDir, filename);
    }

    private DriveMetadataV2 getFileMetadata(String id) throws IOException, GoogleAuthException {
        // Without alt=media the same v2 path returns the metadata JSON, whose title readFileFromId
        // uses.
        String fileContents = Util.readToString(getInputStream("https://www.googleapis.com/drive/v2/files/" + id));
        return JsonHelper.getInstance().fromJson(fileContents, DriveMetadataV2.class);
    }

    public String getFileContents(String id) throws IOException, GoogleAuthException {
        return Util.readToString(getInputStream(getDriveFileUrlFromId(id)));
    }

    private InputStream getInputStream(String url) throws IOException, GoogleAuthException {
        InputStream input = null;
        // The address goes through ClientGoogleDrive.url before the connection is opened, and a
        // token is fetched for each request.
        HttpURLConnection con = (HttpURLConnection) new URL(ClientGoogleDrive.url(url)).openConnection();
        con.setRequestMethod("GET");
        String token = getToken();
        con.setRequestProperty("Authorization", "Bearer " + token);
        try {
            // getInputStream throws for an HTTP error status or a network failure; the error body
            // is logged, the token is cleared from the cache whatever the cause, and the original
            // exception is rethrown.
            input = con.getInputStream();
        } catch (IOException e) {
            String error = Util.readToString(con.getErrorStream());
            if (error != null) {
                Log.e("ERROR", error);
            }
            GoogleAuthUtil.clearToken(Join.getContext(), token);
            throw e;
        }
        return input;
    }

    public Status deleteFile(String url) throws IOException, GoogleAuthException {
        String output = null;
        Status status = null;
        // The argument is appended to the v3 files path as a file id; null returns success without
        // any request.
        if (url == null) {
            status = new Status(0);
        } else {
            HttpURLConnection con = (HttpURLConnection) new URL(ClientGoogleDrive.url("https://www.googleapis.com/drive/v3/files/" + url)).openConnection();
            con.setRequestMethod("DELETE");
            String token = getToken();
            con.setRequestProperty("Authorization", "Bearer " + token);
            try {
                Util.readToString(con.getInputStream());
                // Results use the Play services status codes 0 for success and 13 for error, the
                // latter carrying the server's error body; the token is cleared only on failure.
                return new Status(0);
            } catch (IOException e) {
                output = Util.readToString(con.getErrorStream());
                Log.v("ERROR", output);
                GoogleAuthUtil.clearToken(Join.getContext(), token);
                return new Status(13, output);
            }
        }
        return status;
    }

    private HttpURLConnection getDriveConnectionGet(String fullUrl) throws IOException, GoogleAuthException {
        return getDriveConnection(fullUrl, "GET");
    }

    /**
     * Unlike getInputStream, the address is used as given without ClientGoogleDrive.url, and the
     * connection is only configured here, not yet read from.
     */
    private HttpURLConnection getDriveConnection(String fullUrl, String method) throws IOException, GoogleAuthException {
        HttpURLConnection con = (HttpURLConnection) new URL(fullUrl).openConnection();
        con.setRequestMethod(method);
        String token = getToken();
        con.setRequestProperty("Authorization", "Bearer " + token);
        return con;
    }

    /**
     * Asks Play services for an OAuth token for AccountHelper's account with the listed Drive
     * scopes; the call blocks and may hand back a cached token until clearToken drops it.
     */
    protected String getToken() throws IOException, GoogleAuthException {
        return GoogleAuthUtil.getToken(Join.getContext(), AccountHelper.getAccount(), "oauth2:https://www.googleapis.com/auth/drive.appfolder https://www.googleapis.com/auth/drive.file https://www.googleapis.com/auth/plus.me");
    }
}
