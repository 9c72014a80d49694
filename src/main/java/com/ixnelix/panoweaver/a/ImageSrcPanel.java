package com.ixnelix.panoweaver.a;

import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The row of cells of the "open images" dialog, one per image that the stitching
 * type takes. A file chosen in the file chooser goes into the selected cell; with
 * auto select on, the selection then moves to the next cell. With preview on, a
 * cell shows a thumbnail of its file.
 */
public class ImageSrcPanel extends JPanel implements PropertyChangeListener, Translatable {
    
    private final JFileChooser fileChooser;
    private JToggleButton[] cells = new JToggleButton[0];
    private File[] files = new File[0];
    private ButtonGroup group = new ButtonGroup();
    private int stitchingType = 12;
    private int rotateAngle = 0;
    private boolean preview = true;
    private boolean autoSelectFile = true;

    public ImageSrcPanel(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
        fileChooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
        setStitchingType(stitchingType);
    }

    /**
     * Number of images that a stitching type takes: the ring (1 to 3 for types
     * 10 to 12, 4 for 20 to 33 and 50, 6 for 40 to 43) and a top and a bottom
     * image for the types ending in 1 and 3, 2 and 3, and for 50.
     */
    static int imageCount(int type) {
        if (type >= 10 && type <= 12) {
            return type - 9;
        }
        if (type == 50) {
            return 6;
        }
        int count = (type >= 40 && type <= 43) ? 6 : 4;
        if ((type % 10 & 1) != 0) count++;
        if ((type % 10 & 2) != 0) count++;
        return count;
    }

    /** Empties all cells and selects the first. */
    public void initCell() {
        files = new File[cells.length];
        for (int i = 0; i < cells.length; i++) {
            showFile(i);
        }
        if (cells.length > 0) {
            cells[0].setSelected(true);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        File file = (File) e.getNewValue();
        if (file == null || !file.isFile()) {
            return;
        }
        int index = selectedCell();
        if (index < 0) {
            return;
        }
        files[index] = file;
        showFile(index);
        if (autoSelectFile && index + 1 < cells.length) {
            cells[index + 1].setSelected(true);
        }
    }

    private int selectedCell() {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    private void showFile(int index) {
        JToggleButton cell = cells[index];
        File file = files[index];
        cell.setIcon(null);
        cell.setText(file == null ? LanguageManager.getText("") : file.getName());
        if (file != null && preview) {
            BufferedImage image = ImageUtil.loadImage(file.getAbsolutePath());
            if (image != null) {
                int width = 80;
                int height = Math.max(1, image.getHeight() * width / Math.max(1, image.getWidth()));
                cell.setIcon(new ImageIcon(ImageUtil.scaleImage(image, width, height)));
                cell.setText(null);
            }
        }
    }

    /** The files of all cells, or null while a cell is empty. */
    public File[] getFileList() {
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null) {
                return null;
            }
        }
        return files.length == 0 ? null : (File[]) files.clone();
    }

    public int getStitchingType() {
        return stitchingType;
    }

    public void setStitchingType(int type) {
        stitchingType = type;
        int count = imageCount(type);
        if (count == cells.length) {
            return;
        }
        removeAll();
        group = new ButtonGroup();
        cells = new JToggleButton[count];
        setLayout(new GridLayout(1, count, 4, 4));
        for (int i = 0; i < count; i++) {
            cells[i] = new JToggleButton();
            cells[i].setPreferredSize(new Dimension(90, 90));
            group.add(cells[i]);
            add(cells[i]);
        }
        initCell();
        revalidate();
        repaint();
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int angle) {
        rotateAngle = angle;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
        for (int i = 0; i < cells.length; i++) {
            showFile(i);
        }
    }

    public void setAutoSelectFile(boolean autoSelectFile) {
        this.autoSelectFile = autoSelectFile;
    }

    public void updateString() {
        for (int i = 0; i < cells.length; i++) {
            showFile(i);
        }
    }
}
