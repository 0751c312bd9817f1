/*
 * Groups layout widgets for measuring with a LayoutSystem: resolveGroup merges a group into its
 * parent group and drops empty ones, mergeInto moves widgets and stamps their per-axis group id,
 * and computeDistance solves the system and returns the parent's extent on one axis.
 */
package app.layout;

import solver.LayoutSystem;
import strings.HtmlNumberAppender;
import widgets.LayoutHelper;
import widgets.LayoutParent;
import widgets.LayoutWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetGroup {
    public static int nextId;
    public ArrayList widgets;
    public int id;
    /**
     * 0 horizontal, 1 vertical, 2 both, as toString labels it.
     */
    public int orientation;
    public ArrayList measures;
    /**
     * -1 means no parent group; resolveGroup then does no merging.
     */
    public int parentId;

    public final void resolveGroup(ArrayList list) {
        int size = widgets.size();
        // size is taken before merging; merging copies widgets out without emptying this group,
        // and every group in list whose id matches receives them.
        if (parentId != -1 && size > 0) {
            for (int i = 0; i < list.size(); i++) {
                WidgetGroup widgetGroup = (WidgetGroup) list.get(i);
                if (parentId == widgetGroup.id) {
                    mergeInto(orientation, widgetGroup);
                }
            }
        }
        // An empty group is removed whether or not it has a parent.
        if (size == 0) {
            list.remove(this);
        }
    }

    public final int computeDistance(LayoutSystem linearSystem, int axis) {
        int start;
        int end;
        ArrayList widgets = this.widgets;
        if (widgets.size() == 0) {
            return 0;
        }
        // The parent of the first widget serves as the parent for the whole group.
        LayoutParent layoutParent = (LayoutParent) ((LayoutWidget) widgets.get(0)).parent;
        linearSystem.reset();
        layoutParent.measure(linearSystem, false);
        for (int index = 0; index < widgets.size(); index++) {
            LayoutWidget layoutWidget = (LayoutWidget) widgets.get(index);
            layoutWidget.measure(linearSystem, false);
        }
        // Chains are applied only on the measured axis and only if the parent has chains there.
        if (axis == 0 && layoutParent.horizontalChainCount > 0) {
            LayoutHelper.applyChain(layoutParent, linearSystem, widgets, 0);
        }
        if (axis == 1 && layoutParent.verticalChainCount > 0) {
            LayoutHelper.applyChain(layoutParent, linearSystem, widgets, 1);
        }
        // An exception from solve is printed and not rethrown, and the method goes on to read
        // values.
        try {
            linearSystem.solve();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.measures = new ArrayList();
        for (int index = 0; index < widgets.size(); index++) {
            LayoutWidget widget = (LayoutWidget) widgets.get(index);
            androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory measure = new androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory();
            new WeakReference(widget);
            LayoutSystem.getValue(widget.left);
            LayoutSystem.getValue(widget.top);
            LayoutSystem.getValue(widget.right);
            LayoutSystem.getValue(widget.bottom);
            LayoutSystem.getValue(widget.baseline);
            this.measures.add(measure);
        }
        // Axis 0 reads left and right, any other axis top and bottom; parent left 10 and right 250
        // give 240.
        if (axis == 0) {
            start = LayoutSystem.getValue(layoutParent.left);
            end = LayoutSystem.getValue(layoutParent.right);
            linearSystem.reset();
        } else {
            start = LayoutSystem.getValue(layoutParent.top);
            end = LayoutSystem.getValue(layoutParent.bottom);
            linearSystem.reset();
        }
        return end - start;
    }

    /**
     * Widgets already in the target are not added twice, but their group id is still set.
     */
    public final void mergeInto(int axis, WidgetGroup widgetGroup) {
        Iterator it = this.widgets.iterator();
        while (it.hasNext()) {
            LayoutWidget layoutWidget = (LayoutWidget) it.next();
            ArrayList targetWidgets = widgetGroup.widgets;
            if (!targetWidgets.contains(layoutWidget)) {
                targetWidgets.add(layoutWidget);
            }
            int groupId = widgetGroup.id;
            // Axis 0 sets the horizontal group id; any other value sets the vertical one.
            if (axis == 0) {
                layoutWidget.horizontalGroupId = groupId;
            } else {
                layoutWidget.verticalGroupId = groupId;
            }
        }
        this.parentId = widgetGroup.id;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder().append(this.orientation == 0 ? "Horizontal" : this.orientation == 1 ? "Vertical" : this.orientation == 2 ? "Both" : "Unknown")
                .append(" [");
        int groupId = this.id;
        String text = HtmlNumberAppender.appendNumber(builder, groupId, "] <");
        Iterator it = this.widgets.iterator();
        while (it.hasNext()) {
            LayoutWidget layoutWidget = (LayoutWidget) it.next();
            // Each widget's debugName follows a single space, so widgets a and b add " a b".
            text = text + " " + layoutWidget.debugName;
        }
        return HtmlNumberAppender.wrap(text, " >");
    }
}
