/*
 * Collects country entries from SAX parse events into the static list cDetails, which every
 * instance shares. startElement raises the flag for the element just opened and empties its text
 * field. characters appends text to whichever field's flag is up. endElement lowers the flags and,
 * when eachcountry closes, adds a Cdata built from the four fields. Nothing here clears the list,
 * so each parse appends to the results of earlier ones.
 */
package com.jalnenix.mobilecalllocator.slidingmenu;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Countryhandler extends DefaultHandler{
	public static List<Cdata>cDetails= new ArrayList<Cdata>();
	private boolean in_country=false;
	private boolean in_eachcountry=false;
	private boolean in_codes=false;
	private boolean in_isocode=false;
	private boolean in_ccode=false;
	private boolean in_cimage=false;
	/**
	 * Text of the current entry. Each field stays null until its element first opens, and keeps
	 * its value across entries until that element opens again.
	 */
	public String countryy;
	public String isocodee;
	public String ccodee;
	public String cimagee;
	
	public static List<Cdata> getcDetails(){
		return cDetails;
	}
	
	
	

	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes atts) throws SAXException {
	if(localName.equals("codes")) {
		in_codes=true;
	}
	else if(localName.equals("eachcountry")){
		in_eachcountry=true;
	}
	else if(localName.equals("country")){
		in_country=true;
		countryy="";
	}
	else if(localName.equals("isocode")){
		in_isocode=true;
		isocodee="";
	}
	else if(localName.equals("ccode")){
		in_ccode=true;
		ccodee="";
	}
	else if(localName.equals("cimage")){
		in_cimage=true;
		cimagee="";
	}
	
	
	  
		
	}
	
	/**
	 * A parser may hand one element's text in several calls, so each piece is appended to the
	 * field that startElement emptied.
	 */
	public void characters(char ch[], int start, int length) throws SAXException{
		if(in_country) {
			countryy += new String(ch, start, length);
		}
		else if(in_isocode){
			isocodee += new String(ch, start, length);
		}
		else if(in_ccode){
			ccodee += new String(ch, start, length);
		}
		else if(in_cimage){
			cimagee += new String(ch, start, length);
		}
		
}
	
	public void endElement(String namespaceURI, String localName, String qualifiedName) throws SAXException {
		 if(localName.equals("codes")){
			 in_codes=false;
		}
		 else if(localName.equals("eachcountry")){
			 // Takes the fields as they stand, so an entry lacking, say, ccode reuses the previous
			 // entry's ccode, or null for the first entry.
			 cDetails.add(new Cdata( countryy , isocodee, ccodee ,cimagee));
			 in_eachcountry=false;
		}
		 else if(localName.equals("country")){
			 in_country=false;
		}
		
		 else if(localName.equals("isocode")){
			 in_isocode=false;
		}
		 else if(localName.equals("ccode")){
			 in_ccode=false;
		}
		 else if(localName.equals("cimage")){
			 in_cimage=false;
		}
		 
		  
	}
		
}
