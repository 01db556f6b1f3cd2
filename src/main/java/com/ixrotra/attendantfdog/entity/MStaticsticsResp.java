/*
 * Response that adds a list of MStatistics_XzModel entries to the MBaseResponse fields; the list
 * is null until set.
 */
package com.ixrotra.attendantfdog.entity;

import java.util.List;

public class MStaticsticsResp extends MBaseResponse {

	private List<MStatistics_XzModel> statisticsList;

	public List<MStatistics_XzModel> getStatisticsList() {
		return statisticsList;
	}

	public void setStatisticsList(List<MStatistics_XzModel> statisticsList) {
		this.statisticsList = statisticsList;
	}

	
}
