/*
 * Builds the main frame and routes every menu, popup and panel event to a handler method of the
 * frame. The constructor must set up the RegisterManager and install and reload the
 * PanoramaSession singleton before initComponents, because the panels bind to that instance there.
 * Most handlers read the session's preview data and return early when it has no image. Long work
 * such as loading, saving and cube conversion runs as the listener of a ResultDialogHost, and the
 * handler reads the task's outcome once showDialog returns. Closing goes through onWindowClosing,
 * which saves the settings and ends the process.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.Projection;
import com.ixnelix.panoweaver.a.FileChooserImportPano;
import com.ixnelix.panoweaver.a.FileChooserOpenImages;
import com.ixnelix.panoweaver.a.FileChooserSavePano;
import com.ixnelix.panoweaver.cubemap.export.CubemapExporter;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.imageloading.ImageLoader;
import com.ixnelix.panoweaver.imageloading.ImageLoaderThread;
import com.ixnelix.panoweaver.imageloading.ImageSaveTask;
import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.model.ImageSource;
import com.ixnelix.panoweaver.model.PanoPage;
import com.ixnelix.panoweaver.publish.SettingsDialog;
import com.ixnelix.registertoolkit.register.RegisterManager;
import com.ixnelix.viewer.PanoramaConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.function.Function;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * The main window: the source images and the point editor (ComboPanel) beside
 * the stitched result (ZoomPanel), the parameter panels in an AccordionPanel, and
 * the menus. Every control hands its events through a relay to a handler here.
 * 
 */
public class Config extends JFrame {
    public static int guard;
    public static int configFlag;
    public static int flag;
    public static int controlFlag;
    public static int flowFlag;
    public static int flowGuard;
    public static int branchFlag;
    public static int flowMode;
    public static int mode;
    public static int state;

    // the entries of the image overview's context menu
    JMenuItem popupItem1 = new JMenuItem();
    /**
     * handleAddAction treats an event from this item as a request to replace the selected image
     * rather than import a panorama.
     */
    JMenuItem popupItem2 = new JMenuItem();
    JMenuItem popupItem3 = new JMenuItem();
    JMenuItem popupItem4 = new JMenuItem();
    JMenuItem popupItem5 = new JMenuItem();
    JMenuItem popupItem6 = new JMenuItem();
    JMenuItem popupItem7 = new JMenuItem();
    JMenuItem popupItem8 = new JMenuItem();
    JMenuItem popupItem9 = new JMenuItem();
    JMenuItem popupItem10 = new JMenuItem();
    JMenuItem popupItem11 = new JMenuItem();
    JMenuItem popupItem12 = new JMenuItem();

    // the expand button of the source images, the extra button and the context menu of the result
    PanoAction expandAction = new PanoAction("", null, new MainActionRelayOne(this));
    /**
     * handleRunAction enables this action once a stitch call returns 0. It shares its relay class
     * with firstMenuAction, so both run the same handler.
     */
    PanoAction extraAction = new PanoAction("", null, new MainActionRelayTwo(this));
    PanoAction firstMenuAction = new PanoAction("", null, new MainActionRelayTwo(this));
    PanoAction secondMenuAction = new PanoAction("", null, new MainActionRelayFive(this));
    PanoAction thirdMenuAction = new PanoAction("", null, new MainActionRelayEleven(this));
    PanoAction fourthMenuAction = new PanoAction("", null, new MainActionRelayTwelve(this));
    PanoAction fifthMenuAction = new PanoAction("", null, new MainActionRelayTen(this));
    PanoAction sixthMenuAction = new PanoAction("", null, new MainActionRelayThree(this));
    PanoAction seventhMenuAction = new PanoAction("", null, new MainActionRelayFour(this));

    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu = new JMenu();
    JMenu editMenu = new JMenu();
    JMenu stitchMenu = new JMenu();
    JMenu optionMenu = new JMenu();
    JMenu languageMenu = new JMenu();
    JMenu imageMenu = new JMenu();

    /**
     * These three are built in initComponents and stay null until then.
     */
    ComboPanel comboPanel;
    ZoomPanel zoomPanel;
    SplitPane splitPane = new SplitPane();
    AccordionPanel accordionPanel = new AccordionPanel();
    ParameterPanel parameterPanel = new ParameterPanel();
    SizePanel sizePanel = new SizePanel();
    PanoramaPreviewPanel previewPanel = new PanoramaPreviewPanel();
    PointListPanel pointListPanel = new PointListPanel();
    PreviewOwner imageList;

    public Config(String[] args) {
        RegisterManager.initManager(RegisterManager.MODE_PRIMARY);
        RegisterManager.setup(Launcher.configFile.getPath(), Launcher.dataFile.getPath(), "", "", "", "");
        // The session must exist before initComponents, which binds every panel to
        // PanoramaSession.getInstance().
        PanoramaSession.setInstance(PanoramaSession.create());
        PanoramaSession.getInstance().reload();
        AboutDialog.show(this, false);
        // A failure while building the window is only printed. The frame still takes the command
        // line and may be left partly built.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        apply(args);
    }

    private void initComponents() throws Exception {
        // The window does not close by itself; the close button and handleCloseAction both reach
        // the registered window listener instead.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MainWindowListener(this));
        setSize(GlobalSettings.getDefaultWindowSize());

        // Popup entries use the same relay classes as the menu bar, so each popup entry runs the
        // same handler as the menu entry with that relay. Every item gets its own relay instance.
        popupItem1.addActionListener(new MainActionRelayThree(this));
        popupItem2.addActionListener(new MainActionRelaySix(this));
        popupItem3.addActionListener(new MainActionRelaySeven(this));
        popupItem4.addActionListener(new MainActionRelayEight(this));
        popupItem5.addActionListener(new MainActionRelayNine(this));
        popupItem6.addActionListener(new MainActionRelayEleven(this));
        popupItem7.addActionListener(new MainActionRelayTwelve(this));
        popupItem8.addActionListener(new MainActionRelayTen(this));
        popupItem9.addActionListener(new MainActionRelayOne(this));
        popupItem10.addActionListener(new MainActionRelayTwo(this));
        popupItem11.addActionListener(new MainActionRelayFive(this));
        popupItem12.addActionListener(new MainActionRelayFour(this));

        comboPanel = new ComboPanel(this);
        imageList = new PreviewOwner(this);
        zoomPanel = new ZoomPanel(this);
        comboPanel.addChangeListener(new MainStateChangeRelay(this));
        zoomPanel.addToggleListener(new MainStateChangeRelayAlt(this));
        comboPanel.addViewMouseListener(new ConfigMouseActionForwarder(this));
        zoomPanel.addImageMouseListener(new ConfigMousePressForwarder(this));

        accordionPanel.add(parameterPanel);
        accordionPanel.add(sizePanel);
        accordionPanel.add(previewPanel);
        accordionPanel.add(pointListPanel);

        splitPane.setLeftComponent(comboPanel);
        splitPane.setRightComponent(zoomPanel);
        splitPane.setResizeWeight(0.5);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(accordionPanel), BorderLayout.WEST);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(imageList, BorderLayout.EAST);

        // Entries are made without text, and each relay decides which handler the entry runs; the
        // order of the calls here is the order in the menu.
        fileMenu.add(menuItem(new MainActionRelayThree(this)));
        fileMenu.add(menuItem(new MainActionRelaySix(this)));
        fileMenu.add(menuItem(new MainActionRelayTwo(this)));
        fileMenu.add(menuItem(new MainActionRelayFive(this)));
        fileMenu.addSeparator();
        fileMenu.add(menuItem(e -> new SaveNameDialog(this, "", true).setVisible(true)));
        fileMenu.add(menuItem(e -> new FileListDialog(this, "", true).setVisible(true)));
        fileMenu.addSeparator();
        fileMenu.add(menuItem(new MainActionRelayFour(this)));
        editMenu.add(menuItem(new MainActionRelaySeven(this)));
        editMenu.add(menuItem(new MainActionRelayEight(this)));
        editMenu.add(menuItem(new MainActionRelayNine(this)));
        editMenu.add(menuItem(new MainActionRelayTen(this)));
        stitchMenu.add(menuItem(new MainActionRelayOne(this)));
        stitchMenu.add(menuItem(new MainActionRelayEleven(this)));
        stitchMenu.add(menuItem(new MainActionRelayTwelve(this)));
        stitchMenu.add(menuItem(e -> convertResult()));
        optionMenu.add(checkItem(new MainItemRelayOne(this)));
        optionMenu.add(checkItem(new MainItemRelayTwo(this)));
        optionMenu.add(checkItem(new MainItemRelayThree(this)));
        optionMenu.add(checkItem(new MainItemRelayFour(this)));
        optionMenu.addSeparator();
        optionMenu.add(menuItem(e -> new ImageSizeDialog(this, "", true).setVisible(true)));
        optionMenu.add(menuItem(e -> AboutDialog.show(this, true)));
        optionMenu.addSeparator();
        optionMenu.add(menuItem(e -> RegisterManager.showNoticeDialog(this, "", "")));
        optionMenu.add(menuItem(e -> RegisterManager.showActivationDialog(this, "", "")));
        optionMenu.add(menuItem(e -> RegisterManager.showWarningDialog(this, "", "")));
        imageMenu.add(menuItem(this::handlePreviewAction));
        imageMenu.add(menuItem(this::handleLevelsAction));
        imageMenu.addSeparator();
        // Each filter entry builds its dialog through showFilter, and only when a result image
        // exists; the dialog is given that image.
        imageMenu.add(menuItem(e -> showFilter(image -> new SingleValueEffectDialog(this, image, true, true))));
        imageMenu.add(menuItem(e -> showFilter(image -> new SingleValueEffectDialog(this, image, false, true))));
        imageMenu.add(menuItem(e -> showFilter(image -> new ImageAdjustDialog(this, image, true))));
        imageMenu.add(menuItem(e -> showFilter(image -> new DualValueEffectDialog(this, image, true))));
        imageMenu.add(menuItem(e -> showFilter(image -> new AdjustmentDialog(this, image, true))));
        imageMenu.add(menuItem(e -> showFilter(image -> new RotationPreviewDialog(this, image, true))));
        // The first entry picks the system default locale. One entry per available locale follows,
        // each titled with its language's name in that language, and a null locale list leaves
        // only the first entry.
        JMenuItem systemItem = new JMenuItem();
        systemItem.addActionListener(new LocaleConfirmAction(this, Locale.getDefault()));
        languageMenu.add(systemItem);
        Locale[] locales = LanguageManager.getLocales();
        for (int i = 0; locales != null && i < locales.length; i++) {
            JMenuItem item = new JMenuItem(locales[i].getDisplayLanguage(locales[i]));
            item.addActionListener(new LocaleApplyAction(this, locales[i]));
            languageMenu.add(item);
        }
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(stitchMenu);
        menuBar.add(optionMenu);
        menuBar.add(languageMenu);
        menuBar.add(imageMenu);
        setJMenuBar(menuBar);

        // All panels are wired to the one session instance that the handlers below read and
        // change.
        PanoramaSession session = PanoramaSession.getInstance();
        comboPanel.bindTo(session);
        zoomPanel.addListeners(session);
        parameterPanel.registerListeners(session);
        sizePanel.registerListeners(session);
        previewPanel.registerListeners(session);
        pointListPanel.registerListeners(session);
        imageList.registerListeners(session);
    }

    private static JMenuItem menuItem(java.awt.event.ActionListener listener) {
        JMenuItem item = new JMenuItem();
        item.addActionListener(listener);
        return item;
    }

    private static JMenuItem checkItem(java.awt.event.ItemListener listener) {
        // A check box item reports both selection and deselection to its ItemListener.
        JMenuItem item = new JCheckBoxMenuItem();
        item.addItemListener(listener);
        return item;
    }

    /** Takes the command line; an empty one changes nothing. */
    public void apply(String[] args) {
    }

    /** Lays the whole window out again, after the language changed; the panels set their own looks again. */
    public static void refreshAll(Config frame) {
        SwingUtilities.updateComponentTreeUI(frame);
        // The panels' own setup runs after the tree update, since updateComponentTreeUI resets
        // their UI delegates and would drop settings made before it.
        frame.comboPanel.setupUI();
        frame.zoomPanel.initComponentUI();
    }

    /** Takes the texts of the current language into all panels. */
    public void updateString() {
        // Only components under the content pane are reached; the menu bar installed with
        // setJMenuBar lies outside it.
        LanguageManager.updateStrings(getContentPane());
    }

    // the expand button shows the point editor of the image pairs, or the overview again
    void handleModeAction(ActionEvent e) {
        // When selected, the card named by the empty string is shown; when deselected, the holder
        // goes back to its first card.
        if (comboPanel.expandButton.isSelected()) {
            comboPanel.showCard("");
        } else {
            comboPanel.cardLayout.first(comboPanel.cardHolder);
        }
    }

    // saves the result: as one image of the chosen format, or its layers as a layered file
    void handleSaveAction(ActionEvent e) {
        ImageSource result = PanoramaSession.getInstance().getPreviewData();
        BufferedImage image = result.getImage();
        if (image == null) {
            return;
        }
        // A result of type 1 opens the cubic save chooser, and any other type opens the circular
        // one. Any chooser result other than 0 cancels the save.
        int type = result.getType() == 1 ? FileChooserSavePano.TYPE_SAVECUBIC : FileChooserSavePano.TYPE_SAVECIRCULAR;
        if (FileChooserSavePano.showDialog(this, type) != 0) {
            return;
        }
        File file = FileChooserSavePano.getFactoryChooserSelectedFile();
        ImageSaveTask task;
        // With sortOrder 5 the layers are saved at the result's full size, and the JPEG quality is
        // not used.
        if (GlobalSettings.sortOrder == 5) {
            task = new ImageSaveTask(file, result.getLayers(), image.getWidth(), image.getHeight());
        } else {
            // a cube without top and bottom keeps its four side faces
            if (type == FileChooserSavePano.TYPE_SAVECUBIC && !FileChooserSavePano.isFactoryCubicWithTB()) {
                // The strip is cut to its leftmost four-times-height pixels, so a 6000x1000 result
                // is saved as its left 4000x1000.
                image = image.getSubimage(0, 0, 4 * image.getHeight(), image.getHeight());
            }
            task = new ImageSaveTask(file, image, FileChooserSavePano.getFactoryJpegQuality());
        }
        // The dialog drives the save task; nothing is read back from it afterwards.
        ResultDialogHost dialog = ResultDialogHost.create(this, true);
        dialog.setListener(task);
        dialog.showDialog();
    }

    void handleOpenAction(ActionEvent e) {
        if (FileChooserOpenImages.showDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        FileChooserOpenImages chooser = FileChooserOpenImages.getFileChooser();
        PanoramaSession session = PanoramaSession.getInstance();
        int mode = session.getMode();
        // the loader reads the mode while it loads; the mode stays only with the pages it delivers
        session.setMode(chooser.getStitchingType());
        ImageLoader loader = new ImageLoader(chooser.getSelectedFiles(), chooser.getRotateAngle(), getContentPane());
        ResultDialogHost dialog = ResultDialogHost.create(this);
        dialog.setListener(loader);
        dialog.showDialog();
        // After the dialog returns, a loader that still reports busy gets the earlier mode put
        // back, and a finished load keeps the chosen stitching type.
        if (loader.isBusy()) {
            session.setMode(mode);
        }
    }

    void handleCloseAction(ActionEvent e) {
        // Sends a closing event instead of disposing, so closing takes the same route through the
        // window listener as the title bar's close button.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    // publishes the result with the settings of the publish dialog
    void handleExportAction(ActionEvent e) {
        // Without a stitched image there is nothing to publish, and the settings dialog is not
        // opened.
        if (PanoramaSession.getInstance().getPreviewData().getImage() == null) {
            return;
        }
        SettingsDialog.getInstance(this, "").setVisible(true);
    }

    // turns the result from a sphere into cube faces or back, and shows it
    void convertResult() {
        PanoramaSession session = PanoramaSession.getInstance();
        if (session.getPreviewData().getImage() == null) {
            return;
        }
        CubemapExporter exporter = new CubemapExporter(session.getPreviewData());
        ResultDialogHost dialog = ResultDialogHost.create(this, true);
        dialog.setListener(exporter);
        dialog.showDialog();
        // The result is replaced only when the dialog was not cancelled, the exporter did not fail
        // and it produced an image; the result then takes the exporter's output type as well.
        if (!dialog.isCancelled() && !exporter.isFailed() && exporter.getOutput().getImage() != null) {
            session.applyPreviewImage(exporter.getOutput().getImage(), exporter.getOutput().getType());
        }
    }

    /**
     * From the popup menu of an image: replaces that image; from the menu bar:
     * imports a finished panorama as the result.
     */
    void handleAddAction(ActionEvent e) {
        PanoramaSession session = PanoramaSession.getInstance();
        int index = session.getSelectedIndex();
        // Replacing needs a selected image, a non-null event, and a source that is popupItem2 or
        // any component whose parent is the image list's popup menu. In every other case the
        // chosen file is imported as a panorama.
        boolean replace = index >= 0 && e != null && (e.getSource() == popupItem2
                || e.getSource() instanceof Component && ((Component) e.getSource()).getParent() == imageList.popupMenu);
        int type = replace ? FileChooserImportPano.TYPE_REPLACE_IMAGE : FileChooserImportPano.TYPE_IMPORT_PANORAMA;
        if (FileChooserImportPano.showDialog(this, type) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = FileChooserImportPano.getFactoryChooserSelectedFile();
        ImageLoaderThread loader = new ImageLoaderThread(file, index, getContentPane());
        ResultDialogHost dialog = ResultDialogHost.create(this);
        dialog.setListener(loader);
        dialog.showDialog();
        // With no image from the loader, the session is left unchanged.
        BufferedImage image = loader.getImage();
        if (image == null) {
            return;
        }
        if (replace) {
            // The stored page is copied rather than changed, and the copy goes back through
            // replaceItem at the same index.
            PanoPage page = (PanoPage) session.getItem(index).clone();
            page.setImage(image);
            page.setFile(file);
            session.replaceItem(index, page, -1);
        } else {
            session.setMode(PanoramaSession.MODE_60);
            // A 6:1 image, say 6000x1000, is taken as a cube strip of type 1; any other shape,
            // such as 4000x2000, is taken as type 2.
            session.applyPreviewImage(image, image.getWidth() == 6 * image.getHeight() ? 1 : 2);
        }
    }

    /** Takes the image out of the selected page; the mode keeps its number of pages. */
    void handleRemoveAction(ActionEvent e) {
        PanoramaSession session = PanoramaSession.getInstance();
        int index = session.getSelectedIndex();
        if (index < 0) {
            return;
        }
        // The page is copied, not changed in place, and the cleared copy replaces the stored page
        // at the same index.
        PanoPage page = (PanoPage) session.getItem(index).clone();
        page.setImage(null);
        page.setFile(null);
        session.replaceItem(index, page, -1);
    }

    void handleUpAction(ActionEvent e) {
        PanoramaSession session = PanoramaSession.getInstance();
        // Moves the selected page one place up. A result of -1 leaves the selection alone;
        // otherwise the selection follows the page to the index that moveItem returns.
        int index = session.moveItem(session.getSelectedIndex(), session.getSelectedIndex() - 1, true);
        if (index != -1) {
            session.setSelectedIndex(index);
        }
    }

    void handleDownAction(ActionEvent e) {
        PanoramaSession session = PanoramaSession.getInstance();
        // Mirrors handleUpAction with a step of plus one.
        int index = session.moveItem(session.getSelectedIndex(), session.getSelectedIndex() + 1, true);
        if (index != -1) {
            session.setSelectedIndex(index);
        }
    }

    void handleResetAction(ActionEvent e) {
    }

    // stitches the images of the session; the result view's extra button then saves it
    void handleRunAction(ActionEvent e) {
        // Only a return of 0 enables the extra action; any other value leaves it as it was.
        if (PanoramaSession.getInstance().fitWidth(true) == 0) {
            extraAction.setEnabled(true);
        }
    }

    void handleStopAction(ActionEvent e) {
        // Cancels through the session's engine; the actions and views are not changed here.
        PanoramaSession.getInstance().getEngineInstance().cancel();
    }

    /** Shows the result in the preview window; SaveThread hands it the pixels once the window is open. */
    void handlePreviewAction(ActionEvent e) {
        BufferedImage image = PanoramaSession.getInstance().getPreviewData().getImage();
        if (image == null) {
            return;
        }
        PreviewDialog dialog = new PreviewDialog(this, "");
        PanoramaConfig params = new PanoramaConfig();
        // The config carries only the result's size, with width as startIndex and height as
        // endIndex, for example 4000 and 2000.
        params.startIndex = image.getWidth();
        params.endIndex = image.getHeight();
        dialog.setSize(800, 600);
        // The listener is added before setVisible, so it is in place when the window opens.
        dialog.addWindowListener(new RenderStartListener(this, dialog, params));
        dialog.setVisible(true);
    }

    /** The level of each source image in the rendered projection; on OK the session takes the new rendering. */
    void handleLevelsAction(ActionEvent e) {
        PanoramaSession session = PanoramaSession.getInstance();
        // The projection is taken before the dialog opens. Nothing is applied when it was null or
        // when the dialog ended with anything other than OK.
        Projection projection = session.getPreviewData().getProjection();
        OptionsDialog dialog = new OptionsDialog(this, "");
        dialog.setVisible(true);
        if (projection != null && dialog.result == OptionsDialog.ACTION_OK) {
            session.applyPreviewSource(projection, session.getPreviewData().getType());
        }
    }

    /** Opens a filter dialog on the result, which it changes in place, and shows the result again. */
    private void showFilter(Function<BufferedImage, JDialog> dialogFor) {
        ImageSource result = PanoramaSession.getInstance().getPreviewData();
        if (result.getImage() == null) {
            return;
        }
        dialogFor.apply(result.getImage()).setVisible(true);
        // The same image object is applied again with its current type, so the session takes the
        // changes made in place.
        PanoramaSession.getInstance().applyPreviewImage(result.getImage(), result.getType());
    }

    void onModeItem(ItemEvent e) {
    }

    void onSizeItem(ItemEvent e) {
    }

    void onQualityItem(ItemEvent e) {
    }

    void onFormatItem(ItemEvent e) {
    }

    // one of the source images and the result is the active view
    void onStateChanged(ChangeEvent e) {
        // Only one view stays toggled: turning on the source view switches the result view's
        // toggle off, and onValueChanged does the reverse.
        if (comboPanel.isToggled()) {
            zoomPanel.toggleButton.setSelected(false);
        }
    }

    void onValueChanged(ChangeEvent e) {
        if (zoomPanel.isToggleSelected()) {
            comboPanel.toggleButton.setSelected(false);
        }
    }

    // a press in the source images or in the result makes that view the active one
    void handleAction(MouseEvent e) {
        // A press in the source images clears the result's toggle; handlePress clears the source
        // toggle for a press in the result.
        zoomPanel.toggleButton.setSelected(false);
    }

    void handlePress(MouseEvent e) {
        comboPanel.toggleButton.setSelected(false);
    }

    void onWindowOpened(WindowEvent e) {
    }

    void onWindowClosing(WindowEvent e) {
        try {
            // The settings are written to the default directory before exit. A write error is only
            // printed, and the window still closes.
            ImageUtil.saveObject(GlobalSettings.toSettingsMap(), GlobalSettings.defaultDir);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        dispose();
        // Ends the whole process, so any stitching or loading still running stops with it.
        System.exit(0);
    }
}
