/*
 * Binder contract for the connection's lifecycle: each step reports success as a boolean, and
 * changeStatus takes an int status code plus a message.
 */
package com.drasarex.project.beem.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The messenger connection: connect, log in, publish the user's status.
 */
public interface ContactService extends IInterface {

	boolean connect() throws RemoteException;

	boolean login() throws RemoteException;

	boolean disconnect() throws RemoteException;

	boolean isAuthenticated() throws RemoteException;

	void changeStatus(int status, String msg) throws RemoteException;
}
