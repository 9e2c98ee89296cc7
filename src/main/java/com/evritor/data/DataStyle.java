/*
 * Builds fixed lists of face styles, one method per kind, and each method returns four ObjPhoto
 * entries from its own server folder under Styles. Each entry passes the same file as thumb and
 * full, so ObjPhoto gives it a single URL for the thumbnail, the full picture and the fallback.
 * Each call returns a new ArrayList, so callers may change their copy.
 */
package com.evritor.data;

import com.evritor.bean.ObjPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles to put on a face: hats, hair, glasses, beards, tattoos. Each list is new on every call;
 * each has a folder of its own on the image server (ConfigApp.BASE_URL).
 */
public class DataStyle {

	public static List<ObjPhoto> listStyleMu() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Styles/Hat";
		// For example, this gives BASE_URL + "Styles/Hat/hat1.png". The folder and the path's
		// leading slash together make the server path.
		listItem.add(new ObjPhoto("/hat1.png", "/hat1.png", folder));
		listItem.add(new ObjPhoto("/hat2.png", "/hat2.png", folder));
		listItem.add(new ObjPhoto("/hat3.png", "/hat3.png", folder));
		listItem.add(new ObjPhoto("/hat4.png", "/hat4.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStyleToc() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Styles/Hair";
		listItem.add(new ObjPhoto("/hair1.png", "/hair1.png", folder));
		listItem.add(new ObjPhoto("/hair2.png", "/hair2.png", folder));
		listItem.add(new ObjPhoto("/hair3.png", "/hair3.png", folder));
		listItem.add(new ObjPhoto("/hair4.png", "/hair4.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStyleGlass() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Styles/Glasses";
		listItem.add(new ObjPhoto("/glasses1.png", "/glasses1.png", folder));
		listItem.add(new ObjPhoto("/glasses2.png", "/glasses2.png", folder));
		listItem.add(new ObjPhoto("/glasses3.png", "/glasses3.png", folder));
		listItem.add(new ObjPhoto("/glasses4.png", "/glasses4.png", folder));
		return listItem;
	}

	/**
	 * Like the other methods, only the folder and the file prefix change here. Adding a kind means
	 * a new method with its own folder, and its paths must start with "/".
	 */
	public static List<ObjPhoto> listStyleRau() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Styles/Beard";
		listItem.add(new ObjPhoto("/beard1.png", "/beard1.png", folder));
		listItem.add(new ObjPhoto("/beard2.png", "/beard2.png", folder));
		listItem.add(new ObjPhoto("/beard3.png", "/beard3.png", folder));
		listItem.add(new ObjPhoto("/beard4.png", "/beard4.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listTattoo() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Styles/Tattoo";
		listItem.add(new ObjPhoto("/tattoo1.png", "/tattoo1.png", folder));
		listItem.add(new ObjPhoto("/tattoo2.png", "/tattoo2.png", folder));
		listItem.add(new ObjPhoto("/tattoo3.png", "/tattoo3.png", folder));
		listItem.add(new ObjPhoto("/tattoo4.png", "/tattoo4.png", folder));
		return listItem;
	}
}
