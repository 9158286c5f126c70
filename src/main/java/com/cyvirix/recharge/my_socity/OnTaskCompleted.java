/*
 * Callback through which a finished background task hands back its list of result maps.
 */
package com.cyvirix.recharge.my_socity;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnTaskCompleted 
{
	public void onTaskCompleted(ArrayList<HashMap<String, Object>> propertyList);
}
