/*
 * Holds a registration record's file, name, key, detail, message and property map, and leaves
 * setup and status checks to subclasses. The constructor runs initialize and then refresh. Each
 * message or detail setter runs refresh again.
 */
package com.ixnelix.registertoolkit.register;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.io.File;

public abstract class RegisterBase {
    protected File file;
    protected String key;
    protected boolean registered;
    protected String detail;
    protected java.util.HashMap properties;
    protected String message;
    protected String name;

    /**
     * Java runs initialize and refresh here before any subclass field initializers, so overrides
     * must not rely on those fields. When Box2.strictChecks is set, RegisterAction.tamperFlag ends
     * up as the inverse of its value at entry.
     */
    public RegisterBase(File file1, String s, String s1)
    {
        boolean init = RegisterAction.tamperFlag;
    	properties = new java.util.HashMap();
        registered = false;
        detail = "";
        file = file1;
        name = s;
        key = s1;
        initialize();
        refresh();
        if(Box2.strictChecks){
        	RegisterAction.tamperFlag = !init;
        }
    	
    }

    public boolean isRegistered()
    {
        return registered;
    }

    public void setMessage(String s)
    {
        message = s;
        refresh();
    }

    public String getMessage()
    {
        return message;
    }

    public void setDetail(String s)
    {
        detail = s;
        refresh();
    }

    public String getDetail()
    {
        return detail;
    }

    public abstract boolean refresh();

    public abstract void initialize();

    public abstract void load();
}
