/*
 * Static helpers that open a named private SharedPreferences file and write or read one value, a
 * map or an array per call. Every writer gets an editor and calls commit, which writes
 * synchronously, so the value is stored by the time the call returns. Arrays are stored under the
 * keys "0", "1", … by index. The array readers always read exactly the keys "0" to "6": a longer
 * list comes back cut to seven items, and a shorter one comes back padded with false or 0. Scalar
 * readers return a fixed default when a key is absent.
 */
package com.altelor.CrazyFriend.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharepreferenceKeeper {

	/**
	 * Writes list[i] under the key String.valueOf(i). Keys at or beyond list.length are not
	 * touched, so writing a three-item list over a five-item one leaves the old values under "3"
	 * and "4".
	 */
	public static void keepAccessTokenList(Context context,String PREFERENCE_NAME, String[] list) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for (int i = 0; i < list.length; i++) {
			editor.putString(i + "", list[i]);
		}
		editor.commit();

	}
	
	
	/**
	 * Stores one named boolean. readAccessTokenFlag and readAccessTokenFlag2 read it back and
	 * differ only in the default for a missing key.
	 */
	public static void keepAccessToken(Context context,String PREFERENCE_NAME, String key, boolean isToken) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, isToken);
		editor.commit();

	}
	
	public static void keepAccessTokenBoolean(Context context,String PREFERENCE_NAME, boolean[] list) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for (int i = 0; i < list.length; i++) {
			editor.putBoolean(i + "", list[i]);
		}
		editor.commit();

	}
	
	public static void keepAccessTokenIntArray(Context context,String PREFERENCE_NAME, int[] list) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for (int i = 0; i < list.length; i++) {
			editor.putInt(i + "", list[i]);
		}
		editor.commit();

	}
	
	
	public static void keepAccessTokenKv(Context context,String PREFERENCE_NAME, Map<String, String> map) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Each entry is committed right after it is put, so there is one disk write per entry, and
		// an empty map writes nothing. Every pair is also printed to standard output.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
			System.out.println("Key: " + entry.getKey() + "; Value: "
					+ entry.getValue());
			editor.commit();
		}
	}
	
	public static void keepAccessToken(Context context,String PREFERENCE_NAME, String key, String value) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
		
		
	}
	
	public static void keepAccessTokenInt(Context context,String PREFERENCE_NAME, String key, int intValue) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, intValue);
		editor.commit();
		
		
	}
	
	public static void keepAccessTokenLong(Context context,String PREFERENCE_NAME, String key, long longValue) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, longValue);
		editor.commit();
		
		
	}
	
	public static void keepAccessTokenKvInt(Context context,String PREFERENCE_NAME, Map<String, Integer> map) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Same per-entry put and commit as keepAccessTokenKv. getValue() is auto-unboxed for
		// putInt, so a null value throws NullPointerException, and the entries committed before it
		// stay stored.
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			editor.putInt(entry.getKey(), entry.getValue());
			System.out.println("Key: " + entry.getKey() + "; Value: "
					+ entry.getValue());
			editor.commit();
		}
	}
	


	/**
	 * Removes every key in the named file, including the index-keyed slots written by the array
	 * writers.
	 */
	public static void clear(Context context,String PREFERENCE_NAME) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
		
	}
	
	
	public static String readAccessTokenKv(Context context,String PREFERENCE_NAME,String key) {


		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key yields an empty string.
		return pref.getString(key, "");
	}
	
	public static int readAccessTokenWeek(Context context,String PREFERENCE_NAME,String key) {



		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key yields -1, so a stored -1 cannot be told apart from an absent key.
		return pref.getInt(key,-1);
	}
	
	public static long readAccessTokenLong(Context context,String PREFERENCE_NAME,String key) {



		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Same -1 default as readAccessTokenWeek, widened to long.
		return pref.getLong(key,-1);
	}
	
	
	public static boolean readAccessTokenFlag(Context context,String PREFERENCE_NAME,String key) {



		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key,false);
	}
	
	public static boolean readAccessTokenFlag2(Context context,String PREFERENCE_NAME,String key) {
		
		
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Differs from readAccessTokenFlag only in that a missing key reads as true.
		return pref.getBoolean(key,true);
	}
	
	
	public static boolean[] readAccessTokenBoolean(Context context,String PREFERENCE_NAME) {


		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		
		// The size is fixed at 7 and keys "0" to "6" are read with false as the default, so this
		// matches keepAccessTokenBoolean only for arrays of up to seven elements.
		boolean[] flags=new boolean[7];
		flags[0]=pref.getBoolean("0", false);
		flags[1]=pref.getBoolean("1", false);
		flags[2]=pref.getBoolean("2", false);
		flags[3]=pref.getBoolean("3", false);
		flags[4]=pref.getBoolean("4", false);
		flags[5]=pref.getBoolean("5", false);
		flags[6]=pref.getBoolean("6", false);

		return flags;
	}
	
	
	public static int[] readAccessTokenIntArray(Context context,String PREFERENCE_NAME) {


		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		
		// Same fixed seven slots as readAccessTokenBoolean, with 0 as the default for each missing
		// index key.
		int[] flags=new int[7];
		flags[0]=pref.getInt("0", 0);
		flags[1]=pref.getInt("1", 0);
		flags[2]=pref.getInt("2", 0);
		flags[3]=pref.getInt("3", 0);
		flags[4]=pref.getInt("4", 0);
		flags[5]=pref.getInt("5", 0);
		flags[6]=pref.getInt("6", 0);

		return flags;
	}

}
