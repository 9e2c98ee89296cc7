package com.evritor.bean;

import com.evritor.data.ConfigApp;

/**
 * One picture: a bundled asset URI, or a file on the image server (ConfigApp.BASE_URL).
 */
public class ObjPhoto {

	private String urlThuml;
	private String urlFull;
	private String urlThumlAT;

	// A ready URL (an asset URI): every getter gives it.
	public ObjPhoto(String url) {
		urlThuml = url;
		urlFull = url;
		urlThumlAT = url;
	}

	// Server paths start with "/" and are already percent-encoded, so they are joined as they are.
	public ObjPhoto(String thumb, String full, String folder) {
		urlThuml = ConfigApp.BASE_URL + folder + thumb;
		urlFull = ConfigApp.BASE_URL + folder + full;
		// Tried when the first load fails: the full picture.
		urlThumlAT = urlFull;
	}

	public String getUrlThuml() {
		return urlThuml;
	}

	public String getUrlFull() {
		return urlFull;
	}

	public String getUrlThumlAT() {
		return urlThumlAT;
	}
}
