/*
 * Base class for a diagnostic: execute2 runs the subclass's runTest synchronously, with the
 * running flag raised meanwhile, and stores the returned TestResult for the adapter to read.
 */
package app.diagnostics;

public abstract class DiagnosticTest {
    private TestResult result;
    private boolean running = false;
    public void execute2(){
        running = true;
        this.result = runTest();
        running = false;
    }

    protected abstract TestResult runTest();

    public TestResult getResult() {
        return result;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public abstract String getTitle();

    public void openHelp() {
    }
}
