/*
 * Top-level response data: the vast object's attributes plus the parsed ad list, where each ad
 * also points back to this object.
 */
package com.letv.adlib.model.ad.vast;

import java.util.ArrayList;

public class VASTInfo {
	//<vast ip="10.112.130.75" area_id="1194" code="1"	stime="1404278919.188" session_id="" 	version="1.22" >
    public String ip;
    public String area_id;
    public String code;
    public String version;
    public String stime;
    public ArrayList<AdData> adDatas;
    public ArrayList<CuePointData> cuePointDatas;
}
