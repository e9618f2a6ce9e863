/*
 * Serializable record of an id string and four public int counts, with a fixed serialVersionUID.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;

public class CourseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String id;
	public int week;
	public int morning;
	public int afternoon;
	public int night;
}
