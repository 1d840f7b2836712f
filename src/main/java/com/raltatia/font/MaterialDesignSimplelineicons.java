/*
 * Text view set in the "iconify/android-simple.ttf" asset font. The font is read from assets once
 * and kept in a static field shared by all instances of this class.
 */
package com.raltatia.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignSimplelineicons extends AppCompatTextView {

	public static Typeface typeface;

	public MaterialDesignSimplelineicons(Context aContext) {
		this(aContext, null);
	}

	public MaterialDesignSimplelineicons(Context aContext, AttributeSet aAttrs) {
		this(aContext, aAttrs, 0);
	}

	public MaterialDesignSimplelineicons(Context aContext, AttributeSet aAttrs, int aDefStyleAttr) {
		super(aContext, aAttrs, aDefStyleAttr);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}

	/**
	 * Called only from the constructor, after the edit-mode check.
	 */
	private void loadTypeface (){
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "iconify/android-simple.ttf");
		}
		setTypeface(typeface);
	}

}
