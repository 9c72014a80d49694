package com.ixnelix.panoweaver.divider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

/**
 * The IconSeparatorUI class allows you to create a separator
 * between buttons on a JToolBar.  This class is a clone of the
 * BasicToolBarSeparator UI, but adds some significant features. 
 * It adds the ability to configure the separator with an Icon
 * image which can be displayed in the UI.  You can also specify
 * two icons, one for when the toolbar is horizontal, and another
 * for when the toolbar is vertical.
 *
 */
public class IconSeparatorUI 
  extends BasicToolBarSeparatorUI
{

  private Icon verticalIcon;
  private Icon horizontalIcon;
  
  public static ComponentUI createSeparatorUI(JComponent paramComponent) 
  {
  	return new IconSeparatorUI();
  }
  
  /**
   * This constructor creates a separator without any images.
   */
  public IconSeparatorUI() 
  {
    this(null, null);
  }

  /**
   * Create a new separator configured with image icons.
   *
   * @param horizontalIcon Image Icon to be used when the
   * 			toolbar is in a horizontal orientation.
   * @param verticalIcon Image Icon to be used when the
   * 			toolbar is in a vertical orientation.
   */
  public IconSeparatorUI(Icon horizontalIcon, Icon verticalIcon)
  {
  	super();
  	this.horizontalIcon = horizontalIcon;
  	this.verticalIcon = verticalIcon;
  }
  
  public Dimension getPreferredSize(JComponent paramComponent)
  {
    return ((JToolBar.Separator)paramComponent).getSeparatorSize();
  }
  
  public Dimension getMaximumSize(JComponent paramComponent)
  {
    Dimension localDimension = getPreferredSize(paramComponent);
    if (((JSeparator)paramComponent).getOrientation() == 1) 
      return new Dimension(localDimension.width, 32767);
    
    return new Dimension(32767, localDimension.height);
  }
  
  public void paint(Graphics paramGraphics, JComponent paramJComponent)
  {
    boolean bl = ((JSeparator)paramJComponent).getOrientation() == 1 ? true : false;
    
    Dimension localDimension = paramJComponent.getSize();
    
    if (bl)
    {
    	if ( verticalIcon != null )
    	{
    		int w = (localDimension.width - verticalIcon.getIconWidth()) / 2;
    		int h = (localDimension.height - verticalIcon.getIconHeight()) / 2;
    		verticalIcon.paintIcon(paramJComponent, paramGraphics, w, h);
    		return;
    	}
    	
    	Color color1 = paramGraphics.getColor();
      UIDefaults localUIDefaults = UIManager.getLookAndFeelDefaults();
      Color localColor2 = localUIDefaults.getColor(decode(""));
      Color localColor3 = localUIDefaults.getColor(decode(""));
      int i = localDimension.width / 2 - 1;
      paramGraphics.setColor(localColor2);
      paramGraphics.drawLine(i, 2, i, localDimension.height - 2);
      paramGraphics.setColor(localColor3);
      paramGraphics.drawLine(i + 1, 2, i + 1, localDimension.height - 2);
      
      paramGraphics.setColor(color1);
    }
    else if ( horizontalIcon!= null )
    {
    	int w = (localDimension.width - horizontalIcon.getIconWidth()) / 2;
			int h = (localDimension.height - horizontalIcon.getIconHeight()) / 2;
			horizontalIcon.paintIcon(paramJComponent, paramGraphics, w, h);
    }
    else
    {		      
	      Color color1 = paramGraphics.getColor();
	      UIDefaults localUIDefaults = UIManager.getLookAndFeelDefaults();
	      Color localColor2 = localUIDefaults.getColor(decode(""));
	      Color localColor3 = localUIDefaults.getColor(decode(""));
	      int j = localDimension.height / 2 - 1;
	      paramGraphics.setColor(localColor2);
	      paramGraphics.drawLine(2, j, localDimension.width - 2, j);
	      paramGraphics.setColor(localColor3);
	      paramGraphics.drawLine(2, j + 1, localDimension.width - 2, j + 1);
	      paramGraphics.setColor(color1);
    }
  }

  // Undoes the XOR masking of an embedded string.
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int key;
      switch (index % 5) {
        case 0:
          key = 20;
          break;
        case 1:
          key = 10;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 106;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }
}
