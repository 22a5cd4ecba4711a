/*
 * Fetches the backend auth token and reports its first five characters. Any exception, including
 * one from a null token or a token shorter than five characters, becomes a result built from that
 * exception.
 */
package app.diagnostics;

import app.backend.BackendClient;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.R;

public final class TokenTest extends DiagnosticTest {
    @Override
    protected TestResult runTest() {
        try {
            String token = BackendClient.getAuthToken();
            Boolean bool = true;
            String substring = token.substring(0, 5);
            return new TestResult(bool, null, "Got token: " + substring + "...");
        } catch (Exception e) {
            e.printStackTrace();
            return new TestResult(e);
        }
    }

    @Override
    public String getTitle() {
        return AndroidUtils.getStringRes(R.string.token_test_title);
    }
}
