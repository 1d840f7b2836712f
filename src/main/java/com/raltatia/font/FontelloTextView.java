/*
 * Renders text in an icon font read from the "fonts/Fontello.ttf" asset. The font is loaded once
 * into a static field that every instance shares, and each constructor applies it unless the view
 * is running in the layout editor.
 */
package com.raltatia.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontelloTextView extends AppCompatTextView {

	/**
	 * Stays null until the first instance created outside edit mode loads it.
	 */
	public static Typeface typeface;

	public FontelloTextView(Context aContext) {
		super(aContext);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}

	public FontelloTextView(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}


	public FontelloTextView(Context aContext, AttributeSet aAttrs, int aDefStyleAttr) {
		super(aContext, aAttrs, aDefStyleAttr);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}

	public final void loadTypeface (){
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Fontello.ttf");
		}
		setTypeface(typeface);
	}


}
