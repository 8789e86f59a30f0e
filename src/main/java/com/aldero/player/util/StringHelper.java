/*
 * Formats a millisecond duration as zero-padded minutes and seconds, adding an hour field only
 * when the hours are nonzero.
 */
package com.aldero.player.util;

public class StringHelper {

	public static String formatTime(long time) {
		time = time / 1000;
		String strHour = "" + time / 3600;
		String strMinute = "" + (time % 3600) / 60;
		String strSecond = "" + (time % 3600) % 60;
		if (strHour.length() < 2)
			strHour = "0" + strHour;
		switch (strMinute.length()) {
		case 0:
			strMinute = "00" + strMinute;
			break;
		case 1:
			strMinute = "0" + strMinute;
			break;
		default:
			break;
		}
		if (strSecond.length() < 2)
			strSecond = "0" + strSecond;
		String strRsult = "";
		// Example: 3725000 ms becomes 3725 s and gives "01:02:05"; 65000 ms has hour "00", which
		// is dropped, giving "01:05".
		if (!strHour.equals("00"))
			strRsult = strRsult + strHour + ":";
		strRsult = strRsult + strMinute + ":";
		strRsult = strRsult + strSecond;
		return strRsult;
	}
	
}
