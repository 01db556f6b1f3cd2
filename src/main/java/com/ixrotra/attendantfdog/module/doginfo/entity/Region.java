package com.ixrotra.attendantfdog.module.doginfo.entity;

import java.util.List;

/**
 * A province, city or district, with the regions below it.
 */
public class Region {

	private String code;
	private String name;
	private List<Region> children;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<Region> getChildren() {
		return children;
	}
}
