package app.ui.threads;

/** A section header of the keyword alerts list; its title is bound by the list. */
public final class SectionHeaderHelper {
}
