package com.evritor.bean;

import android.view.View;

import java.util.List;

/**
 * One entry of the editor's function bar. Types: 9 a section header, 3, 4, 5 actions, 6 a
 * listener, 10 a photo list, 2 a message list, 1 a list of picture URLs.
 */
public class ObjHLFuns {

	private String title;
	private int icon;
	private int type;
	private List<ObjPhoto> listPhoto;
	private List<String> listStr;
	private List<ObjSMS> listSms;
	private ReadyListener readyListener;

	// A section header showing only its icon; icon -1 is a blank cell.
	public ObjHLFuns(int icon) {
		this.icon = icon;
		this.type = 9;
	}

	public ObjHLFuns(String title, int icon, int type) {
		this.title = title;
		this.icon = icon;
		this.type = type;
	}

	public ObjHLFuns(String title, int icon, List<ObjPhoto> listPhoto, int type) {
		this.title = title;
		this.icon = icon;
		this.listPhoto = listPhoto;
		this.type = type;
	}

	// The type follows the list given: messages 2, URLs 1, photos 10.
	public ObjHLFuns(String title, int icon, List<ObjPhoto> listPhoto, List<String> listStr, List<ObjSMS> listSms) {
		this.title = title;
		this.icon = icon;
		this.listPhoto = listPhoto;
		this.listStr = listStr;
		this.listSms = listSms;
		if (listSms != null) {
			type = 2;
		} else if (listStr != null) {
			type = 1;
		} else {
			type = 10;
		}
	}

	public ObjHLFuns(String title, int icon, ReadyListener readyListener) {
		this.title = title;
		this.icon = icon;
		this.readyListener = readyListener;
		this.type = 6;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}

	public List<ObjPhoto> getListPhoto() {
		return listPhoto;
	}

	public List<String> getListStr() {
		return listStr;
	}

	public List<ObjSMS> getListSms() {
		return listSms;
	}

	public ReadyListener getReadyListener() {
		return readyListener;
	}

	public interface ReadyListener {
		void onItemClick(View view, int index);

		void onClick(View view);
	}
}
