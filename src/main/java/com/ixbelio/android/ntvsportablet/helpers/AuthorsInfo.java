/*
 * Holds an ID, a picture path and a combined name string. It can be built with all three values in
 * one call or empty and then filled through setters. No value is checked or trimmed.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class AuthorsInfo {
	String ID;
	String AuthorPicturePath;
	String AuthorNameAndSurname;

	/**
	 * The parameter order is ID, picture path, name. All three are Strings, so a swapped order
	 * still compiles.
	 */
	public AuthorsInfo(String iD, String authorPicturePath, String authorNameAndSurname) {
		super();
		ID = iD;
		AuthorPicturePath = authorPicturePath;
		AuthorNameAndSurname = authorNameAndSurname;
	}

	/**
	 * Leaves all fields null until the setters run.
	 */
	public AuthorsInfo() {

	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAuthorPicturePath() {
		return AuthorPicturePath;
	}

	public void setAuthorPicturePath(String authorPicturePath) {
		AuthorPicturePath = authorPicturePath;
	}

	public String getAuthorNameAndSurname() {
		return AuthorNameAndSurname;
	}

	public void setAuthorNameAndSurname(String authorNameAndSurname) {
		AuthorNameAndSurname = authorNameAndSurname;
	}

}
