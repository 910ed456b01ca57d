package com.letv.adlib.model.ad.vast;

public class AdData {
	/**
	 * cuePointName 对应出现的CuePoint,如果匹配到InLine下的type属性，则忽略CuePointTiming匹配
	 */
	public String cuePointName;
	/**
	 * sequence 相同cuePointName出现的次数 从一开始
	 */
	public int sequence = 0;
	/**
	 * subTypeSequence <InLine type="xxx"> 如果有此设定，那么以这里的Type类型同样的出现次数重新计算索引
	 * 例如，前贴类型的广告会有多条InLine,而这条InLine的subTypeSequence属性就是此InLine该出现的顺序
	 * 因为一条InLine标签代表一个广告，所以，可以认为 出现满足该条件，在该InLine下有一个广告展示，
	 * 并且拥有一个impression_ID
	 */
	public int subTypeSequence = 1;
	/**
	 * 包含一条符合条件的InLine广告结构
	 */
	public InLine InLine;
	/**
	 * The JSON parser never fills this in.
	 */
	public WrapperAd Wrapper;


	/**
	 * Wrapper和InLine的id属性，能一一标识某条广告
	 */
	public String id;
	/**
	 * 广告订单ID，每次请求可能生成不同新ID
	 * 本次cuePoint触发的广告订单
	 * <InLine id="d3f6e60c4ff711e4b0c900163e1e1e26"
	 * order_id="a45c6957adbda850207e4e9eb968a7a7"
	 * order_item_id="c1715150831a50ea3f195cebce42a0d1" cuepoint_type="1">
	 */
	public String order_id;
	
	/**
	 *<InLine id="6bac1202509d7f56070a81df9363a139" order_id="5863cbe33b3d233b4ab3895be5eec04d4852a466ad79f2eafa04deb46ec2a29b" order_item_id="5863cbe33b3d233b4ab3895be5eec04db53e31d13db42ef56cce89977ddb0c87" cuepoint_type="1" impression_id="or8457qg"> 
	 *  第2个参数
	 */
	public String impression_id;

	/**
	 * 广告订单项ID
	 */
	public String order_item_id;
	/**
	 * 广告推送类型 <InLine id="df11f6d7295a1283ff1ed401b97cc8ed"
	 * order_id="21f0986d429d8dc8a4f0736a0cd3fb20"
	 * order_item_id="40aa1788daa35ba861be68b1f4a120ab" cuepoint_type="1/2">
	 * cuepoint_type=="1"表示这条广告是由 cuePoint触发
	 * cuepoint_type=="2"表示这条广告是由 cuePoint生硬推送。第一部分ID中，产生前插贴的就是这类型
	 */
	public String cuepoint_type;
	
	/**
	 * The JSON parser never fills this in.
	 */
	public CuePointData cuePointData;
	
	/**
	 * Back-reference to the whole response, so the response's area_id stays reachable from each
	 * ad.
	 */
	public VASTInfo vastInfo;
}
