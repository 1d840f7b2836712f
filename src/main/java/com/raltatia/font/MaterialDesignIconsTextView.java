/*
 * Text view using the "fonts/MD.ttf" asset font. The font is created on first use outside the
 * layout editor and cached in a static field, so each later instance reuses the same Typeface.
 */
package com.raltatia.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignIconsTextView extends AppCompatTextView {

	public static Typeface typeface;

	public MaterialDesignIconsTextView(Context aContext) {
		this(aContext, null);
	}

	public MaterialDesignIconsTextView(Context aContext, AttributeSet aAttrs) {
		this(aContext, aAttrs, 0);
	}

	/**
	 * Both shorter constructors end here, with null attributes and style 0.
	 */
	public MaterialDesignIconsTextView(Context aContext, AttributeSet aAttrs, int aDefStyleAttr) {
		super(aContext, aAttrs, aDefStyleAttr);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}

	private void loadTypeface (){
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MD.ttf");
		}
		setTypeface(typeface);
	}

}
