/*
 * Turns the gap between two instants into decimal seconds, minutes, hours, days, months and years,
 * and into whole remainders within each larger unit, then formats them as strings for
 * TaskerVariable getters. Each unit getter derives from the next smaller one (minutes from
 * seconds, hours from minutes, up to years) and caches its result on first call, so one chain of
 * divisions runs per instance. The constructor fixes both the duration and the DecimalFormat used
 * by every formatted getter except the whole-year one.
 */
package com.fenvolia.common;

import android.text.format.Time;

import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.common8.AndroidVersion;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AlarmCountdown {
	
	private long fromMillis;
	private long toMillis;
	private long durationMillis;

    /**
     * -1 marks a unit as not yet computed; the duration is an absolute value, so no derived unit
     * is negative and the sentinel cannot collide with a real result.
     */
    private double cachedSeconds = -1;
	private double cachedMinutes = -1;
	private double cachedHours = -1;
	private double cachedDays = -1;
	private double cachedMonths = -1;
	private double cachedYears = -1;

	/**
	 * Truncates total days and keeps the remainder within a 30-day month: 90,061,000 ms is about
	 * 1.04 days, giving 1.
	 */
	public double getDaysOfMonth() {
		int days = (int) getDays();
		if(days>=30)
		{
			days = days%30;
		}
		return days;
	}

	/**
	 * With 25.02 total hours, the int cast gives 25 and 25 % 24 leaves 1.
	 */
	public double getHoursOfDay() {
		int hours = (int) getHours();
		if(hours>=24)
		{
			hours = hours%24;
		}
		return hours;
	}
	
	public long getMillis() {
		return durationMillis;
	}

	public double getMinutesOfHour() {
		int minutes = (int) getMinutes();
		if(minutes>=60)
		{
			minutes = minutes%60;
		}
		return minutes;
	}
	
	public double getMonthsOfYear() {
		int months = (int) getMonths();
		if(months>=12)
		{
			months = months%12;
		}
		return months;
	}
	
	public double getSecondsOfMinute() {
		int seconds = (int) getSeconds();
		if(seconds>=60)
		{
			seconds = seconds%60;
		}
		return seconds;
	}

    public double getMinutes() {
		if(cachedMinutes==-1)
		{
			cachedMinutes = getSeconds()/60;
		}
		return cachedMinutes;
	}
	
	public double getMonths() {
        if(cachedMonths ==-1)
        {
            cachedMonths = getYears()*12;
        }
		return cachedMonths;
	}
	
	public double getSeconds() {
		if(cachedSeconds==-1)
		{
			cachedSeconds = ((double)getMillis())/1000d;
		}
		return cachedSeconds;
	}
	
	public double getYears() {
		if(cachedYears ==-1)
		{
			// Uses the mean Gregorian year of 365.2425 days; months are then years times 12, not
			// days over a fixed month length.
			cachedYears = getDays()/365.2425;
		}
		return cachedYears;
	}

	public double getDays() {
		if(cachedDays ==-1)
		{
			cachedDays = getHours()/24;
		}
		return cachedDays;
	}

	public double getHours() {
		if(cachedHours ==-1)
		{
			cachedHours = getMinutes()/60;
		}
		return cachedHours;
	}
	
	public AlarmCountdown(Time fromTime, Time toTime, int repeat)
	{
		this(fromTime.toMillis(false), toTime.toMillis(false), repeat);
	}

	public AlarmCountdown(long fromTime, long toTime, int repeat)
	{
		this.fromMillis = fromTime;
		this.toMillis = toTime;
		// Math.abs makes the order of the two instants irrelevant and keeps the duration
		// non-negative.
		this.durationMillis = Math.abs(fromTime - toTime);
		// Builds the pattern: repeat 2 gives "#.##" (up to two decimals, trailing zeros dropped)
		// and repeat 0 gives "#" (whole numbers only).
		String regex = "#";
		if(repeat!=0)
		{
			regex += ".";
		}
		for (int i = 0; i < repeat; i++) {
			regex += "#";
		}
		format = new DecimalFormat(regex);
		// RoundingMode.DOWN truncates instead of DecimalFormat's default half-even rounding, so
		// 1.999 shows as 1.99 rather than 2; it is only set when AndroidVersion.isAtLeast(9)
		// holds.
		if(AndroidVersion.isAtLeast(9))
		{
			format.setRoundingMode(RoundingMode.DOWN);
		}
	}
	
	DecimalFormat format;
	
	@TaskerVariable(Name="milis", Label = "Miliseconds to next alarm")
	public String getMillisString() {
        return Long.toString(getMillis());
    }
    
    /**
     * Names ending in c format the remainder within the next larger unit; the plain names format
     * the total.
     */
    @TaskerVariable(Name="secondsc", Label = "Cumulative Seconds to next alarm")
	public String getSecondsCumulativeString() {    	
        return format.format(getSecondsOfMinute());
    }
    
    @TaskerVariable(Name="seconds", Label = "Seconds to next alarm")
	public String getSecondsString() {    	
    	return format.format(getSeconds());
   }
    
    @TaskerVariable(Name="minutesc", Label = "Cumulative Minutes to next alarm")
	public String getMinutesCumulativeString() {    	
        return format.format(getMinutesOfHour());
    }
    
    @TaskerVariable(Name="minutes", Label = "Minutes to next alarm")
	public String getMinutesString() {    	
        return format.format(getMinutes());
    }
    
    @TaskerVariable(Name="monthsc", Label = "Cumulative Months to next alarm")
	public String getMonthsCumulativeString() {    	
        return format.format(getMonthsOfYear());
    }
    
    @TaskerVariable(Name="months", Label = "Months to next alarm")
	public String getMonthsString() {    	
        return format.format(getMonths());
    }
    
    @TaskerVariable(Name="yearsc", Label = "Cumulative Years to next alarm")
	public String getYearsCumulativeString() {
        // Truncates with an int cast and bypasses the DecimalFormat.
        return Integer.toString((int)getYears());
    }
	
	@TaskerVariable(Name="years", Label = "Years to next alarm")
	public String getYearsString() {
		return format.format(getYears());
	}

	@TaskerVariable(Name="daysc", Label = "Cumulative Days to next alarm")
	public String getDaysCumulativeString() {
		return format.format(getDaysOfMonth());
	}

	@TaskerVariable(Name="days", Label = "Days to next alarm")
	public String getDaysString() {
		return format.format(getDays());
	}

	@TaskerVariable(Name="hoursc", Label = "Cumulative Hours to next alarm")
	public String getHoursCumulativeString() {
		return format.format(getHoursOfDay());
	}

	@TaskerVariable(Name="hours", Label = "Hours to next alarm")
	public String getHoursString() {
		return format.format(getHours());
	}
}
