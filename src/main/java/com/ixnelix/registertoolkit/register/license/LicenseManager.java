/*
 * Decides whether the program counts as registered by checking two stores against each other: a
 * SerialStorage on the license file that holds a key, and a PropertiesStorage on the backup file.
 * setup must run before anything else, since every other method reads the fields it sets.
 * isActivated only asks the key store. isRegistered also needs the properties store to be
 * registered and to carry that same key. isValid, isLicensed and isReadable feed new input into
 * the stores and then re-check, while isWritable exports machine data; when the static tamperGuard
 * is true, most checks and side effects are skipped.
 */
package com.ixnelix.registertoolkit.register.license;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.ixnelix.registertoolkit.register.LicenseSource;
import com.ixnelix.registertoolkit.register.RegisterStorage;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LicenseManager extends RegisterStorage {
    private PropertiesStorage primaryState;
    private SerialStorage keyStore;
    private String licenseKey;
    private LicenseSource source;
    private File licenseFile;
    private File backupFile;
    /**
     * Each method reads this once into a local at entry, so a change made mid-call does not alter
     * that call; when true, the methods return their intermediate value without loading, saving,
     * deleting or writing.
     */
    public static boolean tamperGuard;

    /**
     * Reads a PropertiesStorage from the given file using the same key and source id, and copies
     * its detail and message into primaryState. primaryState is loaded only if it then reports
     * registered, and the final answer comes from isRegistered.
     */
    public synchronized boolean isReadable(File file) {
        boolean tamper = tamperGuard;
        boolean activated = this.isActivated();
        if (!tamper && activated) {
            PropertiesStorage store = new PropertiesStorage(file, this.licenseKey, this.source.getSourceId());
            this.primaryState.setDetail(store.getDetail());
            this.primaryState.setMessage(store.getMessage());
            activated = this.primaryState.isRegistered();
            if (!tamper) {
                if (activated) {
                    this.primaryState.load();
                }
                activated = this.isRegistered();
            }
        }

        return activated;
    }

    /**
     * Puts the key store's key as primaryState's detail and the given key as its message. If
     * refresh succeeds, the state is loaded and isRegistered decides the result.
     */
    public synchronized boolean isLicensed(String key) {
        boolean tamper = tamperGuard;
        boolean activated = this.isActivated();
        if (!tamper && activated) {
            this.primaryState.setDetail(this.keyStore.getKey());
            this.primaryState.setMessage(key);
            if (!tamper) {
                if (this.primaryState.refresh()) {
                    this.primaryState.load();
                    if (!tamper) {
                        return this.isRegistered();
                    }
                }

                // A failed refresh deletes the backup file, which is the file primaryState was
                // built on in setup, before the final isRegistered check.
                if (!tamper && this.backupFile != null) {
                    this.backupFile.delete();
                }

                return this.isRegistered();
            } else {
                return this.isRegistered();
            }
        } else {
            return activated;
        }
    }

    /**
     * Writes source id, stored key, hardware id, network id and a system property into one text
     * record, XORs its bytes with RegisterStorage.xorWithKey and writes them to the file. It
     * returns false on an IOException, or when not activated after printing a message.
     */
    public synchronized boolean isWritable(File file) {
        boolean tamper = tamperGuard;
        boolean written = true;
        boolean activated = this.isActivated();
        if (!tamper) {
            if (activated) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(decodeText(""));
                buffer.append(decodeText("") + this.source.getSourceId() + decodeText(""));
                buffer.append(decodeText("") + this.keyStore.getKey() + decodeText(""));
                buffer.append(decodeText("") + this.source.getHardwareId() + decodeText(""));
                buffer.append(decodeText("") + this.source.getNetworkId() + decodeText(""));
                buffer.append(decodeText("") + System.getProperty(decodeText("")) + decodeText(""));
                buffer.append(decodeText(""));
                // getBytes uses the platform default charset, so the bytes written for non-ASCII
                // ids vary with the platform.
                byte[] data = buffer.toString().getBytes();
                RegisterStorage.xorWithKey(data);

                try {
                    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                    out.write(data);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                }

                return written;
            }

            System.out.println(decodeText(""));
            return false;
        }

        return activated;
    }

    public synchronized File getBackupPath() {
        return this.backupFile;
    }

    public synchronized String getMachineId() {
        return this.source.getSourceId();
    }

    public synchronized File getStoragePath() {
        return this.licenseFile;
    }

    public synchronized String getLicenseKey() {
        return this.keyStore.getKey();
    }

    /**
     * The key store is bound to path and primaryState to backup, with both sharing the same key;
     * later calls rely on this pairing.
     */
    public synchronized void setup(File path, File backup, String key, LicenseSource source) {
        boolean flipped = tamperGuard;
        this.licenseFile = path;
        this.backupFile = backup;
        this.licenseKey = key;
        this.source = source;
        this.primaryState = new PropertiesStorage(backup, key, source.getSourceId());
        System.out.println(decodeText("") + source.getSourceId());
        this.keyStore = new SerialStorage(path, key);
        // Only when tamperGuard is already set on entry does this flip the shared
        // Box2.strictChecks flag, which FieldPoint.doublePoint reads.
        if (flipped) {
            Box2.strictChecks = !Box2.strictChecks;
        }

    }

    /**
     * Requires, in order, that primaryState is registered, that its detail equals the key store's
     * key, and that the key store is activated; any false step returns false at once.
     */
    public synchronized boolean isRegistered() {
        boolean tamper = tamperGuard;
        boolean activated = this.primaryState.isRegistered();
        if (!tamper) {
            if (!activated) {
                return false;
            }

            activated = this.primaryState.getDetail().equals(this.keyStore.getKey());
        }

        if (!tamper) {
            if (!activated) {
                return false;
            }

            activated = this.isActivated();
        }

        // With tamperGuard set, only primaryState's own registered flag is returned.
        return tamper ? activated : (activated ? true : false);
    }

    public synchronized boolean isActivated() {
        return this.keyStore.isRegistered();
    }

    /**
     * The candidate key is saved only when validate accepts it, and the result is isActivated
     * after that save rather than the raw match.
     */
    public synchronized boolean isValid(String key) {
        this.keyStore.setKey(key);
        boolean match = this.keyStore.validate();
        if (!tamperGuard) {
            if (match) {
                this.keyStore.save();
            }

            return this.isActivated();
        } else {
            return match;
        }
    }

    /**
     * Maps isRegistered to 1 for registered and 0 otherwise.
     */
    public int execute() {
        boolean activated = this.isRegistered();
        return activated ? 1 : 0;
    }

    // XORs each character with a five-character repeating key
    private static String decodeText(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;

        while (i < length) {
            int key;
            // Index 7 gives 7 % 5 = 2 and so XORs with 105. Applying the function twice returns
            // the original text, because XOR with the same key undoes itself.
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 68;
            }

            chars[i] = (char)(chars[i] ^ key);
            ++i;
        }

        return new String(chars);
    }
}
