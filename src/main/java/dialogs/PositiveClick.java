/*
 * Answers a pending confirmation with TRUE by setting the result on its ShowDialogTask's task.
 */
package dialogs;

class PositiveClick implements Runnable {
    final ShowDialogTask owner;

    PositiveClick(ShowDialogTask showDialogTask) {
        this.owner = showDialogTask;
    }

    @Override
    public void run() {
        owner.task.setResult(Boolean.TRUE);
    }
}
