package com.jt.dog.protocol;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class provides jtservice connect services.
 * 
 */
public class DogConnect {
	private ServerProvide serverProvide;

	private String product;
	private String userName;
	private ClientProvide clientProvide;

	/**
	 * Constructor.
	 * 
	 * @param serverName
	 *            Full server name.
	 * @param product
	 *            Product information, sent to the server.
     * @param callback
	 *            callback object.
	 * @param networkVersion Network version, if true, will not start jtservice when connecting to it failed.
	 */
	public DogConnect(String serverName, String product, KillCallback callback, boolean networkVersion)
			throws RemoteException {
        serverProvide = null;
        clientProvide = null;
        
		java.lang.System.setSecurityManager(new java.rmi.RMISecurityManager());
        this.product = product;
        this.userName = System.getProperty("user.name");
        try {
            serverProvide = (ServerProvide)java.rmi.Naming.lookup(
					serverName);
        } catch (Exception ex) {
            if (networkVersion) {
                throw new RemoteException("ConnectServerFailed");
            }
			try {
				Process proc = Runtime.getRuntime().exec("jtservice.exe");
				
				// the service is expected to print four startup lines
				BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				for (int i=0; i<4; i++) {
					String ret = br.readLine();
					if (! ret.startsWith("DogServer.main:")) {
                        throw new Exception("ServerFailed");
                    }
				}
				br.close();
				serverProvide = (ServerProvide)java.rmi.Naming.lookup(
						serverName);
			} catch (Exception ex1) {
                throw new RemoteException("ConnectServerFailed");
			}
        }
        
		clientProvide = new ClientProvideImpl(callback, networkVersion);
		UnicastRemoteObject.exportObject(clientProvide);
    }
    
    /**
     * Login.
     * @param account Account name.
     * @param password User's password.
     * @throws RemoteException
     */
	public void login(String account, String password) throws java.rmi.RemoteException {
		serverProvide.login(
			userName,
			product,
			account,
			password,
			clientProvide);
	}
	
    /**
     * Quit from jtservice.
     * @throws RemoteException
     */
	public void logout() throws java.rmi.RemoteException {
		try {
			serverProvide.logout(userName, product);
			serverProvide = null;
		} finally {
			unexportObject(true);
		}
	}
	
    /**
     * Verify with jtservice.
     * @throws java.rmi.RemoteException
     */
	public void verify() throws java.rmi.RemoteException {
		serverProvide.verify(userName, product);
	}
	
	/**
	 * Save some data to jtservice.
	 * @param key Key of the data.
	 * @param data Data to save.
	 */
	public void put(Object key, Object data) throws java.rmi.RemoteException {
		serverProvide.put(userName, product, key, data);
	}

    /**
     * Get some data from jtservice.
     * @param key Key of the data.
     * @return The stored data.
     */
	public Object get(Object key) throws java.rmi.RemoteException {
		return serverProvide.get(userName, product, key);
	}
	
	/**
	 * Unexport the client callback object.
	 * @param force If true, no matter whether this object is in use, it will 
	 *  be unexported. If false, this object will be unexported only if there
	 *  are no pending or in-progress RMI calls to the object.
	 */
	public void unexportObject(boolean force) {
		try {
			UnicastRemoteObject.unexportObject(clientProvide, force);
		} catch (java.rmi.NoSuchObjectException ex) {
		}
	}
}
