/*
 * Holds the application's settings as static state shared by the whole program: directory paths,
 * UI size mode, display and viewer preferences, per-project values and several settings delegate
 * objects. A static initializer picks viewSize and installDir from the UI mode once, at class
 * load. Four boolean preferences notify PropertyChangeListeners registered through
 * addChangeListener, while the other setters write silently. toSettingsMap flattens the state into
 * a HashMap, turning projects and delegates into nested maps through their toMap. loadSettings
 * reads such a map back in the same key order, rebuilding projects and refilling delegates through
 * fromMap, and every key passes through decodeString before each map access.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.ixnelix.panoweaver.settings.CameraSettings;
import com.ixnelix.panoweaver.settings.ExportSettings;
import com.ixnelix.panoweaver.settings.FeatureFlags;
import com.ixnelix.panoweaver.settings.PanelSettings;
import com.ixnelix.panoweaver.settings.ProjectSettings;
import com.ixnelix.panoweaver.settings.Settings;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Application-wide global settings and configuration state.
 * Manages directory paths, display modes, user preferences,
 * per-project settings, and persistent configuration serialization.
 */
public class GlobalSettings {

    /**
     * Every member is static, so the event source handed to listeners is a separate GlobalSettings
     * instance built here. Only setAutoOpen, setAutoSave, setShowGrid and setShowRulers fire
     * through it.
     */
    private static PropertyChangeSupport changeSupport = new PropertyChangeSupport(new GlobalSettings());

    // --- Config keys ---

    public static final String lastDirKey = "";
    public static final String sessionKey = "";
    public static final String projectKey = "";
    public static final String exportKey = "";
    public static final String formatKey = "";
    public static final String localeKey = "";
    public static final String viewKey = "";
    public static final String cacheKey = "";
    public static final String pluginKey = "";
    public static final String historyKey = "";
    public static final String templateKey = "";
    public static final String settingsKey = "";

    // --- Directory paths ---

    /** Default directory. */
    public static final File defaultDir = new File("", decodeString(""));

    /** Working directory. */
    public static File workDir = new File(new StringBuffer().append("").append(File.separator).append(decodeString("")).toString());

    // --- UI size modes ---

    /** UI size mode: default. */
    public static int modeDefault = 0;
    /** UI size mode: small. */
    public static int modeSmall = 1;
    /** UI size mode: medium. */
    public static int modeMedium = 2;
    /** UI size mode: large. */
    public static int modeLarge = 3;

    /**
     * Starts at modeDefault (0). The static initializer below reads it through getState, so its
     * value at class load decides viewSize and installDir.
     */
    private static int state = modeDefault;
    /**
     * Read only through getLevel in this class.
     */
    private static int level = 0;
    /** Current view size. */
    public static int viewSize;

    /** Application installation directory. */
    public static File installDir;
    /** Base application directory. */
    public static File baseDir;

    // View size and installation directory depend on the UI mode
    static {
        // Runs once at class load, while state still holds its initial modeDefault value of 0, so
        // this first branch sets viewSize to 12. The medium, large and small branches all give 20.
        if (getState() == modeDefault) {
            viewSize = 12;
        } else if (getState() == modeMedium) {
            viewSize = 20;
        } else if (getState() == modeLarge) {
            viewSize = 20;
        } else if (getState() == modeSmall) {
            viewSize = 20;
        }
        // Repeats the same mode test to choose installDir. Default and small build a single
        // separator-joined path, while medium and large build a four-part path.
        if (getState() == modeDefault) {
            installDir = new File(new StringBuffer().append("").append(File.separator).append(decodeString("")).toString());
        } else if (getState() == modeMedium) {
            installDir = new File(new StringBuffer().append(decodeString("")).append(File.separator).append(decodeString(""))
                    .append(File.separator).append(decodeString("")).append(File.separator)
                    .append(decodeString("")).toString());
        } else if (getState() == modeLarge) {
            installDir = new File(new StringBuffer().append(decodeString("")).append(File.separator).append(decodeString(""))
                    .append(File.separator).append(decodeString("")).append(File.separator)
                    .append(decodeString("")).toString());
        } else if (getState() == modeSmall) {
            installDir = new File(new StringBuffer().append("").append(File.separator).append(decodeString("")).toString());
        }
        // baseDir starts as the very same File object as installDir; loadSettings may later assign
        // the two separately.
        baseDir = installDir;
    }

    /** Temporary files directory. */
    public static File tempDir = new File(new StringBuffer().append("").append(File.separator).append(decodeString("")).toString());
    /** Cache files directory. */
    public static File cacheDir = new File(new StringBuffer().append("").append(File.separator).append(decodeString("")).toString());
    /** Log files directory. */
    public static File logDir = new File(new StringBuffer().append("").append(File.separator).append(decodeString("")).toString());
    /** Custom configuration directory. */
    public static File customDir;
    /** Export output directory. */
    public static File exportDir;
    /** Output file directory. */
    public static File outputDir = new File(new StringBuffer().append("").append(File.separator).append(decodeString("")).toString());

    /**
     * Callers and loadSettings write these public fields directly, and toSettingsMap stores each
     * one. Ints are boxed as Integer and booleans as Boolean, the exact types loadSettings casts
     * back to.
     */
    public static int recentCount;
    public static int lineWidth;
    public static boolean autoBackup;
    public static boolean showStatusBar = true;
    public static int gridMode;
    public static boolean compactView;
    public static boolean showToolbar = true;
    /**
     * Stays 75 until a loaded map supplies another value.
     */
    public static int jpegQuality = 75;
    public static int sortOrder;
    public static int sortKey;
    public static boolean debugLogging;

    // --- User preference fields ---
    private static Locale locale = null;
    /**
     * autoOpen, autoSave, showGrid and showRulers are the only preferences whose setters notify
     * listeners.
     */
    private static boolean autoOpen = true;
    private static boolean autoSave = true;
    private static boolean showGrid = true;
    private static boolean showRulers = true;
    /**
     * getDefaultWindowSize hands out this same Dimension object. A caller that changes its width
     * or height therefore changes the stored default and what toSettingsMap saves.
     */
    private static Dimension defaultWindowSize = new Dimension(1400, 700);
    /**
     * setDisplayMode keeps this at 0 or 1, but loadSettings assigns any stored Integer without
     * that check.
     */
    private static int displayMode = 1;

    // --- Per-project data ---
    private static java.util.HashMap projectMap = new java.util.HashMap();
    /**
     * The starting project is not put into projectMap, so toSettingsMap leaves it out until
     * setCurrentProject stores a project under a name. loadSettings also leaves this reference
     * untouched.
     */
    private static ProjectSettings currentProject = new ProjectSettings(decodeString(""));

    // --- Cache and thumbnail settings ---
    private static boolean cacheEnabled = false;
    /**
     * Plain int fields whose setters do no range check; toSettingsMap saves them as Integer.
     */
    private static int thumbnailSize = 30;
    private static int thumbnailQuality = 30;

    // --- Viewer settings ---
    private static float zoomMin = 1.0f;
    /**
     * setZoomMin and setZoomMax write each bound on its own, so nothing here keeps zoomMin at or
     * below zoomMax.
     */
    private static float zoomMax = 5.0f;
    private static boolean showThumbnails = true;
    private static boolean autoRotate = false;
    private static boolean showWelcome = true;

    // --- Saved dimensions ---
    private static HashMap dimensionMap = new HashMap(5);

    // --- Settings delegates ---
    private static FeatureFlags viewerSettings = new FeatureFlags();
    /**
     * loadSettings refills these objects through fromMap rather than replacing them, so references
     * returned earlier by the getters stay in step with loaded values.
     */
    private static CameraSettings cameraSettings = new CameraSettings();
    private static PanelSettings panelSettings = new PanelSettings();
    private static ExportSettings exportSettings = new ExportSettings();
    private static Settings outputSettings = new Settings();

    // --- String ID mapping ---
    private static HashMap idStringMap = new HashMap(20);

    /** Returns the current UI mode state. */
    public static int getState() {
        // Returns state as is. The size-mode fields it is compared against are public non-final
        // ints, so comparisons depend on their current values.
        return state;
    }

    /** Returns the label for the current UI mode. */
    public static String getStateLabel() {
        // Checks modes in the order default, small, medium. Any other value, including modeLarge
        // or an unknown number, falls to the last branch.
        if (getState() == modeDefault) {
            return "";
        } else if (getState() == modeSmall) {
            return decodeString("");
        } else if (getState() == modeMedium) {
            return decodeString("");
        } else {
            return decodeString("");
        }
    }

    /** Returns the current level. */
    public static int getLevel() {
        return level;
    }

    /**
     * Adds a property change listener for global settings changes.
     *
     * @param listener the listener to add
     */
    public static void addChangeListener(PropertyChangeListener listener) {
        // Listeners receive events only from the four boolean preference setters. Changes made
        // through loadSettings or by writing fields directly fire nothing.
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a previously added property change listener.
     *
     * @param listener the listener to remove
     */
    public static void removeChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /** Returns the current locale setting. */
    public static Locale getLocale() {
        return locale;
    }

    /** Sets the application locale. */
    public static void setLocale(Locale l) {
        locale = l;
    }

    /** Returns whether auto-open is enabled. */
    public static boolean isAutoOpen() {
        return autoOpen;
    }

    /** Enables or disables auto-open. */
    public static void setAutoOpen(boolean value) {
        boolean oldValue = autoOpen;
        if (oldValue == value) {
            return;
        }
        // The event fires before autoOpen is assigned, so a listener that calls isAutoOpen while
        // handling it still reads the old value. Thanks to the early return above, no event fires
        // for a repeated value.
        changeSupport.firePropertyChange(decodeString(""), oldValue, value);
        autoOpen = value;
    }

    /** Returns whether auto-save is enabled. */
    public static boolean isAutoSave() {
        return autoSave;
    }

    /** Enables or disables auto-save. */
    public static void setAutoSave(boolean value) {
        boolean oldValue = autoSave;
        if (oldValue == value) {
            return;
        }
        // Same order as setAutoOpen: listeners run first and still see the previous value from
        // isAutoSave.
        changeSupport.firePropertyChange(decodeString(""), oldValue, value);
        autoSave = value;
    }

    /** Returns whether the grid is visible. */
    public static boolean isShowGrid() {
        return showGrid;
    }

    /** Shows or hides the grid. */
    public static void setShowGrid(boolean value) {
        boolean oldValue = showGrid;
        if (oldValue == value) {
            return;
        }
        // Listeners run before showGrid changes, so isShowGrid inside a handler returns the old
        // value.
        changeSupport.firePropertyChange(decodeString(""), oldValue, value);
        showGrid = value;
    }

    /** Returns whether rulers are visible. */
    public static boolean isShowRulers() {
        return showRulers;
    }

    /** Shows or hides the rulers. */
    public static void setShowRulers(boolean value) {
        boolean oldValue = showRulers;
        if (oldValue == value) {
            return;
        }
        // Listeners run before showRulers changes, so isShowRulers inside a handler returns the
        // old value.
        changeSupport.firePropertyChange(decodeString(""), oldValue, value);
        showRulers = value;
    }

    /** Returns default window dimensions. */
    public static Dimension getDefaultWindowSize() {
        return defaultWindowSize;
    }

    /** Sets default window dimensions. */
    public static void setDefaultWindowSize(Dimension size) {
        // Stores the caller's object itself; a null argument is kept and later returned by
        // getDefaultWindowSize.
        defaultWindowSize = size;
    }

    /** Returns the display mode, or 0 when any value of the current project is negative. */
    public static int getProjectStatus() {
        // Any single negative limit of the current project forces 0. For example, yaw 10.0, pitch
        // -1.0 and fov 90.0 return 0, while a yaw of 0.0 passes because the test is strictly below
        // zero.
        if (currentProject.getYawLimit() < 0.0d
                || currentProject.getPitchLimit() < 0.0d
                || currentProject.getFovLimit() < 0.0d) {
            return 0;
        }
        return displayMode;
    }

    /** Returns the display mode. */
    public static int getDisplayMode() {
        return displayMode;
    }

    /** Sets the display mode. */
    public static void setDisplayMode(int mode) {
        // Only 0 and 1 reach the assignment. Any other mode, such as 2, returns early and leaves
        // displayMode as it was, with no error.
        switch (mode) {
            case 0:
            case 1:
                break;
            default:
                return;
        }
        displayMode = mode;
    }

    /** Returns whether caching is enabled. */
    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** Enables or disables caching. */
    public static void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    /** Returns the minimum zoom level. */
    public static float getZoomMin() {
        return zoomMin;
    }

    /** Sets the minimum zoom level. */
    public static void setZoomMin(float value) {
        zoomMin = value;
    }

    /** Returns the maximum zoom level. */
    public static float getZoomMax() {
        return zoomMax;
    }

    /** Sets the maximum zoom level. */
    public static void setZoomMax(float value) {
        zoomMax = value;
    }

    /** Returns whether thumbnails are shown. */
    public static boolean isShowThumbnails() {
        return showThumbnails;
    }

    /** Shows or hides thumbnails. */
    public static void setShowThumbnails(boolean value) {
        showThumbnails = value;
    }

    /** Returns whether auto-rotate is enabled. */
    public static boolean isAutoRotate() {
        return autoRotate;
    }

    /** Enables or disables auto-rotate. */
    public static void setAutoRotate(boolean value) {
        autoRotate = value;
    }

    /**
     * Switches to the given project, creating settings if new.
     */
    public static void setCurrentProject(String name) {
        // The lookup result replaces currentProject first. On a miss, a fresh ProjectSettings is
        // created and registered under the same name, so a later call with that name returns the
        // stored object with its earlier values.
        currentProject = (ProjectSettings) projectMap.get(name);
        if (currentProject == null) {
            currentProject = new ProjectSettings(name);
            projectMap.put(name, currentProject);
        }
    }

    /** Returns index of the current project. */
    public static int getCurrentProjectIndex() {
        // Reads the detail value of whichever project setCurrentProject last selected.
        return currentProject.getDetail();
    }

    /** Sets the current project index. */
    public static void setCurrentProjectIndex(int index) {
        currentProject.setDetail(index);
    }

    /** Returns the zoom level of the current project. */
    public static double getProjectZoom() {
        // Despite the zoom name, this reads the current project's yaw limit, the same value
        // getProjectStatus tests for being negative.
        return currentProject.getYawLimit();
    }

    /** Sets the zoom level for the current project. */
    public static void setProjectZoom(double zoom) {
        // Writes the yaw limit; a negative value makes getProjectStatus return 0 while this
        // project is current.
        currentProject.setYawLimit(zoom);
    }

    /** Returns horizontal offset of the current project. */
    public static double getProjectOffsetX() {
        // Reads the pitch limit of the current project, one of the three values getProjectStatus
        // checks.
        return currentProject.getPitchLimit();
    }

    /** Sets horizontal offset of the current project. */
    public static void setProjectOffsetX(double offset) {
        // Writes the pitch limit; a negative value makes getProjectStatus return 0.
        currentProject.setPitchLimit(offset);
    }

    /** Returns vertical offset of the current project. */
    public static double getProjectOffsetY() {
        // Reads the fov limit of the current project.
        return currentProject.getFovLimit();
    }

    /** Sets vertical offset of the current project. */
    public static void setProjectOffsetY(double offset) {
        // Writes the fov limit; a negative value makes getProjectStatus return 0.
        currentProject.setFovLimit(offset);
    }

    /** Returns the thumbnail size. */
    public static int getThumbnailSize() {
        return thumbnailSize;
    }

    /** Sets the thumbnail size. */
    public static void setThumbnailSize(int size) {
        thumbnailSize = size;
    }

    /** Returns the thumbnail quality. */
    public static int getThumbnailQuality() {
        return thumbnailQuality;
    }

    /** Sets the thumbnail quality. */
    public static void setThumbnailQuality(int quality) {
        thumbnailQuality = quality;
    }

    /**
     * Retrieves saved dimensions by key.
     *
     * @param key the identifier
     * @return the saved dimensions, or null if not found
     */
    public static Dimension getSavedDimension(String key) {
        // Returns null both for an unknown key and for a key stored with a null Dimension. The
        // stored object itself is returned.
        return (Dimension) dimensionMap.get(key);
    }

    /**
     * Saves dimensions for later retrieval.
     *
     * @param key  the identifier
     * @param dim  the dimensions to save
     */
    public static void putSavedDimension(String key, Dimension dim) {
        // A repeated key replaces the earlier dimensions, and toSettingsMap persists the whole map
        // as is.
        dimensionMap.put(key, dim);
    }

    /** Returns whether welcome screen should be shown. */
    public static boolean isShowWelcome() {
        return showWelcome;
    }

    /** Sets whether to show the welcome screen. */
    public static void setShowWelcome(boolean value) {
        showWelcome = value;
    }

    /** Creates and returns a new history store instance. */
    public static HistoryStore createSession() {
        // Each call builds a new HistoryStore; nothing here keeps a reference to it.
        return new HistoryStore();
    }

    /** Returns the viewer settings delegate. */
    public static FeatureFlags getViewerSettings() {
        return viewerSettings;
    }

    /** Returns the camera settings delegate. */
    public static CameraSettings getCameraSettings() {
        return cameraSettings;
    }

    /** Returns the panel settings delegate. */
    public static PanelSettings getPanelSettings() {
        return panelSettings;
    }

    /** Returns the export settings delegate. */
    public static ExportSettings getExportSettings() {
        return exportSettings;
    }

    /** Returns the general output settings. */
    public static Settings getOutputSettings() {
        return outputSettings;
    }

    /**
     * Associates a string value with an integer ID.
     */
    public static void putStringId(String value, int id) {
        // The id is boxed as the map key, so a second value for the same id replaces the first.
        idStringMap.put(new Integer(id), value);
    }

    /**
     * Retrieves a string by its integer ID.
     */
    public static String getStringId(int id) {
        // Returns null when no string was stored for this id.
        return (String) idStringMap.get(new Integer(id));
    }

    /**
     * Serializes all settings into a map for persistence.
     *
     * @return map of setting keys to values
     */
    public static HashMap toSettingsMap() {
        // Values are put in a fixed order that loadSettings reads back in the same order, and
        // every key goes through decodeString first.
        HashMap settings = new HashMap();
        settings.put(decodeString(""), workDir);
        settings.put(decodeString(""), installDir);
        settings.put(decodeString(""), baseDir);
        settings.put(decodeString(""), tempDir);
        settings.put(decodeString(""), cacheDir);
        settings.put(decodeString(""), logDir);
        // customDir and exportDir have no default and are written only when set. When they are
        // absent, loadSettings keeps its current values for them.
        if (customDir != null) {
            settings.put(decodeString(""), customDir);
        }
        if (exportDir != null) {
            settings.put(decodeString(""), exportDir);
        }
        settings.put(decodeString(""), outputDir);
        // Primitive ints are wrapped as Integer here and floats below as Float, matching the casts
        // in loadSettings; booleans are autoboxed to Boolean.
        settings.put(decodeString(""), new Integer(recentCount));
        settings.put(decodeString(""), new Integer(viewSize));
        settings.put(decodeString(""), new Integer(lineWidth));
        settings.put(decodeString(""), autoBackup);
        settings.put(decodeString(""), showStatusBar);
        settings.put(decodeString(""), new Integer(gridMode));
        settings.put(decodeString(""), compactView);
        settings.put(decodeString(""), showToolbar);
        settings.put(decodeString(""), new Integer(jpegQuality));
        settings.put(decodeString(""), new Integer(sortOrder));
        settings.put(decodeString(""), new Integer(sortKey));
        settings.put(decodeString(""), debugLogging);
        // locale is stored even when null. HashMap accepts null values, and loadSettings then
        // skips the entry.
        settings.put(decodeString(""), locale);
        settings.put(decodeString(""), autoOpen);
        settings.put(decodeString(""), autoSave);
        settings.put(decodeString(""), showGrid);
        settings.put(decodeString(""), showRulers);
        settings.put(decodeString(""), defaultWindowSize);
        settings.put(decodeString(""), new Integer(displayMode));
        // Each project becomes the plain map its toMap returns, keyed by project name, so the
        // result holds no ProjectSettings objects. loadSettings rebuilds them with fromMap.
        HashMap projectSnapshot = new HashMap();
        Iterator iter = projectMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            projectSnapshot.put(key, ((ProjectSettings) projectMap.get(key)).toMap());
        }
        settings.put(decodeString(""), projectSnapshot);
        settings.put(decodeString(""), cacheEnabled);
        settings.put(decodeString(""), new Integer(thumbnailSize));
        settings.put(decodeString(""), new Integer(thumbnailQuality));
        settings.put(decodeString(""), new Float(zoomMin));
        settings.put(decodeString(""), new Float(zoomMax));
        settings.put(decodeString(""), showThumbnails);
        settings.put(decodeString(""), autoRotate);
        settings.put(decodeString(""), showWelcome);
        // dimensionMap and idStringMap are stored as the live maps themselves, so later changes to
        // them also show in a map returned earlier.
        settings.put(decodeString(""), dimensionMap);
        // Each delegate contributes a nested map from its own toMap, restored later through the
        // matching fromMap.
        settings.put(decodeString(""), viewerSettings.toMap());
        settings.put(decodeString(""), cameraSettings.toMap());
        settings.put(decodeString(""), panelSettings.toMap());
        settings.put(decodeString(""), exportSettings.toMap());
        settings.put(decodeString(""), outputSettings.toMap());
        settings.put(decodeString(""), idStringMap);
        // When Box2.strictChecks is set, every call also increments Config.guard.
        if (Box2.strictChecks) {
            Config.guard++;
        }
        return settings;
    }

    /**
     * Loads settings from a previously saved map.
     *
     * @param map the saved settings map
     */
    public static void loadSettings(HashMap map) {
        Object rv;
        try {
            // A null map leaves every setting unchanged.
            if (map == null) {
                return;
            }
            // Each entry is read and cast to the type toSettingsMap wrote, but only when present
            // and non-null; a missing entry keeps the current value. A value of another type
            // throws ClassCastException, which the catch below prints. Fields loaded before it
            // stay changed, and all later ones stay untouched.
            rv = map.get(decodeString(""));
            if (rv != null) {
                workDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                installDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                baseDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                tempDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                cacheDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                logDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                customDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                exportDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                outputDir = (File) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                recentCount = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                // A viewSize loaded here overrides the value the static initializer chose from the
                // UI mode.
                viewSize = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                lineWidth = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                autoBackup = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                showStatusBar = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                gridMode = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                compactView = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                showToolbar = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                jpegQuality = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                sortOrder = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                sortKey = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                debugLogging = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                locale = (Locale) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                autoOpen = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                autoSave = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                showGrid = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                showRulers = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                defaultWindowSize = (Dimension) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                // Assigned directly, so unlike setDisplayMode any stored number is accepted.
                displayMode = ((Integer) rv).intValue();
            }
            // Projects are cleared even when the map has no project entry, so such a map leaves
            // projectMap empty. currentProject still refers to its previous object, which then
            // sits outside projectMap.
            projectMap.clear();
            rv = map.get(decodeString(""));
            if (rv != null) {
                Iterator keys = ((HashMap) rv).keySet().iterator();
                while (keys.hasNext()) {
                    Object key = keys.next();
                    // Each saved name becomes a new ProjectSettings filled from its nested map,
                    // reversing the toMap step in toSettingsMap.
                    ProjectSettings ps = new ProjectSettings((String) key);
                    ps.fromMap((HashMap) ((HashMap) rv).get(key));
                    projectMap.put(key, ps);
                }
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                cacheEnabled = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                thumbnailSize = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                thumbnailQuality = ((Integer) rv).intValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                zoomMin = ((Float) rv).floatValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                zoomMax = ((Float) rv).floatValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                showThumbnails = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                autoRotate = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                showWelcome = ((Boolean) rv).booleanValue();
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                // The loaded map replaces dimensionMap outright and is shared with the caller's
                // data from then on, as is idStringMap below.
                dimensionMap = (HashMap) rv;
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                // Delegates are filled in place through fromMap instead of being replaced.
                viewerSettings.fromMap((HashMap) rv);
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                cameraSettings.fromMap((HashMap) rv);
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                panelSettings.fromMap((HashMap) rv);
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                exportSettings.fromMap((HashMap) rv);
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                outputSettings.fromMap((HashMap) rv);
            }
            rv = map.get(decodeString(""));
            if (rv != null) {
                idStringMap = (HashMap) rv;
            }
        } catch (Exception e) {
            // Any failure ends loading at that point and is only printed. The method returns
            // normally, so callers cannot tell a partial load from a full one.
            e.printStackTrace();
        }
    }

    /**
     * XOR-obfuscated string decoding.
     *
     * @param encoded the obfuscated string
     * @return the decoded plain string
     */
    private static String decodeString(String encoded) {
        // Works on a copy of the input's characters and XORs each with one of five fixed values
        // chosen by the index modulo 5. For example, index 0 uses 121, index 1 uses 20, and index
        // 7 (7 % 5 = 2) uses 58. XOR with the same value twice restores a character, so applying
        // the method to its own output gives back the input, and the result always has the input's
        // length.
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            int key;
            // The cycle of five values repeats, so positions 0, 5 and 10 all use 121.
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 25;
                    break;
            }
            // All five values are below 128, so only the low seven bits of each character can
            // change; the cast keeps the result within char range.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
