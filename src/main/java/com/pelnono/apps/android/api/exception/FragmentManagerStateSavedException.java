package com.pelnono.apps.android.api.exception;

/** A dialog was not shown because the fragment manager had already saved its state. */
public class FragmentManagerStateSavedException extends IllegalStateException {

    public FragmentManagerStateSavedException() {
        super("The fragment manager's state is saved; the dialog is not shown.");
    }
}
