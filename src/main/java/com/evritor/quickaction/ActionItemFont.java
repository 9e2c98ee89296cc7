package com.evritor.quickaction;

/**
 * One font of a QuickActionFont: the asset path of the font and the name shown for it.
 */
public class ActionItemFont extends ActionItem {
	private final String font;
	private final String titleStr;

	public ActionItemFont(int actionId, int titleRes, int iconRes, String fontAsset) {
		super(actionId, titleRes, iconRes);
		font = fontAsset;
		// The name is the file name without folder and extension: "fonts/Amatic-Bold.ttf" gives
		// "Amatic-Bold".
		String name = fontAsset.substring(fontAsset.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		titleStr = dot > 0 ? name.substring(0, dot) : name;
	}

	/** The font's asset path, for Typeface.createFromAsset. */
	public String getFont() {
		return font;
	}

	public String getTitleStr() {
		return titleStr;
	}
}
