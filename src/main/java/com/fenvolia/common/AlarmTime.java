/*
 * Wraps an android.text.format.Time for an alarm and exposes its calendar fields, day names and
 * weekday number as strings for TaskerVariable getters. The constructor also snapshots a countdown
 * from the moment of construction to the alarm, so the countdown's duration stays fixed however
 * long the object lives.
 */
package com.fenvolia.common;

import android.text.format.Time;

import com.fenvolia.common.tasker.TaskerVariable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmTime
{
	private Time time;
	public AlarmTime(Time time) {
		super();
		this.time = time;
		Time now = new Time();
		now.setToNow();
		// Precision 2 lets the countdown strings show up to two decimal places.
		countdown = new AlarmCountdown(now, time, 2);
	}
	private AlarmCountdown countdown;
	public Date getDate()
	{
		return new Date(getTime().toMillis(false));
	}
	public int getDayOfMonth()
	{
		return getTime().monthDay;
	}
    public int getHour()
    {
    	return getTime().hour;
    }
    public int getMinute()
    {
    	return getTime().minute;
    }
    public int getMonth()
    {
    	// Time.month counts from 0, so 1 is added to report January as 1.
    	return getTime().month+1;
    }
    public int getSecond()
    {
    	return getTime().second;
    }
    public int getYear()
    {
    	return getTime().year;
    }
	private Locale getLocale()
	{
		return Locale.getDefault();
	}
	@TaskerVariable(Name = "dayname", Label = "Name of the day the alarm will go off")
	public String getDayName()
	{
		// Pattern EEEE yields the full weekday name in the default locale; EEE below yields the
		// abbreviated one.
		return new SimpleDateFormat("EEEE",getLocale()).format(getDate());
	}
	@TaskerVariable(Name = "dayweek", Label = "Day of the Week")
	public String getDayOfTheWeek()
	{
		// Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7, in the default time
		// zone.
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(getDate()); 
		return Integer.toString(calendar.get(Calendar.DAY_OF_WEEK));
	}
	@TaskerVariable(Name = "shortdayname", Label = "Short Name of the day the alarm will go off")
	public String getDayShortName()
	{
		return new SimpleDateFormat("EEE",getLocale()).format(getDate());
	}
	@TaskerVariable(Name="day", Label = "Day of the month alarm will go off")
    public String getDayString()
    {
    	return Integer.toString(getDayOfMonth());
    }
    @TaskerVariable(Name="hour", Label = "Hour alarm will go off")
    public String getHourString()
    {
    	return Integer.toString(getHour());
    }
    @TaskerVariable(Name="minute", Label = "Minute alarm will go off")
    public String getMinuteString()
    {
    	return Integer.toString(getMinute());
    }
    @TaskerVariable(Name="month", Label = "Month alarm will go off")
    public String getMonthString()
    {
    	return Integer.toString(getMonth());
    }
    @TaskerVariable(Name="second", Label = "Second alarm will go off")
    public String getSecondString()
    {
    	return Integer.toString(getSecond());
    }
    @TaskerVariable(Name="year", Label = "Year alarm will go off")
    public String getYearString()
    {
    	return Integer.toString(getYear());
    }
    public Time getTime() {
		return time;
	}
	public AlarmCountdown getCountdown() {
		return countdown;
	}
}
