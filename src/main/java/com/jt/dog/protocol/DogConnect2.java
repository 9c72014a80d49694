package com.jt.dog.protocol;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class provides jtservice connect services.
 * 
 */
public class DogConnect2 {
	private ServerProvide2 serverProvide;

	private String product;
	private String userName;
	private ClientProvide clientProvide;

	public static boolean toggle;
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
	public DogConnect2(String serverName, String product, KillCallback callback, boolean networkVersion)
			throws RemoteException {
		boolean toggle5;
		toggle5 = toggle;
		BufferedReader br ;
        serverProvide = null;
        clientProvide = null;
        
		java.lang.System.setSecurityManager(new java.rmi.RMISecurityManager());
        this.product = product;
        this.userName = System.getProperties().getProperty(decodeString(""));
        try {
            this.serverProvide = (ServerProvide2) Naming.lookup(serverName);
        } catch (Exception ex) {
            if (networkVersion) {
                throw new RemoteException(decodeString(""));
            }
			try {
				Process proc = Runtime.getRuntime().exec(decodeString(""));
				br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				// the service is expected to print four startup lines
				for (int i=0; i<4; i++) {
					if (toggle5) {
						break;
					}
					String ret = br.readLine();
					if (! ret.startsWith(decodeString(""))) {
                        throw new Exception(decodeString(""));
                    }
					if (toggle5) {
                        Box2.strictChecks = !Box2.strictChecks;
                        break;
                    }
				}
				br.close();
				serverProvide = (ServerProvide2) Naming.lookup(serverName);
			} catch (Exception ex1) {
                throw new RemoteException(decodeString(""));
			}
        }
        
		clientProvide = new ClientProvideImpl((KillCallback) callback, networkVersion);
		UnicastRemoteObject.exportObject(clientProvide);
    }
    
    /**
     * Login.
     * @param account Account name.
     * @param password User's password.
     * @throws RemoteException
     */
	public void login(String account, String password) throws java.rmi.RemoteException {
		this.serverProvide.login(
			this.userName,
			this.product,
			account,
			password,
			this.clientProvide);
	}
	
    /**
     * Quit from jtservice.
     * @throws RemoteException
     */
	public void logout() throws java.rmi.RemoteException {
		try {
			serverProvide.logout(this.userName, this.product);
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
		serverProvide.verify(this.userName, this.product);
	}
	
	/**
	 * Save some data to jtservice.
	 * @param key Key of the data.
	 * @param data Data to save.
	 */
	public void put(Object key, Object data) throws java.rmi.RemoteException {
		this.serverProvide.put(this.userName, this.product, key, data);
	}

    /**
     * Get some data from jtservice.
     * @param key Key of the data.
     * @return The stored data.
     */
	public Object get(Object key) throws java.rmi.RemoteException {
		return this.serverProvide.get(this.userName, this.product, key);
	}
	
	/**
	 * Unexport the client callback object.
	 * @param force If true, no matter whether this object is in use, it will 
	 *  be unexported. If false, this object will be unexported only if there
	 *  are no pending or in-progress RMI calls to the object.
	 */
	public void unexportObject(boolean force) {
		try {
			UnicastRemoteObject.unexportObject(this.clientProvide, force);
		} catch (java.rmi.NoSuchObjectException ex) {
		}
	}

	// XORs every character with a repeating five-value key
	private static String decodeString(String code) {
		char[] codeArr = code.toCharArray();
		int i = 0;
		while (i < codeArr.length) {
			char chr = codeArr[i];
			switch (i % 5) {
				case 0:
					chr = (char)(chr ^ 0x77);
					break;
				case 1:
					chr = (char)(chr ^ 0x16);
					break;
				case 2:
					chr = (char)(chr ^ 0x58);
					break;
				case 3:
					chr = (char)(chr ^ 0x7e);
					break;
				default:
					chr = (char)(chr ^ 0x56);
			}
			codeArr[i] = chr;
			i++;
		}
		return new String(codeArr);
	}
}
