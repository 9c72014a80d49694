/*
 * Keeps numbered marker labels on a left and a right image panel in step with the marker group of
 * the current project, reacting to property-change events. propertyChange picks a branch by
 * comparing the event's property name with entries of the static strings table, then builds,
 * removes, recolours, re-anchors or selects labels. The marker group is shared state stored on the
 * ProjectBinding through setMarkerGroup and read back with getMarkerGroup. Label colours come from
 * MarkerLabel's static palette, so the order in which nextColor is called decides which colour
 * each label gets. Each marker gets two labels with the same text and colours, carrying the
 * marker's value or tag so later events can find them.
 */
package com.ixnelix.panoweaver.markers;

import static com.ixnelix.panoweaver.ui.markers.ProjectBinding.getLeftPanel;
import static com.ixnelix.panoweaver.ui.markers.ProjectBinding.getMarkerGroup;
import static com.ixnelix.panoweaver.ui.markers.ProjectBinding.getRightPanel;
import static com.ixnelix.panoweaver.ui.markers.ProjectBinding.setMarkerGroup;

import com.ixnelix.projection.Vec2;
import com.ixnelix.panoweaver.render.Hotspot;
import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.render.ProjectData;
import com.ixnelix.panoweaver.work.WorkManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// Mark the location of a marker by a label of number.
class MarkerSyncListener implements PropertyChangeListener {

   /**
    * The binding is kept for the listener's lifetime and supplies the two panels and the marker
    * group for every event.
    */
   MarkerSyncListener(ProjectBinding panel) {
      this.panel = panel;
   }

   public void propertyChange(PropertyChangeEvent evt) {
      String propertyName = evt.getPropertyName();
      // The project is fetched on every event, but only the new-project branch and the rebuild
      // branch below use it.
      WorkManager manager = WorkManager.getInstance(); 
      ProjectData project = manager.getProject();
      // This name is matched ignoring case, as is strings[2], while strings[3], strings[5] and
      // strings[6] must match exactly.
      if (propertyName.equalsIgnoreCase(strings[1])) {
         // New project data
         // Display the number of markers between the two images 
         getLeftPanel(panel).setSelected(project.getFirstId());
         // Selection is set before the images are looked up, so it changes even when the early
         // return below leaves the old labels and group in place.
         getRightPanel(panel).setSelected(project.getSecondId());            
         PanoramaImage imgA = manager.getRegistry().findImage(project.getFirstId());
         PanoramaImage imgB = manager.getRegistry().findImage(project.getSecondId());            
         // Clear out any old labels            
         if (imgA == null || imgB == null) {
            return;
         }
         // Both panels are emptied before the new group is built, so no label from the previous
         // project survives this branch.
         getLeftPanel(panel).clear();
         getRightPanel(panel).clear();
         // The new group replaces the stored one, and every later event is checked against its
         // first and last ids.
         setMarkerGroup(panel, project.buildMarkerGroup(imgA.getQuality(), imgB.getQuality()));
         int total = getMarkerGroup(panel).getCapacity() + getMarkerGroup(panel).getCount();
         int state = manager.getState();
         // Labels use the error color when there are too few markers
         boolean valid = !(total < 3 || total < 6 && (state == 12 || state == 13));
         // Resetting the palette makes the first ranked marker of a new project always start from
         // the same colour.
         MarkerLabel.resetPalette();
         int number = 1;
         // The number counts only visible markers, so if marker 0 is hidden and markers 1 and 2
         // are visible, they are labelled "1" and "2".
         for (int i=0, limit=getMarkerGroup(panel).size(); i<limit; i++) {
            // Store the marker's value with each label; deletes look labels up by it.
            if (!getMarkerGroup(panel).isVisible(i)) {
               continue;
            }
            Color foreground, background;
            // Markers without bit 2 in their rank get black text on the OK or error fill; markers
            // with that bit take the next palette colour.
            if ((getMarkerGroup(panel).getRank(i)&2) != 2) {
               foreground = Color.black;
               if (valid) {
                  background = MarkerLabel.OK_COLOR;
               }
               else {
                  background = MarkerLabel.ERROR_COLOR;
               }
            }
            else {
               background = MarkerLabel.nextColor();
               foreground = MarkerLabel.getCurrentForeground();
            }
            MarkerLabel label = new MarkerLabel();
            label.setColors(background, foreground);
            String text = String.valueOf(number++);
            label.setText(text);
            getLeftPanel(panel).add(label);
            label.setHost(getLeftPanel(panel).getHost());
            // The left label is anchored at a clone of the marker's start point and the right
            // label at a clone of its end point, each tagged with the marker's value.
            label.setAnchor((Vec2)getMarkerGroup(panel).getStartPoint(i).clone(), getMarkerGroup(panel).getValue(i));
            label = new MarkerLabel();
            label.setColors(background, foreground);
            label.setText(text);
            getRightPanel(panel).add(label);
            label.setHost(getRightPanel(panel).getHost());
            label.setAnchor((Vec2)getMarkerGroup(panel).getEndPoint(i).clone(), getMarkerGroup(panel).getValue(i));
         }
      }
      else if (propertyName.equalsIgnoreCase(strings[2])) {
         // Create labels for the new marker
         Point oldKey = (Point)evt.getOldValue();
         // The key names two image ids, and it is accepted in either order: with first 2 and last
         // 5, keys (2,5) and (5,2) pass, while (2,4) returns without change. The same test guards
         // the delete, colour and select branches.
         if (getMarkerGroup(panel) == null || 
             (getMarkerGroup(panel).getFirst() != oldKey.x || 
              getMarkerGroup(panel).getLast() != oldKey.y) &&
             (getMarkerGroup(panel).getFirst() != oldKey.y || 
              getMarkerGroup(panel).getLast() != oldKey.x)) {
            return;
         }
         Hotspot marker = (Hotspot)evt.getNewValue();
         // addItem reads the stored group again, so the null check above must stay ahead of this
         // call.
         addItem(marker);
      }
      else if (propertyName.equals(strings[3])) {
         // A marker was deleted, shift all marker labels 
         Point oldKey = (Point)evt.getOldValue();
         if (getMarkerGroup(panel) == null || 
            (getMarkerGroup(panel).getFirst() != oldKey.x || 
             getMarkerGroup(panel).getLast() != oldKey.y) &&
            (getMarkerGroup(panel).getFirst() != oldKey.y || 
             getMarkerGroup(panel).getLast() != oldKey.x)) {
            return;
         }
         // The new value is compared with two string sentinels before it is cast to a Hotspot, so
         // a sentinel never reaches the cast below.
         if (evt.getNewValue().equals(strings[0])) {
            // Rebuild the labels of all markers
            getLeftPanel(panel).clear();
            getRightPanel(panel).clear();
            // Unlike the new-project branch, this loop labels every marker, visible or not,
            // numbers them i+1, and draws palette colours without resetting the palette.
            for (int i=0, limit=getMarkerGroup(panel).size(); i<limit; i++) {
               Color background = MarkerLabel.nextColor();
               Color foreground = MarkerLabel.getCurrentForeground();
               MarkerLabel label = new MarkerLabel();
               label.setColors(background, foreground);
               String text = String.valueOf(i + 1);
               label.setText(text);
               getLeftPanel(panel).add(label);
               label.setAnchor((Vec2)getMarkerGroup(panel).getStartPoint(i).clone(), getMarkerGroup(panel).getValue(i));
               label.setHost(getLeftPanel(panel).getHost());
               label = new MarkerLabel();
               label.setColors(background, foreground);
               label.setText(text);
               getRightPanel(panel).add(label);
               label.setAnchor((Vec2)getMarkerGroup(panel).getEndPoint(i).clone(), getMarkerGroup(panel).getValue(i));
               label.setHost(getRightPanel(panel).getHost());
            }
            // validate makes the panel lay out the newly added labels.
            panel.validate();
            return;
         }
         if (evt.getNewValue().equals(strings[4])) {
            // Rebuild the marker group and drop all labels
            setMarkerGroup(panel, project.buildMarkerGroup(getMarkerGroup(panel).getFirst(), getMarkerGroup(panel).getLast()));
            getLeftPanel(panel).clear();
            getRightPanel(panel).clear();
            panel.repaint();
            return;
         }
         Hotspot marker = (Hotspot)evt.getNewValue();            
         // Use its tag to locate the label on both panels
         int leftIndex = getLeftPanel(panel).indexOf(marker.getTag());
         if (leftIndex > -1) {
            MarkerLabel label = (MarkerLabel)getLeftPanel(panel).getItem(leftIndex);
            getLeftPanel(panel).remove(label);
            // Renumber the labels that follow
            for (int i=leftIndex, limit=getLeftPanel(panel).getItemCount(); i<limit; i++) {
               Component comp = getLeftPanel(panel).getItem(leftIndex);
               if (!(comp instanceof MarkerLabel)) {
                  continue;
               }
               label = (MarkerLabel)getLeftPanel(panel).getItem(i);
               label.setText(String.valueOf(i - 1));
            }
            getLeftPanel(panel).repaint();
         }
         // The right panel is searched on its own, so a label missing on one side does not stop
         // removal on the other.
         int rightIndex = getRightPanel(panel).indexOf(marker.getTag());
         if (rightIndex > -1) {
            MarkerLabel label = (MarkerLabel)getRightPanel(panel).getItem(rightIndex);
            getRightPanel(panel).remove(label);
            // Renumber the labels that follow
            for (int i=rightIndex, limit=getRightPanel(panel).getItemCount(); i<limit; i++) {
               Component comp = getRightPanel(panel).getItem(rightIndex);
               if (!(comp instanceof MarkerLabel)) {
                  continue;
               }
               label = (MarkerLabel)getRightPanel(panel).getItem(i);
               label.setText(String.valueOf(i - 1));
            }
            getRightPanel(panel).repaint();
         }
      }
      else if (propertyName.equals(strings[5])) {
         // Changed the color of a marker
         Point tuple = (Point)evt.getOldValue();
         // Ignore if the marker is part of a different image group
         if (getMarkerGroup(panel) == null || 
            (getMarkerGroup(panel).getFirst() != tuple.x || 
             getMarkerGroup(panel).getLast() != tuple.y) &&
            (getMarkerGroup(panel).getFirst() != tuple.y || 
             getMarkerGroup(panel).getLast() != tuple.x)) {
            return;
         }
         // Only the first label whose data equals the marker's tag is changed on each panel,
         // because each loop breaks after its match.
         Hotspot marker = (Hotspot)evt.getNewValue();
         // These stay null unless the left label had the OK or error fill; in that case the right
         // label below is only re-anchored and keeps its colours.
         Color background = null, foreground = null;
         for (int i=0, limit=getLeftPanel(panel).getItemCount(); i<limit; i++) {
            if (!(getLeftPanel(panel).getItem(i) instanceof MarkerLabel)) {
               continue;
            }
            // Find the label whose data matches the marker's tag on the left panel
            if (!((MarkerLabel)getLeftPanel(panel).getItem(i)).getData().equals(marker.getTag())) {
               continue;
            }
            MarkerLabel label = (MarkerLabel)getLeftPanel(panel).getItem(i);
            // Set the label's location based on the marker position that it corresponds to.
            label.setAnchor((Vec2)getMarkerGroup(panel).getStartPoint(marker).clone(), marker.getTag());        
            // Replace an OK or error color by the next palette color.
            Color fill = label.getFillColor();                
            // A label that already has a palette colour keeps it, and nextColor is not called, so
            // the palette does not advance.
            if (fill.equals(MarkerLabel.OK_COLOR)) {
               background = MarkerLabel.nextColor();
               foreground = MarkerLabel.getCurrentForeground();
               label.setColors(background, foreground);
            }
            else if (fill.equals(MarkerLabel.ERROR_COLOR)) {                    
               background = MarkerLabel.nextColor();
               foreground = MarkerLabel.getCurrentForeground();
               label.setColors(background, foreground);
            }
            break;
         }               
         // Match the color of the tag and its marker on the right panel
         for (int i=0, limit=getRightPanel(panel).getItemCount(); i<limit; i++) {
            if (!(getRightPanel(panel).getItem(i) instanceof MarkerLabel)) {
               continue;
            }
            // Find the label whose data matches the marker's tag on the right panel
            if (!((MarkerLabel)getRightPanel(panel).getItem(i)).getData().equals(marker.getTag())) {
               continue;
            }
            MarkerLabel label = (MarkerLabel)getRightPanel(panel).getItem(i);
            label.setAnchor((Vec2)getMarkerGroup(panel).getEndPoint(marker).clone(), marker.getTag());
            // Reaching here without colours means the left label was missing or already
            // palette-coloured.
            if (background == null || foreground == null) {
               break;
            }
            label.setColors(background, foreground);
            break;
         }               
      }
      else if (propertyName.equals(strings[6])) {
         // Select a marker and its counterpart on the other image.
         // Else no marker is selected.
         Point oldKey = (Point)evt.getOldValue();
         if (getMarkerGroup(panel) == null || 
            (getMarkerGroup(panel).getFirst() != oldKey.x || 
             getMarkerGroup(panel).getLast() != oldKey.y) &&
            (getMarkerGroup(panel).getFirst() != oldKey.y || 
             getMarkerGroup(panel).getLast() != oldKey.x)) {
            return;
         }
         Hotspot selected = (Hotspot)evt.getNewValue();
         // A null new value clears the selection on both panels rather than selecting something.
         if (selected != null) {
            getLeftPanel(panel).setSelected(selected.getTag());
            getRightPanel(panel).setSelected(selected.getTag());
         }
         else {
            getLeftPanel(panel).setSelected(null);
            getRightPanel(panel).setSelected(null);
         }
      }
   }

   /**
    * Adds one pair of labels for a single new marker and may recolour existing labels when the
    * marker count reaches a threshold.
    */
   private void addItem(Hotspot marker) {
      // Only enabled markers get labels
      if (!marker.isEnabled()) {
         return;
      }                
      // valid becomes false only when total is below 3, so with total 4 under state 12 a new
      // unranked label still gets the OK fill.
      boolean valid = true;                
      int total = getMarkerGroup(panel).getCapacity() + getMarkerGroup(panel).getCount();
      if (total < 3) {
         // If minimum is not met, new labels get the error color
         valid = false;
      }
      else if (total == 3 && WorkManager.getInstance().getState() != 12 && WorkManager.getInstance().getState() != 13 ||
               total == 6 && (WorkManager.getInstance().getState() == 12 || WorkManager.getInstance().getState() == 13)) {
         // Turn error-colored labels to the OK color
         for (int i=0, limit=getLeftPanel(panel).getItemCount(); i<limit; i++) {
            // At exactly 3 markers in states other than 12 and 13, or exactly 6 in states 12 or
            // 13, every error-filled label on both panels switches to the OK fill; other totals
            // leave existing labels alone.
            Component comp = getLeftPanel(panel).getItem(i);
            if (!(comp instanceof MarkerLabel)) {
               continue;
            }
            MarkerLabel label = (MarkerLabel)comp;
            if (!label.getFillColor().equals(MarkerLabel.ERROR_COLOR)) {
               continue;
            }
            label = (MarkerLabel)comp;
            label.setFillColor(MarkerLabel.OK_COLOR);
         }
         for (int i=0, limit=getRightPanel(panel).getItemCount(); i<limit; i++) {
            Component comp = getRightPanel(panel).getItem(i);
            if (!(comp instanceof MarkerLabel)) {
               continue;
            }
            MarkerLabel label = (MarkerLabel)comp;
            if (!label.getFillColor().equals(MarkerLabel.ERROR_COLOR)) {
               continue;
            }
            label = (MarkerLabel)comp;
            label.setFillColor(MarkerLabel.OK_COLOR);
         }
      }                
      Color background, foreground;
      // This tests the marker's flags, where the rebuild loop above tests the group's rank, but
      // the colour rule is the same: bit 2 set takes a palette colour, otherwise black on the OK
      // or error fill.
      if ((marker.getFlags()&2) == 2) {
         background = MarkerLabel.nextColor();
         foreground = MarkerLabel.getCurrentForeground();
      }
      else {
         foreground = Color.black;
         if (valid) {
            background = MarkerLabel.OK_COLOR;
         }
         else {
            background = MarkerLabel.ERROR_COLOR;
         }
      }                
      MarkerLabel leftLabel = new MarkerLabel();
      leftLabel.setColors(background, foreground);
      // The number is taken from the left panel's item count before the new label is added, so
      // with 4 items the new label reads "3", and the right label reuses it.
      int labelNumber = getLeftPanel(panel).getItemCount() - 1;
      leftLabel.setText(String.valueOf(labelNumber));
      getLeftPanel(panel).add(leftLabel);
      leftLabel.setHost(getLeftPanel(panel).getHost());
      // Both labels carry the marker's tag, which the delete and colour branches later match
      // against.
      leftLabel.setAnchor((Vec2)getMarkerGroup(panel).getStartPoint(marker).clone(), marker.getTag());
      MarkerLabel rightLabel = new MarkerLabel();
      rightLabel.setColors(background, foreground);
      rightLabel.setText(String.valueOf(labelNumber));
      getRightPanel(panel).add(rightLabel);
      rightLabel.setHost(getRightPanel(panel).getHost());
      rightLabel.setAnchor((Vec2)getMarkerGroup(panel).getEndPoint(marker).clone(), marker.getTag());
      // The new right label becomes the selected item on its panel and then asks for keyboard
      // focus.
      getRightPanel(panel).onSelect(rightLabel, 0);
      rightLabel.requestFocus();
   }                
      
   /**
    * Final and set once in the constructor, so every event acts on the same binding.
    */
   final ProjectBinding panel;   // host component for displaying the labels

   /**
    * Seven strings, filled once when the class loads: entries 1, 2, 3, 5 and 6 are compared with
    * event property names, while entries 0 and 4 are compared with the new value of strings[3]
    * events.
    */
   private static String[] strings;
   // Decode the masked strings
   static {
      // The local alias and the static field refer to the same array, so writes through either
      // fill the table.
      final String[] strns = new String[7];
      strings = strns;
      char[] chars = "".toCharArray();
      // Each character is XORed with one of five constants chosen by its position modulo 5, and
      // the same cycle repeats for every entry.
      for(int i = 0, j = chars.length; i < j; i++) {
         switch(i % 5) {
            case 0: chars[i]^=67; break;
            case 1: chars[i]^=38; break;
            case 2: chars[i]^=6; break;
            case 3: chars[i]^=26; break;
            default: chars[i]^=25;
         }
      }
      // Interning lets the decoded text share one instance with any equal string constant
      // elsewhere.
      strings[0] = new String(chars).intern();
// The same character array variable is reused for each entry, and each new String takes its own
// copy of the characters.
chars = "".toCharArray();
for(int i = 0, j = chars.length; i < j; i++) {
   switch(i % 5) {
      case 0: chars[i]^=67; break;
      case 1: chars[i]^=38; break;
      case 2: chars[i]^=6; break;
      case 3: chars[i]^=26; break;
      default: chars[i]^=25;
   }
}
strings[1] = new String(chars).intern();
chars = "".toCharArray();
for(int i = 0, j = chars.length; i < j; i++) {
   switch(i % 5) {
      case 0: chars[i]^=67; break;
      case 1: chars[i]^=38; break;
      case 2: chars[i]^=6; break;
      case 3: chars[i]^=26; break;
      default: chars[i]^=25;
   }
}
strings[2] = new String(chars).intern();
chars = "".toCharArray();
for(int i = 0, j = chars.length; i < j; i++) {
   switch(i % 5) {
      case 0: chars[i]^=67; break;
      case 1: chars[i]^=38; break;
      case 2: chars[i]^=6; break;
      case 3: chars[i]^=26; break;
      default: chars[i]^=25;
   }
}
strings[3] = new String(chars).intern();
chars = "".toCharArray();
for(int i = 0, j = chars.length; i < j; i++) {
   switch(i % 5) {
      case 0: chars[i]^=67; break;
      case 1: chars[i]^=38; break;
      case 2: chars[i]^=6; break;
      case 3: chars[i]^=26; break;
      default: chars[i]^=25;
   }
}
strings[4] = new String(chars).intern();
chars = "".toCharArray();
for(int i = 0, j = chars.length; i < j; i++) {
   switch(i % 5) {
      case 0: chars[i]^=67; break;
      case 1: chars[i]^=38; break;
      case 2: chars[i]^=6; break;
      case 3: chars[i]^=26; break;
      default: chars[i]^=25;
   }
}
strings[5] = new String(chars).intern();
chars = "".toCharArray();
for(int i = 0, j = chars.length; i < j; i++) {
   switch(i % 5) {
      case 0: chars[i]^=67; break;
      case 1: chars[i]^=38; break;
      case 2: chars[i]^=6; break;
      case 3: chars[i]^=26; break;
      default: chars[i]^=25;
   }
}
strings[6] = new String(chars).intern();
   }
}
