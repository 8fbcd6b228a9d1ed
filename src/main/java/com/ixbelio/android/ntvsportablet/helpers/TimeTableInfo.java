/*
 * Represents one schedule row: a begin day, a begin hour and a title. Each setter trims its
 * argument and throws NullPointerException on null. copy makes an independent holder with the same
 * three values.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class TimeTableInfo {
	public String beginingDay;
	public String beginingHour;
	public String title;

	public String getStreamBeginingDay() {
		return beginingDay;
	}

	public void setStreamBeginingDay(String beginingDay) {
		// Trims, so " Monday " becomes "Monday". Passing null throws NullPointerException.
		this.beginingDay = beginingDay.trim();
	}

	public String getStreamBeginingHour() {
		return beginingHour;
	}

	public void setStreamBeginingHour(String beginingHour) {
		this.beginingHour = beginingHour.trim();
	}

	public String getStreamTitle() {
		return title;
	}

	public void setStreamTitle(String title) {
		this.title = title.trim();
	}

	/**
	 * Assigns the fields directly instead of calling the setters. Null values are copied without
	 * the NullPointerException trim would raise. Strings are immutable, so sharing the references
	 * is enough to make the copy independent.
	 */
	public TimeTableInfo copy() {
		TimeTableInfo copy = new TimeTableInfo();

		copy.beginingDay = beginingDay;
		copy.beginingHour = beginingHour;
		copy.title = title;

		return copy;
	}

}
