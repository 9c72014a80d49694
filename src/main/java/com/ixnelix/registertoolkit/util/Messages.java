/*
 * Keeps localisation state in static fields. loadLocales reads a properties stream, keeps it, and
 * collects the numbered locale entries it lists. initBundle then reads a base path and bundle name
 * from those same properties and loads a ResourceBundle for the chosen locale, so loadLocales must
 * run first. getMessage answers from that bundle and gives an empty string while none is loaded,
 * and localizeComponents walks an AWT container tree asking each Translatable component to refresh
 * its text.
 */
package com.ixnelix.registertoolkit.util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import com.ixnelix.panoweaver.language.Translatable;

public class Messages{

    public static final String RESOURCE_BASE =               "" ;

    public static final String LOCALE_KEY = "";
    public static final String BUNDLE_PREFIX = "";
    /**
     * Return codes shared by initBundle and loadResourceBundle.
     */
    public static final int STATUS_OK     = 0;
    public static final int STATUS_ERROR  = 1;

    public static final String SEPARATOR_KEY = "";
    public static final String DEFAULT_TAG = "";


    /**
     * Set by loadLocales; initBundle later reads the bundle base path and bundle name from it.
     */
    private static PropertyResourceBundle propertyBundle = null;
    private static Locale[] availableLocales = null;
    private static Locale currentLocale = null;
    /**
     * Stays null until loadResourceBundle succeeds; getMessage checks for that before reading
     * keys.
     */
    private static ResourceBundle bundle = null;
    private static HashMap keyMap=new HashMap();
    /**
     * Public and writable; while true, loadLocales stops after the first locale and the other
     * methods skip their usual steps, so the notes below describe the false case.
     */
    public static boolean controlFlag = false ;
    static{
        // Key and value both pass through decodeString, so lookup must be called with the decoded
        // key text.
        keyMap.put(decodeString(""), decodeString(""));
        keyMap.put(decodeString(""), decodeString(""));
    }
    public static String lookup(String key){
        // HashMap.get gives null for a key that was never stored.
        return(String)keyMap.get(key);
    }

    public static boolean loadLocales(InputStream inputStream) {
        try {
            // On a read failure the method returns false before touching availableLocales, and
            // propertyBundle is only replaced when parsing succeeds.
            propertyBundle = new PropertyResourceBundle(inputStream);
        }
        catch (Exception localizeComponentsException) {
            return false;
        }
        ArrayList localeVector = new ArrayList();
        int count = 0;

        // read numbered locale entries until the first missing key
        while (true) {
            try {
                // The index is appended to a decoded prefix; a missing number ends the scan, so
                // with entries 0, 1 and 3 only two locales are read.
                String localeString = propertyBundle.getString(decodeString("") +
                		(count++));
                // Each entry supplies a language code only; the country part is left empty.
                localeVector.add(new Locale(localeString,""));
            }
            catch (Exception localException) {
                break;
            }
        }
        // The array is replaced on every successful call and is empty when entry 0 is absent.
        availableLocales = new Locale[localeVector.size()];
        for (int i = 0; i < availableLocales.length; i++) {
            availableLocales[i] = (Locale) (localeVector.get(i));
            if(controlFlag){
                break;
            }
        }
        return true;
    }


    public static int initBundle(Locale locale) {
        try {
            // Stored before loading, so getCurrentLocale reports this locale even when the bundle
            // fails to load.
            currentLocale = locale;
            // Both values come from the properties read by loadLocales; if that never succeeded or
            // either key is absent, the exception lands in the catch and STATUS_ERROR is returned.
            return loadResourceBundle(propertyBundle.getString(decodeString("")),
                    propertyBundle.getString(decodeString("")),
                    locale);
        }catch (Exception exception){
            exception.printStackTrace();
            return STATUS_ERROR;
        }
    }

    public static int loadResourceBundle(String basePath, String bundleName,
                                         Locale locale){
        String bundlePath = null;
        boolean Box2_controlFlag = controlFlag;
        // basePath must be non-empty, or substring throws before anything is loaded.
        boolean strip = basePath.substring(0, 1).equals(File.separator);
        if (!Box2_controlFlag){
            if (strip) {
                // One leading and one trailing File.separator are dropped: with '/' as the
                // separator, "/res/" becomes "res".
                basePath = basePath.substring(1, basePath.length());
            }
            strip = basePath.substring(basePath.length() - 1).equals(File.separator);
        }

        if (strip) {
            basePath = basePath.substring(0, basePath.length() - 1);
        }
        try {
            bundlePath = basePath + ("") + bundleName;
            // getBundle applies its usual locale fallback; when it fails the previously loaded
            // bundle is left in place.
            bundle = ResourceBundle.getBundle(bundlePath, locale);
            return STATUS_OK;
        }
        catch (MissingResourceException ex) {
            return STATUS_ERROR;
        }
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }


    public static Locale[] getAvailableLocales() {
        return availableLocales;
    }

    public static String getMessage(String key){
        String returnValue = "";
        try{
            Object obj=bundle;
            if(!controlFlag){
                if(obj == null){
                    return returnValue;
                }
                // A missing key prints a stack trace and the empty string is returned; a value
                // that is not a String throws ClassCastException to the caller.
                obj=bundle.getObject(key);
            }
            returnValue=(String)obj;
        }
        catch (MissingResourceException ex){
            ex.printStackTrace();
        }
        return returnValue;
    }

    public static void localizeComponents(Container container)
    {
        boolean Box2_controlFlag = controlFlag;
        int componentCount = container.getComponentCount();
        for (int i = 0; i < componentCount; i++)
        {
            Component object = container.getComponent(i);
            boolean check = object instanceof Translatable;
            if (!Box2_controlFlag)
            {
                // Translatable components get updateString and are not descended into; any other
                // child that is a Container is walked recursively.
                if (check){
                    ((Translatable) object).updateString();
                    if (!Box2_controlFlag)
                    {
                        continue;
                    }
                }
                check = object instanceof Container;
            }
            if (check)
            {
                localizeComponents((Container) object);
            }

            if (Box2_controlFlag) break;
        }
    }

    // XOR each character with a repeating five-value key
    private static String decodeString(String source) {
        // XOR is its own inverse, so applying this routine twice returns the input; the result
        // always has the input's length.
        char[] dst = source.toCharArray();
        int n = dst.length;
        int i = 0;
        while (i < n) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 52;
                    break;
            }
            dst[i] = (char) (dst[i] ^ key);
            i++;
        }
        return new String(dst);
    }
}
