/*
 * Callback that receives the rows parsed from a General_AsyncTask response.
 */
package com.cyvirix.recharge.commons;

import java.util.ArrayList;
import java.util.Map;

public interface MyAsyncTask {

	void onAsyncTaskFinished(ArrayList<Map<String, String>> list);
}
