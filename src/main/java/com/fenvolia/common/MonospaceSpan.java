/*
 * A TypefaceSpan that draws with a given Typeface object rather than a family name. Both the
 * measure and draw hooks apply the typeface. Bold or italic that the paint's previous typeface
 * had, but the new one lacks, is imitated with fake bold and a text skew.
 */
package com.fenvolia.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class MonospaceSpan extends TypefaceSpan {

	private final Typeface typeface;

	public MonospaceSpan(Typeface typeface) {
		// The family string passed to super is not used for drawing, because both update methods
		// are overridden to apply the stored Typeface.
		super("monospace");
		this.typeface = typeface;
	}

	private static void applyTypeface(Paint paint, Typeface tf) {
		Typeface old = paint.getTypeface();
		int oldStyle = (old == null) ? 0 : old.getStyle();
		// Keeps the style bits the old typeface had and the new one lacks. With an old BOLD_ITALIC
		// (3) and a new NORMAL (0), needed is 3, so both fakes apply. With a new BOLD (1), needed
		// is 3 & ~1 = 2, so only the skew applies.
		int needed = oldStyle & (~tf.getStyle());
		if ((needed & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((needed & Typeface.ITALIC) != 0) {
			// A negative horizontal skew slants glyphs to the right, imitating italic.
			paint.setTextSkewX(-0.25f);
		}
		paint.setTypeface(tf);
	}

	@Override
	public void updateDrawState(TextPaint drawState) {
		applyTypeface(drawState, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}
}
