package com.evritor.funtion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RandomControl {

	/** count distinct random indices below size (fewer when size is smaller). */
	public List<Integer> getRamdomNotDupcati(int count, int size) {
		List<Integer> all = new ArrayList<Integer>();
		for (int i = 0; i < size; i++) {
			all.add(i);
		}
		Collections.shuffle(all);
		return new ArrayList<Integer>(all.subList(0, Math.max(0, Math.min(count, size))));
	}
}
