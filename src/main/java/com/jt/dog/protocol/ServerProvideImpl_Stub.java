/*
 * Client-side RMI stub that turns calls on the ServerProvide interface into remote invocations
 * through the RemoteRef passed to its constructor. Class initialisation looks up the five
 * interface Method objects once, each by a decoded name and an exact parameter list, and every
 * remote method then passes its Method, its argument array and a fixed 64-bit hash to
 * RemoteRef.invoke. Each string the class uses is built at load time by unmaskChars followed by
 * unmaskString.
 */
package com.jt.dog.protocol;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import javax.media.jai.ld;

/**
 * RMI client stub for {@link ServerProvide}.
 */
public final class ServerProvideImpl_Stub
    extends RemoteStub
    implements ServerProvide, Remote
{
    /**
     * Stubs are serialized to clients, so this value has to match between the sending and
     * receiving copies of the class.
     */
    private static final long serialVersionUID = 2;
    
    private static Method $method_get_0;
    private static Method $method_login_1;
    private static Method $method_logout_2;
    private static Method $method_put_3;
    private static Method $method_verify_4;
    
    static Class<?> class$com$jt$dog$protocol$ServerProvide;
    static Class<?> class$java$lang$String;
    static Class<?> class$com$jt$dog$protocol$ClientProvide;
    static Class<?> class$java$lang$Object;
    
    /**
     * Declared before the static block, so both entries are already set when the catch clause
     * there reads encodedStrings[1].
     */
    private static String[] encodedStrings = {
        unmaskString(unmaskChars("")),
        unmaskString(unmaskChars(""))
    };
    
    static {
        try {
            // Each lookup must match the interface signature exactly; one missing method aborts
            // class initialisation with a NoSuchMethodError, and the stub cannot be used at all.
            Class<?> remoteClass = ServerProvide.class;
            String methodName = unmaskString(unmaskChars(""));
            Class<?>[] paramClasses = new Class[3];
            paramClasses[0] = String.class;
            paramClasses[1] = String.class;
            paramClasses[2] = Object.class;
            $method_get_0 = remoteClass.getMethod(methodName, paramClasses);
            
            remoteClass = ServerProvide.class;
            methodName = unmaskString(unmaskChars(""));
            paramClasses = new Class[5];
            paramClasses[0] = String.class;
            paramClasses[1] = String.class;
            paramClasses[2] = String.class;
            paramClasses[3] = String.class;
            paramClasses[4] = ClientProvide.class;
            $method_login_1 = remoteClass.getMethod(methodName, paramClasses);
            
            remoteClass = ServerProvide.class;
            methodName = unmaskString(unmaskChars(""));
            paramClasses = new Class[2];
            paramClasses[0] = String.class;
            paramClasses[1] = String.class;
            $method_logout_2 = remoteClass.getMethod(methodName, paramClasses);
            
            remoteClass = ServerProvide.class;
            methodName = unmaskString(unmaskChars(""));
            paramClasses = new Class[4];
            paramClasses[0] = String.class;
            paramClasses[1] = String.class;
            paramClasses[2] = Object.class;
            paramClasses[3] = Object.class;
            $method_put_3 = remoteClass.getMethod(methodName, paramClasses);
            
            remoteClass = ServerProvide.class;
            methodName = unmaskString(unmaskChars(""));
            paramClasses = new Class[2];
            paramClasses[0] = String.class;
            paramClasses[1] = String.class;
            $method_verify_4 = remoteClass.getMethod(methodName, paramClasses);
        } catch (java.lang.NoSuchMethodException ex) {
            throw new NoSuchMethodError(encodedStrings[1]);
        }
    }
    
    // constructors
    
    public ServerProvideImpl_Stub(RemoteRef protocolHandler) {
        // The RemoteRef kept by RemoteStub becomes super.ref and carries every call made below.
        super(protocolHandler);
    }
    
    // remote methods
    
    public Object get(
        String section,
        String tag,
        Object value)
        throws RemoteException
    {
        try {
            // The long argument is the method hash that identifies the operation to the server
            // side, so it has to match the hash the server computes for the same interface method.
            return ((Object)
                (super.ref.invoke(
                    this,
                    $method_get_0,
                    new Object[] {
                        section,
                        tag,
                        value
                    },
                    3250305897617897944L)));
        } catch (RuntimeException e) {
            // Runtime and remote failures pass through unchanged. Any other checked exception from
            // invoke is wrapped, because the interface methods declare only RemoteException.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(encodedStrings[0], e);
        }
    }
    
    public void login(
        String username,
        String password,
        String loginName,
        String identifier,
        ClientProvide client)
        throws RemoteException
    {
        // The flag is read before the call. It is overwritten only after a call that returns
        // normally, and only when ld.w is nonzero, so a thrown exception leaves it as it was.
        boolean savedFlag = SessionState.flag;
        try {
            super.ref.invoke(
                this,
                $method_login_1,
                new Object[] {
                    username,
                    password,
                    loginName,
                    identifier,
                    client
                },
                -1615508014607897792L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(encodedStrings[0], e);
        }
        if (ld.w != 0) {
            // The value is the negation of what was read before the call, not of the current
            // value, so concurrent changes during the call are discarded.
            SessionState.flag = !savedFlag;
        }
    }
    
    public void logout(
        String section,
        String tag)
        throws RemoteException
    {
        try {
            // Void remote methods call invoke only for its side effect and ignore the return
            // value.
            super.ref.invoke(
                this,
                $method_logout_2,
                new Object[] {
                    section,
                    tag
                },
                3682914642747697287L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(encodedStrings[0], e);
        }
    }
    
    public void put(
        String section,
        String tag,
        Object value,
        Object identifier)
        throws RemoteException
    {
        try {
            // Four arguments are sent in declaration order, and the server unmarshals them by
            // position.
            super.ref.invoke(
                this,
                $method_put_3,
                new Object[] {
                    section,
                    tag,
                    value,
                    identifier
                },
                -2832272633777526808L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(encodedStrings[0], e);
        }
    }
    
    public void verify(
        String username,
        String loginName)
        throws RemoteException
    {
        try {
            // verify follows the same wrapping rules as the other void methods; only the Method
            // object and the hash differ.
            super.ref.invoke(
                this,
                $method_verify_4,
                new Object[] {
                    username,
                    loginName
                },
                -1585942485945172534L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(encodedStrings[0], e);
        }
    }
    
    static Class<?> classForName(String name) {
        try {
            // A ClassNotFoundException is converted to an unchecked NoClassDefFoundError that
            // keeps the original message, so callers need no checked handling.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    // A single-character input gets its first character XOR-ed with 0x18.
    private static char[] unmaskChars(final String input) {
        // toCharArray returns a fresh array, so the in-place change below never touches the input
        // String.
        final char[] chars = input.toCharArray();
        char[] chars2 = chars;
        do {
            // Arrays of any length other than one come back unchanged, including empty ones.
            // Because the loop condition is checked only for length one, the body never runs
            // twice.
            if (chars2.length != 1) {
                return chars2;
            }
        } while (chars2.length == 0);
        chars2[0] ^= '\u0018';
        return chars2;
    }
    
    // XOR-decodes the characters in place with a five-value rotating key.
    private static String unmaskString(final char[] chars) {
        final int length = chars.length;
        int i = 0;
        while (i < length) {
            final int key;
            // The key depends on the position modulo 5. For example, index 7 gives 7 % 5 = 2 and
            // key 82, and index 10 gives 0 and key 15.
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] ^= key;
            ++i;
        }
        // Interning means equal decoded results share one String instance.
        return new String(chars).intern();
    }
}
