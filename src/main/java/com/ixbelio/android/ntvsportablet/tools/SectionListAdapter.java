/*
 * A list adapter that maps the flat positions a ListView uses onto section and row pairs, so
 * subclasses supply only counts and per-section views. Row counts are cached in rowCounts, and
 * each resolved position is memoised in sectionRows. notifyDataSetChanged rebuilds both caches, so
 * it must follow any change to the data. The final overrides resolve the position and delegate to
 * overloads taking section and row, and each section gets its own view type.
 */
package com.ixbelio.android.ntvsportablet.tools;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class SectionListAdapter extends BaseAdapter implements
AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private SparseArray<int[]> sectionRows = new SparseArray<int[]>();
	private int[] rowCounts;

	/**
	 * updateRowCount calls the abstract counters while this superclass is still being built, so
	 * subclass overrides run before subclass fields are initialised and must not rely on them.
	 */
	public SectionListAdapter() {
		updateRowCount();
	}

	private void updateRowCount() {
		int sectionCount = getSectionCount();
		// The array is reused when the section count is unchanged, and every entry is overwritten
		// either way.
		if (rowCounts == null || rowCounts.length != sectionCount) {
			rowCounts = new int[sectionCount];
		}
		for (int i = 0; i < sectionCount; i++) {
			rowCounts[i] = getRowCount(i);
		}
	}

	/**
	 * Return section count.
	 * @return
	 */
	public abstract int getSectionCount();

	/**
	 * Return row count of section with index param.
	 * @param index
	 * @return
	 */
	public abstract int getRowCount(int index);

	/**
	 * Returns row view of given according to section,row
	 * @param section
	 * @param number
	 * @param view 
	 * @param parent
	 * @return
	 */
	public abstract View getView(int section, int number, View view,
			ViewGroup parent);

	/**
	 * Returns row item according to section,row
	 * @param section
	 * @param row
	 * @return
	 */
	public Object getItem(int section, int row) {
		return null;
	}

	/**
	 * Returns item id according to section,row
	 * @param section
	 * @param row
	 * @return
	 */
	public long getItemId(int section, int row) {
		return 0L;
	}

	/**
	 * Walks the cached counts, subtracting each section's size. With counts {3, 2}, position 4
	 * passes section 0 leaving 1, which is below 2, giving {1, 1}, while position 5 matches
	 * nothing and yields {-1, -1}. Every result, including a miss, is cached per position.
	 */
	private int[] getSectionRow(int positionRow) {
		int[] result = sectionRows.get(positionRow);
		if (result == null) {
			int localPosition = positionRow;
			int sectionCount = getSectionCount();
			for (int i = 0; i < sectionCount; i++) {
				int rows = rowCounts[i];
				if (localPosition < rows) {
					result = new int[] { i, localPosition };
					break;
				}
				localPosition -= rows;
			}
			if (result == null) {
				result = new int[] { -1, -1 };
			}
			sectionRows.put(positionRow, result);
		}
		return result;
	}

	@Override
	public void notifyDataSetChanged() {
		// The cache and counts are rebuilt before observers are told, so views requested
		// afterwards see the new layout.
		sectionRows.clear();
		updateRowCount();
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Unlike getSectionRow, this sums the live row counts instead of the cached ones.
		int result = 0;
		int sectionCount = getSectionCount();
		for (int i = 0; i < sectionCount; i++) {
			result += getRowCount(i);
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		// A list view needs at least one view type, also while there are no sections.
		return Math.max(1, getSectionCount());
	}

	@Override
	public final Object getItem(int position) {
		int[] sectionRow = getSectionRow(position);
		return getItem(sectionRow[0], sectionRow[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] sectionRow = getSectionRow(position);
		return getItemId(sectionRow[0], sectionRow[1]);
	}

	@Override
	public final int getItemViewType(int position) {
		int[] sectionRow = getSectionRow(position);
		return getItemViewType(sectionRow[0], sectionRow[1]);
	}

	/**
	 * Returns item view type.
	 * @param section
	 * @param row
	 * @return
	 */
	public int getItemViewType(int section, int row) {
		// A position outside every section maps to -1, the type value ListView treats as not to be
		// recycled.
		if (section < 0 || section >= getSectionCount()) {
			return -1;
		}
		// The section index doubles as the view type, which keeps it below getViewTypeCount.
		return section;
	}

	@Override
	public final View getView(int position, View view,
			ViewGroup parent) {
		int[] sectionRow = getSectionRow(position);
		return getView(sectionRow[0], sectionRow[1], view, parent);
	}

	@Override
	public final View getDropDownView(int position, View view,
			ViewGroup parent) {
		int[] sectionRow = getSectionRow(position);
		return getDropDownView(sectionRow[0], sectionRow[1],
				view, parent);
	}

	public View getDropDownView(int section, int row,
			View view, ViewGroup parent) {
		return view;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		int[] sectionRow = getSectionRow(position);
		onItemClick(parent, view, sectionRow[0], sectionRow[1], id);
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int section, int row, long id) {
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		int[] sectionRow = getSectionRow(position);
		return onItemLongClick(parent, view, sectionRow[0], sectionRow[1], id);
	}

	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int section, int row, long id) {
		return false;
	}
	
	
	@Override
	public final boolean isEnabled(int position) {
		int[] sectionRow = getSectionRow(position);
		return isEnabled(sectionRow[0], sectionRow[1]);
	}

	public boolean isEnabled(int section, int row) {
		return true;
	}
}
