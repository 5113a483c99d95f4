package com.drasarex.tana.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.database.AggregatorTableValues;
import com.drasarex.tana.compression.EmailChecker;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class ContactResolver {
	
	private Context context;
	
	public ContactResolver(Context context_) {
		this.context=context_;
	}
	
	
	/**
	 * Returns the ids of contacts that match any of the comma-separated phone numbers, joined by
	 * spaces, or null when nothing matches or the input is null.
	 */
	public String lookupContactIds(String phnenums) {
		if(phnenums!=null) {
			String[] phnearray,phnearraytemp;
			String numtemp,resultnum=null;
			String withoutprefixnum,formattednumber;
			
			phnearraytemp=phnenums.split(",");
			for(int i=0,tt=phnearraytemp.length;i<tt;i++) {
				try {
					formattednumber=AggregatorTableValues.getphonenumberformatted(phnearraytemp[i], context);
					// Appends each number's formatted form, the same form without "+", and a "00"
					// international form to the input list. This lets the lookups below try every
					// spelling. For example, "+15551234" adds "+15551234", "15551234" and
					// "0015551234".
					phnenums=phnenums.concat(",").concat(formattednumber);
					withoutprefixnum=formattednumber.replace("+", "");
					if(!TextUtils.isEmpty(withoutprefixnum)) {
						phnenums=phnenums.concat(",").concat(withoutprefixnum);
					}
					phnenums=phnenums.concat(",").concat("00").concat(withoutprefixnum);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			// Removes the duplicates created when the input was already in one of the generated
			// forms.
			phnenums=removUniversalduplicates(phnenums).replace(", ", ",");
			
			phnearray=phnenums.split(",");
	        for(int i=0,oo1=phnearray.length;i<oo1;i++) {
	        	try {
			        Uri uri=Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phnearray[i].toString()));
			        
			        // Returns every device contact whose number matches this entry under the
			        // provider's phone-number rules.
			        Cursor curso=context.getApplicationContext().getContentResolver().query(uri, new String[]{PhoneLookup._ID}, null, null, null);
			        if (curso.moveToFirst()) {  
			             do  
			             {  
			                 try{  
			                     numtemp=curso.getString(curso.getColumnIndex(PhoneLookup._ID)).toString();
			                     // The null test comes after equals, so only the surrounding catch
			                     // guards a null value.
			                     if(!numtemp.equals("") && numtemp!=null) {
				                     if(TextUtils.isEmpty(resultnum)) {
				                    	 resultnum=numtemp;
				                     }else {
				                    	 resultnum=resultnum.concat(" ").concat(numtemp);
				                     }
				             	 }
			                 }catch(Exception e){}
			             }while(curso.moveToNext());  
			        }
			        try{curso.close();}catch(Exception e){}
		        }catch(Exception e) {break;}
		    }
			
			// Strips formatting characters so the LIKE match against the app's stored SMS values
			// compares digits only.
			phnenums=phnenums.replace("+", "");
			phnenums=phnenums.replace("-", "");
			phnenums=phnenums.replace("(", "");
			phnenums=phnenums.replace(")", "");
	        phnearray=phnenums.split(",");
	        for(int i=0,oo1=phnearray.length;i<oo1;i++) {
	        	try {
					Uri bv = Data.CONTENT_URI.buildUpon().appendQueryParameter(
							RawContacts.ACCOUNT_NAME,context.getString(R.string.app_name)).
							appendQueryParameter(RawContacts.ACCOUNT_TYPE, context.getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
					Cursor t = context.getContentResolver().query(bv,
							new String[]{RawContacts.CONTACT_ID},
							Data.DATA3+" like ? and " + Data.MIMETYPE +" =?",
							new String[]{"%"+phnearray[i].toString()+"%", context.getString(R.string.NORTAVIK_MIMETYPE_ITEM)}, null);
					if (t.moveToFirst()) {
						try {
							numtemp=t.getString(0);
							if(!numtemp.equals("") && numtemp!=null) {
							     if(TextUtils.isEmpty(resultnum)) {
							    	 resultnum=numtemp;
							     }else {
							    	 resultnum=resultnum.concat(" ").concat(numtemp);
							     }
						     }
						}catch(Exception e) {};
					}
					try{t.close();}catch(Exception e){}
	        	}catch(Exception e) {break;}
	        }
	        
	        // The ids are joined by spaces, so this split on commas sees the whole string as one
	        // item.
	        if(!TextUtils.isEmpty(resultnum))
				resultnum=removUniversalduplicates(resultnum);
	        return resultnum;
		}else
			return null;
	}
	
	/**
	 * Returns the ids of contacts in the app's account whose chat row equals one of the
	 * comma-separated names, joined by spaces.
	 */
	public String findContactIdsByChat(String chatnums) {
		String resultnum=null;
		// Strips the chat suffix before lookup, because the stored chat rows are compared without
		// it. A null argument fails here, before the null check below.
		chatnums=chatnums.replace("@taname", "");
		if(chatnums!=null) {
			String[] phnearray;
	        phnearray=chatnums.split(",");
	        for(int i=0,oo1=phnearray.length;i<oo1;i++) {
	        	try {
	    			Uri rawContactUri = Data.CONTENT_URI.buildUpon().appendQueryParameter(
	    					RawContacts.ACCOUNT_NAME,context.getString(R.string.app_name)).appendQueryParameter
	    					(RawContacts.ACCOUNT_TYPE, context.getString(R.string.TANACONTACTSACCOUNT_TYPE)).appendQueryParameter(
	    							RawContacts.SYNC1, phnearray[i]).build();
	    			Cursor cursorim = context.getContentResolver().query(rawContactUri,
	    					new String[]{RawContacts.CONTACT_ID}, Data.DATA1 +" =? and "+ Data.MIMETYPE +" =?",
	    					new String[]{phnearray[i], context.getString(R.string.TANACHAT_MIMETYPE_ITEM)}, null);
	    			// Only the first matching row is used for each entry.
	    			if(cursorim.moveToFirst()) {
	    				String cid=cursorim.getString(0);
	    				if(TextUtils.isEmpty(resultnum)) {
	    					resultnum=cid;
	    				}else {
	    					resultnum=resultnum.concat(" ").concat(cid);
	    				}
					}
	    			try{cursorim.close();}catch(Exception e){}
	        	}catch(Exception e) {break;}
	        }
	        
	        if(!TextUtils.isEmpty(resultnum))
				resultnum=removUniversalduplicates(resultnum);
		}
		return resultnum;
	}
	
	
	
	/**
	 * Returns the ids of contacts that have any of the comma-separated emails in either the
	 * standard email rows or the app's own email rows. The ids are joined by spaces.
	 */
	public String findContactIdsByEmail(String phnenums) {
		if(phnenums!=null) {
			String[] phnearray;
			String numtemp,resultnum=null;
			
	        phnearray=phnenums.split(",");
	        for(int i=0,oo1=phnearray.length;i<oo1;i++) {
	        	try {
			        Cursor curso=context.getApplicationContext().getContentResolver().
			        		query(Data.CONTENT_URI, new String[]{Email.DATA,Email.CONTACT_ID},
			        		 Email.DATA+ "=?" + " AND " + Data.MIMETYPE + "=?",
			        		 new String[]{phnearray[i], Email.CONTENT_ITEM_TYPE}, null);
			        if (curso.moveToFirst()) {  
			             do  
			             {  
			                 try{  
			                     numtemp=curso.getString(curso.getColumnIndex(Email.CONTACT_ID)).toString();
			                     if(!numtemp.equals("") && numtemp!=null) {
				                     if(TextUtils.isEmpty(resultnum)) {
				                    	 resultnum=numtemp;
				                     }else {
				                    	 resultnum=resultnum.concat(" ").concat(numtemp);
				                     }
				             	 }
			                 }catch(Exception e){}
			             }while(curso.moveToNext());  
			        }
			        try{curso.close();}catch(Exception e){}
			        
					Uri bv = Data.CONTENT_URI.buildUpon().appendQueryParameter(
							RawContacts.ACCOUNT_NAME,context.getString(R.string.app_name)).
							appendQueryParameter(RawContacts.ACCOUNT_TYPE, context.getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
					// Checks the app's own email rows as well as the standard email rows queried
					// above.
					Cursor t = context.getContentResolver().query(bv,
							new String[]{RawContacts.CONTACT_ID},
							 Data.DATA3 +" =? and "+ Data.MIMETYPE +" =?",
							new String[]{phnearray[i].toString(), context.getString(R.string.TANAEMAIL_MIMETYPE_ITEM)},
							null);
					if (t.moveToFirst()) {
						numtemp=t.getString(0);
						if(TextUtils.isEmpty(resultnum)) {
			            	 resultnum=numtemp;
			            }else {
			            	 resultnum=resultnum.concat(" ").concat(numtemp);
			            }
					}
					try{t.close();}catch(Exception e){}
	        	}catch(Exception e) {break;}
	        }
	        
	        if(!TextUtils.isEmpty(resultnum))
				resultnum=removUniversalduplicates(resultnum);
			return resultnum;
		}else
			return null;
	}
	
	/**
	 * Expands an address into the address plus every phone number, email and chat value known for
	 * the contacts it maps to. The result is comma-separated, deduped and stripped of spaces,
	 * dashes and parentheses. The address must not be null.
	 */
	public String collectContactNumbers(String address) {
		String addresstemp=address.replace("@taname", "");
		String numbercalllist,ctemp,ptemp,etemp;
		String numberemaillist,otemp;
		String numberchatlist;
		String addtemp;
		EmailChecker et;
		String[] contactid=null;
		String facetagcontactids=null;
		
		ptemp=lookupContactIds(addresstemp);//comma separated numbers
		if(!TextUtils.isEmpty(ptemp)) {
			facetagcontactids=ptemp;
		}
		etemp=findContactIdsByEmail(addresstemp);
		if(!TextUtils.isEmpty(etemp)) {
			if(!TextUtils.isEmpty(facetagcontactids)) {
				facetagcontactids=facetagcontactids.concat(" ").concat(etemp);
			}else {
				facetagcontactids=etemp;
			}
		}
		et=new EmailChecker();
		// Only input that is neither an email nor digits once phone punctuation is removed is
		// treated as a chat name.
		if(!et.isEmail(addresstemp)) {//not an email
			otemp=addresstemp.replace("+", "");
			otemp=otemp.replace("-","");
			otemp=otemp.replace("(", "");
			otemp=otemp.replace(")", "");
			if(!TextUtils.isDigitsOnly(otemp)) {
				ctemp=findContactIdsByChat(otemp);
				if(!TextUtils.isEmpty(ctemp)) {
					if(!TextUtils.isEmpty(facetagcontactids)) {
						facetagcontactids=facetagcontactids.concat(" ").concat(ctemp);
					}else {
						facetagcontactids=ctemp;
					}
				}
			}
		}
		
		if(!TextUtils.isEmpty(facetagcontactids)) {
			// All three id lookups join their ids with spaces, so the combined list is split on
			// spaces here.
			contactid=facetagcontactids.split(" ");
		}
		// With no matching contact, the result is just the cleaned address.
		if(contactid!=null) {
			numbercalllist="";
			int timecall=contactid.length;
			for(int j=0;j<timecall;j++) {
				try {
					try {
						Cursor cursorcall=context.getContentResolver().query(
			      				   Data.CONTENT_URI, new String[] { Phone.DATA, Phone.TYPE ,Phone.LABEL}, 
			      				   Phone.CONTACT_ID + "=" + "'"+contactid[j]+"'" + " AND "
			  						 + Data.MIMETYPE + "=" + "'" + Phone.CONTENT_ITEM_TYPE
			  						 + "'", null, null);
						int phonenumIdx = cursorcall.getColumnIndex(Phone.DATA);
						if(cursorcall.moveToFirst()) {
							// The cursor is advanced manually, once per row, starting from the
							// first row.
							for(int i=0, cnt=cursorcall.getCount();i<cnt;i++) {
								ptemp=cursorcall.getString(phonenumIdx);
								if(!TextUtils.isEmpty(ptemp)) {
									if(TextUtils.isEmpty(numbercalllist)) {
										numbercalllist=ptemp;
									}else {
										numbercalllist=numbercalllist.concat(",").concat(ptemp);
									}
								}
								cursorcall.moveToNext();
							}
						}
						// The cursor is closed whether or not it had any rows.
						cursorcall.close();
					}catch(Exception e) {}
					
					try {
						Uri rawContactUri = Data.CONTENT_URI.buildUpon().appendQueryParameter(
								RawContacts.ACCOUNT_NAME,context.getString(R.string.app_name)).
								appendQueryParameter(RawContacts.ACCOUNT_TYPE,
										context.getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
						Cursor cursorcall = context.getContentResolver().query(rawContactUri, new String[]{
								Data.DATA3,Data.DATA1},
								 Data.MIMETYPE +" =? and "+ Data.CONTACT_ID +" =?",
								new String[]{context.getString(R.string.TANACALL_MIMETYPE_ITEM),contactid[j]},
								null);
						if (cursorcall.moveToFirst()) {
							ptemp=cursorcall.getString(0);
							if(TextUtils.isEmpty(numbercalllist)) 
								numbercalllist=ptemp;
							else
								numbercalllist=numbercalllist.concat(",").concat(ptemp);
						}
						cursorcall.close();
					}catch(Exception e) {}
					
					Uri rawContactUri = Data.CONTENT_URI.buildUpon().appendQueryParameter(
							RawContacts.ACCOUNT_NAME,context.getString(R.string.app_name)).
							appendQueryParameter(RawContacts.ACCOUNT_TYPE,
									context.getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
					Cursor cursorcall = context.getContentResolver().query(rawContactUri, new String[]{
							Data.DATA3,Data.DATA1},
							 Data.MIMETYPE +" =? and "+ Data.CONTACT_ID +" =?",
							new String[]{context.getString(R.string.NORTAVIK_MIMETYPE_ITEM),contactid[j]},
							null);
					if (cursorcall.moveToFirst()) {
						ptemp=cursorcall.getString(0);
						if(TextUtils.isEmpty(numbercalllist)) 
							numbercalllist=ptemp;
						else
							numbercalllist=numbercalllist.concat(",").concat(ptemp);
					}
					cursorcall.close();
				}catch(Exception e) {}
			}
			
			// Each contact can produce the same number from several sources, so duplicates are
			// removed per list.
			numbercalllist=removUniversalduplicates(numbercalllist);
			
			numberemaillist="";
			int timeemail=contactid.length;
			for(int j=0;j<timeemail;j++) {
				try {
					try {
						Cursor cursoremail=context.getContentResolver().query(
			      				   Data.CONTENT_URI, new String[] { Email.DATA, Email.TYPE }, 
			      				 Email.CONTACT_ID + "=" + "'"+contactid[j]+"'" + " AND "
									   + Data.MIMETYPE + "=" + "'" + Email.CONTENT_ITEM_TYPE
									   + "'", null, null);
						int emailIdx = cursoremail.getColumnIndex(Email.DATA);
						if(cursoremail.moveToFirst()) {
							for(int i=0, cnt=cursoremail.getCount();i<cnt;i++) {
								etemp=cursoremail.getString(emailIdx);
								if(!TextUtils.isEmpty(etemp)) {
									if(TextUtils.isEmpty(numberemaillist)) {
										numberemaillist=etemp;
									}else {
										numberemaillist=numberemaillist.concat(",").concat(etemp);
									}
								}
								cursoremail.moveToNext();
							}
						}
						cursoremail.close();
					}catch(Exception e) {}
					
					Uri rawContactUri = Data.CONTENT_URI.buildUpon().appendQueryParameter(
							RawContacts.ACCOUNT_NAME,context.getString(R.string.app_name)).
							appendQueryParameter(RawContacts.ACCOUNT_TYPE,
									context.getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
					Cursor cursoremail = context.getContentResolver().query(rawContactUri, new String[]{
							Data.DATA3,Data.DATA1},
							 Data.MIMETYPE +" =? and "+ Data.CONTACT_ID +" =?",
							new String[]{context.getString(R.string.TANAEMAIL_MIMETYPE_ITEM),contactid[j]},
							null);
					if (cursoremail.moveToFirst()) {
						etemp=cursoremail.getString(0);
						if(TextUtils.isEmpty(numberemaillist)) 
							numberemaillist=etemp;
						else
							numberemaillist=numberemaillist.concat(",").concat(etemp);
					}
					cursoremail.close();
				}catch(Exception e) {}
			}
			
			numberemaillist=removUniversalduplicates(numberemaillist);
			
			numberchatlist="";
			int timechat=contactid.length;
			for(int v=0;v<timechat;v++) {
				try {
					Uri rawContactUri = Data.CONTENT_URI.buildUpon().appendQueryParameter(
							RawContacts.ACCOUNT_NAME,context.getString(R.string.app_name)).
							appendQueryParameter(RawContacts.ACCOUNT_TYPE,
									context.getString(R.string.TANACONTACTSACCOUNT_TYPE)).build();
					Cursor cursorim = context.getContentResolver().query(rawContactUri, new String[]{
							Data.DATA3,Data.DATA1},
							 Data.MIMETYPE +" =? and "+ Data.CONTACT_ID +" =?",
							new String[]{context.getString(R.string.TANACHAT_MIMETYPE_ITEM),contactid[v]},
							null);
					if (cursorim.moveToFirst()) {
						ctemp=cursorim.getString(0);
						if(TextUtils.isEmpty(numberchatlist)) 
							numberchatlist=ctemp.concat(",").concat(ctemp);
						else
							numberchatlist=numberchatlist.concat(",").concat(ctemp).concat(",").concat(ctemp);
					}
					cursorim.close();
				}catch(Exception e){}
			}
			
			numberchatlist=removUniversalduplicates(numberchatlist);
			
			// The original address, still carrying its chat suffix, stays at the front of the
			// result.
			addtemp=address;
			
			if(!TextUtils.isEmpty(numbercalllist)) {
				if(TextUtils.isEmpty(addtemp)) 
					addtemp=numbercalllist;
				else
					addtemp=addtemp.concat(",").concat(numbercalllist);
			}
			if(!TextUtils.isEmpty(numberemaillist)) {
				if(TextUtils.isEmpty(addtemp)) 
					addtemp=numberemaillist;
				else
					addtemp=addtemp.concat(",").concat(numberemaillist);
			}
			if(!TextUtils.isEmpty(numberchatlist)) {
				if(TextUtils.isEmpty(addtemp)) 
					addtemp=numberchatlist;
				else
					addtemp=addtemp.concat(",").concat(numberchatlist);
			}
		}else {
			addtemp=address;
		}
		
		// Removes the spaces added by the earlier removUniversalduplicates joins, along with phone
		// punctuation, so the final dedupe compares the bare values.
		addtemp=addtemp.replace(" ", "").replace("-", "").replace(")", "").replace("(", "");
		addtemp=removUniversalduplicates(addtemp).replace(", ", ",");
		return addtemp;
	}
	
	
	
	public String removUniversalduplicates(String temp) {
		// Keeps the first occurrence of each comma-separated item in its original order. The set's
		// toString output is "[a, b]", and the brackets are then stripped, so the items come back
		// joined by a comma and a space. For example, "a,b,a" becomes "a, b". A later split on ","
		// will therefore leave a leading space on every item after the first.
		String result=new LinkedHashSet<>(Arrays.asList(temp.split(","))).toString().replaceAll("(^\\[|\\]$)", "");
		return result;
	}

}
