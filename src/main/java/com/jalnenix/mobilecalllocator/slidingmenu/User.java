/*
 * Mutable holder for a phone number, a name and a state, all three given to the constructor and
 * changeable through the setters.
 */
package com.jalnenix.mobilecalllocator.slidingmenu;

public class User {
	String number;
	String name;
	String state;
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public User(String number, String name, String state ){
		this.number=number;
		this.name=name;
		this.state=state;
	}

}
