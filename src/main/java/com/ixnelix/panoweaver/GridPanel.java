/*
 * Places its children itself, with no layout manager. add keeps rows and columns near square, and
 * layoutCells turns them into bounds on each doLayout or validate. showComponent switches the
 * shared selected field between the grid (null) and one child filling the panel.
 */
package com.ixnelix.panoweaver;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A panel that lays out its components in a near-square grid and can show a
 * single one of them over the whole area.
 * 
 */
public class GridPanel extends JPanel implements Labeled {
	int rows = 0;

	int columns = 0;

	int gapX = 5;

	int gapY = 5;

	/**
	 * Child currently shown alone; null means the grid is shown.
	 */
	Component selected = null;

	public GridPanel() {
		super();
		setLayout(null);
		try {
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The GridPanel is never ready.
	 * 
	 * @return false
	 */
	public boolean isReady() {
		return false;
	}

	/**
	 * Returns the caption of this panel.
	 */
	public String getCaption() {
		return decode("");
	}

	/**
	 * count includes comp. Example: a fifth child gives base 2, which is not a square, so 3 rows
	 * of 2; a fourth gives 2 by 2.
	 */
	public Component add(Component comp) {
		if (comp != null) {
			int count = getComponentCount() + 1;
			int base = (int) Math.sqrt(count);
			if (base * base == count) {
				rows = base;
				columns = base;
			} else {
				rows = base + 1;
				columns = base;
			}
		}
		return super.add(comp);
	}

	/**
	 * Constraints are dropped so that rows and columns are recomputed through add.
	 */
	public void add(Component comp, Object constraints) {
		add(comp);
	}

	/**
	 * When showing, a comp that is not a child changes nothing; when hiding, only the current
	 * selected child restores the grid. Bounds follow on the next layout pass.
	 */
	public void showComponent(Component comp, boolean show) {
		if (show) {
			int count = getComponentCount();
			Component component;
			int i = 0;
			for (; i < count; ++i) {
				component = getComponent(i);
				if (component == comp) {
					break;
				}
			}
			if (i < count) {
				int j = 0;
				Component component1;
				for (; j < count; ++j) {
					component1 = getComponent(j);
					if (component1 != comp) {
						component1.setVisible(false);
					} else {
						component1.setVisible(true);
						if (component1 instanceof ToggleListener) {
							((ToggleListener) component1).onToggle(true);
						}
						selected = component1;
					}
				}
			}
		} else {
			if (comp == selected && selected != null) {
				int count = getComponentCount();
				int j = 0;
				for (; j < count; ++j) {
					getComponent(j).setVisible(true);
				}
				if (selected instanceof ToggleListener) {
					((ToggleListener) selected).onToggle(false);
				}
				selected = null;
			}
		}
	}

	/**
	 * Both layout paths lay out the cells, since nothing else positions children.
	 */
	public void doLayout() {
		super.doLayout();
		layoutCells();
	}

	public void validate() {
		super.validate();
		layoutCells();
	}

	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension getMinimumSize() {
		return new Dimension(400, 400);
	}

	private void layoutCells() {
		if (selected == null) {
			int i = 0;
			int count = getComponentCount();
			float top = gapY;
			// Example: height 400, 3 rows and gap 5 give (400 - 20) / 3, about 126.7; floats keep
			// rounding from piling up across cells.
			float height = (float) (getHeight() - (1 + rows) * gapY) / rows;
			float left = gapX;
			float width = (float) (getWidth() - (1 + columns) * gapX) / columns;
			// All rows but the last take columns children each; with no children rows is 0 and
			// nothing is placed.
			for (int row = 0; row < rows - 1; ++row) {
				int x = (int) top;
				left = gapX;
				int col = 0;
				for (; col < columns; ++col) {
					getComponent(i++).setBounds((int) left, x, (int) width,
							(int) height);
					left += gapX + width;
				}
				top += height + gapY;
			}
			left = gapX;
			// the last row shares its width among the remaining components
			if (i < count) {
				// With 5 children in 3 rows of 2, four fill the top rows and the fifth spans the
				// full width.
				width = (getWidth() - (1 + count - i) * gapX)
						/ (float) (count - i);
				int y = (int) top;
				int j = i;
				for (; j < count; ++j) {
					getComponent(j).setBounds((int) left, y, (int) width,
							(int) height);
					left += gapX + width;
				}
			}
		} else {
			selected.setBounds(gapX, gapY, getWidth() - gapX - gapX,
					getHeight() - gapY - gapY);
		}
	}

	private void init() throws Exception {
	}

	/**
	 * XOR-decodes an obfuscated string.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
