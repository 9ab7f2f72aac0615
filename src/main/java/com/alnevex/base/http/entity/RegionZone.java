/*
 * Turns a JSON array of objects, each with a region string and a zone string array, into a list of
 * RegionZoneBean. One parse overload first reads the text from a .json file in the app's APP_JSONS
 * cache directory; the other takes the text directly. Both walk the array in order, so the entry
 * order is kept. Any read or parse error makes them return null rather than a partial list.
 */
package com.alnevex.base.http.entity;

import android.content.Context;

import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionZone {

	/**
	 * fileName and the .json suffix are appended to the directory path string with no separator
	 * added here.
	 */
	public static List<RegionZoneBean> parse(Context mContext, String fileName) {
		String path = AppUtil.getCacheDirPath(mContext, "APP_JSONS");
		path += (fileName + ".json");
		List<RegionZoneBean> list = new ArrayList<>();
		try {
			String jsonString = AppUtil.readFileToString(path);
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				RegionZoneBean zoneBean = new RegionZoneBean();
				zoneBean.setRegion(object.getString("region"));
				JSONArray zoneArray = object.getJSONArray("zone");
				List<String> zoneList = new ArrayList<>();
				for (int j = 0; j < zoneArray.length(); j++) {
					zoneList.add(zoneArray.getString(j));
				}
				zoneBean.setZones(zoneList);
				list.add(zoneBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// null, not an empty list, signals failure, while an empty JSON array gives an empty
			// list. Example: [{"region":"A","zone":["x","y"]}] gives one bean with region A and
			// zones [x, y].
			list = null;
		}
		return list;
	}

	/**
	 * Same loop as the file-based overload, without the file read. A missing region or zone key
	 * throws JSONException, and the method then returns null.
	 */
	public static List<RegionZoneBean> parse(String jsonString) {
		List<RegionZoneBean> list = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				RegionZoneBean zoneBean = new RegionZoneBean();
				zoneBean.setRegion(object.getString("region"));
				JSONArray zoneArray = object.getJSONArray("zone");
				List<String> zoneList = new ArrayList<>();
				for (int j = 0; j < zoneArray.length(); j++) {
					zoneList.add(zoneArray.getString(j));
				}
				zoneBean.setZones(zoneList);
				list.add(zoneBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public static class RegionZoneBean {
		private String region;
		private List<String> zones;

		public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public List<String> getZones() {
			return zones;
		}

		public void setZones(List<String> zones) {
			this.zones = zones;
		}
	}
}
