package com.evritor.wheel;

public interface OnWheelChangedListener {
	// Called when the wheel's current item changes from oldValue to newValue
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
