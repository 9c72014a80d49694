/*
 * Static entry point for registration. initManager builds one factory object from a mode.
 * startClient stores that same object as the RegisterClient handler, and setup stores it as the
 * LicenseManager dialog service. Language methods load a locale list and set the message bundle.
 * Dialog methods store title, subtitle or footer texts in static fields and then open a frame or
 * dialog. saveFlag and loadFlag keep one boolean in the settings file. Calls need this order:
 * initManager, then startClient or setup, then the methods that use handler or settingsFile.
 */
package com.ixnelix.registertoolkit.register;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.ixnelix.registertoolkit.events.MainFrame;
import com.ixnelix.registertoolkit.events.RegisterDialog;
import com.ixnelix.registertoolkit.register.license.LicenseManager;
import com.ixnelix.registertoolkit.util.Messages;
import com.jt.dog.protocol.KillCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class RegisterManager {

    private static int mode;
    private RegisterManager() {
    }
    /**
     * startClient and setup cast this object to RegisterClient and to LicenseManager. The object
     * that RegisterAction.create returns must implement both, or the cast throws
     * ClassCastException.
     */
    private static RegisterAction factory;
    /**
     * Only startClient assigns this. checkLicense, getLicenseState, compareValues, compareStrings
     * and lookupString dereference it, so calling them before startClient throws
     * NullPointerException.
     */
    private static RegisterClient handler;
    private static RegisterStorage dialogService;
    private static String userName;
    private static String code;
    private static KillCallback protocol;
    private static boolean checkOnly;
    private static File installDir;
    private static File dataDir;
    /**
     * setup assigns this. saveFlag and loadFlag read it without a null check, so they need setup
     * to have run.
     */
    private static File settingsFile;
    private static String licenseUrl;
    private static String title;
    private static String subtitle;
    private static String footer;
    /**
     * Starts false. saveFlag and loadFlag update it, and loadFlag returns it when
     * RegisterAction.tamperFlag is false.
     */
    public static boolean registrationFlag = false;
    public static Locale currentLocale;
    public static final int MODE_PRIMARY = 0;
    public static final int MODE_SECONDARY = 1;
    /**
     * A look-and-feel failure is only printed, so the factory below is still created. The mode
     * argument is passed to RegisterAction.create, with MODE_PRIMARY and MODE_SECONDARY as the
     * named values.
     */
    public static void initManager(int mode) {
        try {
	    UIManager.setLookAndFeel(UIManager
		    .getSystemLookAndFeelClassName());
	} catch (UnsupportedLookAndFeelException e) {
	    e.printStackTrace();
	} catch (IllegalAccessException e) {
	    e.printStackTrace();
	} catch (InstantiationException e) {
	    e.printStackTrace();
	} catch (ClassNotFoundException e) {
	    e.printStackTrace();
	}

	factory = RegisterAction.create(mode);
    }
    
    /**
     * Records the arguments, casts the factory to RegisterClient and returns its initClient
     * result. factory is null unless initManager ran first.
     */
    public static int startClient(String userName, String code, KillCallback protocol, boolean isFile) {
        RegisterManager.userName = userName;
        RegisterManager.code = code;
        RegisterManager.protocol = protocol;
        RegisterManager.checkOnly = isFile;

        handler = (RegisterClient)factory;
        return handler.initClient(userName, code, protocol, isFile);
    }
    
    /**
     * Stores the paths and texts, builds a fresh RegisterInfo and hands the install dir, data dir,
     * license URL and that info to the factory cast as LicenseManager.
     */
    public static void setup(String installPath, String dataPath, String licenseUrl, String title, String subtitle, String settingsPath) {
        boolean flag = RegisterAction.tamperFlag;
        
        RegisterManager.installDir = new File(installPath);
        RegisterManager.dataDir = new File(dataPath);
        RegisterManager.licenseUrl = licenseUrl;
        RegisterManager.title = title;
        RegisterManager.subtitle = subtitle;
        RegisterManager.settingsFile = new File(settingsPath);

        RegisterInfo dialogInfo = new RegisterInfo();

        dialogService = (LicenseManager)factory;
        dialogService.setup(installDir, dataDir, licenseUrl, dialogInfo);
        if(flag) {
        	Box2.strictChecks = Box2.strictChecks == false?true:false;
        }
    }
    /**
     * When the locale list loads, the loop looks for an entry whose toString equals name, ignoring
     * case. On a match it sets the bundle and currentLocale to that entry and returns. For
     * example, "de" matches Locale.GERMAN. A null name and every non-matching entry set the bundle
     * to the default locale. If nothing matches, currentLocale stays unchanged. If loading fails,
     * a looked-up message is printed instead.
     */
    public static void setLanguageByName(String name) {
        boolean flag = RegisterAction.tamperFlag;
    	Class local;
        if(!flag)
        {
            local = resourceClass;
        }    
        else{
        	local = resourceClass;
        }
        // resourceClass is filled lazily with RegisterManager.class on first use. The locale list
        // is read as a resource stream through that class.
        if(!flag && local == null)
        {
            local = RegisterManager.class;
            resourceClass = local;
        }
        boolean loaded = Messages.loadLocales(local.getResourceAsStream(decodeText("")));
        if(loaded){
            Locale locales[] = Messages.getAvailableLocales();
            int i = 0;
            while (i < locales.length) {
                if (flag)
                    return;
                String str = name;
                if (!flag && str == null) {
                    Messages.initBundle(Locale.getDefault());
                } else {
                    if (!flag && str.equalsIgnoreCase(locales[i].toString())) {
                        Messages.initBundle(locales[i]);
                        setCurrentLocale(locales[i]);
                        return;
                    } else
                        Messages.initBundle(Locale.getDefault());
                }
                i++;
            }
            if (!flag)
                return;
        }
        System.out.println(Messages.lookup(decodeText("")));
    }

    /**
     * Uses the same loading as setLanguageByName but compares the full toString of l. A
     * Locale.FRANCE argument ("fr_FR") therefore does not match a list entry "fr". Unlike
     * setLanguageByName, each non-matching pass also sets currentLocale to Locale.getDefault().
     * After a failed search, or with a null l, currentLocale is the default locale, provided the
     * list is not empty.
     */
    public static void setLanguage(Locale l) {
        boolean flag = RegisterAction.tamperFlag;
        Class local;
        if(!flag)
        {
            local = resourceClass;
        }
        else{
        	local = resourceClass;
        }
        if(!flag && local == null)
        {
            local = RegisterManager.class;
            resourceClass = local;
        }
        boolean loaded = Messages.loadLocales(local.getResourceAsStream(decodeText("")));
        if(loaded){
            Locale locales[] = Messages.getAvailableLocales();
            int i = 0;
            while (i < locales.length) {
                if (flag)
                    return;
                Locale target = l;
                if (!flag) {
                    if (l != null) {
                        if (!flag && l.toString().equalsIgnoreCase(locales[i].toString())) {
                            Messages.initBundle(l);
                            setCurrentLocale(l);
                            return;
                        } else
                            Messages.initBundle(Locale.getDefault());
                    } else
                        Messages.initBundle(Locale.getDefault());
                    target = Locale.getDefault();
                }
                setCurrentLocale(target);
                i++;
            }
            if (!flag)
                return;
        }
        System.out.println(Messages.lookup(decodeText("")));
    }

    /**
     * Stores title and subtitle, then shows a MainFrame built with 0. With a null owner the frame
     * stands alone. Otherwise it is built with owner, a looked-up title and true, and is centred
     * on owner.
     */
    public static void showNoticeDialog(JFrame owner, String title, String subtitle) {
        setTitle(title);
        setSubtitle(subtitle);

        MainFrame mainFrame;
        if (owner == null) {
            mainFrame = new MainFrame(0);
    	if (!RegisterAction.tamperFlag) {
                mainFrame.setLocationRelativeTo(owner);
                mainFrame.setVisible(true);
                return;
        }
    }
        
        mainFrame = new MainFrame(owner, Messages.getMessage(decodeText("")), true, 0);
        mainFrame.setLocationRelativeTo(owner);
        mainFrame.setVisible(true);

    }

    /**
     * Works like showNoticeDialog but passes 11 to MainFrame in place of 0.
     */
    public static void showWarningDialog(JFrame owner, String title, String subtitle) {
        setTitle(title);
        setSubtitle(subtitle);

        MainFrame mainFrame;
        if (owner == null) {
            mainFrame = new MainFrame(11);
    	if (!RegisterAction.tamperFlag) {
                mainFrame.setLocationRelativeTo(owner);
                mainFrame.setVisible(true);
                return;
        }
    }
        
        mainFrame = new MainFrame(owner, Messages.getMessage(decodeText("")), true, 11);
        mainFrame.setLocationRelativeTo(owner);
        mainFrame.setVisible(true);
    }

    /**
     * Sets footer and subtitle but leaves title as it was. A null m shows a RegisterDialog with no
     * positioning. Otherwise the dialog gets m, a looked-up title and true, and is centred on m
     * before it is shown.
     */
    public static void showActivationDialog(JFrame m, String footer, String subtitle) {
        setFooter(footer);
        setSubtitle(subtitle);

        RegisterDialog dialog;
        if (m == null) {
            dialog = new RegisterDialog();
    	if (!RegisterAction.tamperFlag) {
            dialog.setVisible(true);
            return;
        }
    }
        
        dialog = new RegisterDialog(m, Messages.getMessage(decodeText("")), true);
        dialog.setLocationRelativeTo(m);
        dialog.setVisible(true);
    }

    /**
     * Follows the same branches as showActivationDialog, but calls startRegistration instead of
     * setVisible and does not position the dialog.
     */
    public static void showActivationDialogAndWait(JFrame m, String footer, String subtitle) {
        setFooter(footer);
        setSubtitle(subtitle);

        RegisterDialog dialog;
       if (m == null) {
            dialog = new RegisterDialog();
    	if (!RegisterAction.tamperFlag) {
            dialog.startRegistration();
            return;
        }
    }
        
        dialog = new RegisterDialog(m, Messages.getMessage(decodeText("")), true);
        dialog.startRegistration();
    }

    /**
     * Needs only initManager, because it calls the factory directly rather than handler.
     */
    public static int getStatus() {
        return factory.execute();
    }

    public static int checkLicense(String license, String id) {
        return handler.register(license, id);
    }

    public static int getLicenseState() {
        return handler.verify();
    }

    /**
     * This method and compareStrings both forward to handler.invoke. Java picks the invoke
     * overload from each method's parameter types, Object or String.
     */
    public static int compareValues(Object o1, Object o2) {
        return handler.invoke(o1, o2);
    }

    public static int compareStrings(String s1, String s2) {
        return handler.invoke(s1, s2);
    }

    /**
     * A non-String result from handler.query throws ClassCastException here.
     */
    public static String lookupString(String query) {
        return (String)handler.query(query);
    }

    /**
     * Only factory changes. handler and dialogService keep the previous object until startClient
     * or setup run again.
     */
    public static void setFactory(RegisterAction factory) {
        RegisterManager.factory = factory;
    }

    public static RegisterStorage getDialogService() {
        return dialogService;
    }

    private static void setTitle(String title) {
        RegisterManager.title = title;
    }

    public static String getTitle() {
        return title;
    }

    private static void setSubtitle(String subtitle) {
        RegisterManager.subtitle = subtitle;
    }
    public static String getSubtitle() {
        return subtitle;
    }
    private static void setFooter(String footer) {
        RegisterManager.footer = footer;
    }

    public static String getFooter() {
        return footer;
    }

    /**
     * Sets registrationFlag and makes sure the settings file's folder exists. It then replaces the
     * file with the single byte from DataOutputStream.writeBoolean: 1 for true, 0 for false. Write
     * errors are printed and swallowed, so the flag can be true in memory while the file is
     * unchanged.
     */
    public static void saveFlag(boolean flag) {
        boolean dirStatus = RegisterAction.tamperFlag;
    	registrationFlag = flag;

        // getAbsoluteFile comes first so that a bare name such as "settings.dat" resolves against
        // the working directory. Without it, getParentFile would return null.
        File dir = settingsFile.getAbsoluteFile().getParentFile();
        
        boolean exists = dir.exists();
        if (!dirStatus) {
            if (!exists) {
                // A failed mkdirs is only reported. The FileOutputStream below then throws
                // FileNotFoundException, which the catch prints.
                boolean created = dir.mkdirs();
                if(!created) {
                    System.out.println(decodeText(""));
                } else
                    System.out.println(decodeText("") + dir.getAbsolutePath());
            }
        } else {
            if (!exists)
                System.out.println(decodeText(""));
            System.out.println(decodeText("") + dir.getAbsolutePath());
        }

        try {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(settingsFile)));
            out.writeBoolean(flag);
            // close flushes the buffered byte to disk. Without it the file could stay empty.
            out.close();
        } catch (FileNotFoundException fnfe) {
            System.out.println(decodeText(""));
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            System.out.println(decodeText(""));
            ioe.printStackTrace();
        }

    }

    /**
     * When RegisterAction.tamperFlag is false, it reads one boolean into registrationFlag if the
     * file exists, then returns registrationFlag. A missing file keeps the previous value, which
     * starts as false. An empty file raises EOFException, an IOException that is printed and also
     * leaves the value as it was. When the flag is true, it returns whether the file exists.
     */
    public static boolean loadFlag() {
        boolean exists = settingsFile.exists();
        if(!RegisterAction.tamperFlag){
        	if(exists) {
		        try {
		            DataInputStream in =
		                new DataInputStream(new BufferedInputStream(new FileInputStream(settingsFile)));
		            registrationFlag = in.readBoolean();
		        } catch (FileNotFoundException fnfe) {
		            System.out.println(decodeText(""));
		            fnfe.printStackTrace();
		        } catch (IOException ioe) {
		            System.out.println(decodeText(""));
		            ioe.printStackTrace();
		        }
		    }
        exists = registrationFlag;
    }
        
	return exists;
    }
    private static void setCurrentLocale(Locale currentLocale) {
        RegisterManager.currentLocale = currentLocale;
    }
    static String titleText()
    {
        return title;
    }

    static String subtitleText()
    {
        return subtitle;
    }

    /**
     * Null until setLanguageByName or setLanguage fills it.
     */
    static java.lang.Class resourceClass;


    /**
     * Turns ClassNotFoundException into NoClassDefFoundError with the original exception as cause,
     * so callers need no checked-exception handling.
     */
    static Class loadClass(String s)
    {
        try
        {
            return java.lang.Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // XOR-decodes an obfuscated string constant with a five-character key
    private static String decodeText(String text) {
	char[] buffer = text.toCharArray();
	int c = buffer.length;
	int i = 0;
	while (i < c) {
	    char characters = buffer[i];
	    char mask;
	    // Index i uses key character i % 5, so index 5 reuses the key of index 0. For example, 'A'
	    // (0x41) at index 0 becomes 0x41 ^ 0x44 = 0x05. Applying the method twice restores the
	    // input.
	    switch (i % 5) {
	    case 0:
		mask = 'D';
		break;
	    case 1:
		mask = 'b';
		break;
	    case 2:
		mask = 'c';
		break;
	    case 3:
		mask = '\r';
		break;
	    default:
		mask = '#';
		break;
	    }
	    buffer[i] = (char) (characters ^ mask);
	    i++;
	}
	return new String(buffer);
    }
}
