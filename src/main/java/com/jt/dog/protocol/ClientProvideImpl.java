/*
 * Implements ClientProvide for the client: kill() forwards to the KillCallback given at
 * construction, and breath() reports the networkVersion flag back to the caller.
 */
package com.jt.dog.protocol;

import java.rmi.RemoteException;

public class ClientProvideImpl implements ClientProvide {
	KillCallback callback;
	boolean networkVersion;

	public ClientProvideImpl(KillCallback callback, boolean networkVersion)
			throws RemoteException {
		this.callback = callback;
		this.networkVersion = networkVersion;
	}

	public void kill() throws RemoteException {
		System.out.println("breath() called");
		// A null callback makes kill() do nothing beyond the log line.
		if (this.callback != null) {
			this.callback.kill();
		}
	}

	public boolean breath() throws RemoteException {
		System.out.println("breath() called");
		return this.networkVersion;
	}

}
