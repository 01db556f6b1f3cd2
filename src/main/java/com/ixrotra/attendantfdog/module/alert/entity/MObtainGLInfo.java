package com.ixrotra.attendantfdog.module.alert.entity;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

/**
 * Answer of the template notice request: the brands and sizes the alert settings offer.
 */
public class MObtainGLInfo extends MBaseResponse {

	private List<String> brandList;
	private List<String> sizeList;

	public List<String> getBrandList() {
		return brandList;
	}

	public List<String> getSizeList() {
		return sizeList;
	}
}
