/*
 * Callbacks a picker component needs: option list, index bounds, current selection, selection
 * reporting, vibration.
 */
package com.dortaza.custompicker;

import java.util.List;

interface CustomController {
	
	public int getMinPosition();

	public int getMaxPosition();

	public void tryVibrate();

	public void onDataSelected(int position);

	public int getSelectedData();

	public List<String> getDatas();
	
}
