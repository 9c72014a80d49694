package com.jt.dog.protocol;

/**
 * Callback interface the client exports to the service.
 */
public interface ClientProvide extends java.rmi.Remote {
	/**
	 * Kill the client.
	 * @throws java.rmi.RemoteException
	 */
	public void kill() throws java.rmi.RemoteException;

	/**
	 * Tell whether the client is alive.
	 * @return true for the network version.
	 * @throws java.rmi.RemoteException
	 */
	public boolean breath() throws java.rmi.RemoteException;
}
