/*
 * Dialog that lists entries from a HistoryStore in a sortable table, with a column of buttons
 * beside it and a right-click popup menu repeating four of the button actions. Construction builds
 * the widgets, wires one listener object per action, then loads the store's entries. loadRows
 * turns a list of Hashtable entries into four string columns, wraps them in a ValueTableModel and
 * a SortedTableModel, and rebuilds the JTable each time entries are loaded. Package-level static
 * helpers give other classes access to the store, the sorting model and loadRows.
 */
package com.ixnelix.panoweaver;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.ixnelix.panoweaver.language.LanguageManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;

public class FileListDialog extends JDialog {

    BorderLayout borderLayout = new BorderLayout();
    VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    JPanel mainPanel = new JPanel();
    JScrollPane tableScroll = new JScrollPane();
    JTable table = new JTable();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton clearButton = new JButton();
    JButton spacerButton = new JButton();
    JButton removeButton = new JButton();
    JButton deleteButton = new JButton();
    JButton editButton = new JButton();
    JButton insertButton = new JButton();
    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem insertItem = new JMenuItem();
    JMenuItem editItem = new JMenuItem();
    JMenuItem deleteItem = new JMenuItem();
    JMenuItem removeItem = new JMenuItem();
    private ActionListener insertListener;
    private ActionListener editListener;
    private ActionListener deleteListener;
    private ActionListener removeListener;
    private ActionListener clearListener;
    private ActionListener okListener;
    private MouseListener mouseListener;
    private TableModelListener tableModelListener;

    private static JFileChooser fileChooser = null;

    private HistoryStore fileSource = null;
    private Hashtable currentRow = null;
    private String[][] rows;
    private ValueTableModel tableModel;
    private SortedTableModel tableController;

    ArrayList items = new ArrayList();
    Hashtable lookup = new Hashtable();

    String keyword = "";
    int count;
    int total;
    int offset;
    int limit;
    int position;
    boolean active = false;
    int selected;
    static String prefix;
    static String defaultPath;
    static Class classLiteralCache;
    static Class secondClassLiteralCache;
    protected static boolean changed = false;

    /**
     * Any exception thrown while building the components is printed and not rethrown, so the
     * dialog can come back partly built.
     */
    public FileListDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);

        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Uses a freshly created Frame as owner and makes the dialog modal, with its title looked up
     * through LanguageManager.
     */
    public FileListDialog() {
        this(new Frame(),
                LanguageManager.getText(decodeString("")),
                true);
    }

    /**
     * Each listener object is shared by its button and, where there is one, its popup item, so
     * both trigger the same handler; the clear and OK actions exist only as buttons.
     */
    private void initComponents() throws Exception {
        insertListener = new OpenProjectAction(this);
        editListener = new SaveProjectAction(this);
        deleteListener = new RemoveRowAction(this);
        removeListener = new EditCellAction(this);
        clearListener = new SaveAndCloseAction(this);
        okListener = new CloseAction(this);
        mouseListener = new TablePopupListener2(this);
        tableModelListener = new CellEditListener(this);

        mainPanel.setLayout(borderLayout);
        buttonPanel.setLayout(flowLayout);
        tableScroll.setPreferredSize(new Dimension(450, 300));
        table.setPreferredSize(new Dimension(450, 300));
        // The spacer is a disabled, borderless, blank button fixed at 49 by 25 pixels, leaving a
        // gap in the vertical column between the four row actions and the clear and OK buttons.
        spacerButton.setMaximumSize(new Dimension(49, 25));
        spacerButton.setMinimumSize(new Dimension(49, 25));
        spacerButton.setPreferredSize(new Dimension(49, 25));
        spacerButton.setText("");

        this.getContentPane().add(mainPanel);
        mainPanel.add(tableScroll, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(insertButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(spacerButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(okButton);
        spacerButton.setBorder(null);
        spacerButton.setEnabled(false);
        insertButton.setText(LanguageManager.getText(decodeString("")));
        editButton.setText(LanguageManager.getText(decodeString("")));
        deleteButton.setText(LanguageManager.getText(decodeString("")));
        removeButton.setText(LanguageManager.getText(decodeString("")));
        clearButton.setText(LanguageManager.getText(decodeString("")));
        // The delete button starts disabled, unlike the others.
        deleteButton.setEnabled(false);
        okButton.setText(LanguageManager.getText(decodeString("")));
        insertButton.addActionListener(insertListener);
        editButton.addActionListener(editListener);
        deleteButton.addActionListener(deleteListener);
        removeButton.addActionListener(removeListener);
        clearButton.addActionListener(clearListener);
        okButton.addActionListener(okListener);
        insertItem.setText(LanguageManager.getText(decodeString(""))
                + decodeString(""));
        editItem.setText(LanguageManager.getText(decodeString(""))
                + decodeString(""));
        deleteItem.setText(LanguageManager.getText(decodeString("")));
        removeItem.setText(LanguageManager.getText(decodeString("")));
        insertItem.addActionListener(insertListener);
        editItem.addActionListener(editListener);
        deleteItem.addActionListener(deleteListener);
        removeItem.addActionListener(removeListener);
        popupMenu.add(insertItem);
        popupMenu.add(editItem);
        popupMenu.add(deleteItem);
        popupMenu.add(removeItem);
        insertButton.setMnemonic('I');
        editButton.setMnemonic('E');
        deleteButton.setMnemonic('D');
        removeButton.setMnemonic('R');
        insertItem.setMnemonic('I');
        editItem.setMnemonic('E');
        deleteItem.setMnemonic('D');
        removeItem.setMnemonic('R');
        // Mode 0 replaces the list, so the store's own list object becomes the dialog's item list.
        fileSource = new HistoryStore();
        loadRows(fileSource.getEntries(), 0);
    }

    /**
     * loadMode 1 merges into the current list when that list is not empty; any other mode, or an
     * empty current list, replaces it with the argument itself. In both cases the models and table
     * are rebuilt from scratch.
     */
    private void loadRows(ArrayList _items, int loadMode) {
        int size = _items.size();
        int existingCount = items.size();

        if (loadMode == 1 && items.size() != 0) {
            // merge: append only entries whose key is not already listed
            for (int index = 0; index < size; index++) {
                // Incoming entries are compared only with the first existingCount items, counted
                // before the loop, so two incoming entries with the same key are both appended.
                for (int r = 0; r < existingCount; r++) {
                    String existing = ((Hashtable) items.get(r)).get(decodeString("")).toString();
                    String incoming = ((Hashtable) _items.get(index)).get(decodeString("")).toString();
                    // Keys match regardless of case. Example: existing A and B, incoming b and C:
                    // b matches B at r = 1 and is skipped; C matches nothing and is appended at r
                    // = 1, the last existing index, giving A, B, C.
                    if (existing.toUpperCase().equalsIgnoreCase(incoming.toUpperCase())) {
                        break;
                    }
                    if (r == existingCount - 1) {
                        items.add(_items.get(index));
                    }
                }
            }
            // size becomes the merged count so the row array covers every item, not only the
            // incoming ones.
            size = items.size();
        } else {
            items = _items;
        }

        // Every item must hold all four column keys; Hashtable.get returns null for a missing key,
        // and toString on it throws NullPointerException.
        rows = new String[size][];
        for (int row = 0; row < size; ++row) {
            currentRow = (Hashtable) items.get(row);
            rows[row] = new String[4];
            rows[row][0] = currentRow.get(decodeString("")).toString();
            rows[row][1] = currentRow.get(decodeString("")).toString();
            rows[row][2] = currentRow.get(decodeString("")).toString();
            rows[row][3] = currentRow.get(decodeString("")).toString();
        }

        String[] columnNames = new String[]{LanguageManager.getText(decodeString("")),
            LanguageManager.getText(decodeString("")),
            LanguageManager.getText(decodeString("")),
            LanguageManager.getText(decodeString(""))
        };
        tableModel = new ValueTableModel(rows, columnNames);
        tableController = new SortedTableModel(tableModel);
        // A viewport holds a single view, so adding the new table replaces the one shown before.
        table = new JTable(tableController);
        tableController.install(table);
        tableScroll.getViewport().add(table);
        tableScroll.addMouseListener(mouseListener);
        table.addMouseListener(mouseListener);
        // Edit events are heard on the underlying ValueTableModel rather than on the sorting
        // wrapper.
        tableModel.addTableModelListener(tableModelListener);
        table.getSelectionModel().addListSelectionListener(
                new SelectionStateListener(this));
    }

    /**
     * The chooser is static, so all dialog instances share it; it stays null until setFileChooser
     * is called.
     */
    static JFileChooser getFileChooser() {
        return fileChooser;
    }

    /**
     * Returns its argument so a caller can store and use the chooser in one expression.
     */
    static JFileChooser setFileChooser(JFileChooser set) {
        fileChooser = set;
        return set;

    }

    /**
     * These static accessors take the dialog as a parameter; loadRowsOf follows the same mode
     * rules as loadRows.
     */
    static HistoryStore getSource(FileListDialog adapted) {
        return adapted.fileSource;
    }

    static void loadRowsOf(FileListDialog loaded, ArrayList _items, int loadMode) {
        loaded.loadRows(_items, loadMode);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * it as the cause.
     */
    static Class loadClass(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    static SortedTableModel getTableController(FileListDialog model) {
        return model.tableController;
    }

    /**
     * Each character is XORed with the key character at its index modulo 5, so the key repeats
     * every five characters and running the method twice gives back the input.
     */
    private static String decodeString(String encoded) {
        char[] array = encoded.toCharArray();
        for (int i = 0, n = array.length; i < n; i++) {
            array[i] = (char) (array[i] ^ ("Wgct+".charAt(i % 5)));
        }
        return new String(array);
    }

}
