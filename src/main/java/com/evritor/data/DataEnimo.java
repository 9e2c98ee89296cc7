/*
 * Builds fixed lists of face pictures. Each method pairs one server folder with file paths, and
 * ObjPhoto joins BASE_URL, the folder and a path into each URL. The thumb and full names match, so
 * an item's thumbnail, full and fallback URLs are all the same. Every call returns a new
 * ArrayList, so a caller may change it without affecting later calls.
 */
package com.evritor.data;

import com.evritor.bean.ObjPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Meme faces and smileys. Each list is new on every call;
 * each has a folder of its own on the image server (ConfigApp.BASE_URL).
 */
public class DataEnimo {

	public static List<ObjPhoto> listEnimoMeme() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Faces/TrollFace";
		// For example, folder "Faces/TrollFace" and path "/face1.png" give BASE_URL +
		// "Faces/TrollFace/face1.png". The path's leading slash is the only separator between the
		// folder and the file.
		listItem.add(new ObjPhoto("/face1.png", "/face1.png", folder));
		listItem.add(new ObjPhoto("/face2.png", "/face2.png", folder));
		listItem.add(new ObjPhoto("/face3.png", "/face3.png", folder));
		listItem.add(new ObjPhoto("/face4.png", "/face4.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listVangDen() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Faces/Smileys";
		listItem.add(new ObjPhoto("/smiley1.png", "/smiley1.png", folder));
		listItem.add(new ObjPhoto("/smiley2.png", "/smiley2.png", folder));
		listItem.add(new ObjPhoto("/smiley3.png", "/smiley3.png", folder));
		listItem.add(new ObjPhoto("/smiley4.png", "/smiley4.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listHalloFull() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Faces/Halloween";
		listItem.add(new ObjPhoto("/halloween1.png", "/halloween1.png", folder));
		listItem.add(new ObjPhoto("/halloween2.png", "/halloween2.png", folder));
		listItem.add(new ObjPhoto("/halloween3.png", "/halloween3.png", folder));
		return listItem;
	}
}
