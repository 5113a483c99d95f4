/*
 * Holds one dashboard tile's title, image resource id, and launch target, along with unread count,
 * type, fragtype and jid values.
 */
package com.drasarex.tana.dashlayout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DashLayoutObject  {

	public enum intentypes {
		SMS, CALL, EMAIL, IM
	}

	private String title;
	private int pic;
	/**
	 * The activity class launched when no result intent is set.
	 */
	private Class<?> intenturl;
	private Context mContext;
	private Uri extrauri;
	/**
	 * When non-null, TileViewAdapter launches this with startActivityForResult instead of
	 * intenturl.
	 */
	private Intent intentforresult;
	private int intentforresultreqcode;
	private String numunread;
	private String fragtype;
	private String type;
	private String jid;



    public DashLayoutObject(String title, int pic, Class<?> intenturl, Context ctx) {
		mContext = ctx;
		this.title = title;
		this.pic = pic;
		this.intenturl = intenturl;
	}

	/**
	 * Leaves pic at 0 and intenturl null until addpic and setIntentUrl supply them.
	 */
	public DashLayoutObject(String title, Context ctx) {
		mContext = ctx;
		this.title = title;
		this.pic = 0;
	}

	/**
	 * Starts with an empty title and pic 0; every other field stays at its default.
	 */
	public DashLayoutObject(Context ctx) {
		mContext = ctx;
		this.title = "";
		this.pic = 0;
	}

	public String gettitle() {
		return title;
	}

	public int getpic() {
		return pic;
	}

	public void addpic(int pic) {
		this.pic = pic;
	}

	public void addtitle(String title) {
		this.title = title;
	}

	public Class<?> getIntentUrl() {
		return intenturl;
	}

	public void setIntentUrl(Class<?> myintent) {
		this.intenturl = myintent;
	}

	public Uri getExtrauri() {
		return extrauri;
	}

	public void setExtrauri(Uri extrauri) {
		this.extrauri = extrauri;
	}

	public Intent getIntentforresult() {
		return intentforresult;
	}

	public void setIntentforresult(Intent intentforresult) {
		this.intentforresult = intentforresult;
	}

	public int getIntentforresultreqcode() {
		return intentforresultreqcode;
	}

	public void setIntentforresultreqcode(int intentforresultreqcode) {
		this.intentforresultreqcode = intentforresultreqcode;
	}

	public String getNumunread() {
		return numunread;
	}

	public void setNumunread(String num) {
		this.numunread = num;
	}

	public String getFragtype() {
		return fragtype;
	}

	public void setFragtype(String fragtype) {
		this.fragtype = fragtype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJID() {
		return jid;
	}

	public void setJID(String jid) {
		this.jid = jid;
	}

}
