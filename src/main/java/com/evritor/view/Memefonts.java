package com.evritor.view;

import com.evritor.memecreator.R;
import com.evritor.quickaction.ActionItemFont;
import com.evritor.quickaction.QuickActionFont;

/**
 * The caption fonts the user may choose (assets under fonts/).
 */
public class Memefonts {
	private static final String[] FONTS = { "fonts/impact2.otf", "fonts/Amatic-Bold.ttf",
			"fonts/armalite_rifle.ttf", "fonts/black_jack.ttf", "fonts/Capture_it.ttf",
			"fonts/CODE Bold.otf", "fonts/EraserRegular.ttf", "fonts/GrandHotel-Regular.otf",
			"fonts/KaushanScript-Regular.otf", "fonts/LDFComicSans.ttf", "fonts/Lobster_1.3.otf",
			"fonts/LobsterTwo-Bold.otf", "fonts/Pacifico.ttf", "fonts/quick_end_jerk.ttf",
			"fonts/Top_Secret.ttf", "fonts/TrashHand.ttf", "fonts/troika.otf" };

	/** Adds one item per font, with action ids 1 to 17 in this order. */
	public void init(QuickActionFont qa) {
		for (int i = 0; i < FONTS.length; i++) {
			qa.addActionItemFont(new ActionItemFont(i + 1, R.string.app_name, R.drawable.ico_edit, FONTS[i]));
		}
	}
}
