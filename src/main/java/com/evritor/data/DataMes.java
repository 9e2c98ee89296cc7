package com.evritor.data;

import com.evritor.bean.ObjSMS;

import java.util.ArrayList;
import java.util.List;

/**
 * Ready captions for the message tool. The list is new on every call.
 */
public class DataMes {

	public static List<ObjSMS> listMessage() {
		List<ObjSMS> listItem = new ArrayList<ObjSMS>();
		listItem.add(new ObjSMS("Challenge accepted"));
		listItem.add(new ObjSMS("Not bad"));
		listItem.add(new ObjSMS("Such wow"));
		listItem.add(new ObjSMS("Y U NO"));
		listItem.add(new ObjSMS("Me gusta"));
		listItem.add(new ObjSMS("Forever alone"));
		return listItem;
	}
}
