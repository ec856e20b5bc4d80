/*
 * Holds process-wide values as public static fields that other classes read and write directly,
 * with no synchronization. The storage paths are built once, when the class loads, from the
 * external storage directory, so they keep that root even if storage state changes later.
 */
package com.synerex.kids.certificate;

import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppConstants {

	public static int retryCount;
	
	public static String topicUrl = "http://topic.kidsapp.example";

    public static String topicHost = "http://topic.kidsapp.example";
	
	public static Parcelable savedState;
	
	public static final class ModeHolder {
		public static int mode;
	}
	
	public static final class ActionHolder {
		public static String action = "";
		public static boolean enabled;
	}
	
	public static Uri avatarUri;
	
	public static double latitude;
	public static double longitude;

    public static final String avatarPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/kidsapp/data/avatar.jpg";

	public static final String dataDirPath =  Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/kidsapp/data/";

	/**
	 * dataDirPath already ends in a slash, so this names a directory called App inside the data
	 * directory.
	 */
	public static final String appDirPath = dataDirPath + "App";
	
	public static ArrayList<String> cachedPaths = new ArrayList<String>();


}
