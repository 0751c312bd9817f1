package actions;

/** The state of a list's actions that outlives the screen: whether the undo snackbar shows. */
public abstract class ActionHelper {

    public boolean showUndoSnackbar;
}
