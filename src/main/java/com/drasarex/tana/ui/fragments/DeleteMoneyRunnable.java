/*
 * Deletes aggregator detail rows whose type is "money" and whose address equals the stored one,
 * through the content resolver of owner.owner's activity; every exception is swallowed, so a
 * failed delete goes unreported.
 */
package com.drasarex.tana.ui.fragments;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

class DeleteMoneyRunnable implements Runnable
{
	final DeleteMoneyDialogAction owner;
	
	private final String address;	
	
	DeleteMoneyRunnable(DeleteMoneyDialogAction owner,String address){
		this.owner = owner;
		this.address= address;
	}
	
	@Override
	public void run()
	{
		try
		{
			owner.owner.getActivity().getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri,
					"type = ? and address = ?",new String[]{"money",address});
		}
		catch(Exception e){}
	}
	
};
