package ui.shape;

/** The look of a list's "no results" tag: the kind of list that it tells of. */
public final class ThreadTypeMapper {

    public final int kind;

    public ThreadTypeMapper(int kind) {
        this.kind = kind;
    }
}
