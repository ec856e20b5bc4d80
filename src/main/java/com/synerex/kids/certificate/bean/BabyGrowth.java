/*
 * Public fields with no accessors and no checks, so nothing here makes the three arrays the same
 * length.
 */
package com.synerex.kids.certificate.bean;

/**
 * A baby's growth curve: the latest age, height and weight, and the points of the chart
 * (one height and one weight per label of xList).
 */
public class BabyGrowth {
	public String age;
	public String height;
	public String Weight;
	public String[] heightList;
	public String[] weightList;
	public String[] xList;
}
