/*
 * Wraps an ArrayList of IData behind IDataList, kept in insertion order and open to index access.
 */
package com.brilavik.common.network.data;

import java.util.ArrayList;

/**
 * Ordered list shared by the DataList* classes the parsers fill.
 */
public class DataListCommon implements IDataList {

	private ArrayList<IData> list = new ArrayList<IData>();

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public int add(IData item) {
		list.add(item);
		// Returns the new item's index, always the last one, since add appends.
		return list.size() - 1;
	}

	@Override
	public IData remove(int location) {
		// Later items shift down by one, so indexes returned by add no longer hold after a
		// removal.
		return list.remove(location);
	}

	@Override
	public boolean remove(IData data) {
		return list.remove(data);
	}

	@Override
	public IData get(int location) {
		return list.get(location);
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(getClass().getSimpleName() + " [\n");
		for (IData item : list) {
			// Items are joined with no separator, each exactly as its own toString gives it.
			builder.append(item.toString());
		}
		builder.append("]\n");
		return builder.toString();
	}
}
