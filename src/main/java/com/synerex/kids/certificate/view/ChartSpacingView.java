/*
 * Subclass of org.a.e.a_2 that supplies two fixed four-slot padding arrays, one for bar/line
 * charts and one for pie charts, each slot built from the context and a constant; it returns null
 * from a() and passes size changes straight to the superclass.
 */
package com.synerex.kids.certificate.view;

import android.content.Context;

import java.util.List;

import org.a.d.d_2;

public class ChartSpacingView extends org.a.e.a_2
{

	public ChartSpacingView(Context context)
	{
		super(context);
	}

	protected int[] getBarLnDefaultSpadding()
	{
		// Slots are filled in index order from 40, 60, 20 and 40, each passed with the context to
		// the same helper.
		int[] result = new int[4];

		result[0] = org.a.b.b_2.a(getContext(), 40);
		result[1] = org.a.b.b_2.a(getContext(), 60);
		result[2] = org.a.b.b_2.a(getContext(), 20);
		result[3] = org.a.b.b_2.a(getContext(), 40);

		return result;
	}

	@Override
	public List<d_2> a()
	{
		// Returns null, not an empty list.
		return null;
	}

	/**
	 * Default padding for pie charts.
	 */
	protected int[] getPieDefaultSpadding()
	{
		int[] result = new int[4];

		// Same shape as the bar/line array but built from 20, 65, 20 and 20.
		result[0] = org.a.b.b_2.a(getContext(), 20);
		result[1] = org.a.b.b_2.a(getContext(), 65);
		result[2] = org.a.b.b_2.a(getContext(), 20);
		result[3] = org.a.b.b_2.a(getContext(), 20);

		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
