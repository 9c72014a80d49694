package com.ixnelix.panoweaver.image;

import com.ixnelix.panoweaver.Launcher;
import com.ixnelix.panoweaver.PanoAction;
import com.sun.jimi.core.Jimi;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.ReferenceQueue;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ImageUtil
{
  public static int controlFlag;
  public static final Component imageObserver = new ComponentStub();
  public static final MediaTracker mediaTracker = new MediaTracker(imageObserver);

  public static final int CURSOR_0 = 0;
  public static final int CURSOR_1 = 1;
  public static final int CURSOR_2 = 2;
  public static final int CURSOR_4 = 4;
  public static final int CURSOR_5 = 5;
  public static final int CURSOR_6 = 6;
  public static final int CURSOR_7 = 7;
  public static final int CURSOR_8 = 8;
  public static final int CURSOR_9 = 9;
  public static final int CURSOR_10 = 10;
  public static final int CURSOR_11 = 11;
  public static final int CURSOR_12 = 12;

  /**
   * Creates a <code>File</code> containing a serialized <code>Object</code>.
   * @param o the <b>Object</b> to serialize
   * @param file the file in which to save the <b>Object</b>
   * @throws IOException if errors occur while serializing
   *         the <b>Object</b>
   */
  public static final void saveObject(Object o, File file)
    throws IOException
  {
    ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(
      new FileOutputStream(file)));
    out.writeObject(o);
    out.close();
  }

  /**
   * Returns a de-serialized <code>Object</code>.
   * @param file the <code>File</code> containing the serialized
   *        <code>Object</code>
   * @return the de-serialized <code>Object</code>
   * @throws IOException if errors occur while de-serializing
   *         the <b>Object</b>
   * @throws ClassNotFoundException if class files for the
   *         serialized objects are missing
   */
  public static final Object loadObject(File file)
    throws IOException, ClassNotFoundException
  {
    Object o = null;
    ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(
      new FileInputStream(file)));
    o = in.readObject();
    in.close();
    return o;
  }

  /**
   * Create a <code>BufferedImage</code> of type TYPE_3BYTE_BGR
   * from any <code>Image</code>.
   *
   * @param image the <code>Image</code> to create it from
   * @return <code>BufferedImage</code> representing
   *         the <b>Image</b>
   */
  public static final BufferedImage toBufferedImage(Image image)
  {
    int defaultImageType = BufferedImage.TYPE_3BYTE_BGR;
    return toBufferedImage(image, defaultImageType);
  }

  /**
   * Create a <code>BufferedImage</code> from any <code>Image</code>.
   *
   * @param image the <code>Image</code> to create it from
   * @param imageType the <code>BufferedImage</code> type; -1 or 0 creates
   *        the image through the main window's content pane
   * @return <code>BufferedImage</code> representing
   *         the <b>Image</b>
   */
  public static final BufferedImage toBufferedImage(Image image, int imageType)
  {
    waitForImage(image);
    gcAndLogMemory();
    int imageWidth = image.getWidth(ImageUtil.imageObserver);
    int imageHeight = image.getHeight(ImageUtil.imageObserver);
    if(imageWidth < 0)
      throw new IllegalArgumentException(encryptString(""));
    if(imageHeight < 0)
      throw new IllegalArgumentException(encryptString(""));
    BufferedImage bufferedImage;
    if(imageType == -1 || imageType == 0)
      bufferedImage = (BufferedImage)Launcher.settings.getContentPane().createImage(imageWidth, imageHeight);
    else
      bufferedImage = new BufferedImage(imageWidth, imageHeight, imageType);
    boolean propertyMatches = System.getProperties().getProperty(encryptString(""), "").startsWith(encryptString(""));
    if(propertyMatches)
    {
      // copy the pixels in strips of about 2000000 pixels each
      int preferredHeight = 2000000 / imageWidth;
      int t = imageHeight / preferredHeight;
      int h = 0;
      int[] pixels = new int[imageWidth * preferredHeight];
      for(int i = 0; i < t; i++)
      {
        PixelGrabber grabber = new PixelGrabber(image, 0, h, imageWidth, preferredHeight, pixels, 0, imageWidth);
        try
        {
          grabber.grabPixels();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        bufferedImage.setRGB(0, h, imageWidth, preferredHeight, pixels, 0, imageWidth);
        h += preferredHeight;
      }
      int remainingH = imageHeight - h;
      if(remainingH > 0)
      {
        pixels = new int[imageWidth * remainingH];
        PixelGrabber grabber = new PixelGrabber(image, 0, h, imageWidth, remainingH, pixels, 0, imageWidth);
        try
        {
          grabber.grabPixels();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        bufferedImage.setRGB(0, h, imageWidth, remainingH, pixels, 0, imageWidth);
      }
      return bufferedImage;
    }
    propertyMatches = System.getProperties().getProperty(encryptString(""), "").startsWith(encryptString(""));
    if(propertyMatches)
    {
      Graphics2D graphics = bufferedImage.createGraphics();
      try
      {
        graphics.drawImage(image, 0, 0, ImageUtil.imageObserver);
      }
      finally
      {
        graphics.dispose();
        graphics = null;
      }
    }
    return bufferedImage;
  }

  public static final BufferedImage loadImage(String filename)
  {
    BufferedImage bufferedImage = null;
    try
    {
      bufferedImage = ImageIO.read(new File(filename));
    }
    catch(IOException e)
    {
      System.out.println(encryptString(""));
      e.printStackTrace();
    }
    try
    {
      if(bufferedImage != null)
        return bufferedImage;
      return toBufferedImage(loadImageAndWait(filename));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   *   Scales a <code>BufferedImage</code> to a new width and
   *   height.  This method will create a new <code>BufferedImage</code>
   *   with a matching <code>ColorModel</code>
   *
   *   @param image <code>BufferedImage</code> to scale
   *   @param newWidth new bounding width
   *   @param newHeight new bounding height
   *   @return new scaled <code>BufferedImage</code>
   */
  public static final BufferedImage scaleImage(BufferedImage image,
    int newWidth, int newHeight)
  {
    return scaleImage(image, newWidth, newHeight, -1);
  }

  /**
   *   Scales a <code>BufferedImage</code> to a new width and
   *   height.  This method will create a new <code>BufferedImage</code>
   *   with the specified type.
   *
   *   @param image <code>BufferedImage</code> to scale
   *   @param newWidth new bounding width
   *   @param newHeight new bounding height
   *   @param imageType image type, or -1 for a matching one
   *   @return new scaled <code>BufferedImage</code>, or null if the image
   *           is missing or a size is less than 1
   */
  public static final BufferedImage scaleImage(BufferedImage image,
    int newWidth, int newHeight, int imageType)
  {
    if(image == null)
      return null;
    if(image.getWidth() <= 0)
      return null;
    if(image.getHeight() <= 0)
      return null;
    if(newWidth <= 0)
      return null;
    if(newHeight <= 0)
      return null;
    BufferedImage bufferedImageFinal;
    try
    {
      BufferedImage bufferedImage = null;
      if(imageType != -1)
        bufferedImage = new BufferedImage(newWidth, newHeight, imageType);
      AffineTransform transform = AffineTransform.getScaleInstance((double)
        newWidth / image.getWidth(), (double)newHeight / image.getHeight());
      AffineTransformOp op = new AffineTransformOp(transform,
        AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
      bufferedImageFinal = op.filter(image, bufferedImage);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.out.println(encryptString(""));
      Image img = image.getScaledInstance(newWidth, newHeight,
        Image.SCALE_FAST);
      bufferedImageFinal = toBufferedImage(img);
    }
    return bufferedImageFinal;
  }

  /**
   * Rotates a <code>BufferedImage</code> to a new orientation.
   *
   * @param toRotate the <code>BufferedImage</code> to rotate
   * @param angle the angle in radians to rotate the <code>BufferedImage</code>
   * @return the rotated <code>BufferedImage</code>
   */
  public static final BufferedImage rotateImage(BufferedImage toRotate,
    double angle)
  {
    if(toRotate == null)
      return null;
    if(toRotate.getWidth() <= 0)
      return null;
    if(toRotate.getHeight() <= 0)
      return null;
    double absAngle = Math.abs(angle);
    if(absAngle < 1.0E-7)
      return toRotate;
    // bring the angle into the range (-PI, PI)
    while(angle >= Math.PI)
      angle -= 2.0 * Math.PI;
    while(angle <= -Math.PI)
      angle += 2.0 * Math.PI;
    if(!(Math.abs(angle - Math.PI / 2.0) < 1.0E-7 ||
        Math.abs(angle + Math.PI / 2.0) < 1.0E-7))
    {
      // rotate about the centre into an image of the same size
      AffineTransform at = AffineTransform.getRotateInstance(angle,
        toRotate.getWidth() / 2.0, toRotate.getHeight() / 2.0);
      BufferedImage bi;
      try
      {
        bi = new BufferedImage(toRotate.getWidth(), toRotate.getHeight(),
          toRotate.getType());
      }
      catch(Exception e)
      {
        bi = null;
      }
      AffineTransformOp transop = new AffineTransformOp(at,
        AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
      return transop.filter(toRotate, bi);
    }
    // a quarter turn swaps width and height
    AffineTransform at = AffineTransform.getTranslateInstance(
      ((double)toRotate.getHeight() - toRotate.getWidth()) / 2.0,
      ((double)toRotate.getWidth() - toRotate.getHeight()) / 2.0);
    at.rotate(angle, toRotate.getWidth() / 2.0, toRotate.getHeight() / 2.0);
    BufferedImage img = null;
    try
    {
      img = new BufferedImage(toRotate.getHeight(), toRotate.getWidth(),
        toRotate.getType());
    }
    catch(Exception e)
    {
    }
    AffineTransformOp transop = new AffineTransformOp(at,
      AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
    return transop.filter(toRotate, img);
  }

  /**
   * Flips the <code>BufferedImage</code> horizontally.
   * @param toFlip the <code>BufferedImage</code> to flip
   * @return the horizontally flipped <code>BufferedImage</code>
   */
  public static final BufferedImage flipHorizontal(BufferedImage toFlip)
  {
    if(toFlip == null)
      return null;
    if(toFlip.getWidth() <= 0)
      return null;
    if(toFlip.getHeight() <= 0)
      return null;
    Object img = null;
    try
    {
      img = new BufferedImage(toFlip.getWidth(), toFlip.getHeight(),
        toFlip.getType());
    }
    catch(Exception e)
    {
    }
    AffineTransform at = new AffineTransform(-1.0F, 0, 0, 1.0F,
      toFlip.getWidth(), 0);
    AffineTransformOp transop = new AffineTransformOp(at,
      AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
    return (BufferedImage)transop.filter(toFlip, (BufferedImage)img);
  }

  /**
   * Flips the <code>BufferedImage</code> vertically.
   * @param toFlip the <code>BufferedImage</code> to flip
   * @return the vertically flipped <code>BufferedImage</code>
   */
  public static final BufferedImage flipVertical(BufferedImage toFlip)
  {
    if(toFlip == null)
      return null;
    if(toFlip.getWidth() <= 0)
      return null;
    if(toFlip.getHeight() <= 0)
      return null;
    Object img = null;
    try
    {
      img = new BufferedImage(toFlip.getWidth(), toFlip.getHeight(),
        toFlip.getType());
    }
    catch(Exception e)
    {
    }
    AffineTransform AffineTransform = new AffineTransform(1.0F, 0, 0, -1.0F, 0,
      toFlip.getHeight());
    AffineTransformOp transop = new AffineTransformOp(AffineTransform,
      AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
    return (BufferedImage)transop.filter(toFlip, (BufferedImage)img);
  }

  /**
   * Loads an <code>Image</code> with the AWT toolkit or with JIMI,
   * depending on the file name's ending.
   *
   * @param name the image's name
   * @return the <code>Image</code> or null if loading fails
   */
  public static final Image loadAwtImage(String name)
  {
    Image img = null;
    String lowerName = name.toLowerCase();
    try
    {
      if(lowerName.endsWith(encryptString("")) || lowerName.endsWith(
          encryptString("")) || lowerName.endsWith(
          encryptString("")) || lowerName.endsWith(
          encryptString("")))
        img = Toolkit.getDefaultToolkit().getImage(name);
      else
        img = Jimi.getImage(name);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return img;
  }

  /**
   * Loads an <code>Image</code> and waits for it to load fully.
   *
   * @param name the image's name
   * @return the <code>Image</code> or null if loading fails
   */
  public static final Image loadImageAndWait(String name)
  {
    Image image = loadAwtImage(name);
    waitForImage(image);
    return image;
  }

  /**
   * Wait for an image to finish loading.
   *
   * @param image the image to wait for
   */
  public static final void waitForImage(Image image)
  {
    try
    {
      mediaTracker.addImage(image, 0);
      mediaTracker.waitForAll();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      mediaTracker.removeImage(image);
    }
  }

  /**
   * Save an <code>Image</code> to a file.
   *
   * @param image the image to save
   * @param f the <code>File</code> to write
   */
  public static final void saveImage(Image image, File f)
  {
    try
    {
      Jimi.putImage(image, f.getAbsolutePath());
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * This method compares two <code>float</code>s for
   *     "equality" up to the resolution 1.0E-5.
   * @param a the first <code>float</code>
   * @param b the second <code>float</code>
   *
   * @return true  if  |a-b| < 1.0E-5, false otherwise
   */
  public static boolean nearlyEqual(float a, float b)
  {
    return Math.abs(a - b) < 1.0E-5;
  }

  /**
   * This method compares two <code>double</code>s for
   *     "equality" up to the resolution 1.0E-8.
   *
   * @param a the first <code>double</code>
   * @param b the second <code>double</code>
   *
   * @return true  if  |a-b| < 1.0E-8, false otherwise
   */
  public static boolean nearlyEqual(double a, double b)
  {
    return Math.abs(a - b) < 1.0E-8;
  }

  private static Cursor cachedCursor0 = null;
  private static Cursor cachedCursor1 = null;
  private static Cursor cachedCursor2 = null;
  private static Cursor cachedCursor4 = null;
  private static Cursor cachedCursor5 = null;
  private static Cursor cachedCursor6 = null;
  private static Cursor cachedCursor7 = null;
  private static Cursor cachedCursor8 = null;
  private static Cursor cachedCursor9 = null;
  private static Cursor cachedCursor10 = null;
  private static Cursor cachedCursor11 = null;
  private static Cursor cachedCursor12 = null;

  /**
   * Returns the cursor for the given id, creating it on first use.
   * Unknown ids give the default cursor.
   * @param id the cursor's identifier
   * @return the cursor
   */
  public static Cursor getCursor(int id)
  {
    switch(id)
    {
      case 0:
        if(cachedCursor0 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor0 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(11, 7), encryptString(""));
              break;
            default:
              cachedCursor0 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(19, 15), encryptString(""));
          }
        return cachedCursor0;
      case 1:
        if(cachedCursor1 == null)
          switch(Launcher.getMode())
          {
            case 100:
              break;
            default:
              cachedCursor1 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(12, 15), encryptString(""));
          }
        return cachedCursor1;
      case 2:
        if(cachedCursor2 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor2 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(8, 4), encryptString(""));
              break;
            default:
              cachedCursor2 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(16, 12), encryptString(""));
          }
        return cachedCursor2;
      case 4:
        if(cachedCursor4 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor4 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(7, 11), encryptString(""));
              break;
            default:
              cachedCursor4 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(15, 19), encryptString(""));
          }
        return cachedCursor4;
      case 5:
        if(cachedCursor5 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor5 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(11, 11), encryptString(""));
              break;
            default:
              cachedCursor5 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(19, 19), encryptString(""));
          }
        return cachedCursor5;
      case 6:
        if(cachedCursor6 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor6 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(11, 4), encryptString(""));
              break;
            default:
              cachedCursor6 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(19, 12), encryptString(""));
          }
        return cachedCursor6;
      case 7:
        if(cachedCursor7 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor7 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(4, 10), encryptString(""));
              break;
            default:
              cachedCursor7 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(12, 18), encryptString(""));
          }
        return cachedCursor7;
      case 8:
        if(cachedCursor8 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor8 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(5, 4), encryptString(""));
              break;
            default:
              Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString("")));
              cachedCursor8 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(13, 12), encryptString(""));
          }
        return cachedCursor8;
      case 9:
        if(cachedCursor9 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor9 = Cursor.getDefaultCursor();
              break;
            default:
              cachedCursor9 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(16, 15), encryptString(""));
          }
        return cachedCursor9;
      case 10:
        if(cachedCursor10 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor10 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(8, 8), encryptString(""));
              break;
            default:
              cachedCursor10 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(16, 16), encryptString(""));
          }
        return cachedCursor10;
      case 11:
        if(cachedCursor11 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor11 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(8, 8), encryptString(""));
              break;
            default:
              cachedCursor11 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(16, 16), encryptString(""));
          }
        return cachedCursor11;
      case 12:
        if(cachedCursor12 == null)
          switch(Launcher.getMode())
          {
            case 100:
              cachedCursor12 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(8, 7), encryptString(""));
              break;
            default:
              cachedCursor12 = Toolkit.getDefaultToolkit().createCustomCursor(
                Toolkit.getDefaultToolkit().getImage((cursorResourceClass == null ? cursorResourceClass = ImageUtil.class : cursorResourceClass).getResource(
                encryptString(""))),
                new Point(16, 15), encryptString(""));
          }
        return cachedCursor12;
      default:
        return Cursor.getDefaultCursor();
    }
  }

  /**
   * Creates a <code>File</code> containing a serialized <code>Object</code>.
   * @param o the <b>Object</b> to serialize
   * @param filename the name of the file in which to
   *                 save the <b>Object</b>
   * @throws IOException if errors occur while serializing
   *         the <b>Object</b>
   */
  public static final void saveObject(Object o, String filename)
    throws IOException
  {
    ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(
      new FileOutputStream(filename)));
    out.writeObject(o);
    out.close();
  }

  /**
   * Returns a de-serialized <code>Object</code>.
   * @param filename the name of the file containing the serialized object
   * @return the de-serialized <code>Object</code>
   * @throws IOException if errors occur while de-serializing
   *         the <b>Object</b>
   * @throws ClassNotFoundException if class files for the
   *         serialized objects are missing
   */
  public static final Object loadObject(String filename)
    throws IOException, ClassNotFoundException
  {
    Object o = null;
    ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(
      new FileInputStream(filename)));
    o = in.readObject();
    in.close();
    return o;
  }

  /**
   * Waits for the thread to end, sleeping up to <code>totalTime</code>
   * times, and then interrupts it once.
   */
  public static void interruptThread(Thread thread, String name, int sleepTime,
    int totalTime)
  {
    boolean stop=false;

    int t=0;
    while(!stop&&thread.isAlive())
    {
      if(t++<totalTime)
        try
        {
          Thread.sleep(sleepTime);
        }
        catch(Exception e)
        {
        }
      else
      {
        try
        {
          thread.interrupt();
        }
        catch(SecurityException e)
        {
        }
        stop=true;
      }
    }
    thread=null;
  }

  public static void copyFile(File source, File dest)
    throws IOException
  {

    DataInputStream in = new DataInputStream(new BufferedInputStream(new
      FileInputStream(source)));
    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new
      FileOutputStream(dest)));

    int bytesRead = 0;
    int bufSize = 200 * 1024;
    byte[] b = new byte[bufSize];
    while ( (bytesRead = in.read(b)) > 0)
      out.write(b, 0, bytesRead);
    in.close();
    out.close();

    in = null;
    out = null;
  }

  /**
   * In mode 101 checks for any of the characters \ : * ? < > |,
   * otherwise for : or ~.
   */
  public static boolean isAbsolutePath(String path)
  {
    boolean isAbsolutePath=true;
    switch(Launcher.getMode())
    {
      case 101:
        if(path.indexOf(92)==-1)
          if(path.indexOf(58)==-1)
            if(path.indexOf(42)==-1)
              if(path.indexOf(63)==-1)
                if(path.indexOf(60)==-1)
                  if(path.indexOf(62)==-1)
                    if(path.indexOf(124)==-1)
                      isAbsolutePath=false;
        break;
      default:
        if(path.indexOf(58)==-1)
          if(path.indexOf(126)==-1)
            isAbsolutePath=false;
    }
    return isAbsolutePath;
  }

  public static void gcAndLogMemory(String logName, int numberOfGC)
  {
    for(int i=0; i<numberOfGC-1; i++)
      System.gc();
    long freeMemory = Runtime.getRuntime().freeMemory();
    long totalMemory = Runtime.getRuntime().totalMemory();
    if(!logName.equals(""))
      System.out.println(encryptString("") + logName + "");
    System.out.println(encryptString("") + freeMemory + encryptString("") + totalMemory + encryptString("") + (totalMemory - freeMemory) + encryptString("") + numberOfGC);
  }

  public static void logMemory(String logName)
  {
    gcAndLogMemory(logName, 1);
  }

  public static void gcAndLogMemory()
  {
    gcAndLogMemory("", 1);
  }

  public static void gcAndLogMemory(int numberOfGC)
  {
    gcAndLogMemory("", numberOfGC);
  }

  /** Creates a toolbar toggle button for the action, which may be null. */
  public static final JToggleButton toolbarButton(PanoAction a)
  {
    String s=a==null?null:(String)a.getValue(encryptString(""));
    Icon i=a==null?null:(Icon)a.getValue(encryptString(""));
    boolean enable=true;
    if(a!=null)
      enable=a.isEnabled();
    boolean showLabel=false;
    if(a!=null)
      showLabel=a.isShowLabel();
    String tip=a==null?null:(String)a.getValue(encryptString(""));
    JToggleButton b=new ToggleButton(s, i);
    if(i!=null)
      b.putClientProperty(encryptString(""), Boolean.TRUE);
    b.setHorizontalTextPosition(SwingConstants.CENTER);
    b.setVerticalTextPosition(SwingConstants.BOTTOM);
    b.setEnabled(enable);
    b.setSelected(false);
    b.setToolTipText(tip);
    b.setAction(a);
    return b;
  }

  /** Creates a check box menu item for the action. */
  public static final JCheckBoxMenuItem menuItem(PanoAction a)
  {
    String s=(String)a.getValue(encryptString(""));
    Icon i=(Icon)a.getValue(encryptString(""));
    JCheckBoxMenuItem it=new CheckBoxMenuItem(s, i);
    it.setHorizontalTextPosition(SwingConstants.TRAILING);
    it.setVerticalTextPosition(SwingConstants.CENTER);
    it.setEnabled(a.isEnabled());
    it.setAction(a);
    return it;
  }

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
  private static ReferenceQueue referenceQueue;

  static ReferenceQueue getReferenceQueue()
  {
    return referenceQueue;
  }

  static ReferenceQueue setReferenceQueue(ReferenceQueue referenceQueue)
  {
    return (ImageUtil.referenceQueue = referenceQueue);
  }

  // class whose resources hold the cursor images, looked up once
  static Class cursorResourceClass;


  // XORs every character with a repeating five-value key
  private static String encryptString(String text)
  {
    char[] c = text.toCharArray();
    int i = 0;
    while(i<c.length)
    {
      int m;
      switch(i%5)
      {
        case 0:
          m=0x56;
          break;
        case 1:
          m=0x76;
          break;
        case 2:
          m=0x32;
          break;
        case 3:
          m=0x37;
          break;
        default:
          m=0x1d;
      }
      c[i] = (char)(c[i]^m);
      i++;
    }

    return new String(c);
  }

}
