/*
 * Base binder for the facade. Attaching itself under DESCRIPTOR lets asInterface get the
 * implementing object back from a local IBinder.
 */
package com.drasarex.tana.aggregator.service.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder AggregatorManagementService returns from onBind. Service and screens share one
 * process, so asInterface hands back the service's own object.
 */
public abstract class AggregatorFacadeStub extends Binder implements AggregatorFacade {

	/**
	 * attachInterface and queryLocalInterface must use this exact string, or asInterface finds
	 * nothing.
	 */
	private static final String DESCRIPTOR = "com.drasarex.tana.aggregator.service.binder.AggregatorFacade";

	public AggregatorFacadeStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static AggregatorFacade asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof AggregatorFacade) {
			return (AggregatorFacade) iin;
		}
		// A proxy to another process answers queryLocalInterface with null, so remote binders get
		// null here, not a proxy.
		return null;
	}

	public IBinder asBinder() {
		return this;
	}
}
