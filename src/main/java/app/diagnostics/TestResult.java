/*
 * Extends ActionFireResult with a public hint field that tests set after some failures. Each
 * constructor forwards to the matching parent constructor.
 */
package app.diagnostics;

import com.fenvolia.common.tasker.ActionFireResult;

public class TestResult extends ActionFireResult {
    public TestResult(Boolean success, String errorCode, String errorMessage) {
        super(success, errorCode, errorMessage);
    }

    public TestResult(String errorMessage) {
        super(errorMessage);
    }

    public TestResult() {
    }

    public TestResult(ActionFireResult result) {
        // Copies all four fields, including cancelled, from an existing result; hint stays null.
        super(result.success, result.errorCode, result.errorMessage, result.cancelled);
    }

    public TestResult(Exception e) {
        super(e);
    }

    public String hint;
}
