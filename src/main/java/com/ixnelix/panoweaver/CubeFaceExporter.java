/*
 * Keeps a panorama preview in step with an editing session. propertyChange only raises size,
 * layout, image and view flags. exportGrid reads those flags to choose between re-rendering the
 * current pages and a full pass: it builds control-point paths between ring, zenith and nadir
 * pages, checks them, asks the user about weak links, writes optimized angles back and renders.
 * exportFaces renders directly, blending six square faces in mode 50 and otherwise rendering a
 * projection. busy is the shared cancel signal, set through setBusy and polled between steps, and
 * the paths described here are those taken when Config.branchFlag is 0.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.ProgressListener2;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.ViewParams;
import com.ixnelix.board.Projection;
import com.ixnelix.panoweaver.language.MessageDialogs;
import com.ixnelix.panoweaver.model.PairRegistry;
import com.ixnelix.panoweaver.model.ObjectGroup;
import com.ixnelix.panoweaver.model.PanoPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Receives events in two ways: as the PropertyChangeListener that attach registers on the session,
 * and through the relay held in listener, which is the object the renderer receives.
 */
public class CubeFaceExporter implements PropertyChangeListener {
   /**
    * Session that supplies the page list, mode, render engine, link registry and render config. It
    * is set once by the constructor, while attach registers on whichever session it is passed.
    */
   PanoramaSession host;
   /**
    * sizeChanged, layoutChanged, imageChanged and viewChanged start true, so the first exportGrid
    * call sees pending changes and runs the full alignment pass unless the mode is 50.
    * propertyChange sets them, and exportGrid clears all four together once a new preview has been
    * applied.
    */
   private boolean sizeChanged = true;
   private boolean layoutChanged = true;
   private boolean imageChanged = true;
   private boolean viewChanged = true;
   /**
    * exportGrid treats this like a fifth change flag, so while it is true a rebuild happens even
    * with the four change flags cleared. It starts true, is cleared with the others after a
    * successful rebuild, and can also be set through forcePreviewReady.
    */
   private boolean previewReady = true;
   /**
    * Cancellation signal shared between the export methods and callers of setBusy. Both export
    * methods write false on entry and test it after each expensive step.
    */
   private boolean busy = false;
   /**
    * Relay wrapping this exporter. attach gives it, not this object, to the renderer's change
    * support, so renderer events arrive only through what PropertyRelay passes on.
    */
   public PropertyChangeListener listener = new PropertyRelay(this);

   /**
    * Stores the session only and registers nothing, so the change flags keep their initial true
    * values until attach has run and events arrive.
    */
   public CubeFaceExporter(PanoramaSession host) {
      this.host = host;
   }

   /**
    * Subscribes this object to four session property names and the relay to three renderer
    * property names. Each name comes from decode, and a session name takes effect only if
    * propertyChange compares against the same string. It uses its own host parameter, not the
    * field, so it can wire a session other than the one the exports read from.
    */
   public void attach(PanoramaSession host) {
      host.addChangeListener(decode(""), this);
      host.addChangeListener(decode(""), this);
      host.addChangeListener(decode(""), this);
      host.addChangeListener(decode(""), this);
      host.getRenderer().addChangeListener(decode(""), this.listener);
      host.getRenderer().addChangeListener(decode(""), this.listener);
      host.getRenderer().addChangeListener(decode(""), this.listener);
   }

   /**
    * Maps a property name to exactly one flag. The name is compared with four decoded names in
    * turn; the first match sets its flag and returns. Nothing here clears a flag, so several
    * events between exports leave several flags set, and an unmatched name changes nothing.
    * Example: an event carrying the second name sets layoutChanged and returns before the third
    * and fourth comparisons.
    */
   public void propertyChange(PropertyChangeEvent evt) {
      // Read once, so every branch test in this call agrees even if the static value changes
      // meanwhile.
      int flag = Config.branchFlag;
      String propertyName = evt.getPropertyName();
      // PropertyChangeEvent allows a null property name for events that report several properties
      // at once, and this equals call would then throw NullPointerException.
      boolean matches = propertyName.equals(decode(""));
      if (flag == 0) {
         if (matches) {
            this.sizeChanged = true;
            if (flag == 0) {
               return;
            }
         }

         matches = propertyName.equals(decode(""));
      }

      if (flag == 0) {
         if (matches) {
            this.layoutChanged = true;
            if (flag == 0) {
               return;
            }
         }

         matches = propertyName.equals(decode(""));
      }

      if (flag == 0) {
         if (matches) {
            this.imageChanged = true;
            if (flag == 0) {
               return;
            }
         }

         matches = propertyName.equals(decode(""));
      }

      // Reached after the first three names failed. The fourth name sets viewChanged, and any
      // other name leaves every flag as it was.
      if (matches) {
         this.viewChanged = true;
      }

   }

   /**
    * These private setters and getters are how exportGrid reads and clears the change flags.
    * Unlike the busy accessors, they are not synchronized.
    */
   private void setSizeChanged(boolean sizeChanged) {
      this.sizeChanged = sizeChanged;
   }

   private boolean getSizeChanged() {
      return this.sizeChanged;
   }

   private void setLayoutChanged(boolean layoutChanged) {
      this.layoutChanged = layoutChanged;
   }

   private boolean getLayoutChanged() {
      return this.layoutChanged;
   }

   private void setImageChanged(boolean imageChanged) {
      this.imageChanged = imageChanged;
   }

   private boolean getImageChanged() {
      return this.imageChanged;
   }

   private void setViewChanged(boolean viewChanged) {
      this.viewChanged = viewChanged;
   }

   private boolean getViewChanged() {
      return this.viewChanged;
   }

   private void setPreviewReady(boolean previewReady) {
      this.previewReady = previewReady;
   }

   private boolean getPreviewReady() {
      return this.previewReady;
   }

   /**
    * Stores the new busy value under the object lock. Setting true also cancels the session's
    * current render engine, while setting false only stores the value. Example: setBusy(true) from
    * another thread stops the engine, and the next getBusy() poll inside an export loop ends that
    * loop.
    */
   public synchronized void setBusy(boolean busy) {
      CubeFaceExporter exporter = this;
      if (Config.branchFlag == 0) {
         exporter.busy = busy;
         // With Config.branchFlag at 0, clearing the flag returns here without reaching the
         // engine, so setBusy(false) cancels nothing.
         if (!busy) {
            return;
         }

         exporter = this;
      }

      exporter.host.getEngineInstance().cancel();
   }

   /**
    * Synchronized like setBusy, so a value written through setBusy on another thread is seen here.
    * The export loops call this after each link to stop early.
    */
   public synchronized boolean getBusy() {
      return this.busy;
   }

   public int measureRows(Dimension ss) {
      // The dialog is built from Launcher.settings with true as its second argument, and the
      // thread created next is attached as its listener before it is shown.
      ResultDialogHost dlg = ResultDialogHost.create(Launcher.settings, true);
      PanoSaveThread t = new PanoSaveThread(this, ss);
      dlg.setListener(t);
      dlg.showDialog();
      // The returned code is whatever the thread reports through getResultCode() once showDialog()
      // has returned; this method adds no interpretation of its own.
      return t.getResultCode();
   }

   /**
    * Same sequence as measureRows, but with a PanoLoadThread as the dialog's listener, so only the
    * work behind the dialog differs.
    */
   public int measureColumns(Dimension ss) {
      ResultDialogHost dlg = ResultDialogHost.create(Launcher.settings, true);
      PanoLoadThread t = new PanoLoadThread(this, ss);
      dlg.setListener(t);
      dlg.showDialog();
      return t.getResultCode();
   }

   /**
    * Renders a preview without touching the change flags or the links. Mode 50 takes the first six
    * visible pages as cube faces, checks that each is square and blends them at ss.height. Mode 60
    * throws IllegalArgumentException, and any other mode renders a projection at ss.height with
    * the preview scale. Returns 0 on success, 3 when a face is not square, and 1 whenever busy is
    * true at the end, which overrides 3.
    */
   public int exportFaces(Dimension ss, ProgressListener2 callback, Component parent) {
      int flag = Config.branchFlag;
      // Written directly rather than through setBusy, so a cancel left over from an earlier run is
      // cleared without calling cancel() on the engine.
      this.busy = false;
      int result = 0;
      RenderEngine engine = this.host.getEngineInstance();
      // The engine reports progress to this callback for the blend or projection below, so it has
      // to be set before either runs.
      engine.setListener(callback);
      // Only pages that pass the type filter in collectVisibleTiles are used, and the order of
      // this list decides which page becomes which cube face.
      Vector<PanoPage> items = this.collectVisibleTiles();
      // Minimum zoom for modes 10 and 11, maximum otherwise. Only the projection branch uses it;
      // face blending ignores it.
      float scale = this.getPreviewScale();
      int mode = this.host.getMode();
      int outcome;
      finish: {
         done: {
            if (flag == 0) {
               switch (mode) {
                  case 50: {
                     int facesValid = 1;
                     // Exactly six slots, filled from the first six visible pages in list order. A
                     // list shorter than six makes Vector.get throw ArrayIndexOutOfBoundsException
                     // before anything is blended.
                     BufferedImage[] faces = new BufferedImage[6];
                     int faceIndex = 0;
                     // Loops until all six faces are checked or one fails. A square face
                     // increments faceIndex and continues. A non-square face breaks out of
                     // faceCheck with facesValid 0, and reaching six skips the check and leaves
                     // facesValid 1. Example: faces of 512x512, 512x512 and 512x256 stop at index
                     // 2 with a dialog and result 3, and faces 3 to 5 are never read.
                     while (true) {
                        faceCheck: {
                           if (faceIndex < 6) {
                              faces[faceIndex] = items.get(faceIndex).getImage();
                              if (flag == 0) {
                                 outcome = faces[faceIndex].getWidth() == faces[faceIndex].getHeight() ? 1 : 0;
                                 if (flag != 0) {
                                    break;
                                 }
                                 // every cube face must be square
                                 if (outcome != 1) {
                                    // Shows the problem to the user over parent and records code
                                    // 3. The loop stops at this first bad face, so at most one
                                    // dialog appears per call.
                                    MessageDialogs.showMessage(parent, decode(""));
                                    result = 3;
                                    facesValid = 0;
                                    if (flag == 0) {
                                       break faceCheck;
                                    }
                                 }
                                 faceIndex++;
                              }
                              if (flag == 0) {
                                 continue;
                              }
                           }
                        }
                        // outcome takes facesValid, which is 1 only if the loop got through all
                        // six faces.
                        outcome = facesValid;
                        break;
                     }
                     if (flag == 0) {
                        if (outcome != 0) {
                           // Blending receives the whole face array and only the requested output
                           // height. Example: ss of 4096x2048 blends at height 2048.
                           BufferedImage image = engine.blendImages(faces, ss.height);
                           // A cancel during blending drops the image instead of showing it, and
                           // that cancel also turns the result into 1 further down.
                           if (!this.getBusy()) {
                              // Applied through the session singleton rather than host, with the
                              // same argument 2 used by every preview update in this class.
                              PanoramaSession.getInstance().applyPreviewImage(image, 2);
                           }
                           if (flag != 0) {
                              break;
                           }
                        }
                        // Both outcomes leave through done, so a non-square result still passes
                        // the busy check and keeps 3 unless a cancel arrived meanwhile.
                        break done;
                     }
                     break finish;
                  }
                  default:
                     break;
               }
               // The mode is read again rather than reusing the switch value, so a mode changed
               // during this call decides the next branch.
               mode = this.host.getMode();
            }
            // Mode 60 reaches the IllegalArgumentException below. Every other mode renders a
            // projection of all visible pages.
            if (mode != 60) {
               // The projection uses the visible pages' current view parameters unchanged, the
               // requested height and the scale from getPreviewScale.
               Projection renderedPanorama = engine.renderProjection(items, ss.height, scale);
               CubeFaceExporter exporter = this;
               if (flag == 0) {
                  if (!exporter.getBusy()) {
                     exporter = this;
                     exporter.host.applyPreviewSource(renderedPanorama, 2);
                  }
               } else {
                  exporter.host.applyPreviewSource(renderedPanorama, 2);
               }
               if (flag == 0) {
                  break done;
               }
            }
            throw new IllegalArgumentException(decode(""));
         }
         // The busy state at the end becomes the return code: a cancel at any point after entry
         // yields 1, whatever happened before.
         outcome = this.getBusy() ? 1 : 0;
      }
      if (flag == 0) {
         if (outcome != 0) {
            result = 1;
         }
         outcome = result;
      }
      // Example: mode 20 with no cancel returns 0, and mode 50 with a 640x480 face and no cancel
      // returns 3.
      return outcome;
   }

   /**
    * Refreshes the preview and, when settings changed, first realigns the pages. Returns 0 on
    * success, 1 on cancel or when the user picks dialog answer 2, 2 when the user picks answer 0,
    * and 3 for non-square cube faces. Mode 60 throws IllegalArgumentException. The change flags
    * are cleared only after a full realignment is rendered without a cancel, so an interrupted or
    * rejected pass is attempted again on the next call.
    */
   public int exportGrid(Dimension requestedSize, ProgressListener2 reporter, Component parentComponent) {
      int flag = Config.branchFlag;
      // As in exportFaces, a leftover cancel is cleared without touching the engine.
      this.busy = false;
      int result = 0;
      RenderEngine engine = this.host.getEngineInstance();
      engine.setListener(reporter);
      Vector<PanoPage> items = this.collectVisibleTiles();
      float scale = this.getPreviewScale();
      // recompute is the value written to state whenever a test decides that work is pending.
      int recompute = 1;
      int state = recompute;
      finish: {
         done: {
            // nothing to do when no setting changed since the last preview
            if (flag == 0) {
               // state enters this chain as 1, so the test fails and the else branch sets it to
               // recompute again. The change flags are actually read in the second chain below.
               if (state == 0) {
                  state = this.getImageChanged() ? 1 : 0;
                  if (flag == 0) {
                     if (state == 0) {
                        state = this.getSizeChanged() ? 1 : 0;
                        if (flag == 0) {
                           if (state == 0) {
                              state = this.getLayoutChanged() ? 1 : 0;
                              if (flag == 0) {
                                 if (state == 0) {
                                    state = this.getViewChanged() ? 1 : 0;
                                    if (flag == 0) {
                                       if (state == 0) {
                                          state = this.getPreviewReady() ? 1 : 0;
                                          if (flag != 0) {
                                             break finish;
                                          }
                                          if (state == 0) {
                                             break done;
                                          }
                                       }
                                       state = recompute;
                                    }
                                 } else {
                                    state = recompute;
                                 }
                              }
                           } else {
                              state = recompute;
                           }
                        }
                     } else {
                        state = recompute;
                     }
                  }
               } else {
                  state = recompute;
               }
            }
            int expected;
            modeCheck: {
               if (flag == 0) {
                  gridCheck: {
                     if (state != 0) {
                        // Reads the flags in the order image, size, layout, view, then
                        // previewReady. The first true one replaces state with the current mode,
                        // so a pending change in mode 50 still goes to face blending, while other
                        // modes go to realignment.
                        state = this.getImageChanged() ? 1 : 0;
                        int modeValue;
                        resolved: {
                           cubic: {
                              if (flag == 0) {
                                 if (state == 0) {
                                    state = this.getSizeChanged() ? 1 : 0;
                                    if (flag == 0) {
                                       if (state == 0) {
                                          state = this.getLayoutChanged() ? 1 : 0;
                                          if (flag == 0) {
                                             if (state == 0) {
                                                state = this.getViewChanged() ? 1 : 0;
                                                if (flag == 0) {
                                                   if (state == 0) {
                                                      // All five flags false means the preview is current.
                                                      // Control then skips the mode comparison and goes
                                                      // straight to re-rendering, with no path generation,
                                                      // checks or angle copying.
                                                      modeValue = this.getPreviewReady() ? 1 : 0;
                                                      if (flag != 0) {
                                                         break resolved;
                                                      }
                                                      if (modeValue == 0) {
                                                         break cubic;
                                                      }
                                                   }
                                                   state = this.host.getMode();
                                                }
                                             } else {
                                                state = this.host.getMode();
                                             }
                                          }
                                       } else {
                                          state = this.host.getMode();
                                       }
                                    }
                                 } else {
                                    state = this.host.getMode();
                                 }
                              }
                              // A mode equal to 50 falls through to face blending below. Any other
                              // mode leaves through gridCheck towards the alignment pass.
                              expected = 50;
                              if (flag != 0) {
                                 break modeCheck;
                              }
                              if (state != expected) {
                                 break gridCheck;
                              }
                           }
                           // The mode read here chooses the cheap render: 50 blends faces, 60
                           // throws, and other modes render a projection.
                           modeValue = this.host.getMode();
                        }
                        unsupported: {
                           rendered: {
                              PanoramaSession session;
                              projection: {
                                 if (flag == 0) {
                                    switch (modeValue) {
                                       case 50: {
                                          int facesValid = 1;
                                          // Face handling repeats exportFaces: six slots in list
                                          // order, and the first non-square face stops the loop
                                          // with a dialog and result 3.
                                          BufferedImage[] faces = new BufferedImage[6];
                                          int faceIndex = 0;
                                          int ratio;
                                          while (true) {
                                             faceCheck: {
                                                if (faceIndex < 6) {
                                                   faces[faceIndex] = items.get(faceIndex).getImage();
                                                   if (flag == 0) {
                                                      ratio = faces[faceIndex].getWidth()
                                                            == faces[faceIndex].getHeight() ? 1 : 0;
                                                      if (flag != 0) {
                                                         break;
                                                      }
                                                      // every cube face must be square
                                                      if (ratio != 1) {
                                                         MessageDialogs.showMessage(parentComponent, decode(""));
                                                         result = 3;
                                                         facesValid = 0;
                                                         if (flag == 0) {
                                                            break faceCheck;
                                                         }
                                                      }
                                                      faceIndex++;
                                                   }
                                                   if (flag == 0) {
                                                      continue;
                                                   }
                                                }
                                             }
                                             ratio = facesValid;
                                             break;
                                          }
                                          if (ratio != 0) {
                                             // The blended image is shown only if no cancel
                                             // arrived while blending.
                                             BufferedImage image = engine.blendImages(faces, requestedSize.height);
                                             if (!this.getBusy()) {
                                                PanoramaSession.getInstance().applyPreviewImage(image, 2);
                                             }
                                             if (flag != 0) {
                                                break;
                                             }
                                          }
                                          // Leaves through rendered and then done, so face
                                          // blending never reaches the alignment pass in the same
                                          // call.
                                          break rendered;
                                       }
                                       default:
                                          break;
                                    }
                                    session = this.host;
                                    if (flag != 0) {
                                       break projection;
                                    }
                                    modeValue = session.getMode();
                                 }
                                 // Mode 60 breaks to the IllegalArgumentException. The remaining
                                 // modes render a projection from the current view parameters
                                 // without realigning.
                                 if (modeValue == 60) {
                                    break unsupported;
                                 }
                                 session = this.host;
                              }
                              Projection renderedPanorama = session.getEngineInstance().renderProjection(items,
                                    requestedSize.height, scale);
                              CubeFaceExporter exporter = this;
                              if (flag == 0) {
                                 if (!exporter.getBusy()) {
                                    exporter = this;
                                    exporter.host.applyPreviewSource(renderedPanorama, 2);
                                 }
                              } else {
                                 exporter.host.applyPreviewSource(renderedPanorama, 2);
                              }
                              if (flag != 0) {
                                 break unsupported;
                              }
                           }
                           if (flag != 0) {
                              break gridCheck;
                           }
                           break done;
                        }
                        throw new IllegalArgumentException(decode(""));
                     }
                  }
                  // Reached when changes are pending and the mode is not 50. The mode is re-read
                  // and compared with 60, so that mode 60 ends at the exception below.
                  state = this.host.getMode();
               }
               expected = 60;
            }
            gridDone: {
               if (flag == 0) {
                  if (state != expected) {
                     state = this.host.getMode();
                     expected = 50;
                     if (flag != 0) {
                        break gridDone;
                     }
                     // Only a mode other than 50 and 60 runs the alignment pass. A mode switched
                     // to 50 during the call falls to the end with no work done and returns 0
                     // unless cancelled.
                     if (state != expected) {
                        // smallest radius of all visible pages
                        double minRadius = Double.MAX_VALUE;
                        // This smallest radius is passed to every renderPath and renderTiles call
                        // below. Ties keep the current value, and an empty page list leaves
                        // Double.MAX_VALUE. Example: radii 3.0, 1.5 and 2.0 give 1.5.
                        int tileCount = items.size();
                        int tileIndex = 0;
                        while (tileIndex < tileCount) {
                           double radius = items.get(tileIndex).getViewParams().getRadius();
                           if (flag == 0) {
                              // Three-way comparison in which only a strictly larger current
                              // minimum, result 1, is replaced.
                              state = minRadius > radius ? 1 : minRadius == radius ? 0 : -1;
                              if (flag != 0) {
                                 break finish;
                              }
                              if (state > 0) {
                                 minRadius = radius;
                              }
                              tileIndex++;
                           }
                           if (flag != 0) {
                              break;
                           }
                        }
                        // Links between two pages are looked up in this registry by the pages'
                        // getCount() values. Each link object holds the points for that pair, read
                        // back with getRegionCount and getStartPoint.
                        PairRegistry pairs = this.host.getRenderer();
                        // config fixes the layout. getCount() is the number of ring pages at
                        // indices 0 to ringCount-1, getStartMode() above 0 puts a zenith page at
                        // index ringCount, and getEndMode() above 0 adds a nadir page right after
                        // the ring and any zenith.
                        RenderConfig config = this.host.createListener();
                        int ringCount = config.getCount();
                        // A cancel before any link work skips the ring and zenith stages. status
                        // is refreshed from busy between stages.
                        int status = this.getBusy() ? 1 : 0;
                        int pivot;
                        int check;
                        afterPaths: {
                           pathsDone: {
                              stopped: {
                                 nadirIndex: {
                                    int base;
                                    int offset;
                                    int zenithCount;
                                    nadirSum: {
                                       if (flag == 0) {
                                          // links between neighbouring pages of the ring
                                          ring: {
                                             // The ring stage runs only when not cancelled. A
                                             // two-page ring has one link, judged by how its
                                             // points spread around page 0's origin, while other
                                             // ring sizes walk each neighbouring pair.
                                             if (status == 0) {
                                                int start = ringCount;
                                                if (flag == 0) {
                                                   if (start == 2) {
                                                      ObjectGroup group = pairs.getLink(items.get(0).getCount(),
                                                            items.get(1).getCount());
                                                      // The x coordinate of page 0's origin splits that
                                                      // link's start points into a left group and a right
                                                      // group.
                                                      double originX = items.get(0).getViewParams().getOrigin().getX();
                                                      int leftCount = 0;
                                                      int rightCount = 0;
                                                      int pointCount = group.getRegionCount();
                                                      int value = pointCount;
                                                      int limit = 6;
                                                      enough: {
                                                         counted: {
                                                            if (flag == 0) {
                                                               scan: {
                                                                  // Only a link with more than six points is scanned.
                                                                  // With six or fewer, leftCount stays 0, and that
                                                                  // leads to path generation whenever the link's state
                                                                  // and current index are both zero.
                                                                  if (value > limit) {
                                                                     int point = 0;
                                                                     do {
                                                                        if (point >= pointCount) {
                                                                           break;
                                                                        }
                                                                        double x = group.getStartPoint(point).getX();
                                                                        // Points exactly at the origin's x count as
                                                                        // right-hand points, because only x below originX
                                                                        // counts left.
                                                                        value = x < originX ? -1 : x == originX ? 0 : 1;
                                                                        if (flag != 0) {
                                                                           break scan;
                                                                        }
                                                                        if (value < 0) {
                                                                           leftCount++;
                                                                           if (flag != 0) {
                                                                              rightCount++;
                                                                           }
                                                                        } else {
                                                                           rightCount++;
                                                                        }
                                                                        // The scan stops as soon as both sides hold three
                                                                        // points, because later points cannot change the
                                                                        // outcome.
                                                                        int tally = leftCount;
                                                                        int needed = 3;
                                                                        sides: {
                                                                           if (flag == 0) {
                                                                              if (tally < needed) {
                                                                                 break sides;
                                                                              }
                                                                              tally = rightCount;
                                                                              needed = 3;
                                                                           }
                                                                           if (tally >= needed && flag == 0) {
                                                                              break;
                                                                           }
                                                                        }
                                                                        point++;
                                                                     } while (flag == 0);
                                                                  }
                                                                  value = leftCount;
                                                               }
                                                               if (flag != 0) {
                                                                  break counted;
                                                               }
                                                               limit = 3;
                                                            }
                                                            // A link with at least three points on each side is
                                                            // left alone; otherwise its state and current index
                                                            // decide. Example: 9 points split 6 left and 3 right
                                                            // skip generation, while 9 points split 7 left and 2
                                                            // right fall through to getState().
                                                            if (value >= limit) {
                                                               value = rightCount;
                                                               if (flag == 0) {
                                                                  if (value >= 3) {
                                                                     break enough;
                                                                  }
                                                                  value = group.getState();
                                                               }
                                                            } else {
                                                               value = group.getState();
                                                            }
                                                         }
                                                         if (flag == 0) {
                                                            // A nonzero state or current index leaves the link
                                                            // as it is, so only a link with both at zero
                                                            // receives new points.
                                                            if (value != 0) {
                                                               break enough;
                                                            }
                                                            value = group.getCurrentIndex();
                                                         }
                                                         if (value == 0) {
                                                            // New points come from the engine's path between
                                                            // page 0 and page 1 at the minimum radius, added to
                                                            // the link with argument 1.
                                                            group.addRegions(engine.renderPath(items.get(0), items.get(1),
                                                                  minRadius), 1);
                                                         }
                                                      }
                                                      if (flag == 0) {
                                                         break ring;
                                                      }
                                                   }
                                                   // For any ring size other than 2 the loop starts at
                                                   // the first page. A one-page ring links page 0 with
                                                   // itself.
                                                   start = 0;
                                                }
                                                int pair = start;
                                                // Walks the ring pairwise with wraparound. Example:
                                                // ringCount 4 visits links 0-1, 1-2, 2-3 and 3-0,
                                                // and ringCount 0 visits none.
                                                do {
                                                   if (pair >= ringCount) {
                                                      break;
                                                   }
                                                   base = pair;
                                                   offset = ringCount - 1;
                                                   if (flag != 0) {
                                                      break nadirSum;
                                                   }
                                                   ObjectGroup group;
                                                   // Only the last ring page pairs with page 0, which
                                                   // closes the ring.
                                                   if (base != offset) {
                                                      group = pairs.getLink(items.get(pair).getCount(),
                                                            items.get(pair + 1).getCount());
                                                      if (flag != 0) {
                                                         group = pairs.getLink(items.get(pair).getCount(),
                                                               items.get(0).getCount());
                                                      }
                                                   } else {
                                                      group = pairs.getLink(items.get(pair).getCount(),
                                                            items.get(0).getCount());
                                                   }
                                                   // A locked link, a nonzero state or a nonzero
                                                   // current index each skip the link and report 100
                                                   // with a message to the reporter. Only free links
                                                   // get a new path.
                                                   int skip = group.isLocked() ? 1 : 0;
                                                   linked: {
                                                      if (flag == 0) {
                                                         if (skip != 0) {
                                                            reporter.onStatus(100, decode(""), 1);
                                                            break linked;
                                                         }
                                                         skip = group.getState();
                                                      }
                                                      if (flag == 0) {
                                                         if (skip != 0) {
                                                            reporter.onStatus(100, decode(""), 1);
                                                            break linked;
                                                         }
                                                         skip = group.getCurrentIndex();
                                                      }
                                                      if (flag == 0) {
                                                         if (skip != 0) {
                                                            reporter.onStatus(100, decode(""), 1);
                                                            break linked;
                                                         }
                                                         skip = pair;
                                                      }
                                                      Vector path;
                                                      // The path endpoints mirror the link chosen above,
                                                      // so the points land on the link for the same two
                                                      // pages.
                                                      if (skip != ringCount - 1) {
                                                         path = engine.renderPath(items.get(pair), items.get(pair + 1),
                                                               minRadius);
                                                         if (flag != 0) {
                                                            path = engine.renderPath(items.get(pair), items.get(0),
                                                                  minRadius);
                                                         }
                                                      } else {
                                                         path = engine.renderPath(items.get(pair), items.get(0),
                                                               minRadius);
                                                      }
                                                      group.addRegions(path, 1);
                                                      if (flag != 0) {
                                                         reporter.onStatus(100, decode(""), 1);
                                                      }
                                                   }
                                                   // Cancel is tested after every link, so once
                                                   // setBusy(true) is seen, no further link is started.
                                                   if (this.getBusy() && flag == 0) {
                                                      break;
                                                   }
                                                   pair++;
                                                } while (flag == 0);
                                             }
                                          }
                                          // The busy value taken here decides whether the zenith
                                          // stage runs at all.
                                          status = this.getBusy() ? 1 : 0;
                                       }
                                       // links from the zenith page to every ring page
                                       zenith: {
                                          if (flag == 0) {
                                             if (status == 0) {
                                                // The zenith stage needs both no cancel and
                                                // getStartMode() above 0; the zenith page is the one
                                                // right after the ring.
                                                status = config.getStartMode();
                                                if (flag == 0) {
                                                   if (status > 0) {
                                                      // Example: with ringCount 6 the zenith is items
                                                      // index 6, and links 6-0 through 6-5 are visited.
                                                      int top = ringCount;
                                                      int target = 0;
                                                      do {
                                                         if (target >= ringCount) {
                                                            break;
                                                         }
                                                         ObjectGroup group = pairs.getLink(items.get(top).getCount(),
                                                               items.get(target).getCount());
                                                         // The same skip rules as the ring apply: locked,
                                                         // nonzero state or nonzero current index report 100
                                                         // and leave the link unchanged.
                                                         status = group.isLocked() ? 1 : 0;
                                                         if (flag != 0) {
                                                            break zenith;
                                                         }
                                                         zenithLinked: {
                                                            if (flag == 0) {
                                                               if (status != 0) {
                                                                  reporter.onStatus(100, decode(""), 1);
                                                                  break zenithLinked;
                                                               }
                                                               status = group.getState();
                                                            }
                                                            if (flag == 0) {
                                                               if (status != 0) {
                                                                  reporter.onStatus(100, decode(""), 1);
                                                                  break zenithLinked;
                                                               }
                                                               status = group.getCurrentIndex();
                                                            }
                                                            if (status == 0) {
                                                               group.addRegions(engine.renderPath(items.get(top),
                                                                     items.get(target), minRadius), 1);
                                                               if (flag != 0) {
                                                                  reporter.onStatus(100, decode(""), 1);
                                                               }
                                                            } else {
                                                               reporter.onStatus(100, decode(""), 1);
                                                            }
                                                         }
                                                         // A cancel seen after a zenith link stops this loop.
                                                         // The status read right after it then makes the
                                                         // nadir stage skip too.
                                                         if (this.getBusy() && flag == 0) {
                                                            break;
                                                         }
                                                         target++;
                                                      } while (flag == 0);
                                                      status = this.getBusy() ? 1 : 0;
                                                   } else {
                                                      status = this.getBusy() ? 1 : 0;
                                                   }
                                                }
                                             } else {
                                                status = this.getBusy() ? 1 : 0;
                                             }
                                          }
                                       }
                                       // After the zenith stage, a cancel or a getEndMode() of 0
                                       // or less jumps straight to engine.reset(), so no nadir
                                       // links are built.
                                       if (flag != 0) {
                                          break pathsDone;
                                       }
                                       if (status != 0) {
                                          break stopped;
                                       }
                                       status = config.getEndMode();
                                       if (flag != 0) {
                                          break pathsDone;
                                       }
                                       if (status <= 0) {
                                          break stopped;
                                       }
                                       // The nadir index is right after the zenith when there is
                                       // one, otherwise right after the ring. Example: ringCount 6
                                       // gives index 7 with a zenith and 6 without.
                                       zenithCount = config.getStartMode();
                                       if (flag != 0) {
                                          pivot = zenithCount;
                                          break nadirIndex;
                                       }
                                       if (zenithCount <= 0) {
                                          zenithCount = ringCount;
                                          pivot = zenithCount;
                                          break nadirIndex;
                                       }
                                       base = ringCount;
                                       offset = 1;
                                    }
                                    pivot = base + offset;
                                    if (flag != 0) {
                                       zenithCount = ringCount;
                                       pivot = zenithCount;
                                    }
                                 }
                                 // links from the nadir page to every ring page
                                 int other = 0;
                                 // Links the nadir page to each ring page, using the same skip
                                 // rules and per-link cancel test as the zenith stage.
                                 while (other < ringCount) {
                                    ObjectGroup group = pairs.getLink(items.get(pivot).getCount(),
                                          items.get(other).getCount());
                                    check = group.isLocked() ? 1 : 0;
                                    if (flag != 0) {
                                       break afterPaths;
                                    }
                                    nadirLinked: {
                                       if (flag == 0) {
                                          if (check != 0) {
                                             reporter.onStatus(100, decode(""), 1);
                                             break nadirLinked;
                                          }
                                          check = group.getState();
                                       }
                                       if (flag == 0) {
                                          if (check != 0) {
                                             reporter.onStatus(100, decode(""), 1);
                                             break nadirLinked;
                                          }
                                          check = group.getCurrentIndex();
                                       }
                                       if (check == 0) {
                                          group.addRegions(engine.renderPath(items.get(pivot), items.get(other), minRadius),
                                                1);
                                          if (flag != 0) {
                                             reporter.onStatus(100, decode(""), 1);
                                          }
                                       } else {
                                          reporter.onStatus(100, decode(""), 1);
                                       }
                                    }
                                    if (this.getBusy() && flag == 0) {
                                       break;
                                    }
                                    other++;
                                    if (flag != 0) {
                                       break;
                                    }
                                 }
                              }
                              // Runs after path building however it ended, whether completed,
                              // cancelled or without a nadir, and status is then set to 1.
                              engine.reset();
                              status = 1;
                           }
                           // pivot becomes the pass flag for the checks. It starts at 1, and any
                           // failing link sets it to 0.
                           pivot = status;
                           check = this.getBusy() ? 1 : 0;
                        }
                        // verify that every link has enough control points
                        linksChecked: {
                           checksDone: {
                              int anchor;
                              int partner;
                              int measure = 0;
                              int bound = 0;
                              int scanning;
                              loopReady: {
                                 bottomReady: {
                                    int first;
                                    int step;
                                    int zenithCount;
                                    topSum: {
                                       if (flag == 0) {
                                          ringChecked: {
                                             // Checks run only when not cancelled. A two-page ring
                                             // needs more than six points with at least three on
                                             // each side of page 0's origin, while other ring
                                             // sizes need at least three points on every
                                             // neighbouring link.
                                             if (check == 0) {
                                                int start = ringCount;
                                                if (flag == 0) {
                                                   if (start == 2) {
                                                      ObjectGroup group = pairs.getLink(items.get(0).getCount(),
                                                            items.get(1).getCount());
                                                      double originX = items.get(0).getViewParams().getOrigin().getX();
                                                      int leftCount = 0;
                                                      int rightCount = 0;
                                                      int pointCount = group.getRegionCount();
                                                      int value = pointCount;
                                                      int limit = 6;
                                                      sideChecked: {
                                                         if (flag == 0) {
                                                            sideScan: {
                                                               // Example: 8 points split 5 left and 3 right pass. 6
                                                               // points fail whatever their spread, since without
                                                               // the scan leftCount stays 0.
                                                               if (value > limit) {
                                                                  int point = 0;
                                                                  do {
                                                                     if (point >= pointCount) {
                                                                        break;
                                                                     }
                                                                     double x = group.getStartPoint(point).getX();
                                                                     value = x < originX ? -1 : x == originX ? 0 : 1;
                                                                     if (flag != 0) {
                                                                        break sideScan;
                                                                     }
                                                                     if (value < 0) {
                                                                        leftCount++;
                                                                        if (flag != 0) {
                                                                           rightCount++;
                                                                        }
                                                                     } else {
                                                                        rightCount++;
                                                                     }
                                                                     int tally = leftCount;
                                                                     int needed = 3;
                                                                     sideTally: {
                                                                        if (flag == 0) {
                                                                           if (tally < needed) {
                                                                              break sideTally;
                                                                           }
                                                                           tally = rightCount;
                                                                           needed = 3;
                                                                        }
                                                                        if (tally >= needed && flag == 0) {
                                                                           break;
                                                                        }
                                                                     }
                                                                     point++;
                                                                  } while (flag == 0);
                                                               }
                                                               value = leftCount;
                                                            }
                                                            if (flag != 0) {
                                                               pivot = value;
                                                               break sideChecked;
                                                            }
                                                            limit = 3;
                                                         }
                                                         if (value >= limit) {
                                                            value = rightCount;
                                                            if (flag != 0) {
                                                               pivot = value;
                                                            } else if (value < 3) {
                                                               value = 0;
                                                               pivot = value;
                                                            }
                                                         } else {
                                                            value = 0;
                                                            pivot = value;
                                                         }
                                                      }
                                                      if (flag == 0) {
                                                         break ringChecked;
                                                      }
                                                   }
                                                   start = 0;
                                                }
                                                // Visits the ring links in the same wraparound order
                                                // as path building.
                                                int pair = start;
                                                do {
                                                   if (pair >= ringCount) {
                                                      break;
                                                   }
                                                   first = pair;
                                                   step = ringCount - 1;
                                                   if (flag != 0) {
                                                      break topSum;
                                                   }
                                                   ObjectGroup group;
                                                   if (first != step) {
                                                      group = pairs.getLink(items.get(pair).getCount(),
                                                            items.get(pair + 1).getCount());
                                                      if (flag != 0) {
                                                         group = pairs.getLink(items.get(pair).getCount(),
                                                               items.get(0).getCount());
                                                      }
                                                   } else {
                                                      group = pairs.getLink(items.get(pair).getCount(),
                                                            items.get(0).getCount());
                                                   }
                                                   int pointCount = group.getRegionCount();
                                                   if (flag == 0) {
                                                      // The first ring link with fewer than three points
                                                      // sets pivot to 0 and ends the check; a cancel also
                                                      // ends it.
                                                      if (pointCount < 3) {
                                                         pivot = 0;
                                                         if (flag == 0) {
                                                            break;
                                                         }
                                                      }
                                                      pointCount = this.getBusy() ? 1 : 0;
                                                   }
                                                   if (pointCount != 0 && flag == 0) {
                                                      break;
                                                   }
                                                   pair++;
                                                } while (flag == 0);
                                             }
                                          }
                                          check = this.getBusy() ? 1 : 0;
                                       }
                                       if (flag == 0) {
                                          if (check == 0) {
                                             check = pivot;
                                             if (flag == 0) {
                                                if (check != 0) {
                                                   // Zenith links are checked only if the ring passed,
                                                   // nothing is cancelled and getStartMode() is above
                                                   // 0. A link with fewer than three points fails only
                                                   // when getState() plus getCurrentIndex() is nonzero.
                                                   // Example: 2 points with state 0 and index 0 pass,
                                                   // while 2 points with state 1 fail.
                                                   check = config.getStartMode();
                                                   if (flag == 0) {
                                                      if (check > 0) {
                                                         anchor = ringCount;
                                                         partner = 0;
                                                         do {
                                                            if (partner >= ringCount) {
                                                               break;
                                                            }
                                                            ObjectGroup group = pairs.getLink(
                                                                  items.get(anchor).getCount(),
                                                                  items.get(partner).getCount());
                                                            measure = group.getRegionCount();
                                                            if (flag == 0) {
                                                               bound = 3;
                                                               if (flag != 0) {
                                                                  scanning = 1;
                                                                  break loopReady;
                                                               }
                                                               if (measure < bound) {
                                                                  measure = group.getState() + group.getCurrentIndex();
                                                                  if (flag == 0) {
                                                                     if (measure != 0) {
                                                                        pivot = 0;
                                                                        if (flag == 0) {
                                                                           break;
                                                                        }
                                                                     }
                                                                     measure = this.getBusy() ? 1 : 0;
                                                                  }
                                                               } else {
                                                                  measure = this.getBusy() ? 1 : 0;
                                                               }
                                                            }
                                                            if (measure != 0 && flag == 0) {
                                                               break;
                                                            }
                                                            partner++;
                                                         } while (flag == 0);
                                                      }
                                                      check = this.getBusy() ? 1 : 0;
                                                   }
                                                } else {
                                                   check = this.getBusy() ? 1 : 0;
                                                }
                                             }
                                          } else {
                                             check = this.getBusy() ? 1 : 0;
                                          }
                                       }
                                       if (flag != 0) {
                                          break linksChecked;
                                       }
                                       if (check != 0) {
                                          break checksDone;
                                       }
                                       // The nadir check needs no cancel, a passing result so far
                                       // and getEndMode() above 0. Its page index is chosen the
                                       // same way as for nadir path building.
                                       check = pivot;
                                       if (flag != 0) {
                                          break linksChecked;
                                       }
                                       if (check == 0) {
                                          break checksDone;
                                       }
                                       check = config.getEndMode();
                                       if (flag != 0) {
                                          break linksChecked;
                                       }
                                       if (check <= 0) {
                                          break checksDone;
                                       }
                                       zenithCount = config.getStartMode();
                                       if (flag != 0) {
                                          anchor = zenithCount;
                                          break bottomReady;
                                       }
                                       if (zenithCount <= 0) {
                                          zenithCount = ringCount;
                                          anchor = zenithCount;
                                          break bottomReady;
                                       }
                                       first = ringCount;
                                       step = 1;
                                    }
                                    anchor = first + step;
                                    if (flag != 0) {
                                       zenithCount = ringCount;
                                       anchor = zenithCount;
                                    }
                                 }
                                 // scanning alternates between 0 and 1. The 0 step copies partner
                                 // into measure and ringCount into bound, and the 1 step checks
                                 // one link, so the loop visits partners 0 to ringCount-1 in
                                 // order.
                                 partner = 0;
                                 scanning = 0;
                              }
                              while (true) {
                                 if (scanning != 0) {
                                    if (measure >= bound) {
                                       break;
                                    }
                                    ObjectGroup group = pairs.getLink(items.get(anchor).getCount(),
                                          items.get(partner).getCount());
                                    check = group.getRegionCount();
                                    if (flag != 0) {
                                       break linksChecked;
                                    }
                                    if (flag == 0) {
                                       // Same rule as for the zenith: too few points fail only
                                       // when state plus current index is nonzero. A cancel stops
                                       // the loop.
                                       if (check < 3) {
                                          check = group.getState() + group.getCurrentIndex();
                                          if (flag == 0) {
                                             if (check != 0) {
                                                pivot = 0;
                                                if (flag == 0) {
                                                   break;
                                                }
                                             }
                                             check = this.getBusy() ? 1 : 0;
                                          }
                                       } else {
                                          check = this.getBusy() ? 1 : 0;
                                       }
                                    }
                                    if (check != 0 && flag == 0) {
                                       break;
                                    }
                                    partner++;
                                    if (flag != 0) {
                                       break;
                                    }
                                    scanning = 0;
                                 } else {
                                    measure = partner;
                                    bound = ringCount;
                                    scanning = 1;
                                 }
                              }
                           }
                           // check goes back to the busy value, so a cancel skips the dialog that
                           // follows.
                           check = this.getBusy() ? 1 : 0;
                        }
                        answered: {
                           if (flag == 0) {
                              dialogDone: {
                                 // A failed check asks the user. Answer 0 stops with result 2, and
                                 // answer 2 stops with result 1. Any other answer sets pivot to 1,
                                 // so the pass continues as if the links had passed.
                                 if (check == 0) {
                                    check = pivot;
                                    if (flag != 0) {
                                       break answered;
                                    }
                                    if (check == 0) {
                                       int answer = MessageDialogs.showMessage(parentComponent, decode(""));
                                       if (flag == 0) {
                                          keepGoing: {
                                             switch (answer) {
                                                case 0:
                                                   result = 2;
                                                   if (flag != 0) {
                                                      break;
                                                   }
                                                   break dialogDone;
                                                case 2:
                                                   break;
                                                default:
                                                   break keepGoing;
                                             }
                                             result = 1;
                                             if (flag == 0) {
                                                break dialogDone;
                                             }
                                          }
                                          answer = 1;
                                       }
                                       pivot = answer;
                                    }
                                 }
                              }
                              // A cancel during the dialog is picked up here, which skips the
                              // angle copy and the final render.
                              check = this.getBusy() ? 1 : 0;
                           }
                        }
                        applied: {
                           if (flag == 0) {
                              if (check == 0) {
                                 check = pivot;
                                 if (flag == 0) {
                                    if (check != 0) {
                                       // copy the optimized view parameters back to the pages
                                       Vector renderItems = engine.renderTiles(this.collectTileModels(), pairs, minRadius);
                                       // renderTiles receives the view parameters of the same
                                       // filtered pages, so entry i of its result is copied to
                                       // items[i]. This holds only while the item list and the
                                       // host's isEnabled and isActive answers stay unchanged
                                       // between collectVisibleTiles and collectTileModels. An
                                       // entry that is not a ViewParams throws ClassCastException,
                                       // and fewer entries than pages throws
                                       // ArrayIndexOutOfBoundsException.
                                       int pageCount = items.size();
                                       int pageIndex = 0;
                                       do {
                                          if (pageIndex >= pageCount) {
                                             break;
                                          }
                                          PanoPage page = items.get(pageIndex);
                                          ViewParams vp = (ViewParams) renderItems.get(pageIndex);
                                          // Only these six angle values are copied from each
                                          // result entry into the page's view parameters.
                                          page.getViewParams().setHeading(vp.getHeading());
                                          page.getViewParams().setTilt(vp.getTilt());
                                          page.getViewParams().setFocus(vp.getFocus());
                                          page.getViewParams().setYaw(vp.getYaw());
                                          page.getViewParams().setPitch(vp.getPitch());
                                          page.getViewParams().setRoll(vp.getRoll());
                                          pageIndex++;
                                          if (flag != 0) {
                                             break applied;
                                          }
                                       } while (flag == 0);
                                    }
                                    check = this.getBusy() ? 1 : 0;
                                 }
                              } else {
                                 check = this.getBusy() ? 1 : 0;
                              }
                           }
                           // A cancel during renderTiles or the copy skips the final render and
                           // leaves the change flags set.
                           if (flag == 0) {
                              if (check != 0) {
                                 break applied;
                              }
                              check = pivot;
                           }
                           // Rendered when pivot is nonzero, meaning the links passed or the user
                           // chose to continue.
                           if (check != 0) {
                              Projection renderedPanorama = this.host.getEngineInstance().renderProjection(items,
                                    requestedSize.height, scale);
                              CubeFaceExporter exporter = this;
                              if (flag == 0) {
                                 if (!exporter.getBusy()) {
                                    // Flags are cleared only together with applying the preview,
                                    // so a cancel during rendering keeps them set and the next
                                    // call realigns again.
                                    this.host.applyPreviewSource(renderedPanorama, 2);
                                    this.setImageChanged(false);
                                    this.setSizeChanged(false);
                                    this.setLayoutChanged(false);
                                    this.setViewChanged(false);
                                    exporter = this;
                                    exporter.setPreviewReady(false);
                                 }
                              } else {
                                 exporter.setPreviewReady(false);
                              }
                           }
                        }
                        if (flag == 0) {
                           break done;
                        }
                     }
                  }
                  state = this.host.getMode();
                  if (flag != 0) {
                     break finish;
                  }
                  expected = 60;
               }
            }
            // A mode of 60 found at the last read ends here with IllegalArgumentException.
            if (state == expected) {
               throw new IllegalArgumentException(decode(""));
            }
         }
         // The final busy state decides between the recorded result and 1, as in exportFaces.
         state = this.getBusy() ? 1 : 0;
      }
      if (flag == 0) {
         // Example: a user answer of 0 with no cancel returns 2, and the same answer with a cancel
         // returns 1.
         if (state != 0) {
            result = 1;
         }
         state = result;
      }
      return state;
   }

   /**
    * Filters the session's items by their getCount() value. Type 200 pages are included only while
    * host.isEnabled() is true, type 201 pages only while host.isActive() is true, and every other
    * value is included. Both tests ask the host, not the page, so all pages of one type are kept
    * or dropped together, and list order is preserved.
    */
   private Vector<PanoPage> collectVisibleTiles() {
      int flag = Config.branchFlag;
      int numOfTiles = this.host.getItemList().size();
      // Sized for the unfiltered count, so the vector never has to grow while pages are added.
      Vector<PanoPage> visiblePages = new Vector<PanoPage>(numOfTiles);
      int i = 0;
      while (i < numOfTiles) {
         PanoPage page = this.host.getItem(i);
         int type = page.getCount();
         next: {
            if (flag == 0) {
               always: {
                  switch (type) {
                     // Example: with isEnabled() false, every page whose getCount() is 200 is left
                     // out, while pages with other values are still added.
                     case 200: {
                        boolean enabled = this.host.isEnabled();
                        if (flag == 0) {
                           if (!enabled) {
                              break next;
                           }
                           visiblePages.add(page);
                        }
                        if (flag != 0) {
                           break;
                        }
                        break next;
                     }
                     case 201:
                        break;
                     default:
                        break always;
                  }
                  boolean active = this.host.isActive();
                  if (flag == 0) {
                     if (!active) {
                        break next;
                     }
                     visiblePages.add(page);
                  }
                  if (flag == 0) {
                     break next;
                  }
               }
               // Reached only through break always, for getCount() values other than 200 and 201.
               visiblePages.add(page);
            }
         }
         i++;
         if (flag != 0) {
            break;
         }
      }

      return visiblePages;
   }

   /**
    * Applies the same filter as collectVisibleTiles but collects each page's ViewParams object.
    * Index i here therefore refers to the same page as index i there, as long as the host's state
    * is unchanged between the two calls.
    */
   private Vector<ViewParams> collectTileModels() {
      int flag = Config.branchFlag;
      int numOfTiles = this.host.getItemList().size();
      Vector<ViewParams> visibleTiles = new Vector<ViewParams>(numOfTiles);
      int i = 0;
      while (i < numOfTiles) {
         PanoPage page = this.host.getItem(i);
         int type = page.getCount();
         next: {
            if (flag == 0) {
               always: {
                  switch (type) {
                     case 200: {
                        boolean enabled = this.host.isEnabled();
                        if (flag == 0) {
                           if (!enabled) {
                              break next;
                           }
                           visibleTiles.add(page.getViewParams());
                        }
                        if (flag != 0) {
                           break;
                        }
                        break next;
                     }
                     case 201:
                        break;
                     default:
                        break always;
                  }
                  boolean active = this.host.isActive();
                  if (flag == 0) {
                     if (!active) {
                        break next;
                     }
                     visibleTiles.add(page.getViewParams());
                  }
                  if (flag == 0) {
                     break next;
                  }
               }
               visibleTiles.add(page.getViewParams());
            }
         }
         i++;
         if (flag != 0) {
            break;
         }
      }

      return visibleTiles;
   }

   /**
    * Modes 10 and 11 use GlobalSettings.getZoomMin(), and other modes use getZoomMax(). The value
    * serves only as the scale of projection renders.
    */
   private float getPreviewScale() {
      float zoom;
      switch (this.host.getMode()) {
         case 10:
         case 11:
            zoom = GlobalSettings.getZoomMin();
            if (Config.branchFlag != 0) {
               break;
            }
            return zoom;
         default:
            break;
      }
      zoom = GlobalSettings.getZoomMax();
      return zoom;
   }

   /**
    * Sets previewReady on the given exporter without taking the lock and returns the value passed
    * in. true makes the next exportGrid call rebuild even when the four change flags are clear.
    */
   static boolean forcePreviewReady(CubeFaceExporter exporter, boolean ready) {
      exporter.previewReady = ready;
      return ready;
   }

   // XOR-decodes an obfuscated string literal with a repeating five-value key
   private static String decode(String encrypted) {
      // Each character is XORed with one of five fixed values chosen by its index modulo 5, so
      // index 5 reuses the value of index 0. The result has the same length as the input, and
      // running the method on its own output gives the input back.
      char[] data = encrypted.toCharArray();
      int length = data.length;
      int i = 0;
      while (i < length) {
         int key;
         switch (i % 5) {
            case 0:
               key = 5;
               break;
            case 1:
               key = 115;
               break;
            case 2:
               key = 17;
               break;
            case 3:
               key = 32;
               break;
            default:
               key = 121;
               break;
         }
         data[i] = (char) (data[i] ^ key);
         i++;
      }
      return new String(data);
   }
}
