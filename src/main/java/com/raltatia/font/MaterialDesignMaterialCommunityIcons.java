/*
 * Text view that applies the "iconify/android-comm.ttf" asset font. Its constructors chain to the
 * three-argument form, which calls loadTypeface unless running in the layout editor, where the
 * asset read is skipped.
 */
package com.raltatia.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignMaterialCommunityIcons extends AppCompatTextView {

	/**
	 * Shared by all instances of this class; null until first loaded.
	 */
	public static Typeface typeface;

	public MaterialDesignMaterialCommunityIcons(Context aContext) {
		this(aContext, null);
	}

	public MaterialDesignMaterialCommunityIcons(Context aContext, AttributeSet aAttrs) {
		this(aContext, aAttrs, 0);
	}

	public MaterialDesignMaterialCommunityIcons(Context aContext, AttributeSet aAttrs, int aDefStyleAttr) {
		super(aContext, aAttrs, aDefStyleAttr);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}

	private void loadTypeface (){
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "iconify/android-comm.ttf");
		}
		setTypeface(typeface);
	}

}
