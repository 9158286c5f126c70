/*
 * Sets up the process-wide image loader and opens a single database handler when the app starts.
 * Activities read the shared handler through getDbHelper, and onTerminate closes it.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.cyvirix.recharge.my_socity.DatabaseHandler.DatabaseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SocMemApplication extends Application{
	
	DatabaseHandler db;
	
	public static ImageLoader imageLoader;
	@Override
	public void onCreate() {
		super.onCreate();
		// MultiDex is installed before any other classes are used.
		MultiDex.install(this);
		imageLoader = ImageLoader.getInstance(); // Get singleton instance
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		db = new DatabaseHandler(getApplicationContext());
		db.openDataBase(db);

	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		db.close();
	}
	
	public DatabaseHandler getDbHelper(){
		return db;
	}

}
