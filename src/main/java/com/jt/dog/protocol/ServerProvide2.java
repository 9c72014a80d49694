/*
 * Remote interface with the same five operations as ServerProvide under different parameter names;
 * DogConnect2 looks it up by name and passes its user name and product as the first two arguments.
 */
package com.jt.dog.protocol;

public interface ServerProvide2 extends java.rmi.Remote {

	public void login(String productId, String productName, String account,
			String club, ClientProvide clientProvide)
			throws java.rmi.RemoteException;

	public void logout(String productId, String productName)
			throws java.rmi.RemoteException;

	public void verify(String productId, String productName)
			throws java.rmi.RemoteException;

	public void put(String productId, String productName, Object key,
			Object data) throws java.rmi.RemoteException;

	public Object get(String productId, String productName, Object key)
			throws java.rmi.RemoteException;
}
