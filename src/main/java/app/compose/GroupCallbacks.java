package app.compose;

/** A form with a group: its GroupHelper opens the group chooser from it. */
public interface GroupCallbacks {
}
