/*
 * Turns AMap route and distance data into display strings: durations, leading road names, bus line
 * summaries, one-decimal numbers and rounded lengths. getDistance parses a coordinate, measures
 * the straight-line distance to the location held by App and formats the meters through
 * getFriendlyLength.
 */
package com.utils.cxtree;

import android.text.TextUtils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.WalkStep;
import com.base.cxtree.App;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class MapUtils {
	/**
	 * Integer division truncates each step: 59 s gives the under-a-minute text, 150 s gives 2
	 * minutes, 7200 s gives 2 hours, and 90000 s (25 hours) gives 1 with a fixed suffix.
	 */
	public static String secondToMinOrHour(long second) {
		long min = second / 60;
		String minstr = "";
		if (min >= 60) {
			long hour = min / 60;
			if (hour >= 24) {
				minstr = hour / 24 + "\ufffd?";
			} else {
				minstr = hour + "小时";
			}

		} else {
			if (second < 60) {
				minstr = "1分钟以内";
			} else {
				minstr = min + "分钟";
			}
		}
		return minstr;
	}

	public static String getDriveSteps(List<DriveStep> driveSteps) {
		String roads = "";
		int roadCount = 0;
		// Skips steps with no road name and stops after the third named road, so a separator
		// follows only the first two; with fewer than three roads the result ends with the
		// separator.
		for (DriveStep driveStep : driveSteps) {
			if (TextUtils.isEmpty(driveStep.getRoad())) {
				continue;
			}

			String road = driveStep.getRoad();

			roads = roads + road;
			roadCount++;
			if (roadCount >= 3)
				break;
			roads = roads + " \ufffd? ";
		}
		return roads;
	}
	
	public static String getWalkSteps(List<WalkStep> walkSteps) {
		String roads = "";
		int roadCount = 0;
		// Same joining rule as getDriveSteps, applied to walk steps.
		for (WalkStep walkStep : walkSteps) {
			if (TextUtils.isEmpty(walkStep.getRoad())) {
				continue;
			}

			String road = walkStep.getRoad();

			roads = roads + road;
			roadCount++;
			if (roadCount >= 3)
				break;
			roads = roads + " \ufffd? ";
		}
		return roads;
	}
	
	/**
	 * The result is every bus line name, cut at its first "(" when it has one, then the departure and arrival
	 * stations of the first step that has a bus line, in parentheses. With no bus lines the result
	 * is "()".
	 */
	public static String getBusSteps(List<BusStep> busSteps){
		String busstrs = "";
		String busline = "";
		for (int i = 0; i < busSteps.size(); i++) {
			BusStep busStep = busSteps.get(i);
			if (busStep.getBusLine()!=null) {
				String lineName = busStep.getBusLine().getBusLineName();  
				// For "12(A-B)" the cut keeps "12"; a name with no parenthesis is kept whole.
				int cut = lineName.indexOf("(");
				busstrs = busstrs + (cut < 0 ? lineName : lineName.substring(0, cut));
				// The separator is left off only at the last list index, so a bus step followed by
				// steps without a bus line still ends with it before the check below.
				if(i!=busSteps.size()-1){
					busstrs = busstrs + "\ufffd?";
				}
				if("".equals(busline)){
					busline = busStep.getBusLine().getDepartureBusStation().getBusStationName()+
							"\ufffd?"+busStep.getBusLine().getArrivalBusStation().getBusStationName();
				}
			}
		}
		if(busstrs.endsWith("\ufffd?")){
			busstrs = busstrs.substring(0,busstrs.length()-1);
		}
		busstrs = busstrs + "("+busline+")";
		return busstrs;
	}
	
	/**
	 * Empty, unparsable or zero input gives "0.0"; otherwise the number is shown with one decimal
	 * place, so "3.14" gives "3.1".
	 */
	public static String doubleOne(String doubleText){
		String resultStr = "0.0";
		double num = 0d;
		if(StringUtils.isNoEmpty(doubleText)){
			 try{
				 num = Double.parseDouble(doubleText);
				 if(num!=0){					  
					 DecimalFormat df = new DecimalFormat("#0.0");
					 resultStr = df.format(num);
				 }
			 }
			 catch(Exception e){
			 }
		}
		
		return resultStr;
	}
	
	/**
	 * Checks only whether the package's data directory exists on the file system.
	 */
	public static boolean isInstallByread(String packageName){
		  return new File("/data/data/" + packageName).exists();
	}
	
	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
	
	/**
	 * 12345 gives "12 km", 1500 gives "1.5 km", 1000 falls through to "1000 m", 234 rounds down to
	 * "200 m", 57 to "50 m", and anything under 10 becomes "10 m".
	 */
	public static String getFriendlyLength(int lenMeter) {
		if (lenMeter > 10000)
		{
			int dis = lenMeter / 1000;
			return dis + " km";
		}

		if (lenMeter > 1000) {
			float dis = (float) lenMeter / 1000;
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String dstr = fnum.format(dis);
			return dstr + " km";
		}

		if (lenMeter > 100) {
			int dis = lenMeter / 50 * 50;
			return dis + " m";
		}

		int dis = lenMeter / 10 * 10;
		if (dis == 0) {
			dis = 10;
		}

		return dis + " m";
	}
	/**
	 * Any failure, such as an unparsable coordinate, is printed and yields an empty string.
	 */
	public static String getDistance(String lat,String lng){
		try {
			double startLatitude = Double.parseDouble(lat);
			double startLongitude = Double.parseDouble(lng);
			LatLng mStartPoint = new LatLng(startLatitude,startLongitude);
			LatLng mEndPoint = new LatLng(App.getInstance().lat, App.getInstance().lng);
			int distance = (int) (AMapUtils.calculateLineDistance(mStartPoint, mEndPoint));
			return MapUtils.getFriendlyLength(distance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
