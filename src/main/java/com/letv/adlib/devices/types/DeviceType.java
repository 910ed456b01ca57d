/*
 * Device models, each paired with a lowercase string code that value() returns unchanged.
 */
package com.letv.adlib.devices.types;

/**
 * 设备品类
 */
public enum DeviceType {
	X60("x60"),
	S40("s40"),
	S50("s50"),
	C1("c1"),
	C1S("c1s");
	
    private String _value;
	DeviceType(String value){
		_value = value;
	}	
    public String value() {
        return _value;
    }
}
