/*
 * Round-trips a string through drive storage. The string is uploaded as a text file and read back
 * by the id the upload returns, and the test passes only if the downloaded text contains the
 * original. Both calls use blockingGet, so the calling thread waits for each round trip;
 * TestSuite.runAll calls this from its own thread.
 */
package app.diagnostics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DownloadArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoFileId;
import com.fenvolia.join.drive.v2.UploadArgs2UserFile;
import com.fenvolia.join.drive.v2.UploadContentString;
import com.fenvolia.join.util.Join;

import java.text.MessageFormat;

import kotlin.text.StringsKt;

public final class DriveUploadTest extends DiagnosticTest {
    @Override
    protected TestResult runTest() {
        try {
            DriveFiles2 drive = new DriveFiles2(null, 1, null);
            String content = Join.getInstance().getString(R.string.test_drive_content);
            ActionFireResultUpload returnValue =
                    drive.upload(new UploadArgs2UserFile(new UploadContentString(content, "test.txt"),
                            AndroidUtils.getStringRes(R.string.test_drive_folder_name), new String[0], false)).blockingGet();
            String driveFileId = returnValue.getFileId();
            // An upload that returns no file id fails here, before any download is tried.
            if (driveFileId == null)
                return new TestResult(false, null, "Couldn't get file ID from uploaded file");
            TestResult testResult = new TestResult(true, null, MessageFormat.format(Join.getInstance().getString(R.string.drive_upload_test_success), driveFileId));
            if (testResult.success) {
                // The download uses the same DriveFiles2 instance and the id just returned by the
                // upload.
                String downloaded = drive.getString(new DownloadArgs(new QueryInfoFileId(driveFileId))).blockingGet();
                // The check is case-sensitive because ignoreCase is false. The content only has to
                // appear somewhere in the download, so extra text around it still passes.
                if (!StringsKt.contains(downloaded, content, false)) {
                    return new TestResult(false, null, MessageFormat.format(Join.getInstance().getString(R.string.drive_download_content_invalid), downloaded, content));
                }
            }
            return testResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new TestResult(e);
        }
    }

    @Override
    public String getTitle() {
        return AndroidUtils.getStringRes(R.string.drive_upload_test);
    }
}
