/*
 * Loads one image file on a background thread and reports progress to an optional ResultDialogHost
 * whose range runs from 0 to 107. run first decodes the file with the first ImageIO reader found
 * for the stream. If no image results, it tries the Jimi reader. On either path, an image whose
 * height is exactly six times its width is rearranged into one row of six square tiles. When
 * loading runs, pending turns false at the end and getImage returns the result, which stays null
 * if both readers fail; a non-null dialog is disposed in every case.
 */
package com.ixnelix.panoweaver.imageloading;

import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.Worker;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiReader;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.swing.JOptionPane;

public class ImageLoaderThread extends Thread implements Worker{
	ResultDialogHost dialog=null;
	File file=null;
	private int index=0;
	BufferedImage image=null;
	Component parent;
	/**
	 * Starts true and is cleared only at the end of the loading branch of run, so it stays true
	 * when run skips loading.
	 */
	boolean pending=true;
	
	/**
	 * Constructor.
	 * @param file The image file to load.
	 */
	public ImageLoaderThread(File file, int index, Component parent) {
		this(null, file, index, parent);
	}
	
	/**
	 * The dialog may be null; every progress helper and load checks for it. When Box2.strictChecks
	 * is set, the shared ImageLoader.mode counter is raised, and run, load, splitIntoFaces and the
	 * progress helpers all read that counter.
	 */
	public ImageLoaderThread(ResultDialogHost dialog, File file, int index, Component parent) {
		super();
		int array = ImageLoader.mode;
		this.dialog=dialog;
		this.file=file;
		this.index=index;
		this.parent=parent;
		// One below normal priority, so the load competes less with other threads of normal
		// priority.
		this.setPriority(Thread.NORM_PRIORITY - 1);
		
		if(Box2.strictChecks) {
			array++;
			ImageLoader.mode = array;
		}
	}
	
	/**
	 * Loads the image file, falling back to Jimi if ImageIO gives no image, then disposes the dialog.
	 */
	public void run() {								
		int array = ImageLoader.mode;
		// Loading happens only while ImageLoader.mode is zero and the file exists as a regular
		// file; otherwise run goes straight to disposing the dialog.
		if(array == 0 && file != null && file.isFile()) {
		// Progress uses 0 to 100 for decoding, 101 to 106 for the six tile copies and 107 for
		// done.
		initProgress(0);
		beginStep(100+7);
		try{			
			JimiReader reader=null;			
			ReaderProgressListener progressListener = new ReaderProgressListener(this);
						
			// parent must be non-null because createImage is called on it below, so it falls back
			// to the settings content pane.
			if (array==0) {
				if(parent==null) 
					this.parent = Launcher.settings.getContentPane();
			}
			else parent=Launcher.settings.getContentPane();
						
			try {
				FileImageInputStream in = new FileImageInputStream(file); 
				// ImageIO probes the stream for readers that accept it, and only the first one is
				// used.
				Iterator iter = ImageIO.getImageReaders(in);
				
				if(array==0) {
					if (iter.hasNext()) {
						ImageReader r = (ImageReader)iter.next();
						r.setInput(in);
						r.addIIOReadProgressListener(progressListener);
						ImageReadParam prm = r.getDefaultReadParam();
						
						if (array==0) {
							// The destination override applies only when the named system property
							// starts with the given prefix.
							if(System.getProperties().getProperty(decode(""), "").startsWith(decode("")))
							{
								// A 1x1 image from the component reveals its native BufferedImage
								// type. If the cast fails, the catch below prints the error and
								// the Jimi path runs.
								Image tempImage = parent.createImage(1, 1);
								BufferedImage dest=(BufferedImage)tempImage;
								if (array==0) {
									switch (dest.getType())
									{
										// For 16-bit 565 and 555 layouts, the destination becomes
										// a 3-byte BGR image of the source size instead of a
										// native one.
										case BufferedImage.TYPE_USHORT_565_RGB:
										case BufferedImage.TYPE_USHORT_555_RGB:
											dest = new BufferedImage (r.getWidth(0),r.getHeight(0),BufferedImage.TYPE_3BYTE_BGR);
											if(array!=0) dest = (BufferedImage) parent.createImage(r.getWidth(0),r.getHeight(0));
											break;
										default:
											tempImage = (Image) parent.createImage(r.getWidth(0),r.getHeight(0));
											dest=(BufferedImage)tempImage;
											break;
									}
								}
								prm.setDestination(dest);
							}												
						// With a destination set in prm, the reader writes its pixels into that
						// image and returns it.
						this.image=r.read(0,prm);}

						r.dispose();
						this.updateProgress(100);
					
						//support for cube faces packed as one big portrait image
						if (array==0) {
							// Worked example: 512x3072 gives 3072/512 = 6 with remainder 0, so it
							// is split into 3072x512. 512x3100 also gives 6 but leaves remainder
							// 28, so it is kept as is.
							if(this.image.getHeight() / this.image.getWidth() == 6 && this.image.getHeight() % this.image.getWidth() == 0) {
								this.image = splitIntoFaces(this.image);
						}
													
						}
						in.close();
						}
					else {in.close();}				
					}
				}catch (FileNotFoundException e){
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
						
			// retry if Sun's loader didn't work 
			if(array==0) {
				if (image == null) {
					try{
						// Jimi reads by path and reports to the same listener, so it reuses the 0
						// to 100 range.
						reader = Jimi.createJimiReader(file.getAbsolutePath());
						reader.setProgressListener(progressListener);
						Image image = reader.getImage();
						this.updateProgress(100);
						if(array==0) {
							// split to tiles, if applicable, otherwise convert to BufferedImage
							if(image.getHeight(null) / image.getWidth(null) == 6 && image.getHeight(null) % image.getWidth(null) == 0) {
								// split to faces
								this.image = splitIntoFaces(image);
							}
							else {								
								try {
									// An IllegalArgumentException is rethrown as a JimiException,
									// so the user sees the same message as for a Jimi failure.
									this.image = ImageUtil.toBufferedImage(image);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
									throw new JimiException(decode(""));
								}
							
							}
						}
					}catch (JimiException e1){
						MessageDialogs.showMessage(dialog,decode(""));
						e1.printStackTrace();
					}	 
				}
			}
			}catch(OutOfMemoryError e){
				// After an OutOfMemoryError, garbage collection runs and memory is logged before
				// the message is shown; image may still be null.
				ImageUtil.gcAndLogMemory(5);
				MessageDialogs.showMessage(dialog,decode(""));
			}catch (Exception e) {
				JOptionPane.showMessageDialog(dialog,decode(""));
				e.printStackTrace();
			}
		// pending is cleared before the final 107, so a caller seeing 107 also sees the finished
		// image.
		pending=false;
		this.updateProgress(107);
		}								
		if(dialog!=null) dialog.dispose();
	}

	/**
	 * Stores the dialog and sets its title and message from LanguageManager. While
	 * ImageLoader.mode is zero, a null dialog returns early.
	 */
	public void load(ResultDialogHost dialog){
		this.dialog=dialog;
		int array = ImageLoader.mode;
		if(array==0) {
			if(dialog==null)return;
			dialog.setTitle(LanguageManager.getText(decode("")));
		}
		dialog.setMessage(LanguageManager.getText(decode("")));
	}
	
	public BufferedImage getImage(){
		return image;
	}
	public boolean getPending(){
		return pending;
	}
	public void clear() {}
	
	/**
	 * Rearranges a vertical column of six square images, e.g. cube faces, into a single horizontal row.
	 * @param in The image to split.
	 * @return The resultant image.
	 */
	private BufferedImage splitIntoFaces(Image in) {
		int array = ImageLoader.mode;
		int originalImgWidth 		= in.getWidth( null );
		int originalImgHeight 		= in.getHeight( null );
		int smallImgDim				= originalImgWidth;
		int[] smallImgData 			= new int [ smallImgDim * smallImgDim ];
		int smallImgCount	 		= originalImgHeight / smallImgDim; 
		int divisor					= 6;
		
		//only portrait images
		if(array==0) {
			// Integer division lets 512x3100 pass this check; the modulo test below rejects it.
			if(originalImgHeight / originalImgWidth != 6){
				return null;
			}
			smallImgCount	 	= originalImgHeight; 
			divisor				= originalImgWidth;
		}
		
		//if the parts are square
		if (smallImgCount%divisor==0) {
			//always 6 small images
			smallImgCount	 	= 6; 
			
			// create image 
			BufferedImage result = new BufferedImage(smallImgDim * smallImgCount, smallImgDim, BufferedImage.TYPE_3BYTE_BGR);

			for (int i = 0; i < smallImgCount; i++) {

				// grab image
				PixelGrabber smallImg = new PixelGrabber( in, 0, i * smallImgDim, smallImgDim, smallImgDim, smallImgData, 0, smallImgDim );
				try {
					smallImg.grabPixels();
					updateProgress(101+i);					
				}
				catch ( Exception e ) {
					e.printStackTrace();
				}

				// place pixels in the big image
				result.setRGB( i * smallImgDim, 0, smallImgDim, smallImgDim, smallImgData, 0, smallImgDim );
				if(array!=0) break;
			}
			return result;
		 }
		
		return null;
	}
	
	/**
	 * Rearranges a vertical column of six square images, e.g. cube faces, into a single horizontal row.
	 * @param in The image to split.
	 * @return The resultant image.
	 */
	private BufferedImage splitIntoFaces(BufferedImage in) {   
		int array = ImageLoader.mode;
		int originalImgWidth 		= in.getWidth( null );
		int originalImgHeight 		= in.getHeight( null );
		int smallImgDim				= originalImgWidth;
		int[] smallImgData 			= new int [ smallImgDim * smallImgDim ];
		int smallImgCount	 		= originalImgHeight / smallImgDim; 
		int divisor					= 6;
		
		//only portrait images
		if(array==0) {
			if(originalImgHeight / originalImgWidth != 6){
				return null;
			}
			smallImgCount	 	= originalImgHeight; 
			divisor				= originalImgWidth;
		}
		
		//if the parts are square
		if (smallImgCount%divisor==0) {
			//always 6 small images
			smallImgCount	 	= 6; 
			
			// create image 
			BufferedImage result = new BufferedImage(smallImgDim * smallImgCount, smallImgDim, BufferedImage.TYPE_3BYTE_BGR);

			for (int i = 0; i < smallImgCount; i++) {
				
				// get pixels
				in.getRGB(0, i * smallImgDim, smallImgDim, smallImgDim, smallImgData, 0, smallImgDim);
				
				//  grab image
				PixelGrabber smallImg = new PixelGrabber( in, 0, i * smallImgDim, smallImgDim, smallImgDim, smallImgData, 0, smallImgDim );				
				updateProgress(101+i);
				if(array!=0) return result;

				// place pixels in the big image
				result.setRGB( i * smallImgDim, 0, smallImgDim, smallImgDim, smallImgData, 0, smallImgDim );
			}
			return result;
		 }
		
		return null;
	}
	
	/**
	 * Updates the progress of the ResultDialogHost.
	 * @param position The new position.
	 */
	private void updateProgress(int position) {
		final int array = ImageLoader.mode;
		ResultDialogHost dialog = this.dialog;
		if(array != 0 || dialog != null) {
			dialog = this.dialog;
		}
		else return;
		dialog.setValue(position);
	}
	/**
	 * Sets the maximum of the ResultDialogHost.
	 */
	private void beginStep(int x) {
		final int array = ImageLoader.mode;
		ResultDialogHost dialog = this.dialog;
		if(array != 0 || dialog != null) {
			dialog = this.dialog;
		}
		else return;
		dialog.setMaximum(x);
	}
	/**
	 * Sets the minimum of the ResultDialogHost.
	 */
	private void initProgress(int index) {
		final int array = ImageLoader.mode;
		ResultDialogHost dialog = this.dialog;
		if(array != 0 || dialog != null) {
			dialog = this.dialog;
		}
		else return;
		dialog.setMinimum(index);
	}
	
	/**
	 * Static package-level entry point, so ReaderProgressListener can reach the private
	 * updateProgress.
	 */
	static void forwardProgress(ImageLoaderThread loader, int level) {
		loader.updateProgress(level);
	}
	
	// XOR-decodes an obfuscated string
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0: key = 44; break;
				case 1: key = 58; break;
				case 2: key = 75; break;
				case 3: key = 24; break;
				default: key = 5; break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars);
	}
	
}
