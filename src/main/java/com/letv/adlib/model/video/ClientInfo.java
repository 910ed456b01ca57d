package com.letv.adlib.model.video;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.model.video.types.PlayType;

public class ClientInfo {

	public String macAddr; //mac address
	public String userUniqueId;
	public String uid;
	public String cid;//channel ID,频道ID
	public String pid;//ProgramID,节目ID,即专辑ID
	public String mmsid;//programVideoID,节目视频ID,即视频ID
	/**
	 * AppAdDataService may overwrite vid with "1" for pause and preroll zones.
	 */
	public String vid;//programVideoVID,节目视频VID,即VID
	public String p1;//CPID
	public String p2;//PlatformID
	public String p3;//LetvFlag
	public String up; // user playing video id
	public String userPlayVideoId;
	public int videoDuration;
	public PlayType playType;
	/**
	 * Setting deviceType to any non-null value routes requests to the TV branch in
	 * AppAdDataService.
	 */
	public String deviceType;
	public LetvAppsType appType;
}
