/*
 * Models one node of a location tree, loaded from a database cursor or a Parcel, with its children
 * held in a list and a selection state kept on each node. addChild grows the tree by a depth-first
 * search for the parent id. The select methods push changes down the tree and report them back up:
 * a node's selectedCount tracks how many direct children are selected, and the node counts as
 * selected once that equals childrenCount. The collect and count methods walk the tree in
 * pre-order, so childrenCount from the source must match the children actually attached for this
 * roll-up to work.
 */
package com.pelnono.apps.android.api.object;

import creators.CreatorFactory;

import model.BaseApiObject;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class PepperLocation
extends BaseApiObject implements Parcelable
{
	public static final Creator<PepperLocation> CREATOR;

	public final long id;

	public final int depth;

	public int selectedCount;

	public final long parentId;

	public final String name;

	public final ArrayList<PepperLocation> children;

	public final int childrenCount;

	public boolean selected;

	// Attaches the location below its parent somewhere in this subtree.
	public final boolean addChild(PepperLocation location) {
		boolean added;
		long childParentId = location.parentId;
		long ownId = this.id;
		boolean isDirectChild = childParentId == ownId;
		boolean notFound = false;
		if (isDirectChild) {
			this.children.add(location);
			return true;
		}
		// Searches children from last to first and stops at the first subtree that accepts the
		// node; if no node in this subtree has the matching id, it returns false and the location
		// stays unattached.
		int index = -1 + this.children.size();
		while (true) {
			if (index < 0) {
				added = notFound;
				break;
			}
			if (this.children.get(index).addChild(location)) {
				added = true;
				break;
			}
			--index;
		}
		return added;
	}

	/**
	 * Appends this node, then each descendant in pre-order, to the caller's list.
	 */
	public final void collectAll(ArrayList<PepperLocation> locations) {
		locations.add(this);
		for (PepperLocation child : this.children) {
			child.collectAll(locations);
		}
	}

	// Writes the ids of all selected nodes from the given index on and returns the next free index.
	public final int collectSelectedIds(long[] ids, int index) {
		if (this.selected) {
			// The array needs room for every selected node in the subtree, which is the count
			// countSelectedNodes returns; otherwise this throws ArrayIndexOutOfBoundsException.
			ids[index] = this.id;
			index += 1;
		}
		Iterator<PepperLocation> iterator = this.children.iterator();
		while (iterator.hasNext()) {
			index = iterator.next().collectSelectedIds(ids, index);
		}
		return index;
	}

	/**
	 * A selected node counts as one and is not descended into, while an unselected node sums its
	 * children; a selected parent with three selected children counts 1, not 4.
	 */
	public final int countSelectedLeaves() {
		int count = 1;
		if (this.selected) {
			return count;
		}
		count = 0;
		for (PepperLocation child : this.children) {
			count += child.countSelectedLeaves();
		}
		return count;
	}

	/**
	 * Counts every selected node in the subtree, so a selected parent with three selected children
	 * gives 4.
	 */
	public final int countSelectedNodes() {
		int count = 0;
		if (this.selected) {
			count = 0 + 1;
		}
		Iterator<PepperLocation> iterator = this.children.iterator();
		while (iterator.hasNext()) {
			count += iterator.next().countSelectedNodes();
		}
		return count;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	// Returns 1 when this node became selected, -1 when it became unselected, 0 otherwise.
	public final int setSelectedById(long locationId, boolean select) {
		int delta;
		if (this.id == locationId) {
			// A match hands off to setSelected, which changes the whole subtree below it.
			return this.setSelected(select);
		}
		boolean wasSelected = this.selected;
		for (PepperLocation child : this.children) {
			// Each child's +1, -1 or 0 result adjusts this node's count, and the node is marked
			// selected exactly when the count reaches childrenCount; with childrenCount 3 and a
			// count of 2, selecting the third child makes it 3 and selects the parent.
			delta = this.selectedCount;
			this.selectedCount = delta + child.setSelectedById(locationId, select);
			boolean allChildrenSelected = this.selectedCount == this.childrenCount;
			this.selected = allChildrenSelected;
		}
		boolean isSelected;
		select = isSelected = this.selected;
		// Reports this node's own change so the grandparent can update its count in turn; a leaf
		// that does not match skips the loop and returns 0.
		delta = wasSelected == select ? 0 : (isSelected ? 1 : -1);
		return delta;
	}

	/**
	 * Sets this node and all its descendants to one state, filling or clearing selectedCount, and
	 * returns 1 or -1; a node already in the requested state returns 0 at once without touching
	 * its children.
	 */
	public final int setSelected(boolean select) {
		int result;
		boolean wasSelected = this.selected;
		result = 0;
		if (wasSelected == select) {
			return 0;
		}
		this.selected = select;
		int count = select ? this.childrenCount : 0;
		this.selectedCount = count;
		for (PepperLocation child : this.children) {
			child.setSelected(select);
		}
		boolean isSelected = this.selected;
		result = isSelected ? 1 : -1;
		return result;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int selectedFlag;
		parcel.writeLong(this.id);
		parcel.writeLong(this.parentId);
		parcel.writeString(this.name);
		parcel.writeInt(this.depth);
		parcel.writeInt(this.childrenCount);
		// Children are written recursively as a typed list before the selection fields, so the
		// reading constructor must read them at the same point.
		parcel.writeTypedList(this.children);
		if (this.selected) {
			selectedFlag = 1;
			parcel.writeInt(selectedFlag);
			parcel.writeInt(this.selectedCount);
			return;
		}
		selectedFlag = 0;
		parcel.writeInt(selectedFlag);
		parcel.writeInt(this.selectedCount);
	}

	/**
	 * Each column is looked up by name; selection starts cleared and the child list starts empty,
	 * to be filled through addChild.
	 */
	public PepperLocation(Cursor cursor) {
		this.id = cursor.getLong(cursor.getColumnIndex("locations_id"));
		this.parentId = cursor.getLong(cursor.getColumnIndex("locations_parent_id"));
		this.name = cursor.getString(cursor.getColumnIndex("locations_name"));
		this.depth = cursor.getInt(cursor.getColumnIndex("locations_depth"));
		this.childrenCount = cursor.getInt(cursor.getColumnIndex("locations_children_count"));
		this.children = new ArrayList();
		this.selected = false;
		this.selectedCount = 0;
	}

	public PepperLocation(Parcel parcel) {
		boolean isSelected;
		this.id = parcel.readLong();
		this.parentId = parcel.readLong();
		this.name = parcel.readString();
		this.depth = parcel.readInt();
		this.childrenCount = parcel.readInt();
		this.children = new ArrayList();
		// Nested children are rebuilt with this class's own CREATOR.
		parcel.readTypedList(this.children, CREATOR);
		if (parcel.readInt() != 0) {
			isSelected = true;
			this.selected = isSelected;
			this.selectedCount = parcel.readInt();
			return;
		}
		isSelected = false;
		this.selected = isSelected;
		this.selectedCount = parcel.readInt();
	}

	static {
		CREATOR = new CreatorFactory(23);
	}
}
