package dialogs;

/** A screen that hosts the app's confirmation dialogs, which report to it. */
public interface ConfirmationDialogListener {
}
