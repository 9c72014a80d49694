/*
 * Holds the state of one panorama editing session: a mode code, two visibility switches named
 * enabled and active, an ordered list of PanoPage items with a selected index, an output size,
 * preview image data and the session's own copies of the global settings. Setters such as setSize,
 * setSelectedIndex and the preview setters compare against the current value when
 * Config.configFlag is zero, store the change and report it through a PropertyChangeSupport, so
 * listeners added via addChangeListener see it. reload pulls defaults from GlobalSettings and
 * picks a free output name, while setMode, setEnabled and setActive hand the RenderEngine a fresh
 * StateTracker from createListener. The two switches decide which items getVisibleItems returns,
 * what getEffectiveMode reports and which items moveItem will move. A static slot shares one
 * session, and setInstance releases the session it replaces.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.Projection;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.ViewParams;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.model.ImageSource;
import com.ixnelix.panoweaver.model.PairRegistry;
import com.ixnelix.panoweaver.model.PanoPage;
import com.ixnelix.panoweaver.model.ViewState;
import com.ixnelix.panoweaver.settings.CameraSettings;
import com.ixnelix.panoweaver.settings.ExportSettings;
import com.ixnelix.panoweaver.settings.FeatureFlags;
import com.ixnelix.panoweaver.settings.PanelSettings;
import com.ixnelix.panoweaver.settings.Settings;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;

public class PanoramaSession {
	/**
	 * Mode codes come in families by tens; getEffectiveMode and updateTrackStates give the 20s,
	 * 30s and 40s families their own handling.
	 */
	public static final int MODE_10 = 0x0A;
	public static final int MODE_11 = 0x0B;
	public static final int MODE_12 = 0x0C;
	public static final int MODE_20 = 20;
	public static final int MODE_21 = 21;
	public static final int MODE_22 = 22;
	public static final int MODE_23 = 23;
	public static final int MODE_30 = 30;
	public static final int MODE_31 = 31;
	public static final int MODE_32 = 32;
	public static final int MODE_33 = 33;
	public static final int MODE_40 = 40;
	public static final int MODE_41 = 41;
	public static final int MODE_42 = 42;
	public static final int MODE_43 = 43;
	public static final int MODE_50 = 50;
	public static final int MODE_60 = 60;
	public static final int STATE_ZERO = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATUS_NEG_TWO = -2;
	public static final int STATUS_NEG_THREE = -3;
	public static final int STATUS_NEG_FOUR = -4;
	public static final int STATE_FIVE = 5;

	/**
	 * Shared session read by getInstance and replaced through setInstance.
	 */
	private static com.ixnelix.panoweaver.PanoramaSession instance;

	public static final String EMPTY_TEXT_A = "";
	public static final String EMPTY_TEXT_B = "";
	public static final String EMPTY_TEXT_C = "";
	public static final String EMPTY_TEXT_D = "";
	public static final String EMPTY_TEXT_E = "";
	public static final String EMPTY_TEXT_F = "";
	public static final String EMPTY_TEXT_G = "";
	public static final String EMPTY_TEXT_H = "";
	public static final String EMPTY_TEXT_I = "";
	public static final String EMPTY_TEXT_J = "";
	public static final String EMPTY_TEXT_K = "";
	public static final String EMPTY_TEXT_L = "";
	public static final String EMPTY_TEXT_M = "";

	/**
	 * release returns early when this is true.
	 */
	private boolean disposed;
	private RenderEngine engine;
	/**
	 * Built with this session; fitWidth and fitHeight measure the target dimension through it.
	 */
	private CubeFaceExporter sizeCalculator;
	private int mode;
	private boolean enabled;
	private boolean active;
	private int offset;
	/**
	 * Attached to this session in the constructor and set to null by release.
	 */
	private PairRegistry renderer;
	/**
	 * Raw list of PanoPage objects; position matters, because updateTrackStates derives each
	 * item's order code from its index.
	 */
	private ArrayList items;
	/**
	 * -1 means no selection; getItem then returns null when Config.configFlag is zero.
	 */
	private int selectedIndex;
	private Dimension size;
	private ImageSource previewData;
	/**
	 * setMode sets this false for MODE_60, and fitWidth or fitHeight set it to their forDialog
	 * argument when the measurement comes back as zero.
	 */
	private boolean previewEnabled;
	private FeatureFlags formatConfig;
	private CameraSettings exportConfig;
	private PanelSettings renderConfig;
	private ExportSettings outputConfig;
	private Settings layoutConfig;
	/**
	 * Public and also written by reload, which points it at GlobalSettings.cacheDir.
	 */
	public File outputFile;
	public String outputName;
	private PropertyChangeSupport changeSupport;

	public static PanoramaSession create() {
		return new PanoramaSession();
	}

	public static com.ixnelix.panoweaver.PanoramaSession getInstance() {
		return instance;
	}

	/**
	 * When Config.configFlag is zero the current session is released before the new one is stored;
	 * otherwise the slot keeps the old session and the argument is dropped.
	 */
	public static void setInstance(com.ixnelix.panoweaver.PanoramaSession instance) {
		com.ixnelix.panoweaver.PanoramaSession old = com.ixnelix.panoweaver.PanoramaSession.instance;
		if (Config.configFlag == 0) {
			if (old != null) {
				com.ixnelix.panoweaver.PanoramaSession.instance.release();
			}
			old = instance;
		}
		com.ixnelix.panoweaver.PanoramaSession.instance = old;
	}

	/**
	 * The attach calls come last, after every field including changeSupport and the engine has
	 * been assigned; the engine is first nulled and then replaced by RenderEngine.create().
	 */
	public PanoramaSession() {
		this.disposed = false;
		this.engine = null;
		this.sizeCalculator = new CubeFaceExporter(this);
		this.mode = MODE_12;
		this.enabled = true;
		this.active = true;
		this.offset = 0;
		this.renderer = new PairRegistry();
		this.items = new ArrayList(8);
		this.selectedIndex = -1;
		this.size = new Dimension(2, 1);
		this.previewData = new ImageSource();
		this.previewEnabled = true;
		this.changeSupport = new PropertyChangeSupport(this);
		this.engine = RenderEngine.create();
		this.sizeCalculator.attach(this);
		this.renderer.attach(this);
	}

	public void addChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Registers a listener for one property name only, as PropertyChangeSupport does for keyed
	 * listeners.
	 */
	public void addChangeListener(String key, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(key, listener);
	}

	public void removeChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public void removeChangeListener(String key, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(key, listener);
	}

	/**
	 * Clears thumbnail and preview image first, then sets the preview height and width from
	 * GlobalSettings when caching is enabled or to 30 by 30 when it is not; both setters fire
	 * events only on real changes.
	 */
	public void reload() {
		setThumbnail(null);
		setPreviewImage(null);

		if (Config.configFlag == 0) {
			if (GlobalSettings.isCacheEnabled()) {
				setPreviewHeight(GlobalSettings.getThumbnailQuality());
				setPreviewWidth(GlobalSettings.getThumbnailSize());
				if (Config.configFlag != 0) {
					setPreviewHeight(30);
					setPreviewWidth(30);
				}
			} else {
				setPreviewHeight(30);
				setPreviewWidth(30);
			}
		} else {
			setPreviewWidth(30);
		}

		Dimension size = null;
		// Each mode family looks up its own saved dimension from GlobalSettings; unknown modes
		// take the default branch.
		switch (getMode()) {
		case MODE_10:
		case MODE_11:
		case MODE_12:
			size = GlobalSettings.getSavedDimension(decodeString(""));
			break;
		case MODE_20:
		case MODE_21:
		case MODE_22:
		case MODE_23:
			size = GlobalSettings.getSavedDimension(decodeString(""));
			break;
		case MODE_30:
		case MODE_31:
		case MODE_32:
		case MODE_33:
			size = GlobalSettings.getSavedDimension(decodeString(""));
			break;
		case MODE_40:
		case MODE_41:
		case MODE_42:
		case MODE_43:
			size = GlobalSettings.getSavedDimension(decodeString(""));
			break;
		default:
			size = GlobalSettings.getSavedDimension(decodeString(""));
			break;
		}

		// With no saved dimension the size falls back to 4000 by 2000, which setSize then compares
		// against the current size before firing.
		if (Config.configFlag == 0 && size == null) {
			size = new Dimension(4000, 2000);
		}

		setSize(size);

		// The session keeps clone() results rather than the objects GlobalSettings returns, so
		// replacing or editing these fields goes through the session's own objects.
		formatConfig = (FeatureFlags) GlobalSettings.getViewerSettings().clone();
		exportConfig = (CameraSettings) GlobalSettings.getCameraSettings().clone();
		renderConfig = (PanelSettings) GlobalSettings.getPanelSettings().clone();
		outputConfig = (ExportSettings) GlobalSettings.getExportSettings().clone();
		layoutConfig = (Settings) GlobalSettings.getOutputSettings().clone();

		outputFile = GlobalSettings.cacheDir;

		// Probes prefix plus 0, 1, 2 and so on until a file is absent; the post-increment leaves i
		// one past the free number. Example: if names 0 and 1 exist, the probe of 2 fails with i
		// at 3, so outputName ends with 2.
		int i = 0;
		while (true) {
			File f = new File(outputFile, decodeString("") + i++);
			if (!f.exists())
				break;
		}
		outputName = decodeString("") + (i - 1);
	}

	/**
	 * Returns early once disposed is set; otherwise it resets and drops the engine, drops both
	 * helpers, clears and drops the item list and drops the preview data. Afterwards methods that
	 * read items or previewData throw NullPointerException, so a released session must not be used
	 * again.
	 */
	private void release() {
		int configFlag = Config.configFlag;
		if (configFlag == 0) {
			if (disposed) {
				return;
			}
			changeSupport.firePropertyChange(decodeString(""), "", "");
		}

		if (configFlag == 0) {
			if (engine != null) {
				engine.reset();
				engine = null;
			}
			sizeCalculator = null;
			renderer = null;
			// Clearing before nulling empties the list for any caller that obtained it from
			// getItemList.
			items.clear();
			items = null;
		}
		previewData = null;
		ImageUtil.gcAndLogMemory(5);
	}

	public PairRegistry getRenderer() {
		return renderer;
	}

	/**
	 * Resets both switches to true without firing events and builds a new RenderEngine on every
	 * call, configured with a fresh StateTracker.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		enabled = true;
		if (Config.configFlag == 0) {
			active = true;
			switch (mode) {
			case MODE_60:
				previewEnabled = false;
				break;
			default:
				previewEnabled = true;
				break;
			}
		} else {
			previewEnabled = true;
		}
		engine = RenderEngine.create();
		engine.setConfig(createListener());
	}

	public int getMode() {
		return mode;
	}

	// Falls back to a lower mode when the enabled or active layer is switched off.
	public int getEffectiveMode() {
		// Within the 20s, 30s and 40s families, code x1 needs enabled, x2 needs active and x3
		// needs both; a missing switch drops to the nearest code still allowed. Example: MODE_33
		// with enabled true and active false gives MODE_31, and with both off gives MODE_30. Other
		// modes pass through unchanged.
		int result = getMode();
		if (Config.configFlag == 0) {
			switch (result) {
			case MODE_21:
				if (!isEnabled()) {
					result = MODE_20;
				}
				break;
			case MODE_22:
				if (!isActive()) {
					result = MODE_20;
				}
				break;
			case MODE_23:
				result = isEnabled() ? (isActive() ? MODE_23 : MODE_21) : (isActive() ? MODE_22 : MODE_20);
				break;
			case MODE_31:
				if (!isEnabled()) {
					result = MODE_30;
				}
				break;
			case MODE_32:
				if (!isActive()) {
					result = MODE_30;
				}
				break;
			case MODE_33:
				result = isEnabled() ? (isActive() ? MODE_33 : MODE_31) : (isActive() ? MODE_32 : MODE_30);
				break;
			case MODE_41:
				if (!isEnabled()) {
					result = MODE_40;
				}
				break;
			case MODE_42:
				if (!isActive()) {
					result = MODE_40;
				}
				break;
			case MODE_43:
				result = isEnabled() ? (isActive() ? MODE_43 : MODE_41) : (isActive() ? MODE_42 : MODE_40);
				break;
			default:
				break;
			}
		}
		return result;
	}

	public RenderEngine getEngineInstance() {
		return engine;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Ignores a value equal to the current one; after a change the engine gets a new StateTracker
	 * so rendering follows the switch, and the event's old value is the negation of the new one,
	 * which is the value just replaced.
	 */
	public void setEnabled(boolean enabled) {
		if (Config.configFlag == 0) {
			if (this.enabled == enabled) {
				return;
			}
			this.enabled = enabled;
		}
		if (Config.configFlag == 0 && engine != null) {
			engine.setConfig(createListener());
		}
		changeSupport.firePropertyChange(decodeString(""), Config.configFlag == 0 ? !enabled : enabled, enabled);
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Same steps as setEnabled, applied to the active switch.
	 */
	public void setActive(boolean active) {
		if (Config.configFlag == 0) {
			if (this.active == active) {
				return;
			}
			this.active = active;
		}
		if (Config.configFlag == 0 && engine != null) {
			engine.setConfig(createListener());
		}
		changeSupport.firePropertyChange(decodeString(""), Config.configFlag == 0 ? !active : active, active);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Collects the ViewState of each item, skipping items whose count is 200 while disabled or 201
	 * while inactive. Example: counts 1, 200, 201 with enabled false and active true yield two
	 * states. These are the same codes that updateTrackStates passes to setOrder.
	 */
	public ArrayList getVisibleItems() {
		int configFlag = Config.configFlag;
		int count = items.size();
		ArrayList visible = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			PanoPage item = getItem(i);
			int kind = item.getCount();
			if (configFlag == 0) {
				switch (kind) {
				case 200:
					if (isEnabled()) {
						visible.add(item.getViewState());
					}
					break;
				case 201:
					if (isActive()) {
						visible.add(item.getViewState());
					}
					break;
				default:
					visible.add(item.getViewState());
					break;
				}
			}
			if (configFlag != 0) {
				return visible;
			}
		}
		return visible;
	}

	public ArrayList getItemList() {
		return items;
	}

	/**
	 * Replaces the whole list, fires a list event whose old and new values differ so it is
	 * delivered, then selects index 0, or -1 for an empty array; setSelectedIndex fires nothing if
	 * the selection was already that index.
	 */
	public void setItems(PanoPage[] newItems) {
		int configFlag = Config.configFlag;
		items.clear();
		for (int i = 0; i < newItems.length; i++) {
			items.add(newItems[i]);
			if (configFlag != 0) {
				break;
			}
		}
		if (configFlag == 0) {
			changeSupport.firePropertyChange(decodeString(""), new Integer(-2), new Integer(-100));
		}
		if (newItems.length > 0) {
			setSelectedIndex(0);
			if (configFlag == 0) {
				return;
			}
		}
		setSelectedIndex(-1);
	}

	/**
	 * A repeated index returns early, so no event is fired for an unchanged selection.
	 */
	public void setSelectedIndex(int index) {
		int oldIndex;
		if (Config.configFlag == 0) {
			if (selectedIndex == index) {
				return;
			}
			oldIndex = selectedIndex;
		} else {
			oldIndex = selectedIndex;
		}
		selectedIndex = index;
		changeSupport.firePropertyChange(decodeString(""), oldIndex, selectedIndex);
	}

	/**
	 * When Config.configFlag is zero an index outside the list gives null instead of an exception,
	 * which is how getSelectedItem yields null for selection -1.
	 */
	public PanoPage getItem(int index) {
		PanoPage item = null;
		if (Config.configFlag == 0) {
			if (index > -1 && index < items.size()) {
				item = (PanoPage) items.get(index);
			}
		} else {
			if (index < -1) {
				item = (PanoPage) items.get(index);
			}
		}
		return item;
	}

	public PanoPage getSelectedItem() {
		return getItem(selectedIndex);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * List.set needs an index inside the list; the event carries oldIndex and index as its old and
	 * new values, and PropertyChangeSupport drops it when the two are equal.
	 */
	public void replaceItem(int index, PanoPage item, int oldIndex) {
		items.set(index, item);
		changeSupport.firePropertyChange(decodeString(""), new Integer(oldIndex), new Integer(index));
	}

	/**
	 * Returns the item's new position, or -1 when an index is out of range, both are equal, the
	 * source item is hidden by a switch, or the target lands on a 201 item while inactive. After a
	 * move the order codes are recomputed and a single event reports from and to.
	 */
	public int moveItem(int from, int to, boolean allowOverlap) {
		int configFlag = Config.configFlag;
		int result = from;
		if (configFlag == 0) {
			result = -1;
			if (from < items.size() && from >= 0 && to < items.size() && to >= 0 && from != to) {
				PanoPage fromItem = (PanoPage) items.get(from);
				int fromCount = fromItem.getCount();
				boolean fromVisible = true;
				if (fromCount == 200 && !isEnabled()) {
					fromVisible = false;
				} else {
					fromItem = (PanoPage) items.get(from);
					fromCount = fromItem.getCount();
					if (fromCount == 201 && !isActive()) {
						fromVisible = false;
					}
				}
				if (fromVisible) {
					PanoPage toItem = (PanoPage) items.get(to);
					int toCount = toItem.getCount();
					boolean toVisible = true;
					if (toCount == 200 && !isEnabled()) {
						toVisible = false;
					} else {
						toItem = (PanoPage) items.get(to);
						toCount = toItem.getCount();
						if (toCount == 201 && !isActive()) {
							toVisible = false;
						}
					}
					// a hidden target is stepped over when overlap is allowed
					if (!toVisible && allowOverlap) {
						// Example: moving index 1 toward a hidden target at 3 shifts the target to
						// 4; if that passes the end of the list, the range check below yields -1.
						if (from > to) {
							to--;
						} else {
							to++;
						}
					}
					if (from < items.size() && from >= 0 && to < items.size() && to >= 0 && from != to) {
						toItem = (PanoPage) items.get(to);
						if (toItem.getCount() != 201 || isActive()) {
							// The scan covers from the lower index up to but excluding the higher
							// one.
							int start = from < to ? from : to;
							int end = to > from ? to : from;
							int swapIndex = -1;
							Object swapObj = null;
							// the first hidden item in the range keeps its position
							for (int i = start; i < end; i++) {
								PanoPage swapCandidate = (PanoPage) items.get(i);
								if (swapCandidate.getCount() == 200 && !isEnabled()) {
									swapIndex = i;
									swapObj = items.get(i);
									break;
								}
							}
							// Removing first shifts the later items left, so inserting at to
							// leaves the item at final index to in either direction.
							Object item = items.remove(from);
							items.add(to, item);
							// Example: items A, B, H, C with H a 200 item while disabled, moving 0
							// to 3: the move gives B, H, C, A, and reinserting H at index 2 gives
							// B, C, H, A, so H keeps its index.
							if (swapIndex != -1) {
								items.remove(swapObj);
								items.add(swapIndex, swapObj);
							}
							updateTrackStates();
							result = to;
						}
					}
				}
			}
		}
		// No event for a failed move or for a move that ends where it started.
		if (configFlag == 0 && result != from && result != -1) {
			changeSupport.firePropertyChange(decodeString(""), from, to);
		}
		return result;
	}

	/**
	 * An index outside the list makes getItem return null and getViewParams then throws
	 * NullPointerException. The check compares the item's ViewParams with the new ViewState
	 * through equals, and the event's new value is the index, not the state.
	 */
	public void setItemValue(int index, ViewState value) {
		PanoPage item = getItem(index);
		ViewParams oldValue = item.getViewParams();
		if (Config.configFlag == 0) {
			if (oldValue.equals(value)) {
				return;
			}
			oldValue = item.getViewParams();
		}
		item.setViewState(value);
		changeSupport.firePropertyChange(decodeString(""), oldValue, new Integer(index));
	}

	public Dimension getSize() {
		return size;
	}

	/**
	 * Compares with equals, so an equal but distinct Dimension fires nothing; the first line reads
	 * the old size, so this.size must not be null.
	 */
	public void setSize(Dimension size) {
		Dimension oldSize = this.size;
		if (Config.configFlag == 0) {
			if (oldSize.equals(size)) {
				return;
			}
			oldSize = this.size;
		}
		this.size = size;
		changeSupport.firePropertyChange(decodeString(""), oldSize, size);
	}

	/**
	 * Compares by identity, so a different image object with the same pixels still counts as a
	 * change.
	 */
	public void setPreviewImage(BufferedImage img) {
		BufferedImage oldImg;
		if (Config.configFlag == 0) {
			if (previewData.getExtraImage() == img) {
				return;
			}
			oldImg = previewData.getExtraImage();
		} else {
			oldImg = previewData.getExtraImage();
		}
		previewData.setExtraImage(img);
		changeSupport.firePropertyChange(decodeString(""), oldImg, img);
	}

	public BufferedImage getPreviewImage() {
		return previewData.getExtraImage();
	}

	/**
	 * The width is kept in previewData, so it is lost when release drops that object.
	 */
	public void setPreviewWidth(int width) {
		int oldWidth;
		if (Config.configFlag == 0) {
			if (previewData.getWidth() == width) {
				return;
			}
			oldWidth = previewData.getWidth();
		} else {
			oldWidth = previewData.getWidth();
		}
		previewData.setWidth(width);
		changeSupport.firePropertyChange(decodeString(""), oldWidth, width);
	}

	public int getPreviewWidth() {
		return previewData.getWidth();
	}

	public void setThumbnail(BufferedImage thumb) {
		BufferedImage oldThumb;
		if (Config.configFlag == 0) {
			if (previewData.getThumbnail() == thumb) {
				return;
			}
			oldThumb = previewData.getThumbnail();
		} else {
			oldThumb = previewData.getThumbnail();
		}
		previewData.setThumbnail(thumb);
		changeSupport.firePropertyChange(decodeString(""), oldThumb, thumb);
	}

	public BufferedImage getThumbnail() {
		return previewData.getThumbnail();
	}

	public void setPreviewHeight(int height) {
		int oldHeight;
		if (Config.configFlag == 0) {
			if (previewData.getHeight() == height) {
				return;
			}
			oldHeight = previewData.getHeight();
		} else {
			oldHeight = previewData.getHeight();
		}
		previewData.setHeight(height);
		// Values are boxed before firing, as in the primitive overloads the other setters use.
		changeSupport.firePropertyChange(decodeString(""), new Integer(oldHeight), new Integer(height));
	}

	public int getPreviewHeight() {
		return previewData.getHeight();
	}

	/**
	 * Fires only when applyProjection reports a change; the null old value keeps
	 * PropertyChangeSupport from dropping the event even though the new value is the same
	 * previewData object each time.
	 */
	public void applyPreviewSource(Projection source, int formatOverride) {
		if (Config.configFlag == 0) {
			if (!previewData.applyProjection(source, formatOverride)) {
				return;
			}
		}
		changeSupport.firePropertyChange(decodeString(""), null, previewData);
	}

	/**
	 * Same pattern as applyPreviewSource, using applyImage.
	 */
	public void applyPreviewImage(BufferedImage img, int formatOverride) {
		if (Config.configFlag == 0) {
			if (!previewData.applyImage(img, formatOverride)) {
				return;
			}
		}
		changeSupport.firePropertyChange(decodeString(""), null, previewData);
	}

	public ImageSource getPreviewData() {
		return previewData;
	}

	/**
	 * Measures the default window size when forDialog is true, else the session size, through
	 * measureRows. A zero result sets previewEnabled to forDialog with its own event; then the
	 * measured value is fired as the old value with null as the new one, and memory use is logged.
	 */
	public int fitWidth(boolean forDialog) {
		int configFlag = Config.configFlag;
		Dimension target;
		if (forDialog) {
			target = GlobalSettings.getDefaultWindowSize();
			if (configFlag != 0) {
				target = getSize();
			}
		} else {
			target = getSize();
		}
		int width = sizeCalculator.measureRows(target);
		if (configFlag == 0) {
			switch (width) {
			case 0:
				if (previewEnabled != forDialog) {
					boolean old = previewEnabled;
					previewEnabled = forDialog;
					changeSupport.firePropertyChange(decodeString(""), old, forDialog);
				}
				break;
			default:
				break;
			}
			changeSupport.firePropertyChange(decodeString(""), new Integer(width), null);
			ImageUtil.logMemory(decodeString(""));
		}
		return width;
	}

	/**
	 * Same steps as fitWidth, measuring through measureColumns.
	 */
	public int fitHeight(boolean forDialog) {
		int configFlag = Config.configFlag;
		Dimension target;
		if (forDialog) {
			target = GlobalSettings.getDefaultWindowSize();
			if (configFlag != 0) {
				target = getSize();
			}
		} else {
			target = getSize();
		}
		int height = sizeCalculator.measureColumns(target);
		if (configFlag == 0) {
			switch (height) {
			case 0:
				if (previewEnabled != forDialog) {
					boolean old = previewEnabled;
					previewEnabled = forDialog;
					changeSupport.firePropertyChange(decodeString(""), old, forDialog);
				}
				break;
			default:
				break;
			}
			changeSupport.firePropertyChange(decodeString(""), new Integer(height), null);
			ImageUtil.logMemory(decodeString(""));
		}
		return height;
	}

	public boolean getPreviewEnabled() {
		return previewEnabled;
	}

	public FeatureFlags getFormatConfig() {
		return formatConfig;
	}

	public CameraSettings getExportConfig() {
		return exportConfig;
	}

	public PanelSettings getRenderConfig() {
		return renderConfig;
	}

	public ExportSettings getOutputConfig() {
		return outputConfig;
	}

	public Settings getLayoutConfig() {
		return layoutConfig;
	}

	public File getOutputFile() {
		return outputFile;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	/**
	 * Returns a new StateTracker bound to this session on every call; setMode, setEnabled and
	 * setActive install it on the engine.
	 */
	public RenderConfig createListener() {
		return new StateTracker(this);
	}

	// Assigns each item its order code from its position and the current mode.
	private void updateTrackStates() {
		int configFlag = Config.configFlag;
		int count = items.size();
		if (configFlag == 0 && count > 0) {
			for (int i = 0; i < count; i++) {
				// Positions 0 to 3 get 1 to 4. Position 4 gets 200 in modes 21, 23, 31, 33 and 50,
				// 201 in 22 and 32, else 5. Position 5 gets 201 in 23, 33 and 50, else 6. Position
				// 6 gets 200 in 41 and 43, else 201, and every later position gets 201. Example:
				// seven items in MODE_23 get 1, 2, 3, 4, 200, 201, 201.
				switch (i) {
				case 0:
					((PanoPage) items.get(i)).setOrder(1);
					break;
				case 1:
					((PanoPage) items.get(i)).setOrder(2);
					break;
				case 2:
					((PanoPage) items.get(i)).setOrder(3);
					break;
				case 3:
					((PanoPage) items.get(i)).setOrder(4);
					break;
				case 4:
					switch (mode) {
					case MODE_21:
					case MODE_23:
					case MODE_31:
					case MODE_33:
					case MODE_50:
						((PanoPage) items.get(i)).setOrder(200);
						break;
					case MODE_22:
					case MODE_32:
						((PanoPage) items.get(i)).setOrder(201);
						break;
					default:
						((PanoPage) items.get(i)).setOrder(5);
						break;
					}
					break;
				case 5:
					switch (mode) {
					case MODE_23:
					case MODE_33:
					case MODE_50:
						((PanoPage) items.get(i)).setOrder(201);
						break;
					default:
						((PanoPage) items.get(i)).setOrder(6);
						break;
					}
					break;
				case 6:
					switch (mode) {
					case MODE_41:
					case MODE_43:
						((PanoPage) items.get(i)).setOrder(200);
						break;
					default:
						((PanoPage) items.get(i)).setOrder(201);
						break;
					}
					break;
				default:
					((PanoPage) items.get(i)).setOrder(201);
					break;
				}
			}
		}
	}

	/**
	 * Package-level readers of the raw mode and switch fields; the mode here is the stored code,
	 * not the fallback getEffectiveMode computes.
	 */
	static int modeOf(com.ixnelix.panoweaver.PanoramaSession session) {
		return session.mode;
	}

	static boolean enabledOf(com.ixnelix.panoweaver.PanoramaSession session) {
		return session.enabled;
	}

	static boolean activeOf(com.ixnelix.panoweaver.PanoramaSession session) {
		return session.active;
	}

	// Decodes a string by xor with a position-based key.
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			char c = chars[i];
			int key;
			// The key repeats every five characters, and since xor undoes itself, applying the
			// method twice returns the input.
			switch (i % 5) {
			case 0:
				key = 'z';
				break;
			case 1:
				key = ';';
				break;
			case 2:
				key = '<';
				break;
			case 3:
				key = 'x';
				break;
			default:
				key = '-';
				break;
			}
			chars[i] = (char) (c ^ key);
			i++;
		}
		return new String(chars);
	}
}
