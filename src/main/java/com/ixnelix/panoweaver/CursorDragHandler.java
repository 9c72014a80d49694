package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.image.ImageUtil;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class CursorDragHandler extends MouseAdapter implements MouseMotionListener {
   private boolean dragging = false;
   private int dragStartX;
   private int dragStartY;
   private int cursorMode = 0;
   public static final int MODE_NONE = 0;
   public static final int MODE_WEST = 1;
   public static final int MODE_NORTH = 2;
   public static final int MODE_EAST = 3;
   public static final int MODE_SOUTH = 4;
   public static final int MODE_NORTHWEST = 5;
   public static final int MODE_SOUTHWEST = 6;
   public static final int MODE_NORTHEAST = 7;
   public static final int MODE_SOUTHEAST = 8;
   private int lastCursorMode = -1;
   private final PanoView view;

   public CursorDragHandler(PanoView view) {
      this.view = view;
   }

   public void mousePressed(MouseEvent event) {
      if (event.getButton() == 1) {
         this.dragging = true;
         PanoView.getNavigator(this.view).setVelocity(0.0D, 0.0D, 0.0D);
         this.view.requestFocus();
         this.dragStartX = event.getX();
         this.dragStartY = event.getY();
         PanoView.getNavigator(this.view).startAnimation();
         if (Config.configFlag == 0) {
            return;
         }
      }

      this.dragging = false;
   }

   public void mouseReleased(MouseEvent event) {
      int flag = Config.configFlag;
      int button = event.getButton();
      if (flag == 0) {
         if (button != 1) {
            return;
         }

         this.cursorMode = 0;
         button = System.getProperties().getProperty(decode(""), "").startsWith(decode("")) ? 1 : 0;
      }

      if (button != 0) {
         this.updateCursor();
         if (flag != 0) {
            this.view.setCursor(Cursor.getDefaultCursor());
         }
      } else {
         this.view.setCursor(Cursor.getDefaultCursor());
      }

      PanoView.getNavigator(this.view).awaitIdle();
   }

   public void mouseEntered(MouseEvent event) {
      if (System.getProperties().getProperty(decode(""), "").startsWith(decode(""))) {
         this.updateCursor();
         if (Config.configFlag == 0) {
            return;
         }
      }

      this.view.setCursor(Cursor.getDefaultCursor());
   }

   public void mouseExited(MouseEvent event) {
      if (System.getProperties().getProperty(decode(""), "").startsWith(decode(""))) {
         this.updateCursor();
         if (Config.configFlag == 0) {
            return;
         }
      }

      this.view.setCursor(Cursor.getDefaultCursor());
   }

   public void mouseDragged(MouseEvent event) {
      int flag = Config.configFlag;
      boolean enabled = PanoView.getKeyState(this.view).enabled;
      int dx;
      if (flag == 0) {
         if (!enabled || !this.dragging) {
            return;
         }

         dx = event.getX() - this.dragStartX;
      } else {
         dx = enabled ? 1 : 0;
      }

      int dy = event.getY() - this.dragStartY;
      if (flag == 0) {
         // movements of less than 5 pixels along an axis count as none
         if (dx < 5 && dx > -5) {
            dx = 0;
         }

         if (dy < 5 && dy > -5) {
            dy = 0;
         }

         if (dx < 0) {
            if (dy < 0) {
               this.cursorMode = 5;
            } else if (dy == 0) {
               this.cursorMode = 1;
            } else {
               this.cursorMode = 6;
            }
         } else if (dx == 0) {
            if (dy < 0) {
               this.cursorMode = 2;
            } else if (dy == 0) {
               this.cursorMode = 0;
            } else {
               this.cursorMode = 4;
            }
         } else {
            if (dy < 0) {
               this.cursorMode = 7;
            } else if (dy == 0) {
               this.cursorMode = 3;
            } else {
               this.cursorMode = 8;
            }
         }
      } else {
         this.cursorMode = 8;
      }

      if (System.getProperties().getProperty(decode(""), "").startsWith(decode(""))) {
         this.updateCursor();
         if (flag != 0) {
            this.view.setCursor(Cursor.getDefaultCursor());
         }
      } else {
         this.view.setCursor(Cursor.getDefaultCursor());
      }

      if (flag == 0) {
         switch(PanoView.getMode(this.view)) {
         case 1:
            PanoView.getNavigator(this.view).setVelocity(PanoView.getHorizontalSpan(this.view) * dx / this.view.getBounds().width, PanoView.getVerticalSpan(this.view) * dy / this.view.getBounds().height, 0.0D);
            return;
         default:
            break;
         }
      }

      PanoView.getNavigator(this.view).setVelocity(PanoView.getHorizontalSpan(this.view) * dx / this.view.getBounds().width, -PanoView.getVerticalSpan(this.view) * dy / this.view.getBounds().height, 0.0D);
   }

   public void mouseMoved(MouseEvent event) {
   }

   private void updateCursor() {
      int flag = Config.configFlag;
      int mode = this.lastCursorMode;
      if (flag == 0) {
         if (mode == this.cursorMode) {
            return;
         }

         this.lastCursorMode = this.cursorMode;
         mode = this.cursorMode;
      }

      switch(mode) {
      case 8:
         this.view.setCursor(ImageUtil.getCursor(8));
         if (flag == 0) {
            return;
         }
      case 1:
         this.view.setCursor(ImageUtil.getCursor(0));
         if (flag == 0) {
            return;
         }
      case 2:
         this.view.setCursor(ImageUtil.getCursor(4));
         if (flag == 0) {
            return;
         }
      case 3:
         this.view.setCursor(ImageUtil.getCursor(1));
         if (flag == 0) {
            return;
         }
      case 4:
         this.view.setCursor(ImageUtil.getCursor(2));
         if (flag == 0) {
            return;
         }
      case 5:
         this.view.setCursor(ImageUtil.getCursor(5));
         if (flag == 0) {
            return;
         }
      case 6:
         this.view.setCursor(ImageUtil.getCursor(6));
         if (flag == 0) {
            return;
         }
      case 7:
         this.view.setCursor(ImageUtil.getCursor(7));
         if (flag == 0) {
            return;
         }
      default:
         this.view.setCursor(ImageUtil.getCursor(9));
      }
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      int length = chars.length;
      boolean started = length != 1;
      int index = 0;

      while(true) {
         if (started) {
            if (index >= length) {
               return new String(chars);
            }

            started = false;
         }

         chars[index] = (char)(chars[index] ^ ("W\u0005f+\"".toCharArray())[index % 5]);
         ++index;
         started = true;
      }
   }
}
