/*
 * Tracks one contact id with a running occurrence count and the latest date seen; addoccur adds to
 * the count and adddait keeps only the newer date.
 */
package com.drasarex.tana;

import java.util.Date;

public class TanaUniverseIdsObject {

	private String contactid;
	private int occur;
	private Date date;

	public TanaUniverseIdsObject(String key, Date dte, int occ){
		
		contactid=key;
		date=dte;
		occur=occ;
		
	}

	public TanaUniverseIdsObject(String cid){

		contactid=cid;
		date=null;
		occur=0;
		
	}
	
	public String getcontactid(){
		
		return contactid;
	}
	
	public int getoccur(){
		
		return occur;
	}
	
	public void addoccur(int extrvalue){
		
		occur=occur+extrvalue;
	}
	
	/**
	 * While no date is stored, any argument replaces it, including null.
	 */
	public void adddait(Date ndait){
		
		if (date==null){
			
			date=ndait;
			
		}
		else {
			
			if (date.before(ndait)){
				
				date=ndait;
				
			}
		}
	}
	
	public Date getdate(){
		
		return date;
	}
	
	
	
}
