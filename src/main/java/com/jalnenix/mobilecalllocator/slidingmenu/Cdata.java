/*
 * Holds one country entry's four text values, set once by the constructor and read through
 * getters; Countryhandler creates one for each eachcountry element.
 */
package com.jalnenix.mobilecalllocator.slidingmenu;

public class Cdata {
	
	String country;
	String isocode;
	String ccode;
	String cimage;
	
	
	
	public String getCountry() {
		return country;
	}
	
	public String getIsocode() {
		return isocode;
	}
	
	
	public String getCcode() {
		return ccode;
	}
	
	
	public String getcimage() {
		return cimage;
	}
	
	
	public Cdata(String country, String isocode, String ccode,String cimage) {
		this.country=country;
		this.isocode=isocode;
		this.ccode=ccode;
		this.cimage=cimage;
	}

}
