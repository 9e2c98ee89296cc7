package com.evritor.funtion;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Switches a ViewFlipper's child with a slide.
 */
public class ViewFliperEffects {
	private static final long DURATION = 300;
	private ViewFlipper flipper;

	public ViewFliperEffects(Activity activity, int flipperId) {
		flipper = (ViewFlipper) activity.findViewById(flipperId);
	}

	/** Slides in from the right to that child. */
	public void nextView(int child) {
		show(child, 1f, -1f);
	}

	/** Slides back (from the left) to that child. */
	public void previousView(int child) {
		show(child, -1f, 1f);
	}

	public int getDisplayChild() {
		return flipper.getDisplayedChild();
	}

	// inFrom: where the new child starts; outTo: where the old one goes (parts of the width)
	private void show(int child, float inFrom, float outTo) {
		if (flipper.getDisplayedChild() == child) {
			return;
		}
		flipper.setInAnimation(slide(inFrom, 0f));
		flipper.setOutAnimation(slide(0f, outTo));
		flipper.setDisplayedChild(child);
	}

	private Animation slide(float fromX, float toX) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		anim.setDuration(DURATION);
		return anim;
	}
}
