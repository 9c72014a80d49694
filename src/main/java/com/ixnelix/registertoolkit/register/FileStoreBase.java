/*
 * Ties a licence key, a name and a property map to one file; the constructor sets these, then runs
 * the subclass's load and validate before returning.
 */
package com.ixnelix.registertoolkit.register;

import java.io.File;

/**
 * A key kept in a file: loaded and checked on creation.
 */
public abstract class FileStoreBase
{
   protected File file;
   protected String key;
   protected boolean registered;
   protected java.util.HashMap properties;
   protected String name;

   public FileStoreBase(File file, String name)
   {
      this.properties = new java.util.HashMap();
      this.registered = false;
      this.file = file;
      this.name = name;
      // Load and validate run before any subclass field initialiser or constructor body, so they
      // must not rely on subclass fields.
      load();
      validate();
   }

   public boolean isRegistered()
   {
      return registered;
   }

   public String getKey()
   {
      return key;
   }

   public void setKey(String key)
   {
      this.key = key;
   }

   public abstract void load();

   public abstract boolean validate();

   public abstract void save();
}
