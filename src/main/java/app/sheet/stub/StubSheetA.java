/*
 * Final InboxFragment subclass that adds no members and inherits all its behavior.
 */
package app.sheet.stub;

import app.threaddetail.InboxFragment;

public final class StubSheetA extends InboxFragment {
}
