/*
 * Builds fixed sticker lists, one method per theme, and each method returns three ObjPhoto entries
 * from its own server folder. ObjPhoto joins BASE_URL, the folder and each path into the URLs.
 * Every entry passes the same file as thumb and full, so its thumbnail, full and fallback URLs are
 * all one address, and the fallback finds the same file again. Each call allocates a new ArrayList
 * that the caller owns.
 */
package com.evritor.data;

import com.evritor.bean.ObjPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers by theme. Each list is new on every call;
 * each has a folder of its own on the image server (ConfigApp.BASE_URL).
 */
public class DataSticker {

	public static List<ObjPhoto> listStickerChat() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		// The folder has no leading or trailing slash. BASE_URL is joined directly before it, and
		// each file path brings its own leading slash.
		String folder = "Stickers/Chat";
		// For example, this entry gets BASE_URL + "Stickers/Chat/chat1.png" as both its thumbnail
		// and its full URL.
		listItem.add(new ObjPhoto("/chat1.png", "/chat1.png", folder));
		listItem.add(new ObjPhoto("/chat2.png", "/chat2.png", folder));
		listItem.add(new ObjPhoto("/chat3.png", "/chat3.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStickyCute() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Stickers/Cute";
		listItem.add(new ObjPhoto("/cute1.png", "/cute1.png", folder));
		listItem.add(new ObjPhoto("/cute2.png", "/cute2.png", folder));
		listItem.add(new ObjPhoto("/cute3.png", "/cute3.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStickyTrace() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Stickers/Trace";
		listItem.add(new ObjPhoto("/trace1.png", "/trace1.png", folder));
		listItem.add(new ObjPhoto("/trace2.png", "/trace2.png", folder));
		listItem.add(new ObjPhoto("/trace3.png", "/trace3.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStickyValentine() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Stickers/Valentine";
		listItem.add(new ObjPhoto("/valentine1.png", "/valentine1.png", folder));
		listItem.add(new ObjPhoto("/valentine2.png", "/valentine2.png", folder));
		listItem.add(new ObjPhoto("/valentine3.png", "/valentine3.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStickyLove() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Stickers/Love";
		listItem.add(new ObjPhoto("/love1.png", "/love1.png", folder));
		listItem.add(new ObjPhoto("/love2.png", "/love2.png", folder));
		listItem.add(new ObjPhoto("/love3.png", "/love3.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStickyFlower() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Stickers/Flower";
		listItem.add(new ObjPhoto("/flower1.png", "/flower1.png", folder));
		listItem.add(new ObjPhoto("/flower2.png", "/flower2.png", folder));
		listItem.add(new ObjPhoto("/flower3.png", "/flower3.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStickySea() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		// The folder name does not follow the method's name. The server folder read here is
		// Stickers/Beach.
		String folder = "Stickers/Beach";
		listItem.add(new ObjPhoto("/beach1.png", "/beach1.png", folder));
		listItem.add(new ObjPhoto("/beach2.png", "/beach2.png", folder));
		listItem.add(new ObjPhoto("/beach3.png", "/beach3.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listXmasAll() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		// New entries must start with "/" and be percent-encoded already, because ObjPhoto joins
		// them without changes. A path without the slash would merge into the folder name.
		String folder = "Stickers/Xmas";
		listItem.add(new ObjPhoto("/xmas1.png", "/xmas1.png", folder));
		listItem.add(new ObjPhoto("/xmas2.png", "/xmas2.png", folder));
		listItem.add(new ObjPhoto("/xmas3.png", "/xmas3.png", folder));
		return listItem;
	}

	public static List<ObjPhoto> listStickyTree() {
		List<ObjPhoto> listItem = new ArrayList<ObjPhoto>();
		String folder = "Stickers/Tree";
		listItem.add(new ObjPhoto("/tree1.png", "/tree1.png", folder));
		listItem.add(new ObjPhoto("/tree2.png", "/tree2.png", folder));
		listItem.add(new ObjPhoto("/tree3.png", "/tree3.png", folder));
		return listItem;
	}
}
