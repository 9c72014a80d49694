/*
 * Describes a serializable media item that may be a file or directory, located by path, File or
 * URL. It reports its length and can open a stream, give an icon, thumbnail and description.
 */
package app.media;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.Icon;

public interface Resource extends Serializable
{
   ResourceKind getKind();
   
   boolean isDirectory();
   
   String getName();
   
   String getPath();
   
   File getFile();
   
   boolean matchesFile(File obj);

   URL getUrl();
   
   Icon getIcon(Dimension dim);
   
   long getLength();
   
   InputStream openStream()
      throws IOException;

   byte[] getThumbnail(Dimension dim);
   
   String getDescription();
}
