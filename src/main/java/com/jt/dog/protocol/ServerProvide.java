package com.jt.dog.protocol;

public interface ServerProvide extends java.rmi.Remote {

	/**
	 * Login.
	 * @throws java.rmi.RemoteException
	 */
	public void login(String userName, String product, String account, String password, ClientProvide clientProvide)
            throws java.rmi.RemoteException;
	
	/**
	 * Quit from service.
	 * @throws java.rmi.RemoteException
	 */
	public void logout(String userName, String product)
            throws java.rmi.RemoteException;
	
	/**
	 * Verify with the service.
	 * @throws java.rmi.RemoteException
	 */
	public void verify(String userName, String product)
            throws java.rmi.RemoteException;
	
	/**
	 * Put some data into jtservice.
	 * @throws java.rmi.RemoteException
	 */
	public void put(String userName, String product, Object key, Object data)
            throws java.rmi.RemoteException;

	/**
	 * Get some data from jtservice.
	 * @throws java.rmi.RemoteException
	 */
	public Object get(String userName, String product, Object key)
            throws java.rmi.RemoteException;
}
