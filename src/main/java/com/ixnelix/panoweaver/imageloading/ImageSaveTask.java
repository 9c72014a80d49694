/*
 * Writes an image to a file on a thread that runs below normal priority, and reports progress to a
 * ResultDialogHost. The constructor used chooses the input. A BufferedImage or an ImageProducer
 * goes through a Jimi writer at a JPEG quality. An array of ImageSource layers is wrapped as
 * PanoImages and exported by PanoExporter into a buffered data stream. Call load before run: it
 * attaches the dialog, and run disposes that dialog at the end. Failures are shown in message
 * dialogs instead of being thrown.
 */
package com.ixnelix.panoweaver.imageloading;

import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.Worker;
import com.ixnelix.panoweaver.encoder.pano.ImageSource;
import com.ixnelix.panoweaver.encoder.pano.PanoExporter;
import com.ixnelix.panoweaver.encoder.pano.PanoImage;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.encoder.jpg.JPGEncoder;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

public class ImageSaveTask extends Thread implements Worker {
	ResultDialogHost dialog = null;
	File file = null;
	BufferedImage image = null;
	ImageProducer producer = null;
	ImageSource[] layers = null;
	/**
	 * JPEG quality for JPGEncoder; the two-argument constructors use 75.
	 */
	int quality = 75;
	/**
	 * Grid size used only by the layer form, where it is passed to PanoExporter.
	 */
	int columns;
	int rows;
	public ImageSaveTask(File file, BufferedImage image) {
		this(file, image, 75);
	}
	public ImageSaveTask(File file, BufferedImage image, int quality) {
		this.file = file;
		this.image = image;
		this.quality = quality;
		// Priority 4 is one below Thread.NORM_PRIORITY.
		setPriority(4);
	}

	public ImageSaveTask(File file, ImageProducer producer) {
		this(file, producer, 75);
	}
	public ImageSaveTask(File file, ImageProducer producer, int quality) {
		this.file = file;
		this.producer = producer;
		this.quality = quality;
		setPriority(4);
	}

	public ImageSaveTask(File file, ImageSource[] layers, int columns, int rows) {
	    int m = 0;
	    m = ImageLoader.mode;
		this.file = file;
		this.layers = layers;
		this.columns = columns;
		this.rows = rows;
		setPriority(4);
		if(m!=0)Box2.strictChecks = !Box2.strictChecks;

	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
	    int m = 0;
		m = ImageLoader.mode;
		setProgress(0);
		// Progress runs from 0 to 101, so the finishProgress(101) call at the end of run marks
		// completion.
		initProgress(101);
		if (m != 0) {
			dialog.dispose();
			return;
		}
		// A single image or producer is checked first, and each constructor sets only one of
		// image, producer and layers.
		if (image != null || producer != null) {
			try {
				WriterProgressListener progressListener = new WriterProgressListener(this);
				JimiWriter writer = Jimi.createJimiWriter(file.getAbsolutePath());
				// setQuality is called on the class, so the setting is not tied to this writer
				// instance.
				JPGEncoder.setQuality(quality);
				writer.setProgressListener(progressListener);
				if (image != null) {
					writer.setSource(image);
				} else {
					writer.setSource(producer);
				}
				writer.putImage(file.getAbsolutePath());

			} catch (JimiException ex) {
				ex.printStackTrace();
				MessageDialogs.showMessage(dialog, decodeString(""));
			} catch (OutOfMemoryError ome) {
				ImageUtil.gcAndLogMemory(5);
				MessageDialogs.showMessage(dialog, decodeString(""));
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(dialog, decodeString(""));
				ex.printStackTrace();
			}
		} else if (layers != null) {
			WriterProgressListener progressListener = null;
			DataOutputStream out = null;

			try {
				progressListener = new WriterProgressListener(this);

				out = new DataOutputStream(new BufferedOutputStream(
						new FileOutputStream(file)));
				// layers are handed to the exporter in reverse order
				PanoImage[] panoImages = new PanoImage[layers.length];
				// With three layers, panoImages[0] holds layer 2 named "2" and panoImages[2] holds
				// layer 0 named "0".
				for (int i = 0, maxi = panoImages.length; i < maxi; i++) {
					panoImages[i] = new PanoImage(String.valueOf(maxi - 1 - i),
							layers[maxi - 1 - i]);
				}

				PanoExporter exporter = new PanoExporter(panoImages, columns,
						rows);
				exporter.refresh(true);
				exporter.setProgressListener(progressListener);
				exporter.export(out);

				// Closing flushes the BufferedOutputStream, so the file holds all its bytes only
				// after this call.
				out.close();
			} catch (NegativeArraySizeException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(dialog, decodeString(""));
			} catch (ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(dialog, decodeString(""));
			} catch (NullPointerException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(dialog, decodeString(""));
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageDialogs.showMessage(dialog, decodeString(""));

			} catch (OutOfMemoryError ome) {
				ImageUtil.gcAndLogMemory(5);
				MessageDialogs.showMessage(dialog, decodeString(""));
			} finally {
				progressListener = null;
				out = null;

			}
		}
		finishProgress(101);
		dialog.dispose();
	}

	/**
	 * In mode 0 a null dialog makes this method do nothing; in any other mode the dialog is used
	 * without a null check. initProgress and setProgress follow the same pattern.
	 */
	private void finishProgress(int value) {
		ResultDialogHost dialog = this.dialog;
		if (ImageLoader.mode == 0) {
			if (dialog == null)
				return;
			dialog = this.dialog;
		}
		dialog.setValue(value);
	}

	private void initProgress(int max) {
		ResultDialogHost dialog = this.dialog;
		if (ImageLoader.mode == 0) {
			if (dialog == null)
				return;
			dialog = this.dialog;
		}
		dialog.setMaximum(max);
	}

	private void setProgress(int min) {
		ResultDialogHost dialog = this.dialog;
		if (ImageLoader.mode == 0) {
			if (dialog == null)
				return;
			dialog = this.dialog;
		}
		dialog.setMinimum(min);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void load(ResultDialogHost dialog) {
		// The dialog is stored before any check, so run and the progress helpers use the same
		// host. In mode 0 a null host skips the title and the message.
		this.dialog = dialog;
		ResultDialogHost dialog2 = dialog;
		if (ImageLoader.mode == 0) {
			if (dialog2 == null)
				return;
			dialog.setTitle(LanguageManager.getText(decodeString("")));
			dialog2 = dialog;
		}
		dialog2.setMessage(decodeString(""));
	}

	@Override
	public void clear() {
	}

	// access object private method allowed external class
	static void finishProgressOf(ImageSaveTask task, int value) {
		task.finishProgress(value);
	}

	private static String decodeString(String text) {
		// Each character is XORed with a key picked by its index modulo 5 (106, 41, 14, 55, 95),
		// so index 7 uses 14. Running the method twice returns the input unchanged.
		char[] chars = text.toCharArray();
		int len = chars.length;
		int i = 0;
		while (i < len) {
			int k;
			switch (i % 5) {
			case 0: k = 106; break;
			case 1: k = 41; break;
			case 2: k = 14; break;
			case 3: k = 55; break;
			default: k = 95; break;
			}
			chars[i] = (char) (chars[i] ^ k);
			i++;
		}
		return new String(chars);
	}
}
