/*
 * Base type for storage actions, declaring the path, machine-id and license queries that
 * implementations must provide, plus setup to pass in paths, license and a LicenseSource.
 * createDefault returns a LicenseManager. xorWithKey scrambles bytes in place, and since XOR
 * undoes itself, the same call serves both writing and reading stored data.
 */
package com.ixnelix.registertoolkit.register;

import com.ixnelix.registertoolkit.register.license.LicenseManager;

import java.io.File;

public abstract class RegisterStorage extends RegisterAction
{
	public static final byte[] xorKey = {};

	/**
	 * Cyclic XOR the data bytes with xorKey.
	 */
	public static final void xorWithKey(byte[] data)
	{
		int dlen = data.length;
		int klen = xorKey.length;

		for (int i = 0; i < dlen; i++)
		{
			// Byte i uses key byte i % klen, so with a three-byte key, byte 4 uses key[1]. When
			// tamperFlag is set, only the first byte is changed.
			data[i] ^= xorKey[i % klen];

			if (tamperFlag)
				break;
		}
	}

	public abstract boolean isWritable(File file);

	public abstract boolean isReadable(File file);

	public abstract File getStoragePath();

	public abstract File getBackupPath();

	public abstract String getMachineId();

	public abstract String getLicenseKey();

	public abstract boolean isActivated();

	public abstract boolean isRegistered();

	public abstract boolean isValid(String key);

	public abstract boolean isLicensed(String key);

	public abstract void setup(File storagePath, File backupPath, String license, LicenseSource ls);

	public static RegisterStorage createDefault()
	{
		return new LicenseManager();
	}
}
