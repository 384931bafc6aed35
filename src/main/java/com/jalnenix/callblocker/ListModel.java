/*
 * Holds one stored number with its message and call blocking flags. The adapters set row
 * checkboxes from the flags and write new values back when the user toggles one.
 */
package com.jalnenix.callblocker;

public class ListModel 
{
	private String number="";
	private boolean chkCall=false;
	private boolean chkMsg=false;
	
	/**
     * Constructor
     */
    public ListModel(String number,boolean chkMsg,boolean chkCall) 
    {
    	this.number=number;
    	this.chkMsg=chkMsg;
    	this.chkCall=chkCall;
    }
    
    
   public String getNumber()
   {
	   return this.number;
   }
   public void setMsg(boolean value)
   {
	   this.chkMsg=value;
   }
   public void setCall(boolean value)
   {
	   this.chkCall=value;
   }
   
   public boolean getMsg(){
	   return this.chkMsg;
   }
   public boolean getCall(){
	   return this.chkCall;
   }	

}
