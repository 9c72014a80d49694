/*
 * Client-side RMI stub for ClientProvide: each call goes through the RemoteRef with a cached
 * Method and a fixed hash that identifies the method to the remote side. The static initializer
 * resolves both Method objects once, loading the interface into a cached Class field on first use.
 */
package com.jt.dog.protocol;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ClientProvideImpl_Stub extends RemoteStub implements ClientProvide {
    private static final long serialVersionUID = 2L;
    private static Method $method_breath_0;
    private static Method $method_kill_1;
    static Class class$com$jt$dog$protocol$ClientProvide;

    public ClientProvideImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public boolean breath() throws RemoteException {
        try {
            // Passes null arguments because breath takes none; the reply arrives as a boxed
            // Boolean and is unwrapped.
            Object $result = ref.invoke(this, $method_breath_0, null, 4450688733598286049L);
            return ((Boolean) $result).booleanValue();
        } catch (RuntimeException e) {
            // Runtime and remote exceptions pass through unchanged; any other checked exception is
            // not declared by the interface, so it is wrapped in UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void kill() throws RemoteException {
        try {
            ref.invoke(this, $method_kill_1, null, -556565808393701815L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an Error, because a static initializer cannot throw a
            // checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        try {
            $method_breath_0 = (class$com$jt$dog$protocol$ClientProvide == null
                    ? (class$com$jt$dog$protocol$ClientProvide = loadClass("com.jt.dog.protocol.ClientProvide"))
                    : class$com$jt$dog$protocol$ClientProvide).getMethod("breath");
            // Reuses the Class cached by the first lookup.
            $method_kill_1 = (class$com$jt$dog$protocol$ClientProvide == null
                    ? (class$com$jt$dog$protocol$ClientProvide = loadClass("com.jt.dog.protocol.ClientProvide"))
                    : class$com$jt$dog$protocol$ClientProvide).getMethod("kill");
        } catch (NoSuchMethodException e) {
            // If either method is missing from the interface, class initialization fails with an
            // error.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
