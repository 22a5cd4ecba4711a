/*
 * Answers a pending confirmation with FALSE by setting the result on its ShowDialogTask's task.
 */
package dialogs;

class NegativeClick implements Runnable {
    final ShowDialogTask owner;

    NegativeClick(ShowDialogTask showDialogTask) {
        this.owner = showDialogTask;
    }

    @Override
    public void run() {
        owner.task.setResult(Boolean.FALSE);
    }
}
