package ui.mapping;

import app.services.ScreenServices;

/** The screen services that the thread list's injectors hand in, by kind. */
public class ThreadActionMapper extends ScreenServices {
    public final int kind;

    public ThreadActionMapper(int kind) {
        this.kind = kind;
    }
}
