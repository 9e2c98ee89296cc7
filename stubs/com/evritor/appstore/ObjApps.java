// Stand-in for the app maker's cross-promotion entry (not part of this project): one app offered.
package com.evritor.appstore;

public class ObjApps {
	private final String name;
	private final String packageName;
	private final String packageId;
	private final String iconUrl;
	private final int priority;

	public ObjApps(String name, String packageName, String packageId, String iconUrl, int priority) {
		this.name = name;
		this.packageName = packageName;
		this.packageId = packageId;
		this.iconUrl = iconUrl;
		this.priority = priority;
	}

	public String getName1() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	/** The store id, or the URL of an .apk to download. */
	public String getPackageId() {
		return packageId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/** 2 or more marks the app as one to point out. */
	public int getPriority() {
		return priority;
	}
}
