/*
 * Renders a number of seconds as days, hours, minutes and seconds, with each unit's singular or
 * plural word read from the plugin config under settings.time-format.
 */
package dev.belberia.withdraw.Util;

import dev.belberia.withdraw.WithdrawAdvanced;

public class Utils {
	
	public static String timeFormat(long totalSeconds) {
	   long dayCounter = 0;
	   long hourCounter = 0;
	   long minuteCounter = 0;
	   long secondCounter = totalSeconds;
	   // Repeated subtraction peels off whole days, then hours, then minutes, so 3725 leaves 1
	   // hour, 2 minutes and 5 seconds.
	   while (secondCounter >= 86400) {
		dayCounter++;
		secondCounter = secondCounter - 86400;
	   }
	   while (secondCounter >= 3600) {
		hourCounter++;
		secondCounter = secondCounter - 3600;
	   }
	   while (secondCounter >= 60) {
	     minuteCounter++;
	     secondCounter = secondCounter - 60;
	   }
	   String output = "";
	   // Units with a count of zero are left out, so an input of 0 or a negative number yields an
	   // empty string.
	   if (dayCounter > 0) {
	      // A count of exactly one uses the singular config key, and any other count uses the
	      // plural.
	      if (dayCounter == 1) {
	    	  output = output + "1"+WithdrawAdvanced.getPlugin().getConfig().getString("settings.time-format.day")+" ";
	      } else {
	    	  output = output + dayCounter + WithdrawAdvanced.getPlugin().getConfig().getString("settings.time-format.days") +" ";
	      }
	   }
	   if (hourCounter > 0) {
	      if (hourCounter == 1) {
	    	  output = output + "1"+WithdrawAdvanced.getPlugin().getConfig().getString("settings.time-format.hour")+" ";
	      } else {
	    	  output = output + hourCounter+ WithdrawAdvanced.getPlugin().getConfig().getString("settings.time-format.hours")+" ";
	      }
	   }
	   if (minuteCounter > 0) {
	      if (minuteCounter == 1) {
	    	  output = output + "1"+ WithdrawAdvanced.getPlugin().getConfig().getString("settings.time-format.minute")+" ";
	      } else {
	    	  output = output + minuteCounter+WithdrawAdvanced.getPlugin().getConfig().getString("settings.time-format.minutes")+" ";
	      }
	   }
	   if (secondCounter > 0) {
	      if (secondCounter == 1) {
	    	  output= output + "1"+WithdrawAdvanced.getPlugin().getConfig().getString("settings.time-format.second")+" ";
	      } else {
	    	  output = output + secondCounter + WithdrawAdvanced.getPlugin().getConfig().getString("settings.time-format.seconds")+" ";
	      }
	   }
	   // Each part ends with a space, and trim drops the last one, so 3725 gives 1 with the hour
	   // word, 2 with the minutes word and 5 with the seconds word.
	   return output.trim();
	}
}
