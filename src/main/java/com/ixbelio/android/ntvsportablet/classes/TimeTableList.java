/*
 * Holds a list of TimeTableInfo rows. The setter keeps the caller's list reference, so the getter
 * returns null until one is set.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.TimeTableInfo;

import java.util.List;

public class TimeTableList {
	List<TimeTableInfo> timeTable;

	public List<TimeTableInfo> getTimeTable() {
		return timeTable;
	}

	public void setTimeTable(List<TimeTableInfo> timeTable) {
		this.timeTable = timeTable;
	}

}
