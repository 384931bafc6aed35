/*
 * Mutable record of one call: number, call type, date and time, and duration text, given to the
 * constructor and changeable through setters.
 */
package com.jalnenix.mobilecalllocator.slidingmenu;

import java.util.Date;

public class User1 {
	
	String number;
	String calltype;
	/**
	 * Keeps the Date passed in, not a copy, so later changes made to that object show through
	 * getCallDayTime.
	 */
	Date callDayTime;
	String   dur;
	String state;
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getCalltype() {
		return calltype;
	}
	public String getState(){
		return state;
	}
	
	public void setCalltype(String calltype) {
		this.calltype = calltype;
	}
	public Date getCallDayTime() {
		return callDayTime;
	}
	public void setCallDayTime(Date callDayTime) {
		this.callDayTime = callDayTime;
	}
	public String getDur() {
		return dur;
	}
	public void setDur(String dur) {
		this.dur = dur;
	}
	public User1(String number, String calltype,Date callDayTime ,   String dur  ){
		this.number=number;
		this.calltype=calltype;
		this.callDayTime=callDayTime;
		this.dur=dur;
	}
	

}
