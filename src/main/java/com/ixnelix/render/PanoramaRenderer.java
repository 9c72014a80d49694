/*
 * Renders a perspective view of a panorama texture, whose columns are linear in heading and rows
 * linear in elevation, into an int ARGB array using fixed-point lookup tables. configure stores
 * angle limits and calls updateView, which derives the texture geometry and atan tables; resize
 * then allocates pixels and per-row tables and settles the view through updateAngles. The texture
 * arrives whole through copyTileRows, or as tiles cached on demand after setTileSources.
 * renderFrame picks one of six row renderers and returns the shared pixel array, while the angle
 * setters test each candidate view with renderEdge and isInView.
 */
package com.ixnelix.render;

import java.awt.Component;

public final class
PanoramaRenderer
	extends BaseRenderer
{
	private final double minFovLimit = 0.3141592653589793;
	/**
	 * Zero selects the single-sample renderers in renderFrame; any other value selects the
	 * four-sample ones.
	 */
	private int quality;
	private int width;
	private int height;
	/**
	 * Columns a full turn would span, width scaled by 2π/scale in updateDimensions;
	 * halfCircumference is the matching number of rows from one pole to the other.
	 */
	private int circumference;
	private int halfCircumference;
	private int viewWidth;
	private int viewHeight;
	private int halfViewWidth;
	/**
	 * Number of interpolation runs per half-row for 4-, 8- and 16-pixel runs, filled by
	 * buildTables.
	 */
	private int stepsA;
	private int stepsB;
	private int stepsC;
	/**
	 * Set to 256 by buildLookup: heights and angles are kept in 1/256 of a row or column.
	 */
	private int levelScale;
	/**
	 * Pixels per half-row, (viewWidth + 1) >> 1; each view row is drawn outward from its centre in
	 * two mirrored halves of this length.
	 */
	private int tileCount;
	private int halfViewHeight;
	private int firstRow;
	private int lastRow;
	private int firstCol;
	private int lastCol;
	private int tilesPerRow;
	private int tileColsA;
	private int tileRowsA;
	private int tileIdxA;
	private int tileIdxB;
	private int sinTableSize;
	/**
	 * Sphere row one above texture row 0; adding topRow + 1 turns a texture row into a sphere row,
	 * as renderEdge and renderRow do.
	 */
	private int topRow;
	private int bottomRow;
	private int topLimit;
	private int bottomLimit;
	/**
	 * Equal to −256·(topRow + 1); adding it to a sphere height in 1/256-row units gives the
	 * texture height.
	 */
	private int rowOffset;
	/**
	 * Number of tile slots, derived from tile size in setTileSources.
	 */
	private int cacheSize;
	/**
	 * Slot most recently filled by assignTile; −1 before any tile has been loaded.
	 */
	private int lastTileIndex = -1;
	private int maxColIndex;
	private int maxRowIndex;
	private double maxHeading;
	private double minHeading;
	private double heading;
	private double maxPitch;
	private double minPitch;
	private double pitch;
	private double maxZoom;
	private double minFov;
	private double roll;
	private double offsetX;
	private double maxRollLimit;
	private double minRollLimit;
	private double cosPitch;
	private double sinPitch;
	/**
	 * Focal length in pixels, halfViewWidth / tan(fov/2), passed as the focal argument to
	 * renderEdge and the renderers.
	 */
	private double tanRadius;
	/**
	 * Pitch that updateAngles falls back to and that setRoll steers toward; set by updateView.
	 */
	private double rollCenter;
	/**
	 * Vertical half field angle, atan(viewHeight·tan(fov/2)/viewWidth), kept in step with roll.
	 */
	private double lastAtan;
	private double scaleFactor;
	/**
	 * 2^18 / circumference: the scale applied to ray components before they index the lookup
	 * tables.
	 */
	private double radius;
	private double scaleY;
	/**
	 * 1/256-column units per radian of heading, about 166886 for 4096 columns; scaleY is the same
	 * measure per whole column.
	 */
	private double scaleX;
	/**
	 * Vertical angle the texture covers: height·scale/width.
	 */
	private double zoomRange;
	private double scale;
	/**
	 * For each view row, the pixel index where the increasing and the decreasing half-row writes
	 * begin.
	 */
	private int[] srcXA;
	private int[] srcYA;
	/**
	 * Lateral offsets of run ends for each run length; the entry just past the last run holds the
	 * centre offset, and each Y array holds the same values shifted left by 12.
	 */
	private int[] srcXB;
	private int[] srcYB;
	private int[] srcXC;
	private int[] srcYC;
	private int[] srcXD;
	private int[] srcYD;
	private int[] stepA;
	private int[] stepB;
	private int[] stepC;
	/**
	 * Indexed by 4096·a/(a + b), the angle tables hold atan(a/b) in 1/256-column units
	 * (angleTableB as half a turn minus it); the index tables turn the same angle into a clamped
	 * height above or below the equator row.
	 */
	private int[] angleTableA;
	private int[] angleTableB;
	private int[] indexTableA;
	private int[] indexTableB;
	/**
	 * colMap maps a column to itself and repeats the last column at index circumference; rowMap
	 * gives each texture row's start offset.
	 */
	private int[] colMap;
	private int[] rowMap;
	/**
	 * Allocated only in tiled mode; they index the texture at one eighth resolution for texels not
	 * drawn from the tile cache.
	 */
	private int[] blockMapX;
	private int[] blockMapY;
	/**
	 * Six corner samples written by renderEdge, edgeA as columns and edgeB as sphere rows: entries
	 * 0–2 are the top view row (outer corner, centre, mirrored corner) and 3–5 the bottom row in
	 * the same order.
	 */
	private int[] edgeA;
	private int[] edgeB;
	/**
	 * Output frame of viewWidth·viewHeight; renderFrame returns this same array each time.
	 */
	private int[] pixels;
	/**
	 * Read directly by the non-tiled renderers and, through the block maps, by the tiled
	 * renderers' fallback.
	 */
	private int[] texture;
	/**
	 * 4097 entries of 4096·sqrt(1 + t²) for t = i/4096, used to form hypotenuses in fixed point.
	 */
	private int[] sinTable;
	/**
	 * Index of the first tile in each tile row.
	 */
	private int[] tileRowStart;
	/**
	 * One per tile source; a null getValues() is treated as meaning the tile is not in the cache.
	 */
	private ChannelBuffer[] tileBuffers;
	/**
	 * Ring of cacheSize slots that assignTile fills and evicts in turn.
	 */
	private SpriteBuffer[] tileSlots;
	private RenderTarget[] tileSources;
	/**
	 * True in tiled mode: set by updateView with tiled true and by setTileSources, cleared by
	 * copyTileRows.
	 */
	private boolean dirty;
	/**
	 * Set true only in the constructor; once any check clears it, renderFrame returns null,
	 * renderEdge does nothing and the angle setters stop changing values.
	 */
	private boolean enabled;
	/**
	 * Two prefixes that resize prints with the free-memory figures.
	 */
	private static String[] messages;

	static
	{
		// Fills messages by XOR-ing each character of two literals with a key chosen by its index
		// mod 5; state 0 converts one character and state 1 checks for the end, so every character
		// is visited exactly once.
		String[] decoded = new String[2];
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = buffer;
				int index = pos;
				while (true) {
					char c = target[index];
					int key;
					switch (pos % 5) {
						case 0:
							key = 44;
							break;
						case 1:
							key = 100;
							break;
						case 2:
							key = 32;
							break;
						case 3:
							key = 19;
							break;
						default:
							key = 106;
							break;
					}
					target[index] = (char) (c ^ key);
					pos++;
					if (limit != 0) {
						break;
					}
					target = buffer;
					index = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= pos) {
				decoded[0] = new String(buffer).intern();
				char[] chars2 = "".toCharArray();
				int length2 = chars2.length;
				int pos2 = 0;
				int limit2 = length2;
				char[] buffer2 = chars2;
				int state2;
				if (length2 == 1) {
					state2 = 0;
				} else {
					state2 = 1;
				}
				while (true) {
					if (state2 == 0) {
						char[] target = buffer2;
						int index = pos2;
						while (true) {
							char c = target[index];
							int key;
							switch (pos2 % 5) {
								case 0:
									key = 44;
									break;
								case 1:
									key = 100;
									break;
								case 2:
									key = 32;
									break;
								case 3:
									key = 19;
									break;
								default:
									key = 106;
									break;
							}
							target[index] = (char) (c ^ key);
							pos2++;
							if (limit2 != 0) {
								break;
							}
							target = buffer2;
							index = limit2;
						}
						state2 = 1;
						continue;
					}
					if (limit2 <= pos2) {
						decoded[1] = new String(buffer2).intern();
						messages = decoded;
						break;
					}
					state2 = 0;
				}
				break;
			}
			state = 0;
		}
	}

	public
	PanoramaRenderer()
	{
		// maxRollLimit and minRollLimit bound setPitch at ±π/2; the edge arrays start with six
		// entries and the hypotenuse table is built here.
		quality = 0;
		roll = 0D;
		maxRollLimit = 1.5707963267948966D;
		minRollLimit = -1.5707963267948966D;
		edgeA = new int[6];
		edgeB = new int[6];
		sinTable = null;
		dirty = false;
		enabled = true;
		initSinTable();
	}

	@Override
	public void
	configure(int newWidth, int newHeight, double maxPitchValue, double minPitchValue, double maxHeadingValue,
			double minHeadingValue, double zoomValue, double minFovValue, double scaleValue, double offsetValue,
			double rollValue, double pitchValue, double headingValue, boolean tiled, int spareX, int spareY,
			Component component)
	{
		boolean flag1 = BaseRenderer.flag;
		// Scale is stored first because setMaxHeading caps maxHeading at it; the offset follows
		// because updateView places texture rows with it.
		setScale(scaleValue);
		int state;
		check: {
			if (!flag1) {
				setOffset(offsetValue);
				// Equal heading limits or equal pitch limits disable rendering for good; only
				// equality is tested.
				if (maxHeadingValue != minHeadingValue) {
					state = maxPitchValue > minPitchValue ? 1 : maxPitchValue == minPitchValue ? 0 : -1;
					if (flag1) {
						break check;
					}
					if (state == 0) {
						enabled = false;
					}
				} else {
					enabled = false;
				}
			} else {
				enabled = false;
			}
			// The heading limits must be stored before setZoom, which caps maxZoom by their
			// difference.
			setMaxPitch(maxPitchValue);
			setMinPitch(minPitchValue);
			setMaxHeading(maxHeadingValue);
			setMinHeading(minHeadingValue);
			setZoom(zoomValue);
			setMinFov(minFovValue);
			if (flag1) {
				roll = rollValue;
				return;
			}
			state = enabled ? 1 : 0;
		}
		// updateView runs only while still enabled, so a disabled renderer keeps its old geometry.
		if (state != 0) {
			updateView(newWidth, newHeight, tiled);
		}
		// The starting angles are stored unclamped; resize later passes them through updateAngles,
		// which clamps them.
		heading = headingValue;
		pitch = pitchValue;
		roll = rollValue;
	}

	@Override
	public int
	setQuality(int i)
	{
		quality = i;
		return i;
	}

	@Override
	public void
	setTileSources(RenderTarget[] sources, int perRow)
	{
		boolean flag1 = BaseRenderer.flag;
		tileSources = sources;
		dirty = true;
		// Tiles are laid out row by row, perRow to a row, so this is the number of tile rows and
		// tileColsA by tileRowsA is one tile's size: 8 sources, perRow 4, width 4096 and height
		// 2048 give 2 rows of 1024×1024 tiles.
		tilesPerRow = sources.length / perRow;
		tileColsA = width / perRow;
		tileRowsA = height / tilesPerRow;
		maxColIndex = tileColsA - 1;
		maxRowIndex = tileRowsA - 1;
		tileRowStart = new int[tilesPerRow];
		// tileRowStart[r] is r·perRow, the first tile of tile row r: [0, 4] in the example.
		tileRowStart[0] = 0;
		int index = 1;
		while (true) {
			if (index < tilesPerRow) {
				tileRowStart[index] = perRow + tileRowStart[index - 1];
				index++;
				if (flag1) {
					break;
				}
				continue;
			}
			// Floor-log2 shifts used by lookupPixel; they map pixels to whole tiles exactly only
			// when tile sides are powers of two.
			tileIdxA = log2(tileColsA);
			tileIdxB = log2(tileRowsA);
			index = sources.length;
			// Slot count shrinks as tiles grow: 4·1024·1024 = 4194304 divides 37748736 exactly 9
			// times, giving 9 slots in the example; zero slots disable rendering.
			cacheSize = 37748736 / (4 * tileColsA * tileRowsA);
			break;
		}
		int slot = cacheSize;
		if (!flag1) {
			if (slot == 0) {
				enabled = false;
			}
			tileSlots = new SpriteBuffer[cacheSize];
			// Resetting the ring pointer makes assignTile start again at slot 0.
			lastTileIndex = -1;
			slot = 0;
		}
		while (true) {
			if (slot < cacheSize) {
				// Each slot owns a pixel array the size of one tile.
				tileSlots[slot] = new SpriteBuffer(this, new int[tileColsA * tileRowsA]);
				slot++;
				if (flag1) {
					break;
				}
				continue;
			}
			tileBuffers = new ChannelBuffer[index];
			break;
		}
		int buffer = 0;
		while (buffer < index) {
			// One buffer per source, so the tile number from lookupPixel indexes buffers directly.
			tileBuffers[buffer] = new ChannelBuffer(this);
			buffer++;
			if (flag1) {
				return;
			}
		}
		System.gc();
	}

	@Override
	public void
	copyTileRows(int[] tile, int left, int top, int tileWidth, int tileHeight)
	{
		boolean flag1 = BaseRenderer.flag;
		// Whole-texture input: leaves tiled mode.
		dirty = false;
		int row = tileWidth;
		if (!flag1) {
			// A tile covering the whole texture becomes the texture itself by reference, so later
			// changes to the caller's array show in rendering.
			if (row == width) {
				row = tileHeight;
				if (!flag1) {
					if (row == height) {
						texture = tile;
						if (!flag1) {
							return;
						}
					}
					System.gc();
					row = 0;
				}
			} else {
				System.gc();
				row = 0;
			}
		}
		while (row < tileHeight) {
			// Otherwise row r of the tile goes to texture offset left + (top + r)·width, e.g. 512
			// + 1027·4096 for left 512, top 1024, r 3; texture must already be a width×height
			// array from an earlier whole-texture call, since nothing else here allocates it.
			System.arraycopy(tile, row * tileWidth, texture, left + (row + top) * width, tileWidth);
			row++;
			if (flag1) {
				break;
			}
		}
	}

	@Override
	public void
	resize(int newWidth, int newHeight, Component component)
	{
		boolean flag1 = BaseRenderer.flag;
		viewWidth = newWidth;
		viewHeight = newHeight;
		int value;
		setup: {
			if (!flag1) {
				// Views narrower than 17 pixels or with negative height disable rendering.
				if (viewWidth >= 17) {
					value = viewHeight;
					if (flag1) {
						break setup;
					}
					if (value < 0) {
						enabled = false;
					}
				} else {
					enabled = false;
				}
			} else {
				enabled = false;
			}
			// Free memory is printed before and after the collection request.
			System.out.println(messages[0] + Runtime.getRuntime().freeMemory());
			System.gc();
			System.out.println(messages[1] + Runtime.getRuntime().freeMemory());
			// pixels is replaced on every resize, so an array obtained earlier from renderFrame or
			// getPixels no longer receives frames.
			pixels = new int[viewWidth * viewHeight];
			value = 0;
		}
		int index = value;
		while (true) {
			if (index < pixels.length) {
				// The frame is pre-filled with one fixed colour value, so pixels no renderer
				// writes keep it.
				pixels[index] = 61455;
				index++;
				if (flag1) {
					break;
				}
				continue;
			}
			// Half-row length rounded up: 640 columns give 320, 641 give 321.
			tileCount = viewWidth + 1 >> 1;
			halfViewWidth = viewWidth / 2;
			halfViewHeight = viewHeight / 2;
			break;
		}
		int state = viewHeight;
		tables: {
			if (!flag1) {
				// The per-row tables need radius from updateView, so resize must follow configure;
				// a zero height skips them.
				if (state > 0) {
					state = enabled ? 1 : 0;
					if (flag1) {
						break tables;
					}
					if (state != 0) {
						buildTables(radius, viewWidth, viewHeight);
					}
				}
				if (flag1) {
					updateAngles(heading, pitch, roll);
					return;
				}
				state = enabled ? 1 : 0;
			}
		}
		if (state == 0) {
			return;
		}
		// Clamps the stored angles to the new view and recomputes focal length and vertical
		// half-angle.
		updateAngles(heading, pitch, roll);
	}

	@Override
	public boolean
	updateView(int newWidth, int newHeight, boolean tiled)
	{
		boolean flag2 = BaseRenderer.flag;
		boolean failed = false;
		// isValid accepts every size.
		boolean valid = isValid(newWidth, newHeight);
		if (!flag2) {
			if (valid) {
				width = newWidth;
				height = newHeight;
				if (!flag2) {
					// dirty must be set before buildLookup, which allocates the block maps only in
					// tiled mode.
					updateDimensions();
					if (tiled) {
						dirty = true;
						if (flag2) {
							dirty = false;
						}
					} else {
						dirty = false;
					}
				} else {
					dirty = false;
				}
				// Width 4096, height 2048 and scale 2π give circumference 4096, zoomRange π and
				// radius 64.
				zoomRange = height * scale / width;
				scaleY = circumference / 6.283185307179586;
				scaleX = scaleY * 256.0;
				// buildLookup sets levelScale, so rowOffset below must be computed after it.
				buildLookup(circumference, halfCircumference);
				// max(circumference, halfCircumference) is circumference for any non-negative
				// value, so radius is 2^18 / circumference.
				radius = 262144.0 / Math.max(circumference, halfCircumference);
				scaleY = circumference / 6.283185307179586;
				scaleX = scaleY * 256.0;
				// Sphere row above the texture's first row, with offsetX the pitch of the
				// texture's top edge: half 2048 and offsetX π/2 give (int)(1024 − 1024 + 0.5) − 1
				// = −1, so texture row 0 is sphere row 0.
				topRow = (int) (halfCircumference / 2 - halfCircumference * offsetX / 3.141592653589793 + 0.5) - 1;
				// topRow −1 gives rowOffset 0; topRow 99 gives −25600.
				rowOffset = -levelScale * (topRow + 1);
				bottomRow = height + topRow;
				// Sphere rows of the pitch limits, truncated without rounding; half 2048 with
				// limits ±π/2 gives −1 and 2047.
				topLimit = (int) (halfCircumference * 0.5 - halfCircumference * maxPitch / 3.141592653589793) - 1;
				bottomLimit = (int) (halfCircumference * 0.5 - halfCircumference * minPitch / 3.141592653589793) - 1;
				int first;
				if (!flag2) {
					if (topLimit > topRow) {
						first = topLimit;
					} else {
						first = topRow;
					}
				} else {
					first = topRow;
				}
				// Allowed rows are the overlap of the texture's rows and the pitch limits; the
				// bounds checks treat firstRow as exclusive and lastRow as inclusive.
				firstRow = first;
				int last;
				if (!flag2) {
					if (bottomLimit < bottomRow) {
						last = bottomLimit;
					} else {
						last = bottomRow;
					}
				} else {
					last = bottomRow;
				}
				lastRow = last;
				// Chooses rollCenter: a full-turn heading range whose allowed rows reach only the
				// bottom pole (lastRow + 1 equals halfCircumference, firstRow not −1) gets −π/2,
				// one reaching only the top pole gets π/2, and every other case takes the midpoint
				// below.
				int probe = lastRow + 1;
				int target = halfCircumference;
				center: {
					fallback: {
						tail: {
							if (!flag2) {
								pole: {
									if (probe == target) {
										probe = firstRow;
										target = -1;
										if (flag2) {
											break tail;
										}
										if (probe != target) {
											double span = maxHeading - minHeading;
											probe = span > 6.283185307179586 ? 1 : span == 6.283185307179586 ? 0 : -1;
											if (flag2) {
												break pole;
											}
											if (probe == 0) {
												rollCenter = -1.5707963267948966;
												if (!flag2) {
													break center;
												}
											}
										}
									}
									if (flag2) {
										break fallback;
									}
									probe = lastRow;
								}
								target = halfCircumference - 1;
							}
						}
						if (probe != target) {
							if (!flag2) {
								if (firstRow == -1) {
									if (!flag2) {
										if (maxHeading - minHeading == 6.283185307179586) {
											rollCenter = 1.5707963267948966;
											if (!flag2) {
												break center;
											}
										}
									}
								}
							}
						}
					}
					// Midpoint of the pitch range that is both covered and allowed: offsetX π/4,
					// zoomRange π/2 and limits ±π/2 give (π/4 − π/4)/2 = 0.
					rollCenter = (Math.min(offsetX, maxPitch) + Math.max(offsetX - zoomRange, minPitch)) * 0.5;
				}
				// Allowed columns from the heading limits, rounded, with lastCol then capped at
				// width: headings 0 to 2π on 4096 columns give 0 and 4095.
				firstCol = (int) (circumference * minHeading / 6.283185307179586 + 0.5);
				lastCol = (int) (circumference * maxHeading / 6.283185307179586 + 0.5) - 1;
				int col;
				if (!flag2) {
					if (lastCol < width) {
						col = lastCol;
					} else {
						col = width;
					}
				} else {
					col = width;
				}
				lastCol = col;
				return true;
			}
			valid = failed;
		}
		return valid;
	}

	@Override
	public double
	getPitch()
	{
		return pitch;
	}

	@Override
	public double
	getRoll()
	{
		return roll;
	}

	@Override
	public double
	getHeading()
	{
		return heading;
	}

	@Override
	public double
	setHeading(double d)
	{
		boolean flag1 = BaseRenderer.flag;
		double current;
		while (true) {
			apply: {
				normalize: {
					// Wraps into [0, 2π]: −0.5 becomes about 5.783, and exactly 2π is kept.
					if (d > 6.283185307179586) {
						d -= 6.283185307179586;
						if (flag1) {
							break normalize;
						}
						continue;
					}
					while (d < 0.0) {
						d += 6.283185307179586;
						if (flag1) {
							break apply;
						}
					}
				}
				current = heading;
				if (flag1) {
					return current;
				}
				// Nothing is recomputed for an unchanged heading or while disabled; the current
				// heading is returned either way.
				if (current != d) {
					if (flag1) {
						break;
					}
					if (enabled) {
						// Projects the candidate view's six corners into edgeA and edgeB; they
						// keep the candidate's values even when it is rejected.
						renderEdge(viewHeight, halfViewHeight, radius, circumference, tanRadius, pitch, sinPitch, cosPitch,
								lastAtan, d, rowOffset, colMap);
						if (flag1) {
							break;
						}
						// The heading changes only when every corner lies inside the allowed rows
						// and columns.
						if (isInView(lastAtan, pitch)) {
							heading = d;
						}
					}
				}
			}
			break;
		}
		return heading;
	}

	@Override
	public double
	setPitch(double d)
	{
		boolean flag1 = BaseRenderer.flag;
		double current = pitch;
		if (!flag1) {
			done: {
				if (current != d) {
					if (!flag1) {
						if (enabled) {
							double upper = maxRollLimit;
							// Values beyond ±π/2 are pinned to the limit and stored, with sine and
							// cosine, without the view test.
							int cmp = d > upper ? 1 : d == upper ? 0 : -1;
							double cos;
							cosine: {
								if (!flag1) {
									if (cmp > 0) {
										pitch = maxRollLimit;
										cosPitch = Math.cos(pitch);
										sinPitch = Math.sin(pitch);
										if (!flag1) {
											break done;
										}
									}
									cos = d;
									if (flag1) {
										break cosine;
									}
									double lower = minRollLimit;
									cmp = cos < lower ? -1 : cos == lower ? 0 : 1;
								}
								if (cmp < 0) {
									pitch = minRollLimit;
									cosPitch = Math.cos(pitch);
									sinPitch = Math.sin(pitch);
									if (!flag1) {
										break done;
									}
								}
								// An in-range value is kept only if its corners pass isInView;
								// otherwise pitch stays as it was and that old value is returned.
								cos = Math.cos(d);
							}
							double cosValue = cos;
							double sin = Math.sin(d);
							renderEdge(viewHeight, halfViewHeight, radius, circumference, tanRadius, d, sin, cosValue, lastAtan,
									heading, rowOffset, colMap);
							if (!flag1) {
								if (isInView(lastAtan, d)) {
									pitch = d;
									cosPitch = cosValue;
									sinPitch = sin;
								}
							}
						}
					}
				}
			}
			current = pitch;
		}
		return current;
	}

	@Override
	public double
	setRoll(double d)
	{
		boolean flag1 = BaseRenderer.flag;
		double current = roll;
		if (!flag1) {
			done: {
				applied: {
					if (current != d) {
						if (flag1) {
							break done;
						}
						if (enabled) {
							// The argument is the horizontal field of view, since focal length is
							// halfViewWidth / tan(d/2); above maxZoom it is pinned to maxZoom and
							// tested once, and on failure nothing changes.
							double widest = maxZoom;
							int cmp = d > widest ? 1 : d == widest ? 0 : -1;
							if (!flag1) {
								if (cmp > 0) {
									d = maxZoom;
									// Vertical half-angle for this field: a 640×480 view at d =
									// π/2 gives atan(480·1/640) ≈ 0.6435.
									double limitAngle = Math.atan(viewHeight * Math.tan(d * 0.5) / viewWidth);
									double limitFocal = halfViewWidth / Math.tan(d * 0.5);
									renderEdge(viewHeight, halfViewHeight, radius, circumference, limitFocal, pitch, sinPitch,
											cosPitch, limitAngle, heading, rowOffset, colMap);
									if (flag1) {
										break done;
									}
									if (!isInView(limitAngle, pitch)) {
										break applied;
									}
									tanRadius = limitFocal;
									roll = d;
									lastAtan = limitAngle;
									if (!flag1) {
										break applied;
									}
								}
								// Below minFov the same single test runs with minFov.
								double narrowest = minFov;
								cmp = d < narrowest ? -1 : d == narrowest ? 0 : 1;
							}
							if (!flag1) {
								if (cmp < 0) {
									d = minFov;
									double limitAngle = Math.atan(viewHeight * Math.tan(d * 0.5) / viewWidth);
									double limitFocal = halfViewWidth / Math.tan(d * 0.5);
									renderEdge(viewHeight, halfViewHeight, radius, circumference, limitFocal, pitch, sinPitch,
											cosPitch, limitAngle, heading, rowOffset, colMap);
									if (flag1) {
										break done;
									}
									if (!isInView(limitAngle, pitch)) {
										break applied;
									}
									tanRadius = limitFocal;
									roll = d;
									lastAtan = limitAngle;
									if (!flag1) {
										break applied;
									}
								}
								cmp = halfViewWidth;
							}
							double focal = cmp / Math.tan(d * 0.5);
							double halfAngle = Math.atan(viewHeight * Math.tan(d * 0.5) / viewWidth);
							renderEdge(viewHeight, halfViewHeight, radius, circumference, focal, pitch, sinPitch, cosPitch,
									halfAngle, heading, rowOffset, colMap);
							if (!flag1) {
								// An in-range field that fits is taken without moving the pitch.
								if (isInView(halfAngle, pitch)) {
									tanRadius = focal;
									roll = d;
									lastAtan = halfAngle;
									if (!flag1) {
										break applied;
									}
								}
							}
							// Otherwise the view is retried with pitch moved toward rollCenter by
							// twice the growth of the vertical half-angle: pitch 0.5 above centre
							// 0, lastAtan 0.3 and new half-angle 0.35 give 0.5 − 0.1 = 0.4; a
							// pitch equal to rollCenter is left as it is.
							double newPitch = pitch;
							double center = rollCenter;
							int side = newPitch > center ? 1 : newPitch == center ? 0 : -1;
							double cos;
							cosine: {
								shifted: {
									if (!flag1) {
										if (side > 0) {
											newPitch -= (halfAngle - lastAtan) * 2.0;
											if (!flag1) {
												break shifted;
											}
										}
										cos = newPitch;
										if (flag1) {
											break cosine;
										}
										double centerValue = rollCenter;
										side = cos < centerValue ? -1 : cos == centerValue ? 0 : 1;
									}
									if (side < 0) {
										newPitch += (halfAngle - lastAtan) * 2.0;
									}
								}
								cos = Math.cos(newPitch);
							}
							double cosValue = cos;
							double sin = Math.sin(newPitch);
							// This retry takes focal length from viewWidth·0.5, which for an odd
							// width is half a pixel more than halfViewWidth gives (320.5 against
							// 320 for 641).
							double shiftedFocal = viewWidth * 0.5 / Math.tan(d * 0.5);
							renderEdge(viewHeight, halfViewHeight, radius, circumference, shiftedFocal, newPitch, sin, cosValue,
									halfAngle, heading, rowOffset, colMap);
							if (!flag1) {
								// Field, shifted pitch and its sine and cosine are kept together
								// only if the shifted view fits; otherwise roll is unchanged.
								if (isInView(halfAngle, newPitch)) {
									tanRadius = shiftedFocal;
									roll = d;
									pitch = newPitch;
									cosPitch = cosValue;
									sinPitch = sin;
									lastAtan = halfAngle;
								}
							} else {
								lastAtan = halfAngle;
							}
						}
					}
				}
			}
			current = roll;
		}
		return current;
	}

	@Override
	public int[]
	renderFrame(boolean complete)
	{
		boolean flag1 = BaseRenderer.flag;
		// Returns null once rendering is disabled.
		int state = enabled ? 1 : 0;
		if (!flag1) {
			if (state == 0) {
				return null;
			}
			state = dirty ? 1 : 0;
		}
		render: {
			plain: {
				if (!flag1) {
					// Tiled mode: quality 0 takes one sample per pixel (renderSampled when
					// complete is false, renderBilinear when true), any other quality blends four
					// (renderBicubic when false, renderAveraged when true); the false variants
					// consult each tile source's isVisible and otherwise read the one-eighth
					// texture, the true variants load every tile they touch.
					if (state != 0) {
						int mode = quality;
						if (!flag1) {
							if (mode == 0) {
								if (!complete) {
									renderSampled(viewHeight, halfViewHeight, radius, circumference, height, tanRadius, pitch,
											sinPitch, cosPitch, lastAtan, heading, rowOffset, tileIdxA, rowMap, colMap,
											tileBuffers, tileSources, tileSlots, tileIdxB, width, tileRowStart, maxRowIndex,
											maxColIndex, cacheSize);
									if (!flag1) {
										break render;
									}
								}
								renderBilinear(viewHeight, halfViewHeight, radius, circumference, height, tanRadius, pitch,
										sinPitch, cosPitch, lastAtan, heading, rowOffset, tileIdxA, rowMap, colMap, tileBuffers,
										tileSources, tileSlots, tileIdxB, width, tileRowStart, maxRowIndex, maxColIndex,
										cacheSize);
								if (!flag1) {
									break render;
								}
							}
							mode = complete ? 1 : 0;
						}
						if (mode == 0) {
							renderBicubic(viewHeight, halfViewHeight, radius, circumference, height, tanRadius, pitch,
									sinPitch, cosPitch, lastAtan, heading, rowOffset, tileIdxA, rowMap, colMap, tileBuffers,
									tileSources, tileSlots, tileIdxB, width, tileRowStart, maxRowIndex, maxColIndex, cacheSize);
							if (!flag1) {
								break render;
							}
						}
						renderAveraged(viewHeight, halfViewHeight, radius, circumference, height, tanRadius, pitch, sinPitch,
								cosPitch, lastAtan, heading, rowOffset, tileIdxA, rowMap, colMap, tileBuffers, tileSources,
								tileSlots, tileIdxB, width, tileRowStart, maxRowIndex, maxColIndex, cacheSize);
						if (!flag1) {
							break render;
						}
					}
					if (flag1) {
						break plain;
					}
					state = quality;
				}
				// Non-tiled mode reads texture directly: one sample at quality 0, four blended
				// samples otherwise.
				if (state == 0) {
					renderNearest(viewHeight, halfViewHeight, radius, circumference, height, tanRadius, pitch, sinPitch,
							cosPitch, lastAtan, heading, rowOffset, rowMap, colMap);
					if (!flag1) {
						break render;
					}
				}
			}
			renderBlended(viewHeight, halfViewHeight, radius, circumference, height, tanRadius, pitch, sinPitch, cosPitch,
					lastAtan, heading, rowOffset, rowMap, colMap);
		}
		// Callers receive the shared array, which the next frame overwrites in place.
		return pixels;
	}

	@Override
	public void
	release()
	{
		// Drops the large arrays; tile sources, the hypotenuse table and the block maps are kept,
		// and rendering again needs updateView, resize and fresh texture or tile input to rebuild
		// what is cleared here.
		texture = null;
		pixels = null;
		srcXA = null;
		srcYA = null;
		srcXB = null;
		srcYB = null;
		srcXC = null;
		srcYC = null;
		srcXD = null;
		srcYD = null;
		stepA = null;
		stepB = null;
		stepC = null;
		angleTableA = null;
		angleTableB = null;
		indexTableA = null;
		indexTableB = null;
		colMap = null;
		rowMap = null;
		edgeA = null;
		edgeB = null;
		// Fresh edge arrays are allocated so renderEdge and the bounds checks can still run.
		edgeA = new int[6];
		edgeB = new int[6];
		tileSlots = null;
		tileBuffers = null;
		System.gc();
	}

	@Override
	public int[]
	getPixels()
	{
		return pixels;
	}

	@Override
	public void
	renderRow(int i, int j)
	{
		// Turns a texture-row index into a sphere row with topRow + 1, then projects that texture
		// point into view coordinates left in originX and originY.
		projectPoint(i, j + topRow + 1, heading, pitch, width, height, scale, zoomRange, tanRadius, halfCircumference, viewWidth, viewHeight);
	}

	private void
	projectPoint(int x, int y, double yaw, double tilt, int srcWidth, int srcHeight, double horizontalSpan,
			double verticalSpan, double focal, int rowSpan, int outWidth, int outHeight)
	{
		boolean flag1 = BaseRenderer.flag;
		double shiftedYaw = yaw - 3.141592653589793;
		double cosYaw = Math.cos(shiftedYaw);
		double sinYaw = Math.sin(shiftedYaw);
		double cosTilt = Math.cos(tilt);
		double sinTilt = Math.sin(tilt);
		// Only an exact sine of 1 or −1 triggers the one-degree nudge, which keeps cosTilt away
		// from zero for the division below.
		int probe = sinTilt > 1.0 ? 1 : sinTilt == 1.0 ? 0 : -1;
		if (!flag1) {
			// nudge away from the poles by one degree
			if (probe == 0) {
				sinTilt = Math.sin(tilt - 0.017453292519943295);
				cosTilt = Math.cos(tilt - 0.017453292519943295);
			}
			probe = sinTilt > -1.0 ? 1 : sinTilt == -1.0 ? 0 : -1;
		}
		if (!flag1) {
			if (probe == 0) {
				sinTilt = Math.sin(tilt + 0.017453292519943295);
				cosTilt = Math.cos(tilt + 0.017453292519943295);
			}
			probe = x;
		}
		// Heading offset of the point from the texture's horizontal centre: x = 0 on a 4096-wide
		// texture spanning 2π gives −π.
		double across = (probe - srcWidth / 2.0) / srcWidth * horizontalSpan;
		// Elevation of the point: y equal to rowSpan/2 gives 0, smaller y a positive angle.
		double along = (rowSpan / 2.0 - y) / srcHeight * verticalSpan;
		double cosAcross = Math.cos(across);
		double sinAcross = Math.sin(across);
		double cosAlong = Math.cos(along);
		double sinAlong = Math.sin(along);
		// Dot product of the view direction and the point's direction; a negative value means the
		// point lies behind the viewer.
		double depth = cosYaw * cosTilt * cosAcross * cosAlong + sinYaw * cosTilt * sinAcross * cosAlong + sinTilt * sinAlong;
		if (!flag1) {
			if (depth >= 0.0) {
				double distance = focal / depth;
				double lift = distance * sinAlong;
				// Dividing by depth scales the point onto the focal plane before it is offset from
				// the view centre.
				originX = (int) (distance * cosAlong * Math.sin(across - shiftedYaw) + outWidth / 2.0);
				// Vertical position from the point's height above the focal plane, corrected for
				// tilt by dividing by cosTilt.
				originY = (int) (outHeight / 2.0 - (int) ((lift - focal * sinTilt) / cosTilt));
				if (!flag1) {
					return;
				}
			}
			// Points behind the viewer get coordinates 10000 beyond the view, so they fall outside
			// it.
			originX = outWidth + 10000;
		}
		originY = outHeight + 10000;
	}

	private void
	setMaxHeading(double d)
	{
		boolean flag1 = BaseRenderer.flag;
		// Clamps to [0, 2π] and then caps at scale, the heading span the texture covers, so scale
		// must already be set.
		int cmp = d > 6.283185307179586 ? 1 : d == 6.283185307179586 ? 0 : -1;
		if (!flag1) {
			if (cmp > 0) {
				d = 6.283185307179586;
			}
			cmp = d < 0.0 ? -1 : d == 0.0 ? 0 : 1;
		}
		double value;
		if (!flag1) {
			if (cmp < 0) {
				d = 0.0;
			}
			value = d;
			if (flag1) {
				d = value;
				maxHeading = d;
				return;
			}
			double limit = scale;
			cmp = value > limit ? 1 : value == limit ? 0 : -1;
		}
		if (cmp > 0) {
			value = scale;
			d = value;
		}
		maxHeading = d;
	}

	private void
	setMinHeading(double d)
	{
		boolean flag1 = BaseRenderer.flag;
		// Clamped to [0, 2π] only; it is not compared with maxHeading.
		int cmp = d > 6.283185307179586 ? 1 : d == 6.283185307179586 ? 0 : -1;
		double value;
		if (!flag1) {
			if (cmp > 0) {
				d = 6.283185307179586;
			}
			value = d;
			if (flag1) {
				d = value;
				minHeading = d;
				return;
			}
			cmp = value < 0.0 ? -1 : value == 0.0 ? 0 : 1;
		}
		if (cmp < 0) {
			value = 0.0;
			d = value;
		}
		minHeading = d;
	}

	private void
	setMaxPitch(double d)
	{
		double value = d;
		if (!BaseRenderer.flag) {
			maxPitch = value;
			// Only an upper cap at π/2; there is no lower bound.
			if (!(d > 1.5707963267948966)) {
				return;
			}
			value = 1.5707963267948966;
		}
		maxPitch = value;
	}

	private void
	setMinPitch(double d)
	{
		double value = d;
		if (!BaseRenderer.flag) {
			minPitch = value;
			// Only a lower floor at −π/2.
			if (!(d < -1.5707963267948966)) {
				return;
			}
			value = -1.5707963267948966;
		}
		minPitch = value;
	}

	private void
	setZoom(double d)
	{
		maxZoom = d;
		// maxZoom is the smallest of the request, 5π/6 and the heading span: with headings 0 to
		// π/2 a request of π becomes π/2.
		double d1 = Math.min(2.6179938779914944, maxHeading - minHeading);
		if(d > d1)
			maxZoom = d1;
	}

	private void
	setMinFov(double d)
	{
		double value = d;
		if (!BaseRenderer.flag) {
			minFov = value;
			// minFov is raised to at least π/6.
			if (!(d < 0.5235987755982988)) {
				return;
			}
			value = 0.5235987755982988;
		}
		minFov = value;
	}

	private void
	setOffset(double d)
	{
		offsetX = d;
	}

	private void
	setScale(double d)
	{
		scale = d;
	}

	private void
	updateAngles(double yaw, double tilt, double fov)
	{
		boolean flag1 = BaseRenderer.flag;
		int state;
		while (true) {
			clampFov: {
				normalize: {
					// Same wrap into [0, 2π] as setHeading.
					if (yaw > 6.283185307179586) {
						yaw -= 6.283185307179586;
						if (flag1) {
							break normalize;
						}
						continue;
					}
					while (yaw < 0.0) {
						yaw += 6.283185307179586;
						if (flag1) {
							break clampFov;
						}
					}
				}
				// The field is raised to minFov and then capped at maxZoom, so maxZoom wins if the
				// two cross.
				double narrowest = minFov;
				state = fov < narrowest ? -1 : fov == narrowest ? 0 : 1;
				if (flag1) {
					break;
				}
				if (state < 0) {
					fov = minFov;
				}
			}
			double widest = maxZoom;
			state = fov > widest ? 1 : fov == widest ? 0 : -1;
			break;
		}
		if (!flag1) {
			if (state > 0) {
				fov = maxZoom;
			}
			state = viewHeight;
		}
		// Vertical half-angle and focal length both follow from the clamped field.
		double halfFovAngle = Math.atan(state * Math.tan(fov * 0.5) / viewWidth);
		double focal = halfViewWidth / Math.tan(fov * 0.5);
		double topPitch = maxPitch;
		// Pitch is capped at maxPitch or else raised to minPitch, so maxPitch wins if the two
		// cross.
		int side = tilt > topPitch ? 1 : tilt == topPitch ? 0 : -1;
		double cos;
		cosine: {
			clampTilt: {
				if (!flag1) {
					if (side > 0) {
						tilt = maxPitch;
						if (!flag1) {
							break clampTilt;
						}
					}
					cos = tilt;
					if (flag1) {
						break cosine;
					}
					double bottomPitch = minPitch;
					side = cos < bottomPitch ? -1 : cos == bottomPitch ? 0 : 1;
				}
				if (side < 0) {
					tilt = minPitch;
				}
			}
			cos = Math.cos(tilt);
		}
		double cosValue = cos;
		double sin = Math.sin(tilt);
		// First try of the requested view as clamped; probe records whether it fits.
		renderEdge(viewHeight, halfViewHeight, radius, circumference, focal, tilt, sin, cosValue, halfFovAngle, yaw, rowOffset, colMap);
		int probe = isInView(halfFovAngle, tilt) ? 1 : 0;
		if (!flag1) {
			if (probe == 0) {
				// view does not fit: fall back to the centre of the allowed pitch range
				double center = rollCenter;
				int pole = center > 1.5707963267948966 ? 1 : center == 1.5707963267948966 ? 0 : -1;
				pick: {
					double centerValue;
					double bound;
					if (!flag1) {
						if (pole == 0) {
							double poleAngle = Math.atan(viewHeight * Math.tan(Math.min(maxZoom * 0.5, 1.5707963267948966 - minPitch)))
									- 0.008726646259971648;
						}
						// Any rollCenter other than the bottom pole uses half the covered and
						// allowed pitch range less half a degree: a range from π/4 to −π/4 gives
						// 0.7854 − 0.0087 ≈ 0.7767.
						centerValue = rollCenter;
						bound = -1.5707963267948966;
						if (flag1) {
							halfFovAngle = centerValue - bound;
							break pick;
						}
						pole = centerValue > bound ? 1 : centerValue == bound ? 0 : -1;
					}
					if (pole == 0) {
						// At the bottom pole the half-angle is atan(viewHeight·tan(min(maxZoom/2,
						// π/2 + maxPitch))) less half a degree.
						halfFovAngle = Math.atan(viewHeight * Math.tan(Math.min(maxZoom * 0.5, 1.5707963267948966 + maxPitch)))
								- 0.008726646259971648;
						if (flag1) {
							centerValue = Math.abs(Math.min(offsetX, maxPitch) - Math.max(offsetX - zoomRange, minPitch)) * 0.5;
							bound = 0.008726646259971648;
							halfFovAngle = centerValue - bound;
						}
					} else {
						centerValue = Math.abs(Math.min(offsetX, maxPitch) - Math.max(offsetX - zoomRange, minPitch)) * 0.5;
						bound = 0.008726646259971648;
						halfFovAngle = centerValue - bound;
					}
				}
				// The retry uses rollCenter itself as pitch, with sine and cosine recomputed.
				tilt = rollCenter;
				cosValue = Math.cos(tilt);
				sin = Math.sin(tilt);
				// Turns the vertical half-angle back into a horizontal field:
				// 2·atan(viewWidth·tan(h)/viewHeight).
				fov = Math.atan(viewWidth * Math.tan(halfFovAngle) / viewHeight) * 2.0;
				// Tiled mode overrides the derived field with minFov.
				int check = dirty ? 1 : 0;
				if (!flag1) {
					if (check != 0) {
						fov = minFov;
					}
					double widest = maxZoom;
					check = fov > widest ? 1 : fov == widest ? 0 : -1;
				}
				if (!flag1) {
					if (check > 0) {
						fov = maxZoom;
					}
					// A field below π/10 after capping disables rendering; otherwise, when the
					// allowed rows lie wholly below or wholly above row halfCircumference/2 − 1,
					// the field becomes π/6.
					check = fov < 0.3141592653589793 ? -1 : fov == 0.3141592653589793 ? 0 : 1;
				}
				focalSetup: {
					limitFov: {
						if (!flag1) {
							if (check < 0) {
								enabled = false;
								if (!flag1) {
									break limitFov;
								}
							}
							check = firstRow;
						}
						int middle = halfCircumference / 2 - 1;
						if (!flag1) {
							if (check > middle) {
								fov = 0.5235987755982988;
								break limitFov;
							}
							check = lastRow;
							if (flag1) {
								break focalSetup;
							}
							middle = halfCircumference / 2 - 1;
						}
						if (check < middle) {
							fov = 0.5235987755982988;
						}
					}
					// Half-angle and focal length are recomputed from the final field so
					// renderEdge sees a consistent pair.
					halfFovAngle = Math.atan(viewHeight * Math.tan(fov * 0.5) / viewWidth);
					check = halfViewWidth;
				}
				focal = check / Math.tan(fov * 0.5);
			}
			// Retries at rollCenter; probe then holds the first corner column for the tests below.
			renderEdge(viewHeight, halfViewHeight, radius, circumference, focal, tilt, sin, cosValue, halfFovAngle, yaw, rowOffset, colMap);
			probe = edgeA[0];
		}
		// The chain tests the outer corner columns strictly against firstCol and lastCol, and that
		// each view row's columns rise from edgeA[0] to edgeA[2] and from edgeA[3] to edgeA[5]; if
		// every test holds the heading is kept.
		int limit = lastCol;
		recenter: {
			keep: {
				compare: {
					if (!flag1) {
						if (probe < limit) {
							probe = edgeA[0];
							limit = firstCol;
							if (flag1) {
								break compare;
							}
							if (probe > limit) {
								probe = edgeA[3];
								limit = lastCol;
								if (flag1) {
									break compare;
								}
								if (probe < limit) {
									probe = edgeA[3];
									limit = firstCol;
									if (flag1) {
										break compare;
									}
									if (probe > limit) {
										probe = edgeA[2];
										limit = lastCol;
										if (flag1) {
											break compare;
										}
										if (probe < limit) {
											probe = edgeA[2];
											limit = firstCol;
											if (flag1) {
												break compare;
											}
											if (probe > limit) {
												probe = edgeA[5];
												limit = lastCol;
												if (flag1) {
													break compare;
												}
												if (probe < limit) {
													probe = edgeA[5];
													limit = firstCol;
													if (flag1) {
														break compare;
													}
													if (probe > limit) {
														probe = edgeA[0];
														limit = edgeA[2];
														if (flag1) {
															break compare;
														}
														if (probe < limit) {
															probe = edgeA[3];
															if (flag1) {
																break recenter;
															}
															if (probe < edgeA[5]) {
																break keep;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// When a test fails and the allowed columns are not the full circle
						// (lastCol − firstCol not circumference − 1), heading moves to the middle
						// of the heading range: limits 0 and π give π/2.
						probe = lastCol - firstCol;
						if (flag1) {
							break recenter;
						}
						limit = circumference - 1;
					}
				}
				if (probe != limit) {
					yaw = (maxHeading + minHeading) * 0.5;
				}
			}
			// Final projection; if this view still fails, rendering is disabled but the angles
			// below are stored anyway.
			renderEdge(viewHeight, halfViewHeight, radius, circumference, focal, tilt, sin, cosValue, halfFovAngle, yaw, rowOffset, colMap);
			if (flag1) {
				lastAtan = halfFovAngle;
				return;
			}
			probe = isInView(halfFovAngle, tilt) ? 1 : 0;
		}
		if (probe == 0) {
			enabled = false;
		}
		// Field, heading, pitch with its sine and cosine, focal length and half-angle are
		// committed together, so later renders see one consistent set.
		roll = fov;
		heading = yaw;
		pitch = tilt;
		sinPitch = sin;
		cosPitch = cosValue;
		tanRadius = focal;
		lastAtan = halfFovAngle;
	}

	private void
	buildTables(double unitScale, int cols, int rows)
	{
		boolean flag1 = BaseRenderer.flag;
		// Called from resize with radius, viewWidth and viewHeight.
		srcXA = new int[rows];
		srcYA = new int[rows];
		// Row start indices: the increasing write starts at halfViewWidth, and the decreasing one
		// starts there too for an odd width but one pixel left for an even width; a 640-wide view
		// gives 320 and 319 in row 0, 960 and 959 in row 1.
		int leftStart = halfViewWidth;
		// span is radius rounded, the lateral step per pixel in the same units as the ray
		// components; for an even width the centre offset base becomes (span + 1) >> 1 instead of
		// 1.
		int span = (int) (unitScale + 0.5);
		int base = 1;
		int parity = cols % 2;
		if (!flag1) {
			if (parity == 0) {
				base = span + 1 >> 1;
				leftStart = halfViewWidth - 1;
			}
			parity = base << 12;
		}
		int baseFixed = parity;
		srcXA[0] = halfViewWidth;
		srcYA[0] = leftStart;
		int count = 1;
		while (true) {
			if (count < rows) {
				srcXA[count] = cols + srcXA[count - 1];
				srcYA[count] = cols + srcYA[count - 1];
				count++;
				if (flag1) {
					break;
				}
				continue;
			}
			count = 0;
			break;
		}
		// First of three passes, for runs of 4, 8 and 16 pixels.
		int block = 1 << 2;
		int covered = 0;
		while (true) {
			// Counts the runs needed to cover tileCount: ceil(321 / 4) = 81.
			if (covered < tileCount) {
				count++;
				covered += block;
				if (flag1) {
					break;
				}
				continue;
			}
			stepA = new int[count];
			covered = 0;
			break;
		}
		int index = 0;
		int product;
		int factor;
		while (true) {
			if (index < count) {
				// Each entry is the negated pixel count of its run, so the renderers count up to
				// zero; the last run holds only the remainder (321 − 320 = 1 pixel), and the
				// entries always sum to −tileCount.
				stepA[index] = -block;
				covered += block;
				if (!flag1) {
					product = covered;
					factor = tileCount;
					if (flag1) {
						break;
					}
					if (product > factor) {
						stepA[index] = -tileCount + (covered - block);
					}
					index++;
				}
				if (!flag1) {
					continue;
				}
			}
			stepsA = count + 1;
			srcXB = new int[stepsA];
			srcYB = new int[stepsA];
			// Entry count holds the centre offset; entries 0 to count − 1 hold run ends base + (i
			// + 1)·span·block, and the Y copy is shifted left 12 for the 4096-scaled index
			// divisions.
			srcXB[count] = base;
			srcYB[count] = baseFixed;
			product = span;
			factor = block;
			break;
		}
		// Lateral distance covered by one run: span·block, 256 for span 64 and 4-pixel runs.
		int stride = product * factor;
		srcXB[0] = base + stride;
		srcYB[0] = srcXB[0] << 12;
		int next = 1;
		while (true) {
			if (next < count) {
				srcXB[next] = stride + srcXB[next - 1];
				srcYB[next] = srcXB[next] << 12;
				next++;
				if (flag1) {
					break;
				}
				continue;
			}
			// stepsA ends as the run count, so offsets[steps] addresses the centre entry.
			stepsA--;
			count = 0;
			// Second pass: 8-pixel runs fill stepB, srcXC and srcYC the same way.
			block = 1 << 3;
			break;
		}
		int covered8 = 0;
		while (true) {
			if (covered8 < tileCount) {
				count++;
				covered8 += block;
				if (flag1) {
					break;
				}
				continue;
			}
			stepB = new int[count];
			covered = 0;
			break;
		}
		int index8 = 0;
		int product8;
		int factor8;
		while (true) {
			if (index8 < count) {
				stepB[index8] = -block;
				covered += block;
				if (!flag1) {
					product8 = covered;
					factor8 = tileCount;
					if (flag1) {
						break;
					}
					if (product8 > factor8) {
						stepB[index8] = -tileCount + (covered - block);
					}
					index8++;
				}
				if (!flag1) {
					continue;
				}
			}
			stepsB = count + 1;
			srcXC = new int[stepsB];
			srcYC = new int[stepsB];
			srcXC[count] = base;
			srcYC[count] = baseFixed;
			product8 = span;
			factor8 = block;
			break;
		}
		int stride8 = product8 * factor8;
		srcXC[0] = base + stride8;
		srcYC[0] = srcXC[0] << 12;
		int next8 = 1;
		while (true) {
			if (next8 < count) {
				srcXC[next8] = stride8 + srcXC[next8 - 1];
				srcYC[next8] = srcXC[next8] << 12;
				next8++;
				if (flag1) {
					break;
				}
				continue;
			}
			stepsB--;
			count = 0;
			block = 1 << 4;
			break;
		}
		// Third pass: 16-pixel runs fill stepC, srcXD and srcYD.
		int covered16 = 0;
		while (true) {
			if (covered16 < tileCount) {
				count++;
				covered16 += block;
				if (flag1) {
					break;
				}
				continue;
			}
			stepC = new int[count];
			covered = 0;
			break;
		}
		int index16 = 0;
		int product16;
		int factor16;
		while (true) {
			if (index16 < count) {
				stepC[index16] = -block;
				covered += block;
				if (!flag1) {
					product16 = covered;
					factor16 = tileCount;
					if (flag1) {
						break;
					}
					if (product16 > factor16) {
						stepC[index16] = -tileCount + (covered - block);
					}
					index16++;
				}
				if (!flag1) {
					continue;
				}
			}
			stepsC = count + 1;
			srcXD = new int[stepsC];
			srcYD = new int[stepsC];
			srcXD[count] = base;
			srcYD[count] = baseFixed;
			product16 = span;
			factor16 = block;
			break;
		}
		int stride16 = product16 * factor16;
		srcXD[0] = base + stride16;
		srcYD[0] = srcXD[0] << 12;
		int next16 = 1;
		while (next16 < count) {
			srcXD[next16] = stride16 + srcXD[next16 - 1];
			srcYD[next16] = srcXD[next16] << 12;
			next16++;
			if (flag1) {
				return;
			}
		}
		stepsC--;
	}

	private void
	initSinTable()
	{
		boolean flag1 = BaseRenderer.flag;
		double step = 0.000244140625D;
		double t = 0.0D;
		if (!flag1) {
			if (sinTable != null) {
				return;
			}
		}
		sinTable = new int[4097];
		int i = 0;
		while (true) {
			if (i < 4096) {
				// Entry i is round(4096·sqrt(1 + (i/4096)²)): entry 0 is 4096 and entry 2048 is
				// 4579.
				sinTable[i] = (int) (Math.sqrt(1.0 + t * t) * 4096.0 + 0.5);
				t += step;
				i++;
				if (flag1) {
					break;
				}
				continue;
			}
			// The entry for t = 1 is √2·4096 truncated to 5792; the renderers index it when both
			// legs are equal.
			sinTable[4096] = (int) (Math.sqrt(2.0) * 4096.0);
			break;
		}
	}

	private boolean
	buildLookup(int circ, int halfCirc)
	{
		boolean flag1 = BaseRenderer.flag;
		double step = 0.000244140625D;
		double t = 0.0D;
		angleTableA = new int[4097];
		angleTableB = new int[4097];
		indexTableA = new int[4097];
		indexTableB = new int[4097];
		// colMap and rowMap get one spare entry so a neighbour lookup past the last column or row
		// stays in range.
		colMap = new int[circ + 1];
		rowMap = new int[height + 1];
		int state = dirty ? 1 : 0;
		if (!flag1) {
			if (state != 0) {
				// Block maps exist only in tiled mode, one entry per 8 columns or rows plus a
				// spare.
				blockMapX = new int[circ / 8 + 1];
				blockMapY = new int[height / 8 + 1];
			}
			state = 0;
		}
		int cursor = state;
		while (true) {
			if (cursor < circ) {
				colMap[cursor] = cursor;
				cursor++;
				if (flag1) {
					break;
				}
				continue;
			}
			// colMap[circumference] repeats the last column, so column + 1 at the seam reads
			// column circumference − 1 again.
			colMap[circumference] = circ - 1;
			break;
		}
		int tiled = dirty ? 1 : 0;
		if (!flag1) {
			blocks: {
				if (tiled != 0) {
					cursor = 0;
					while (cursor < circ / 8) {
						blockMapX[cursor] = cursor;
						cursor++;
						if (flag1) {
							break blocks;
						}
					}
					blockMapX[circumference / 8] = circ / 8 - 1;
				}
				cursor = 0;
			}
			tiled = 0;
		}
		int row = tiled;
		while (true) {
			if (row < height) {
				// rowMap[r] is r·width; the spare entry is height·width − circ, which equals the
				// last row's start when width equals circumference.
				rowMap[row] = cursor;
				cursor += width;
				row++;
				if (flag1) {
					break;
				}
				continue;
			}
			rowMap[height] = cursor - circ;
			cursor = 0;
			break;
		}
		int tiledRows = dirty ? 1 : 0;
		if (!flag1) {
			if (tiledRows != 0) {
				int blockRow = 0;
				while (true) {
					if (blockRow < height / 8) {
						blockMapY[blockRow] = cursor;
						// blockMapY steps by width/8 per block row, so with blockMapX it addresses
						// the texture as an image one eighth the size in each direction.
						cursor += width >> 3;
						blockRow++;
						if (flag1) {
							break;
						}
						continue;
					}
					blockMapY[height >> 3] = cursor - circ / 8;
					break;
				}
			}
			tiledRows = 8;
		}
		int shift = tiledRows;
		// The shift is 8 on this path, so levelScale is 256 and halfUnit 128.
		levelScale = 1 << shift;
		int half = shift;
		if (!flag1) {
			half = half > 0 ? 1 << shift - 1 : 0;
		}
		int halfUnit = half;
		// halfSpan is half a turn in 1/256-column units, and scaleFactor converts radians into the
		// same units: π/4 on 4096 columns gives 131072, i.e. column 512.
		int halfSpan = (circ << shift) / 2;
		scaleFactor = circ / 6.283185307179586 * levelScale;
		// Equator row in 1/256-row units plus half a unit; the renderers subtract 128 again before
		// shifting by 8.
		int center = (int) (halfCirc * 0.5) * levelScale + halfUnit;
		int limit = halfCirc << shift;
		int entry = 0;
		int value;
		int bound;
		while (true) {
			if (entry < 4096) {
				// With t = a/(a + b), atan(t/(1 − t)) is the angle whose tangent is a/b, which is
				// how the renderers index these tables without a per-pixel arctangent.
				int angle = (int) (Math.atan(t / (1.0 - t)) * scaleFactor + 0.5);
				angleTableA[entry] = angle;
				// Half-turn complement, used for rays whose forward component is not negative.
				angleTableB[entry] = halfSpan - angle;
				// indexTableA places a height above the equator row, indexTableB the same distance
				// below it.
				indexTableA[entry] = center - angle;
				indexTableB[entry] = center + angle;
				value = indexTableA[entry];
				bound = halfUnit;
				if (flag1) {
					break;
				}
				if (!flag1) {
					// Heights are clamped to [halfUnit, limit − 1] so row indices stay inside the
					// halfCircumference rows.
					if (value < bound) {
						indexTableA[entry] = halfUnit;
					}
					value = indexTableB[entry];
					bound = halfUnit;
				}
				if (!flag1) {
					if (value < bound) {
						indexTableB[entry] = halfUnit;
					}
					value = indexTableA[entry];
					bound = limit;
				}
				clampB: {
					int[] table;
					int slot;
					if (!flag1) {
						if (value >= bound) {
							indexTableA[entry] = limit - 1;
						}
						table = indexTableB;
						slot = entry;
						if (flag1) {
							table[slot] = limit - 1;
							break clampB;
						}
						value = table[slot];
						bound = limit;
					}
					if (value >= bound) {
						table = indexTableB;
						slot = entry;
						table[slot] = limit - 1;
					}
				}
				t += step;
				entry++;
				if (!flag1) {
					continue;
				}
			}
			// t = 1 would divide by zero inside the loop, so the last entry is set to a quarter
			// turn directly and clamped the same way.
			angleTableA[4096] = (int) (scaleFactor * 1.5707963267948966 + 0.5);
			angleTableB[4096] = halfSpan - angleTableA[4096];
			indexTableA[4096] = center - angleTableA[4096];
			indexTableB[4096] = center + angleTableA[4096];
			value = indexTableA[4096];
			bound = halfUnit;
			break;
		}
		if (!flag1) {
			if (value < bound) {
				indexTableA[4096] = halfUnit;
			}
			value = indexTableB[4096];
			bound = halfUnit;
		}
		if (!flag1) {
			if (value < bound) {
				indexTableB[4096] = halfUnit;
			}
			value = indexTableA[4096];
			bound = limit;
		}
		if (!flag1) {
			if (value >= bound) {
				indexTableA[4096] = limit - 1;
			}
			value = indexTableB[4096];
			if (flag1) {
				return value != 0;
			}
			bound = limit;
		}
		if (value >= bound) {
			indexTableB[4096] = limit - 1;
		}
		return true;
	}

	/**
	 * Tiled single-sample renderer: for each view row it computes exact heading and height at run
	 * ends, steps linearly between them, and fills the row outward from its centre in mirrored
	 * pairs.
	 */
	private final void
	renderSampled(int rows, int halfRows, double unitScale, int circ, int texHeight, double focal, double tilt,
			double sinTilt, double cosTilt, double halfFov, double yaw, int rowBase, int colShift, int[] rowStarts,
			int[] cols, ChannelBuffer[] buffers, RenderTarget[] sources, SpriteBuffer[] slots, int rowShift,
			int texWidth, int[] tileRows, int maxRow, int maxCol, int slotCount)
	{
		boolean flag1 = BaseRenderer.flag;
		double absTilt = tilt;
		if (!flag1) {
			absTilt = absTilt < 0.0 ? -tilt : tilt;
		}
		double reach = absTilt + halfFov;
		// Run length follows how far the view reaches toward a pole: |tilt| + halfFov below π/4
		// uses 16-pixel runs, below π/2 8-pixel runs, otherwise 4, so steeper views get more
		// exactly computed samples per row.
		int level = reach < 0.7853981633974483 ? -1 : reach == 0.7853981633974483 ? 0 : 1;
		int shift;
		int steps;
		int[] stepTable;
		int[] offsets;
		int[] offsetsFixed;
		select: {
			if (!flag1) {
				if (level < 0) {
					shift = 4;
					steps = stepsC;
					stepTable = stepC;
					offsets = srcXD;
					offsetsFixed = srcYD;
					if (!flag1) {
						break select;
					}
				}
				level = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
			}
			if (!flag1) {
				if (level < 0) {
					shift = 3;
					steps = stepsB;
					stepTable = stepB;
					offsets = srcXC;
					offsetsFixed = srcYC;
					if (!flag1) {
						break select;
					}
				}
				level = 2;
			}
			shift = level;
			steps = stepsA;
			stepTable = stepA;
			offsets = srcXB;
			offsetsFixed = srcYB;
		}
		// Ray components for the top view row, rotated by tilt and scaled by unitScale: u is
		// forward-horizontal, v vertical, and each row down adds (du, dv); at tilt 0, u stays
		// constant and v drops by unitScale per row.
		double u = unitScale * (focal * cosTilt - halfRows * sinTilt + 0.5);
		double v = unitScale * (focal * sinTilt + halfRows * cosTilt - 0.5);
		double du = unitScale * sinTilt;
		double dv = -unitScale * cosTilt;
		int[] source = texture;
		// Heading origin in 1/256-column units, shifted by half a turn and wrapped non-negative:
		// heading 0 on 4096 columns gives 524288 − 128.
		int colOrigin = ((int) (scaleX * yaw + sinTableSize / 2.0) % sinTableSize + sinTableSize) % sinTableSize - 128;
		int[] heightTable = indexTableA;
		int row = 0;
		// One pass per view row; the row's ray is read and then advanced, and the method returns
		// once every row is drawn.
		rowLoop: while (true) {
			int cur = row;
			int end = rows;
			while (cur < end) {
				int px = (int) u;
				int py = (int) v;
				u += du;
				v += dv;
				int[] angles;
				int angle;
				// For a forward ray angleTableB's half-turn complement cancels the half turn in
				// colOrigin, so the two written columns fall on either side of the heading; a
				// backward ray uses angleTableA on |px| and lands half a turn away. A zero px is
				// treated as 1.
				if (px >= 0) {
					angles = angleTableB;
					angle = px;
					if (!flag1) {
						if (angle == 0) {
							px = 1;
							if (flag1) {
								angles = angleTableA;
								px = -px;
							}
						}
						// The centre entry offsets[steps] gives the angle for the pixels nearest
						// the middle, via index 4096·base/(|px| + base).
						angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
					}
				} else {
					angles = angleTableA;
					px = -px;
					angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
				}
				int startAngle = angle;
				int yFixed = py;
				if (!flag1) {
					// A downward ray switches to indexTableB, which places heights below the
					// equator row.
					if (yFixed < 0) {
						py = -py;
						heightTable = indexTableB;
					}
					yFixed = py << 12;
				}
				int yNumerator = yFixed;
				int near = offsets[steps];
				int far = px;
				int dist;
				if (!flag1) {
					// Horizontal distance, 4096·hypot(px, offset), from the hypotenuse table
					// indexed by the smaller leg over the larger, so the index never exceeds 4096.
					if (near < far) {
						dist = px * sinTable[offsetsFixed[steps] / px];
					} else {
						near = offsets[steps];
						far = sinTable[(px << 12) / offsets[steps]];
						dist = near * far;
					}
				} else {
					dist = near * far;
				}
				// Elevation uses the same a/(a + b) index with py over the horizontal distance,
				// then rowBase turns it into a texture height; Math.max keeps the divisor
				// non-zero.
				int startHeight = heightTable[yNumerator / (py + Math.max(1, dist >> 12))] + rowBase;
				// Write positions for this row from buildTables: one index moves down and one up
				// from the centre.
				int left = srcXA[row];
				int right = srcYA[row];
				int seg = 0;
				while (true) {
					if (seg < steps) {
						// Exact angle and height at the end of each run; pixels inside the run are
						// stepped linearly by (end − start) >> shift.
						int endAngle = angles[offsetsFixed[seg] / (px + offsets[seg])];
						cur = offsets[seg];
						end = px;
						if (flag1) {
							break;
						}
						int segDist;
						if (!flag1) {
							if (cur < end) {
								segDist = px * sinTable[offsetsFixed[seg] / px];
							} else {
								cur = offsets[seg];
								end = sinTable[(px << 12) / offsets[seg]];
								segDist = cur * end;
							}
						} else {
							segDist = cur * end;
						}
						int endHeight = heightTable[yNumerator / (py + Math.max(1, segDist >> 12))] + rowBase;
						int angleStep = endAngle - startAngle >> shift;
						int heightStep = endHeight - startHeight >> shift;
						// Negative pixel count of this run from buildTables; the loop counts it up
						// to zero.
						int count = stepTable[seg];
						int next;
						while (true) {
							if (count < 0) {
								count++;
								// Rounds the height to a texture row and wraps it by texHeight
								// when it falls above or below the texture.
								int srcRow = startHeight - 128 >> 8;
								next = srcRow;
								if (flag1) {
									break;
								}
								wrap: {
									if (!flag1) {
										if (next < 0) {
											srcRow += texHeight;
											if (!flag1) {
												next = rowStarts[srcRow];
												break wrap;
											}
										}
										next = srcRow;
									}
									if (!flag1) {
										if (next >= texHeight) {
											srcRow -= texHeight;
										}
										next = rowStarts[srcRow];
									}
								}
								int rowStart = next;
								// Column for the decreasing-index pixel, wrapped once past circ;
								// its mirror is formed by subtracting the same angle.
								int col = colOrigin + startAngle + 128 >> 8;
								int colValue = col;
								if (!flag1) {
									if (colValue >= circ) {
										col -= circ;
									}
									colValue = cols[col];
								}
								int colIndex = colValue;
								// Tile holding this texel: lookupPixel(1500·4096, 3000, 10, 10,
								// 4096, [0, 4]) gives tileRowStart[1] + 2 = 6.
								int tile = lookupPixel(rowStart, colIndex, rowShift, colShift, texWidth, tileRows);
								// A visible tile is loaded into the cache if its buffer is empty
								// and then sampled; getValues() only tests for that, and the write
								// still goes to pixels.
								if (sources[tile].isVisible()) {
									int[] target = buffers[tile].getValues();
									if (!flag1) {
										if (target == null) {
											assignTile(tile, sources[tile], slots, buffers, slotCount);
										}
										target = pixels;
									}
									target[right] = buffers[tile].lookup(colShift, rowStart, colIndex, texWidth, maxRow, maxCol);
									if (flag1) {
										pixels[right] = source[blockMapY[srcRow >> 3] + blockMapX[col >> 3]];
									}
								} else {
									// Otherwise the pixel comes from the one-eighth-resolution
									// texture through the block maps.
									pixels[right] = source[blockMapY[srcRow >> 3] + blockMapX[col >> 3]];
								}
								right--;
								int mirrorCol = colOrigin - startAngle - 128 >> 8;
								int mirrorValue = mirrorCol;
								mirror: {
									if (!flag1) {
										if (mirrorValue < 0) {
											mirrorCol += circ;
										}
										colIndex = cols[mirrorCol];
										if (flag1) {
											pixels[left] = source[blockMapY[srcRow >> 3] + blockMapX[mirrorCol >> 3]];
											break mirror;
										}
										tile = lookupPixel(rowStart, colIndex, rowShift, colShift, texWidth, tileRows);
										mirrorValue = sources[tile].isVisible() ? 1 : 0;
									}
									if (mirrorValue != 0) {
										int[] target = buffers[tile].getValues();
										if (!flag1) {
											if (target == null) {
												assignTile(tile, sources[tile], slots, buffers, slotCount);
											}
											target = pixels;
										}
										target[left] = buffers[tile].lookup(colShift, rowStart, colIndex, texWidth, maxRow, maxCol);
										if (flag1) {
											pixels[left] = source[blockMapY[srcRow >> 3] + blockMapX[mirrorCol >> 3]];
										}
									} else {
										pixels[left] = source[blockMapY[srcRow >> 3] + blockMapX[mirrorCol >> 3]];
									}
								}
								// Both halves move one pixel outward and the angle and height
								// advance one step.
								left++;
								startAngle += angleStep;
								startHeight += heightStep;
								if (!flag1) {
									continue;
								}
							}
							// At a run's end angle and height are reset to the exact end values,
							// so stepping error never carries into the next run.
							startAngle = endAngle;
							next = endHeight;
							break;
						}
						startHeight = next;
						seg++;
						if (!flag1) {
							continue;
						}
					}
					row++;
					if (flag1) {
						return;
					}
					continue rowLoop;
				}
			}
			return;
		}
	}

	/**
	 * Same traversal as renderSampled, but every texel is taken from the tile cache with no
	 * isVisible test, loading missing tiles as needed.
	 */
	private final void
	renderBilinear(int rows, int halfRows, double unitScale, int circ, int texHeight, double focal, double tilt,
			double sinTilt, double cosTilt, double halfFov, double yaw, int rowBase, int colShift, int[] rowStarts,
			int[] cols, ChannelBuffer[] buffers, RenderTarget[] sources, SpriteBuffer[] slots, int rowShift,
			int texWidth, int[] tileRows, int maxRow, int maxCol, int slotCount)
	{
		boolean flag1 = BaseRenderer.flag;
		double absTilt = tilt;
		if (!flag1) {
			absTilt = absTilt < 0.0 ? -tilt : tilt;
		}
		double reach = absTilt + halfFov;
		int level = reach < 0.7853981633974483 ? -1 : reach == 0.7853981633974483 ? 0 : 1;
		int shift;
		int steps;
		int[] stepTable;
		int[] offsets;
		int[] offsetsFixed;
		select: {
			if (!flag1) {
				if (level < 0) {
					shift = 4;
					steps = stepsC;
					stepTable = stepC;
					offsets = srcXD;
					offsetsFixed = srcYD;
					if (!flag1) {
						break select;
					}
				}
				level = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
			}
			if (!flag1) {
				if (level < 0) {
					shift = 3;
					steps = stepsB;
					stepTable = stepB;
					offsets = srcXC;
					offsetsFixed = srcYC;
					if (!flag1) {
						break select;
					}
				}
				level = 2;
			}
			shift = level;
			steps = stepsA;
			stepTable = stepA;
			offsets = srcXB;
			offsetsFixed = srcYB;
		}
		double u = unitScale * (focal * cosTilt - halfRows * sinTilt + 0.5);
		double v = unitScale * (focal * sinTilt + halfRows * cosTilt - 0.5);
		double du = unitScale * sinTilt;
		double dv = -unitScale * cosTilt;
		int colOrigin = ((int) (scaleX * yaw + sinTableSize / 2.0) % sinTableSize + sinTableSize) % sinTableSize - 128;
		int[] heightTable = indexTableA;
		int row = 0;
		rowLoop: while (true) {
			int cur = row;
			int end = rows;
			while (cur < end) {
				int px = (int) u;
				int py = (int) v;
				u += du;
				v += dv;
				int[] angles;
				int angle;
				if (px >= 0) {
					angles = angleTableB;
					angle = px;
					if (!flag1) {
						if (angle == 0) {
							px = 1;
							if (flag1) {
								angles = angleTableA;
								px = -px;
							}
						}
						angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
					}
				} else {
					angles = angleTableA;
					px = -px;
					angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
				}
				int startAngle = angle;
				int yFixed = py;
				if (!flag1) {
					if (yFixed < 0) {
						py = -py;
						heightTable = indexTableB;
					}
					yFixed = py << 12;
				}
				int yNumerator = yFixed;
				int near = offsets[steps];
				int far = px;
				int dist;
				if (!flag1) {
					if (near < far) {
						dist = px * sinTable[offsetsFixed[steps] / px];
					} else {
						near = offsets[steps];
						far = sinTable[(px << 12) / offsets[steps]];
						dist = near * far;
					}
				} else {
					dist = near * far;
				}
				int startHeight = heightTable[yNumerator / (py + Math.max(1, dist >> 12))] + rowBase;
				int left = srcXA[row];
				int right = srcYA[row];
				int seg = 0;
				while (true) {
					if (seg < steps) {
						int endAngle = angles[offsetsFixed[seg] / (px + offsets[seg])];
						cur = offsets[seg];
						end = px;
						if (flag1) {
							break;
						}
						int segDist;
						if (!flag1) {
							if (cur < end) {
								segDist = px * sinTable[offsetsFixed[seg] / px];
							} else {
								cur = offsets[seg];
								end = sinTable[(px << 12) / offsets[seg]];
								segDist = cur * end;
							}
						} else {
							segDist = cur * end;
						}
						int endHeight = heightTable[yNumerator / (py + Math.max(1, segDist >> 12))] + rowBase;
						int angleStep = endAngle - startAngle >> shift;
						int heightStep = endHeight - startHeight >> shift;
						int count = stepTable[seg];
						int next;
						while (true) {
							if (count < 0) {
								count++;
								int srcRow = startHeight - 128 >> 8;
								next = srcRow;
								if (flag1) {
									break;
								}
								wrap: {
									if (!flag1) {
										if (next < 0) {
											srcRow += texHeight;
											if (!flag1) {
												next = rowStarts[srcRow];
												break wrap;
											}
										}
										next = srcRow;
									}
									if (!flag1) {
										if (next >= texHeight) {
											srcRow -= texHeight;
										}
										next = rowStarts[srcRow];
									}
								}
								int rowStart = next;
								int col = colOrigin + startAngle + 128 >> 8;
								int colValue = col;
								if (!flag1) {
									if (colValue >= circ) {
										col -= circ;
									}
									colValue = cols[col];
								}
								int colIndex = colValue;
								int tile = lookupPixel(rowStart, colIndex, rowShift, colShift, texWidth, tileRows);
								// getValues() only tests whether the tile is cached; after
								// assignTile the sample is written to pixels.
								int[] target = buffers[tile].getValues();
								if (!flag1) {
									if (target == null) {
										assignTile(tile, sources[tile], slots, buffers, slotCount);
									}
									target = pixels;
								}
								target[right] = buffers[tile].lookup(colShift, rowStart, colIndex, texWidth, maxRow, maxCol);
								right--;
								int mirrorCol = colOrigin - startAngle - 128 >> 8;
								int mirrorTile = mirrorCol;
								if (!flag1) {
									if (mirrorTile < 0) {
										mirrorCol += circ;
									}
									colIndex = cols[mirrorCol];
									mirrorTile = lookupPixel(rowStart, colIndex, rowShift, colShift, texWidth, tileRows);
								}
								int mirrorIndex = mirrorTile;
								// The mirrored pixel may fall in another tile, so its tile is
								// found and loaded separately.
								int[] mirrorTarget = buffers[mirrorIndex].getValues();
								if (!flag1) {
									if (mirrorTarget == null) {
										assignTile(mirrorIndex, sources[mirrorIndex], slots, buffers, slotCount);
									}
									mirrorTarget = pixels;
								}
								mirrorTarget[left] = buffers[mirrorIndex].lookup(colShift, rowStart, colIndex, texWidth, maxRow, maxCol);
								left++;
								startAngle += angleStep;
								startHeight += heightStep;
								if (!flag1) {
									continue;
								}
							}
							startAngle = endAngle;
							next = endHeight;
							break;
						}
						startHeight = next;
						seg++;
						if (!flag1) {
							continue;
						}
					}
					row++;
					if (flag1) {
						return;
					}
					continue rowLoop;
				}
			}
			return;
		}
	}

	/**
	 * Non-tiled single-sample renderer: same traversal as renderSampled, reading texture[rowStart
	 * + column] directly for both mirrored pixels.
	 */
	private final void
	renderNearest(int rows, int halfRows, double unitScale, int circ, int texHeight, double focal, double tilt,
			double sinTilt, double cosTilt, double halfFov, double yaw, int rowBase, int[] rowStarts, int[] cols)
	{
		boolean flag1 = BaseRenderer.flag;
		double absTilt = tilt;
		if (!flag1) {
			absTilt = absTilt < 0.0 ? -tilt : tilt;
		}
		double reach = absTilt + halfFov;
		int level = reach < 0.7853981633974483 ? -1 : reach == 0.7853981633974483 ? 0 : 1;
		int shift;
		int steps;
		int[] stepTable;
		int[] offsets;
		int[] offsetsFixed;
		select: {
			if (!flag1) {
				if (level < 0) {
					shift = 4;
					steps = stepsC;
					stepTable = stepC;
					offsets = srcXD;
					offsetsFixed = srcYD;
					if (!flag1) {
						break select;
					}
				}
				level = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
			}
			if (!flag1) {
				if (level < 0) {
					shift = 3;
					steps = stepsB;
					stepTable = stepB;
					offsets = srcXC;
					offsetsFixed = srcYC;
					if (!flag1) {
						break select;
					}
				}
				level = 2;
			}
			shift = level;
			steps = stepsA;
			stepTable = stepA;
			offsets = srcXB;
			offsetsFixed = srcYB;
		}
		double u = unitScale * (focal * cosTilt - halfRows * sinTilt + 0.5);
		double v = unitScale * (focal * sinTilt + halfRows * cosTilt - 0.5);
		double du = unitScale * sinTilt;
		double dv = -unitScale * cosTilt;
		int[] source = texture;
		int colOrigin = ((int) (scaleX * yaw + sinTableSize / 2.0) % sinTableSize + sinTableSize) % sinTableSize - 128;
		int[] heightTable = indexTableA;
		int row = 0;
		rowLoop: while (true) {
			int cur = row;
			int end = rows;
			while (cur < end) {
				int px = (int) u;
				int py = (int) v;
				u += du;
				v += dv;
				int[] angles;
				int angle;
				if (px >= 0) {
					angles = angleTableB;
					angle = px;
					if (!flag1) {
						if (angle == 0) {
							px = 1;
							if (flag1) {
								angles = angleTableA;
								px = -px;
							}
						}
						angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
					}
				} else {
					angles = angleTableA;
					px = -px;
					angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
				}
				int startAngle = angle;
				int yFixed = py;
				if (!flag1) {
					if (yFixed < 0) {
						py = -py;
						heightTable = indexTableB;
					}
					yFixed = py << 12;
				}
				int yNumerator = yFixed;
				int near = offsets[steps];
				int far = px;
				int dist;
				if (!flag1) {
					if (near < far) {
						dist = px * sinTable[offsetsFixed[steps] / px];
					} else {
						near = offsets[steps];
						far = sinTable[(px << 12) / offsets[steps]];
						dist = near * far;
					}
				} else {
					dist = near * far;
				}
				int startHeight = heightTable[yNumerator / (py + Math.max(1, dist >> 12))] + rowBase;
				int left = srcXA[row];
				int right = srcYA[row];
				int seg = 0;
				while (true) {
					if (seg < steps) {
						int endAngle = angles[offsetsFixed[seg] / (px + offsets[seg])];
						cur = offsets[seg];
						end = px;
						if (flag1) {
							break;
						}
						int segDist;
						if (!flag1) {
							if (cur < end) {
								segDist = px * sinTable[offsetsFixed[seg] / px];
							} else {
								cur = offsets[seg];
								end = sinTable[(px << 12) / offsets[seg]];
								segDist = cur * end;
							}
						} else {
							segDist = cur * end;
						}
						int endHeight = heightTable[yNumerator / (py + Math.max(1, segDist >> 12))] + rowBase;
						int angleStep = endAngle - startAngle >> shift;
						int heightStep = endHeight - startHeight >> shift;
						int count = stepTable[seg];
						int next;
						while (true) {
							if (count < 0) {
								count++;
								int srcRow = startHeight - 128 >> 8;
								next = srcRow;
								if (flag1) {
									break;
								}
								wrap: {
									if (!flag1) {
										if (next < 0) {
											srcRow += texHeight;
											if (!flag1) {
												next = rowStarts[srcRow];
												break wrap;
											}
										}
										next = srcRow;
									}
									if (!flag1) {
										if (next >= texHeight) {
											srcRow -= texHeight;
										}
										next = rowStarts[srcRow];
									}
								}
								int rowStart = next;
								int col = colOrigin + startAngle + 128 >> 8;
								int colValue = col;
								if (!flag1) {
									if (colValue >= circ) {
										col -= circ;
									}
									colValue = cols[col];
								}
								int colIndex = colValue;
								// Nearest texel: row start from rowMap plus the column index from
								// colMap.
								int color = source[rowStart + colIndex];
								pixels[right] = color;
								right--;
								int mirrorCol = colOrigin - startAngle - 128 >> 8;
								int mirrorValue = mirrorCol;
								if (!flag1) {
									if (mirrorValue < 0) {
										mirrorCol += circ;
									}
									// Mirrored pixel: same row, column from the subtracted angle,
									// no interpolation.
									int mirrorColor = source[rowStart + cols[mirrorCol]];
									pixels[left] = mirrorColor;
									left++;
									startAngle += angleStep;
									mirrorValue = startHeight + heightStep;
								}
								startHeight = mirrorValue;
								if (!flag1) {
									continue;
								}
							}
							startAngle = endAngle;
							next = endHeight;
							break;
						}
						startHeight = next;
						seg++;
						if (!flag1) {
							continue;
						}
					}
					row++;
					if (flag1) {
						return;
					}
					continue rowLoop;
				}
			}
			return;
		}
	}

	/**
	 * Non-tiled four-sample renderer: the low 8 bits of the 1/256 height and column positions
	 * weight a texel against its right, lower and lower-right neighbours.
	 */
	private final void
	renderBlended(int rows, int halfRows, double unitScale, int circ, int texHeight, double focal, double tilt,
			double sinTilt, double cosTilt, double halfFov, double yaw, int rowBase, int[] rowStarts, int[] cols)
	{
		boolean flag1 = BaseRenderer.flag;
		double absTilt = tilt;
		if (!flag1) {
			absTilt = absTilt < 0.0 ? -tilt : tilt;
		}
		double reach = absTilt + halfFov;
		int level = reach < 0.7853981633974483 ? -1 : reach == 0.7853981633974483 ? 0 : 1;
		int shift;
		int steps;
		int[] stepTable;
		int[] offsets;
		int[] offsetsFixed;
		select: {
			if (!flag1) {
				if (level < 0) {
					shift = 4;
					steps = stepsC;
					stepTable = stepC;
					offsets = srcXD;
					offsetsFixed = srcYD;
					if (!flag1) {
						break select;
					}
				}
				level = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
			}
			if (!flag1) {
				if (level < 0) {
					shift = 3;
					steps = stepsB;
					stepTable = stepB;
					offsets = srcXC;
					offsetsFixed = srcYC;
					if (!flag1) {
						break select;
					}
				}
				level = 2;
			}
			shift = level;
			steps = stepsA;
			stepTable = stepA;
			offsets = srcXB;
			offsetsFixed = srcYB;
		}
		double u = unitScale * (focal * cosTilt - halfRows * sinTilt + 0.5);
		double v = unitScale * (focal * sinTilt + halfRows * cosTilt - 0.5);
		double du = unitScale * sinTilt;
		double dv = -unitScale * cosTilt;
		int[] source = texture;
		int colOrigin = ((int) (scaleX * yaw + sinTableSize / 2.0) % sinTableSize + sinTableSize) % sinTableSize - 128;
		int[] heightTable = indexTableA;
		System.currentTimeMillis();
		int row = 0;
		rowLoop: while (true) {
			int cur = row;
			int end = rows;
			while (cur < end) {
				int px = (int) u;
				int py = (int) v;
				u += du;
				v += dv;
				int[] angles;
				int angle;
				if (px >= 0) {
					angles = angleTableB;
					angle = px;
					if (!flag1) {
						if (angle == 0) {
							px = 1;
							if (flag1) {
								angles = angleTableA;
								px = -px;
							}
						}
						angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
					}
				} else {
					angles = angleTableA;
					px = -px;
					angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
				}
				int startAngle = angle;
				int yFixed = py;
				if (!flag1) {
					if (yFixed < 0) {
						py = -py;
						heightTable = indexTableB;
					}
					yFixed = py << 12;
				}
				int yNumerator = yFixed;
				int near = offsets[steps];
				int far = px;
				int dist;
				if (!flag1) {
					if (near < far) {
						dist = px * sinTable[offsetsFixed[steps] / px];
					} else {
						near = offsets[steps];
						far = sinTable[(px << 12) / offsets[steps]];
						dist = near * far;
					}
				} else {
					dist = near * far;
				}
				int startHeight = heightTable[yNumerator / (py + Math.max(1, dist >> 12))] + rowBase;
				int left = srcXA[row];
				int right = srcYA[row];
				int seg = 0;
				while (true) {
					if (seg < steps) {
						int endAngle = angles[offsetsFixed[seg] / (px + offsets[seg])];
						cur = offsets[seg];
						end = px;
						if (flag1) {
							break;
						}
						int segDist;
						if (!flag1) {
							if (cur < end) {
								segDist = px * sinTable[offsetsFixed[seg] / px];
							} else {
								cur = offsets[seg];
								end = sinTable[(px << 12) / offsets[seg]];
								segDist = cur * end;
							}
						} else {
							segDist = cur * end;
						}
						int endHeight = heightTable[yNumerator / (py + Math.max(1, segDist >> 12))] + rowBase;
						int angleStep = endAngle - startAngle >> shift;
						int heightStep = endHeight - startHeight >> shift;
						int count = stepTable[seg];
						int next;
						while (true) {
							if (count < 0) {
								count++;
								int srcPos = startHeight - 128;
								// Fraction toward the next row, 0 to 255; rowInv is its complement
								// so the two weights sum to 256.
								int rowFrac = srcPos & 0xff;
								int rowInv = 256 - rowFrac;
								int srcRow = srcPos >> 8;
								next = srcRow;
								if (flag1) {
									break;
								}
								wrap: {
									if (!flag1) {
										if (next < 0) {
											srcRow += texHeight;
											if (!flag1) {
												next = rowStarts[srcRow];
												break wrap;
											}
										}
										next = srcRow;
									}
									if (!flag1) {
										if (next >= texHeight) {
											srcRow -= texHeight;
										}
										next = rowStarts[srcRow];
									}
								}
								int rowStart = next;
								// When srcRow is the last row, the next row comes from rowMap's
								// spare entry.
								int rowStartNext = rowStarts[srcRow + 1];
								// Adding 128 undoes the −128 in colOrigin, so the low byte is the
								// fraction toward the next column.
								int colPos = colOrigin + startAngle + 128;
								int colFrac = colPos & 0xff;
								int colInv = 256 - colFrac;
								int srcCol = colPos >> 8;
								int colValue = srcCol;
								if (!flag1) {
									if (colValue >= circ) {
										srcCol -= circ;
									}
									colValue = cols[srcCol];
								}
								int colIndex = colValue;
								// The right neighbour of the last column reads colMap's repeated
								// entry.
								int colIndexNext = cols[srcCol + 1];
								int topLeft = source[rowStart + colIndex];
								int topRight = source[rowStart + colIndexNext];
								int bottomLeft = source[rowStartNext + colIndex];
								int bottomRight = source[rowStartNext + colIndexNext];
								// Red and blue are blended together under mask 0xff00ff and green
								// under 0xff00, so one channel cannot carry into another; alpha is
								// forced opaque. Blue 0 and 255 with colFrac 64 and rowFrac 0 give
								// (255·64) >> 8 = 63.
								pixels[right] = ((topLeft & 0xff00ff) * colInv + (topRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowInv
										+ ((bottomLeft & 0xff00ff) * colInv + (bottomRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowFrac >> 8
										& 0xff00ff | ((topLeft & 0xff00) * colInv + (topRight & 0xff00) * colFrac) * rowInv
										+ ((bottomLeft & 0xff00) * colInv + (bottomRight & 0xff00) * colFrac) * rowFrac >> 16 & 0xff00
										| 0xff000000;
								right--;
								int mirrorPos = colOrigin - startAngle - 128;
								int mirrorFrac = mirrorPos & 0xff;
								int mirrorInv = 256 - mirrorFrac;
								int mirrorCol = mirrorPos >> 8;
								int mirrorValue = mirrorCol;
								if (!flag1) {
									if (mirrorValue < 0) {
										mirrorCol += circ;
									}
									int mirrorIndex = cols[mirrorCol];
									int mirrorIndexNext = cols[mirrorCol + 1];
									int mirrorTopLeft = source[rowStart + mirrorIndex];
									int mirrorTopRight = source[rowStart + mirrorIndexNext];
									int mirrorBottomLeft = source[rowStartNext + mirrorIndex];
									int mirrorBottomRight = source[rowStartNext + mirrorIndexNext];
									// The mirrored pixel uses its own column fraction but shares
									// the row fraction.
									pixels[left] = ((mirrorTopLeft & 0xff00ff) * mirrorInv + (mirrorTopRight & 0xff00ff) * mirrorFrac >> 8 & 0xff00ff) * rowInv
											+ ((mirrorBottomLeft & 0xff00ff) * mirrorInv + (mirrorBottomRight & 0xff00ff) * mirrorFrac >> 8 & 0xff00ff) * rowFrac
											>> 8 & 0xff00ff | ((mirrorTopLeft & 0xff00) * mirrorInv + (mirrorTopRight & 0xff00) * mirrorFrac) * rowInv
											+ ((mirrorBottomLeft & 0xff00) * mirrorInv + (mirrorBottomRight & 0xff00) * mirrorFrac) * rowFrac >> 16 & 0xff00
											| 0xff000000;
									left++;
									startAngle += angleStep;
									mirrorValue = startHeight + heightStep;
								}
								startHeight = mirrorValue;
								if (!flag1) {
									continue;
								}
							}
							startAngle = endAngle;
							next = endHeight;
							break;
						}
						startHeight = next;
						seg++;
						if (!flag1) {
							continue;
						}
					}
					row++;
					if (flag1) {
						return;
					}
					continue rowLoop;
				}
			}
			return;
		}
	}

	/**
	 * Tiled four-sample renderer with the same blend as renderBlended; each of the four texels of
	 * each mirrored pixel comes from the cache when its tile source is visible and from the
	 * one-eighth texture otherwise.
	 */
	private final void
	renderBicubic(int rows, int halfRows, double unitScale, int circ, int texHeight, double focal, double tilt,
			double sinTilt, double cosTilt, double halfFov, double yaw, int rowBase, int colShift, int[] rowStarts,
			int[] cols, ChannelBuffer[] buffers, RenderTarget[] sources, SpriteBuffer[] slots, int rowShift,
			int texWidth, int[] tileRows, int maxRow, int maxCol, int slotCount)
	{
		boolean flag1 = BaseRenderer.flag;
		double absTilt = tilt;
		if (!flag1) {
			absTilt = absTilt < 0.0 ? -tilt : tilt;
		}
		double reach = absTilt + halfFov;
		int level = reach < 0.7853981633974483 ? -1 : reach == 0.7853981633974483 ? 0 : 1;
		int shift;
		int steps;
		int[] stepTable;
		int[] offsets;
		int[] offsetsFixed;
		select: {
			if (!flag1) {
				if (level < 0) {
					shift = 4;
					steps = stepsC;
					stepTable = stepC;
					offsets = srcXD;
					offsetsFixed = srcYD;
					if (!flag1) {
						break select;
					}
				}
				level = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
			}
			if (!flag1) {
				if (level < 0) {
					shift = 3;
					steps = stepsB;
					stepTable = stepB;
					offsets = srcXC;
					offsetsFixed = srcYC;
					if (!flag1) {
						break select;
					}
				}
				level = 2;
			}
			shift = level;
			steps = stepsA;
			stepTable = stepA;
			offsets = srcXB;
			offsetsFixed = srcYB;
		}
		double u = unitScale * (focal * cosTilt - halfRows * sinTilt + 0.5);
		double v = unitScale * (focal * sinTilt + halfRows * cosTilt - 0.5);
		double du = unitScale * sinTilt;
		double dv = -unitScale * cosTilt;
		int[] source = texture;
		int colOrigin = ((int) (scaleX * yaw + sinTableSize / 2.0) % sinTableSize + sinTableSize) % sinTableSize - 128;
		int[] heightTable = indexTableA;
		int row = 0;
		rowLoop: while (true) {
			int cur = row;
			int end = rows;
			while (cur < end) {
				int px = (int) u;
				int py = (int) v;
				u += du;
				v += dv;
				int[] angles;
				int angle;
				if (px >= 0) {
					angles = angleTableB;
					angle = px;
					if (!flag1) {
						if (angle == 0) {
							px = 1;
							if (flag1) {
								angles = angleTableA;
								px = -px;
							}
						}
						angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
					}
				} else {
					angles = angleTableA;
					px = -px;
					angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
				}
				int startAngle = angle;
				int yFixed = py;
				if (!flag1) {
					if (yFixed < 0) {
						py = -py;
						heightTable = indexTableB;
					}
					yFixed = py << 12;
				}
				int yNumerator = yFixed;
				int near = offsets[steps];
				int far = px;
				int dist;
				if (!flag1) {
					if (near < far) {
						dist = px * sinTable[offsetsFixed[steps] / px];
					} else {
						near = offsets[steps];
						far = sinTable[(px << 12) / offsets[steps]];
						dist = near * far;
					}
				} else {
					dist = near * far;
				}
				int startHeight = heightTable[yNumerator / (py + Math.max(1, dist >> 12))] + rowBase;
				int left = srcXA[row];
				int right = srcYA[row];
				int seg = 0;
				while (true) {
					if (seg < steps) {
						int endAngle = angles[offsetsFixed[seg] / (px + offsets[seg])];
						cur = offsets[seg];
						end = px;
						if (flag1) {
							break;
						}
						int segDist;
						if (!flag1) {
							if (cur < end) {
								segDist = px * sinTable[offsetsFixed[seg] / px];
							} else {
								cur = offsets[seg];
								end = sinTable[(px << 12) / offsets[seg]];
								segDist = cur * end;
							}
						} else {
							segDist = cur * end;
						}
						int endHeight = heightTable[yNumerator / (py + Math.max(1, segDist >> 12))] + rowBase;
						int angleStep = endAngle - startAngle >> shift;
						int heightStep = endHeight - startHeight >> shift;
						int count = stepTable[seg];
						int next;
						while (true) {
							if (count < 0) {
								count++;
								int srcPos = startHeight - 128;
								int rowFrac = srcPos & 0xff;
								int rowInv = 256 - rowFrac;
								int srcRow = srcPos >> 8;
								next = srcRow;
								if (flag1) {
									break;
								}
								wrap: {
									if (!flag1) {
										if (next < 0) {
											srcRow += texHeight;
											if (!flag1) {
												next = rowStarts[srcRow];
												break wrap;
											}
										}
										next = srcRow;
									}
									if (!flag1) {
										if (next >= texHeight) {
											srcRow -= texHeight;
										}
										next = rowStarts[srcRow];
									}
								}
								int rowStart = next;
								int rowStartNext = rowStarts[srcRow + 1];
								int colPos = colOrigin + startAngle + 128;
								int colFrac = colPos & 0xff;
								int colInv = 256 - colFrac;
								int srcCol = colPos >> 8;
								int colValue = srcCol;
								if (!flag1) {
									if (colValue >= circ) {
										srcCol -= circ;
									}
									colValue = cols[srcCol];
								}
								int colIndex = colValue;
								int colIndexNext = cols[srcCol + 1];
								// Neighbouring texels can lie in different tiles, so tile lookup,
								// visibility and loading are done per texel.
								int tile = lookupPixel(rowStart, colIndex, rowShift, colShift, texWidth, tileRows);
								int visible = sources[tile].isVisible() ? 1 : 0;
								int topLeft;
								if (!flag1) {
									if (visible != 0) {
										ChannelBuffer buffer = buffers[tile];
										if (!flag1) {
											if (buffer.getValues() == null) {
												assignTile(tile, sources[tile], slots, buffers, slotCount);
											}
											buffer = buffers[tile];
										}
										topLeft = buffer.lookup(colShift, rowStart, colIndex, texWidth, maxRow, maxCol);
										if (flag1) {
											visible = source[blockMapY[srcRow >> 3] + blockMapX[srcCol >> 3]];
											topLeft = visible;
										}
									} else {
										visible = source[blockMapY[srcRow >> 3] + blockMapX[srcCol >> 3]];
										topLeft = visible;
									}
								} else {
									topLeft = visible;
								}
								int tile2 = lookupPixel(rowStart, colIndexNext, rowShift, colShift, texWidth, tileRows);
								int visible2 = sources[tile2].isVisible() ? 1 : 0;
								int topRight;
								if (!flag1) {
									if (visible2 != 0) {
										ChannelBuffer buffer = buffers[tile2];
										if (!flag1) {
											if (buffer.getValues() == null) {
												assignTile(tile2, sources[tile2], slots, buffers, slotCount);
											}
											buffer = buffers[tile2];
										}
										topRight = buffer.lookup(colShift, rowStart, colIndexNext, texWidth, maxRow, maxCol);
										if (flag1) {
											visible2 = source[blockMapY[srcRow >> 3] + blockMapX[srcCol + 1 >> 3]];
											topRight = visible2;
										}
									} else {
										visible2 = source[blockMapY[srcRow >> 3] + blockMapX[srcCol + 1 >> 3]];
										topRight = visible2;
									}
								} else {
									topRight = visible2;
								}
								int tile3 = lookupPixel(rowStartNext, colIndex, rowShift, colShift, texWidth, tileRows);
								int visible3 = sources[tile3].isVisible() ? 1 : 0;
								int bottomLeft;
								if (!flag1) {
									if (visible3 != 0) {
										ChannelBuffer buffer = buffers[tile3];
										if (!flag1) {
											if (buffer.getValues() == null) {
												assignTile(tile3, sources[tile3], slots, buffers, slotCount);
											}
											buffer = buffers[tile3];
										}
										bottomLeft = buffer.lookup(colShift, rowStartNext, colIndex, texWidth, maxRow, maxCol);
										if (flag1) {
											visible3 = source[blockMapY[srcRow + 1 >> 3] + blockMapX[srcCol >> 3]];
											bottomLeft = visible3;
										}
									} else {
										visible3 = source[blockMapY[srcRow + 1 >> 3] + blockMapX[srcCol >> 3]];
										bottomLeft = visible3;
									}
								} else {
									bottomLeft = visible3;
								}
								int tile4 = lookupPixel(rowStartNext, colIndexNext, rowShift, colShift, texWidth, tileRows);
								int visible4 = sources[tile4].isVisible() ? 1 : 0;
								int bottomRight;
								corner: {
									if (!flag1) {
										if (visible4 != 0) {
											ChannelBuffer buffer = buffers[tile4];
											if (!flag1) {
												if (buffer.getValues() == null) {
													assignTile(tile4, sources[tile4], slots, buffers, slotCount);
												}
												buffer = buffers[tile4];
											}
											bottomRight = buffer.lookup(colShift, rowStartNext, colIndexNext, texWidth, maxRow, maxCol);
											if (!flag1) {
												break corner;
											}
										}
										visible4 = source[blockMapY[srcRow + 1 >> 3] + blockMapX[srcCol + 1 >> 3]];
									}
									bottomRight = visible4;
								}
								// Same blend as renderBlended; the four texels may mix cached and
								// fallback values.
								pixels[right] = ((topLeft & 0xff00ff) * colInv + (topRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowInv
										+ ((bottomLeft & 0xff00ff) * colInv + (bottomRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowFrac >> 8
										& 0xff00ff | ((topLeft & 0xff00) * colInv + (topRight & 0xff00) * colFrac) * rowInv
										+ ((bottomLeft & 0xff00) * colInv + (bottomRight & 0xff00) * colFrac) * rowFrac >> 16 & 0xff00 | 0xff000000;
								right--;
								int mirrorPos = colOrigin - startAngle - 128;
								int mirrorFrac = mirrorPos & 0xff;
								int mirrorInv = 256 - mirrorFrac;
								int mirrorCol = mirrorPos >> 8;
								int mirrorValue = mirrorCol;
								if (!flag1) {
									if (mirrorValue < 0) {
										mirrorCol += circ;
									}
									colIndex = cols[mirrorCol];
									colIndexNext = cols[mirrorCol + 1];
									// The mirrored side repeats the four lookups with its own
									// columns, reusing tile4 for the first of them.
									tile4 = lookupPixel(rowStart, colIndex, rowShift, colShift, texWidth, tileRows);
									mirrorValue = sources[tile4].isVisible() ? 1 : 0;
								}
								int mirrorTopLeft;
								if (!flag1) {
									if (mirrorValue != 0) {
										ChannelBuffer buffer = buffers[tile4];
										if (!flag1) {
											if (buffer.getValues() == null) {
												assignTile(tile4, sources[tile4], slots, buffers, slotCount);
											}
											buffer = buffers[tile4];
										}
										mirrorTopLeft = buffer.lookup(colShift, rowStart, colIndex, texWidth, maxRow, maxCol);
										if (flag1) {
											mirrorValue = source[blockMapY[srcRow >> 3] + blockMapX[mirrorCol >> 3]];
											mirrorTopLeft = mirrorValue;
										}
									} else {
										mirrorValue = source[blockMapY[srcRow >> 3] + blockMapX[mirrorCol >> 3]];
										mirrorTopLeft = mirrorValue;
									}
								} else {
									mirrorTopLeft = mirrorValue;
								}
								int tile5 = lookupPixel(rowStart, colIndexNext, rowShift, colShift, texWidth, tileRows);
								int visible5 = sources[tile5].isVisible() ? 1 : 0;
								int mirrorTopRight;
								if (!flag1) {
									if (visible5 != 0) {
										ChannelBuffer buffer = buffers[tile5];
										if (!flag1) {
											if (buffer.getValues() == null) {
												assignTile(tile5, sources[tile5], slots, buffers, slotCount);
											}
											buffer = buffers[tile5];
										}
										mirrorTopRight = buffer.lookup(colShift, rowStart, colIndexNext, texWidth, maxRow, maxCol);
										if (flag1) {
											visible5 = source[blockMapY[srcRow >> 3] + blockMapX[mirrorCol + 1 >> 3]];
											mirrorTopRight = visible5;
										}
									} else {
										visible5 = source[blockMapY[srcRow >> 3] + blockMapX[mirrorCol + 1 >> 3]];
										mirrorTopRight = visible5;
									}
								} else {
									mirrorTopRight = visible5;
								}
								int tile6 = lookupPixel(rowStartNext, colIndex, rowShift, colShift, texWidth, tileRows);
								int visible6 = sources[tile6].isVisible() ? 1 : 0;
								int mirrorBottomLeft;
								if (!flag1) {
									if (visible6 != 0) {
										ChannelBuffer buffer = buffers[tile6];
										if (!flag1) {
											if (buffer.getValues() == null) {
												assignTile(tile6, sources[tile6], slots, buffers, slotCount);
											}
											buffer = buffers[tile6];
										}
										mirrorBottomLeft = buffer.lookup(colShift, rowStartNext, colIndex, texWidth, maxRow, maxCol);
										if (flag1) {
											visible6 = source[blockMapY[srcRow + 1 >> 3] + blockMapX[mirrorCol >> 3]];
											mirrorBottomLeft = visible6;
										}
									} else {
										visible6 = source[blockMapY[srcRow + 1 >> 3] + blockMapX[mirrorCol >> 3]];
										mirrorBottomLeft = visible6;
									}
								} else {
									mirrorBottomLeft = visible6;
								}
								int tile7 = lookupPixel(rowStartNext, colIndexNext, rowShift, colShift, texWidth, tileRows);
								int visible7 = sources[tile7].isVisible() ? 1 : 0;
								int mirrorBottomRight;
								mirrorCorner: {
									if (!flag1) {
										if (visible7 != 0) {
											ChannelBuffer buffer = buffers[tile7];
											if (!flag1) {
												if (buffer.getValues() == null) {
													assignTile(tile7, sources[tile7], slots, buffers, slotCount);
												}
												buffer = buffers[tile7];
											}
											mirrorBottomRight = buffer.lookup(colShift, rowStartNext, colIndexNext, texWidth, maxRow, maxCol);
											if (!flag1) {
												break mirrorCorner;
											}
										}
										visible7 = source[blockMapY[srcRow + 1 >> 3] + blockMapX[mirrorCol + 1 >> 3]];
									}
									mirrorBottomRight = visible7;
								}
								pixels[left] = ((mirrorTopLeft & 0xff00ff) * mirrorInv + (mirrorTopRight & 0xff00ff) * mirrorFrac >> 8 & 0xff00ff) * rowInv
										+ ((mirrorBottomLeft & 0xff00ff) * mirrorInv + (mirrorBottomRight & 0xff00ff) * mirrorFrac >> 8 & 0xff00ff) * rowFrac >> 8
										& 0xff00ff | ((mirrorTopLeft & 0xff00) * mirrorInv + (mirrorTopRight & 0xff00) * mirrorFrac) * rowInv
										+ ((mirrorBottomLeft & 0xff00) * mirrorInv + (mirrorBottomRight & 0xff00) * mirrorFrac) * rowFrac >> 16 & 0xff00
										| 0xff000000;
								left++;
								startAngle += angleStep;
								startHeight += heightStep;
								if (!flag1) {
									continue;
								}
							}
							startAngle = endAngle;
							next = endHeight;
							break;
						}
						startHeight = next;
						seg++;
						if (!flag1) {
							continue;
						}
					}
					row++;
					if (flag1) {
						return;
					}
					continue rowLoop;
				}
			}
			return;
		}
	}

	/**
	 * Tiled four-sample renderer that loads every tile it touches, with no visibility test and no
	 * fallback.
	 */
	private final void
	renderAveraged(int rows, int halfRows, double unitScale, int circ, int texHeight, double focal, double tilt,
			double sinTilt, double cosTilt, double halfFov, double yaw, int rowBase, int colShift, int[] rowStarts,
			int[] cols, ChannelBuffer[] buffers, RenderTarget[] sources, SpriteBuffer[] slots, int rowShift,
			int texWidth, int[] tileRows, int maxRow, int maxCol, int slotCount)
	{
		boolean flag1 = BaseRenderer.flag;
		double absTilt = tilt;
		if (!flag1) {
			absTilt = absTilt < 0.0 ? -tilt : tilt;
		}
		double reach = absTilt + halfFov;
		int level = reach < 0.7853981633974483 ? -1 : reach == 0.7853981633974483 ? 0 : 1;
		int shift;
		int steps;
		int[] stepTable;
		int[] offsets;
		int[] offsetsFixed;
		select: {
			if (!flag1) {
				if (level < 0) {
					shift = 4;
					steps = stepsC;
					stepTable = stepC;
					offsets = srcXD;
					offsetsFixed = srcYD;
					if (!flag1) {
						break select;
					}
				}
				level = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
			}
			if (!flag1) {
				if (level < 0) {
					shift = 3;
					steps = stepsB;
					stepTable = stepB;
					offsets = srcXC;
					offsetsFixed = srcYC;
					if (!flag1) {
						break select;
					}
				}
				level = 2;
			}
			shift = level;
			steps = stepsA;
			stepTable = stepA;
			offsets = srcXB;
			offsetsFixed = srcYB;
		}
		double u = unitScale * (focal * cosTilt - halfRows * sinTilt + 0.5);
		double v = unitScale * (focal * sinTilt + halfRows * cosTilt - 0.5);
		double du = unitScale * sinTilt;
		double dv = -unitScale * cosTilt;
		int colOrigin = ((int) (scaleX * yaw + sinTableSize / 2.0) % sinTableSize + sinTableSize) % sinTableSize - 128;
		int[] heightTable = indexTableA;
		int row = 0;
		rowLoop: while (true) {
			int cur = row;
			int end = rows;
			while (cur < end) {
				int px = (int) u;
				int py = (int) v;
				u += du;
				v += dv;
				int[] angles;
				int angle;
				if (px >= 0) {
					angles = angleTableB;
					angle = px;
					if (!flag1) {
						if (angle == 0) {
							px = 1;
							if (flag1) {
								angles = angleTableA;
								px = -px;
							}
						}
						angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
					}
				} else {
					angles = angleTableA;
					px = -px;
					angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
				}
				int startAngle = angle;
				int yFixed = py;
				if (!flag1) {
					if (yFixed < 0) {
						py = -py;
						heightTable = indexTableB;
					}
					yFixed = py << 12;
				}
				int yNumerator = yFixed;
				int near = offsets[steps];
				int far = px;
				int dist;
				if (!flag1) {
					if (near < far) {
						dist = px * sinTable[offsetsFixed[steps] / px];
					} else {
						near = offsets[steps];
						far = sinTable[(px << 12) / offsets[steps]];
						dist = near * far;
					}
				} else {
					dist = near * far;
				}
				int startHeight = heightTable[yNumerator / (py + Math.max(1, dist >> 12))] + rowBase;
				int left = srcXA[row];
				int right = srcYA[row];
				int seg = 0;
				while (true) {
					if (seg < steps) {
						int endAngle = angles[offsetsFixed[seg] / (px + offsets[seg])];
						cur = offsets[seg];
						end = px;
						if (flag1) {
							break;
						}
						int segDist;
						if (!flag1) {
							if (cur < end) {
								segDist = px * sinTable[offsetsFixed[seg] / px];
							} else {
								cur = offsets[seg];
								end = sinTable[(px << 12) / offsets[seg]];
								segDist = cur * end;
							}
						} else {
							segDist = cur * end;
						}
						int endHeight = heightTable[yNumerator / (py + Math.max(1, segDist >> 12))] + rowBase;
						int angleStep = endAngle - startAngle >> shift;
						int heightStep = endHeight - startHeight >> shift;
						int count = stepTable[seg];
						int next;
						while (true) {
							if (count < 0) {
								count++;
								int srcPos = startHeight - 128;
								int rowFrac = srcPos & 0xff;
								int rowInv = 256 - rowFrac;
								int srcRow = srcPos >> 8;
								next = srcRow;
								if (flag1) {
									break;
								}
								wrap: {
									if (!flag1) {
										if (next < 0) {
											srcRow += texHeight;
											if (!flag1) {
												next = rowStarts[srcRow];
												break wrap;
											}
										}
										next = srcRow;
									}
									if (!flag1) {
										if (next >= texHeight) {
											srcRow -= texHeight;
										}
										next = rowStarts[srcRow];
									}
								}
								int rowStart = next;
								int rowStartNext = rowStarts[srcRow + 1];
								int colPos = colOrigin + startAngle + 128;
								int colFrac = colPos & 0xff;
								int colInv = 256 - colFrac;
								int srcCol = colPos >> 8;
								int colValue = srcCol;
								if (!flag1) {
									if (colValue >= circ) {
										srcCol -= circ;
									}
									colValue = cols[srcCol];
								}
								int colIndex = colValue;
								int colIndexNext = cols[srcCol + 1];
								// Each of the four texels is located, loaded if its tile is
								// missing, and sampled before the blend.
								int tile = lookupPixel(rowStart, colIndex, rowShift, colShift, texWidth, tileRows);
								ChannelBuffer buffer = buffers[tile];
								if (!flag1) {
									if (buffer.getValues() == null) {
										assignTile(tile, sources[tile], slots, buffers, slotCount);
									}
									buffer = buffers[tile];
								}
								int topLeft = buffer.lookup(colShift, rowStart, colIndex, texWidth, maxRow, maxCol);
								int tile2 = lookupPixel(rowStart, colIndexNext, rowShift, colShift, texWidth, tileRows);
								ChannelBuffer buffer2 = buffers[tile2];
								if (!flag1) {
									if (buffer2.getValues() == null) {
										assignTile(tile2, sources[tile2], slots, buffers, slotCount);
									}
									buffer2 = buffers[tile2];
								}
								int topRight = buffer2.lookup(colShift, rowStart, colIndexNext, texWidth, maxRow, maxCol);
								int tile3 = lookupPixel(rowStartNext, colIndex, rowShift, colShift, texWidth, tileRows);
								ChannelBuffer buffer3 = buffers[tile3];
								if (!flag1) {
									if (buffer3.getValues() == null) {
										assignTile(tile3, sources[tile3], slots, buffers, slotCount);
									}
									buffer3 = buffers[tile3];
								}
								int bottomLeft = buffer3.lookup(colShift, rowStartNext, colIndex, texWidth, maxRow, maxCol);
								int tile4 = lookupPixel(rowStartNext, colIndexNext, rowShift, colShift, texWidth, tileRows);
								ChannelBuffer buffer4 = buffers[tile4];
								if (!flag1) {
									if (buffer4.getValues() == null) {
										assignTile(tile4, sources[tile4], slots, buffers, slotCount);
									}
									buffer4 = buffers[tile4];
								}
								int bottomRight = buffer4.lookup(colShift, rowStartNext, colIndexNext, texWidth, maxRow, maxCol);
								pixels[right] = ((topLeft & 0xff00ff) * colInv + (topRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowInv
										+ ((bottomLeft & 0xff00ff) * colInv + (bottomRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowFrac >> 8
										& 0xff00ff | ((topLeft & 0xff00) * colInv + (topRight & 0xff00) * colFrac) * rowInv
										+ ((bottomLeft & 0xff00) * colInv + (bottomRight & 0xff00) * colFrac) * rowFrac >> 16 & 0xff00 | 0xff000000;
								right--;
								int mirrorPos = colOrigin - startAngle - 128;
								int mirrorFrac = mirrorPos & 0xff;
								int mirrorInv = 256 - mirrorFrac;
								int mirrorCol = mirrorPos >> 8;
								int mirrorValue = mirrorCol;
								if (!flag1) {
									if (mirrorValue < 0) {
										mirrorCol += circ;
									}
									colIndex = cols[mirrorCol];
									colIndexNext = cols[mirrorCol + 1];
									// The mirrored texels are looked up one after another through
									// mirrorTile, each tile loaded before it is read.
									mirrorValue = lookupPixel(rowStart, colIndex, rowShift, colShift, texWidth, tileRows);
								}
								int mirrorTile = mirrorValue;
								int[] values = buffers[mirrorTile].getValues();
								if (!flag1) {
									if (values == null) {
										assignTile(mirrorTile, sources[mirrorTile], slots, buffers, slotCount);
									}
									topLeft = buffers[mirrorTile].lookup(colShift, rowStart, colIndex, texWidth, maxRow, maxCol);
									mirrorTile = lookupPixel(rowStart, colIndexNext, rowShift, colShift, texWidth, tileRows);
									values = buffers[mirrorTile].getValues();
								}
								if (!flag1) {
									if (values == null) {
										assignTile(mirrorTile, sources[mirrorTile], slots, buffers, slotCount);
									}
									topRight = buffers[mirrorTile].lookup(colShift, rowStart, colIndexNext, texWidth, maxRow, maxCol);
									mirrorTile = lookupPixel(rowStartNext, colIndex, rowShift, colShift, texWidth, tileRows);
									values = buffers[mirrorTile].getValues();
								}
								if (!flag1) {
									if (values == null) {
										assignTile(mirrorTile, sources[mirrorTile], slots, buffers, slotCount);
									}
									bottomLeft = buffers[mirrorTile].lookup(colShift, rowStartNext, colIndex, texWidth, maxRow, maxCol);
									mirrorTile = lookupPixel(rowStartNext, colIndexNext, rowShift, colShift, texWidth, tileRows);
									values = buffers[mirrorTile].getValues();
								}
								if (!flag1) {
									if (values == null) {
										assignTile(mirrorTile, sources[mirrorTile], slots, buffers, slotCount);
									}
									bottomRight = buffers[mirrorTile].lookup(colShift, rowStartNext, colIndexNext, texWidth, maxRow, maxCol);
									values = pixels;
								}
								values[left] = ((topLeft & 0xff00ff) * mirrorInv + (topRight & 0xff00ff) * mirrorFrac >> 8 & 0xff00ff) * rowInv
										+ ((bottomLeft & 0xff00ff) * mirrorInv + (bottomRight & 0xff00ff) * mirrorFrac >> 8 & 0xff00ff) * rowFrac >> 8
										& 0xff00ff | ((topLeft & 0xff00) * mirrorInv + (topRight & 0xff00) * mirrorFrac) * rowInv
										+ ((bottomLeft & 0xff00) * mirrorInv + (bottomRight & 0xff00) * mirrorFrac) * rowFrac >> 16 & 0xff00 | 0xff000000;
								left++;
								startAngle += angleStep;
								startHeight += heightStep;
								if (!flag1) {
									continue;
								}
							}
							startAngle = endAngle;
							next = endHeight;
							break;
						}
						startHeight = next;
						seg++;
						if (!flag1) {
							continue;
						}
					}
					row++;
					if (flag1) {
						return;
					}
					continue rowLoop;
				}
			}
			return;
		}
	}

	/**
	 * Computes the six corner samples the bounds checks read, with the same tables and run lengths
	 * as the renderers but only for the top and bottom view rows.
	 */
	private final void
	renderEdge(int rows, int halfRows, double unitScale, int circ, double focal, double tilt, double sinTilt,
			double cosTilt, double halfFov, double yaw, int rowBase, int[] cols)
	{
		boolean flag1 = BaseRenderer.flag;
		// While disabled it returns at once, leaving edgeA and edgeB as they were.
		int state = enabled ? 1 : 0;
		if (!flag1) {
			if (state == 0) {
				return;
			}
			state = 4;
		}
		int shift = state;
		double absTilt = tilt;
		if (!flag1) {
			absTilt = absTilt < 0.0 ? -tilt : tilt;
		}
		double reach = absTilt + halfFov;
		// Same run-length choice as the renderers; the fall-through case uses 4-pixel runs with
		// stepsA.
		int level = reach < 0.7853981633974483 ? -1 : reach == 0.7853981633974483 ? 0 : 1;
		int steps;
		int[] stepTable;
		int[] offsets;
		int[] offsetsFixed;
		select: {
			if (!flag1) {
				if (level < 0) {
					shift = 4;
					steps = stepsC;
					stepTable = stepC;
					offsets = srcXD;
					offsetsFixed = srcYD;
					if (!flag1) {
						break select;
					}
				}
				level = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
			}
			if (!flag1) {
				if (level < 0) {
					shift = 3;
					steps = stepsB;
					stepTable = stepB;
					offsets = srcXC;
					offsetsFixed = srcYC;
					if (!flag1) {
						break select;
					}
				}
				shift = 2;
				level = stepsA;
			}
			steps = level;
			stepTable = stepA;
			offsets = srcXB;
			offsetsFixed = srcYB;
		}
		// Same top-row ray as the renderers' first row.
		double u = unitScale * (focal * cosTilt - halfRows * sinTilt + 0.5);
		double v = unitScale * (focal * sinTilt + halfRows * cosTilt - 0.5);
		double du = unitScale * sinTilt;
		double dv = -unitScale * cosTilt;
		int colOrigin = ((int) (scaleX * yaw + sinTableSize / 2.0) % sinTableSize + sinTableSize) % sinTableSize - 128;
		int[] heightTable = indexTableA;
		// top row of the view: corners 0, 1, 2
		int px = (int) u;
		int py = (int) v;
		int[] angles;
		int angle;
		if (px >= 0) {
			angles = angleTableB;
			angle = px;
			if (!flag1) {
				if (angle == 0) {
					px = 1;
					if (flag1) {
						angles = angleTableA;
						px = -px;
					}
				}
				angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
			}
		} else {
			angles = angleTableA;
			px = -px;
			angle = angles[offsetsFixed[steps] / (px + offsets[steps])];
		}
		int rowAngle = angle;
		int yFixed = py;
		if (!flag1) {
			if (yFixed < 0) {
				py = -py;
				heightTable = indexTableB;
			}
			yFixed = py << 12;
		}
		int yNumerator = yFixed;
		int near = offsets[steps];
		int far = px;
		int dist;
		if (!flag1) {
			if (near < far) {
				dist = px * sinTable[offsetsFixed[steps] / px];
			} else {
				near = offsets[steps];
				far = sinTable[(px << 12) / offsets[steps]];
				dist = near * far;
			}
		} else {
			dist = near * far;
		}
		// Centre sample of the top row, computed exactly as for the first pixel of a rendered row.
		int startHeight = heightTable[yNumerator / (py + Math.max(1, dist >> 12))] + rowBase;
		int firstAngle = angles[offsetsFixed[0] / (px + offsets[0])];
		int near0 = offsets[0];
		int far0 = px;
		int dist0;
		if (!flag1) {
			if (near0 < far0) {
				dist0 = px * sinTable[offsetsFixed[0] / px];
			} else {
				near0 = offsets[0];
				far0 = sinTable[(px << 12) / offsets[0]];
				dist0 = near0 * far0;
			}
		} else {
			dist0 = near0 * far0;
		}
		int firstHeight = heightTable[yNumerator / (py + Math.max(1, dist0 >> 12))] + rowBase;
		int angleStep = firstAngle - rowAngle >> shift;
		int heightStep = firstHeight - startHeight >> shift;
		// edgeB[1] is the centre sample's sphere row: the texture row plus topRow + 1.
		edgeB[1] = (startHeight - 128 >> 8) + topRow + 1;
		int rightCol = colOrigin + rowAngle + 128 >> 8;
		int colValue = rightCol;
		int divisor = circ;
		if (!flag1) {
			if (colValue >= divisor) {
				int wrappedCol = rightCol - circ;
			}
			colValue = colOrigin - rowAngle - 128;
			divisor = 8;
		}
		int leftCol = colValue >> divisor;
		int leftValue = leftCol;
		if (!flag1) {
			if (leftValue < 0) {
				leftCol += circ;
			}
			// edgeA[1] is the centre sample's column, taken on the mirrored side.
			edgeA[1] = cols[leftCol];
			// Outer corner: exact values at the last two run boundaries give the last run's step,
			// and stepping back stepTable[steps − 1] + 1 times from the inner boundary lands on
			// the run's last drawn pixel; a 4-pixel last run (−4) gives rowAngle + 3·step.
			rowAngle = angles[offsetsFixed[steps - 2] / (px + offsets[steps - 2])];
			leftValue = offsets[steps - 2];
		}
		int farInner = px;
		int innerDist;
		if (!flag1) {
			if (leftValue < farInner) {
				innerDist = px * sinTable[offsetsFixed[steps - 2] / px];
			} else {
				leftValue = offsets[steps - 2];
				farInner = sinTable[(px << 12) / offsets[steps - 2]];
				innerDist = leftValue * farInner;
			}
		} else {
			innerDist = leftValue * farInner;
		}
		int innerHeight = heightTable[yNumerator / (py + Math.max(1, innerDist >> 12))] + rowBase;
		int outerAngle = angles[offsetsFixed[steps - 1] / (px + offsets[steps - 1])];
		int nearOuter = offsets[steps - 1];
		int farOuter = px;
		int outerDist;
		if (!flag1) {
			if (nearOuter < farOuter) {
				outerDist = px * sinTable[offsetsFixed[steps - 1] / px];
			} else {
				nearOuter = offsets[steps - 1];
				farOuter = sinTable[(px << 12) / offsets[steps - 1]];
				outerDist = nearOuter * farOuter;
			}
		} else {
			outerDist = nearOuter * farOuter;
		}
		int outerHeight = heightTable[yNumerator / (py + Math.max(1, outerDist >> 12))] + rowBase;
		int edgeAngleStep = outerAngle - rowAngle >> shift;
		int edgeHeightStep = outerHeight - innerHeight >> shift;
		int lastCount = stepTable[steps - 1];
		int cornerAngle = rowAngle - edgeAngleStep * (lastCount + 1);
		int cornerRow = innerHeight - edgeHeightStep * (lastCount + 1) - 128 >> 8;
		// Both outer corners of a row share one height, as mirrored pixels do.
		edgeB[2] = cornerRow + topRow + 1;
		edgeB[0] = cornerRow + topRow + 1;
		int cornerCol = colOrigin + cornerAngle + 128 >> 8;
		int cornerValue = cornerCol;
		int cornerDivisor = circ;
		if (!flag1) {
			if (cornerValue >= cornerDivisor) {
				cornerCol -= circ;
			}
			// edgeA[0] is the outer corner on the decreasing-index side and edgeA[2] its mirror.
			edgeA[0] = cols[cornerCol];
			cornerValue = colOrigin - cornerAngle - 128;
			cornerDivisor = 8;
		}
		int mirrorCol = cornerValue >> cornerDivisor;
		int mirrorValue = mirrorCol;
		// bottom row of the view: corners 3, 4, 5
		if (!flag1) {
			if (mirrorValue < 0) {
				mirrorCol += circ;
			}
			edgeA[2] = cols[mirrorCol];
			// Ray for the last view row, rows − 1 steps below the first; the centre and corner
			// computation then repeats.
			px = (int) (u + du * (rows - 1));
			py = (int) (v + dv * (rows - 1));
			mirrorValue = px;
		}
		int probe;
		if (!flag1) {
			if (mirrorValue >= 0) {
				angles = angleTableB;
				probe = px;
				if (!flag1) {
					if (probe == 0) {
						px = 1;
						if (flag1) {
							angles = angleTableA;
							mirrorValue = -px;
							px = mirrorValue;
						}
					}
					cornerAngle = angles[offsetsFixed[steps] / (px + offsets[steps])];
					probe = py;
				}
			} else {
				angles = angleTableA;
				mirrorValue = -px;
				px = mirrorValue;
				cornerAngle = angles[offsetsFixed[steps] / (px + offsets[steps])];
				probe = py;
			}
		} else {
			px = mirrorValue;
			cornerAngle = angles[offsetsFixed[steps] / (px + offsets[steps])];
			probe = py;
		}
		if (!flag1) {
			if (probe < 0) {
				py = -py;
				heightTable = indexTableB;
			}
			yNumerator = py << 12;
			probe = offsets[steps];
		}
		int farBottom = px;
		int bottomDist;
		if (!flag1) {
			if (probe < farBottom) {
				bottomDist = px * sinTable[offsetsFixed[steps] / px];
			} else {
				probe = offsets[steps];
				farBottom = sinTable[(px << 12) / offsets[steps]];
				bottomDist = probe * farBottom;
			}
		} else {
			bottomDist = probe * farBottom;
		}
		int bottomHeight = heightTable[yNumerator / (py + Math.max(1, bottomDist >> 12))] + rowBase;
		int bottomFirstAngle = angles[offsetsFixed[0] / (px + offsets[0])];
		int nearBottom0 = offsets[0];
		int farBottom0 = px;
		int bottomDist0;
		if (!flag1) {
			if (nearBottom0 < farBottom0) {
				bottomDist0 = px * sinTable[offsetsFixed[0] / px];
			} else {
				nearBottom0 = offsets[0];
				farBottom0 = sinTable[(px << 12) / offsets[0]];
				bottomDist0 = nearBottom0 * farBottom0;
			}
		} else {
			bottomDist0 = nearBottom0 * farBottom0;
		}
		int bottomFirstHeight = heightTable[yNumerator / (py + Math.max(1, bottomDist0 >> 12))] + rowBase;
		int bottomAngleStep = bottomFirstAngle - cornerAngle >> shift;
		int bottomHeightStep = bottomFirstHeight - bottomHeight >> shift;
		// edgeB[4] and edgeA[4] are the bottom row's centre row and mirrored centre column.
		edgeB[4] = (bottomHeight - 128 >> 8) + topRow + 1;
		int bottomRightCol = colOrigin + cornerAngle + 128 >> 8;
		int bottomValue = bottomRightCol;
		int bottomDivisor = circ;
		if (!flag1) {
			if (bottomValue >= bottomDivisor) {
				int wrappedBottomCol = bottomRightCol - circ;
			}
			bottomValue = colOrigin - cornerAngle - 128;
			bottomDivisor = 8;
		}
		int bottomLeftCol = bottomValue >> bottomDivisor;
		int bottomLeftValue = bottomLeftCol;
		if (!flag1) {
			if (bottomLeftValue < 0) {
				bottomLeftCol += circ;
			}
			edgeA[4] = cols[bottomLeftCol];
			cornerAngle = angles[offsetsFixed[steps - 2] / (px + offsets[steps - 2])];
			bottomLeftValue = offsets[steps - 2];
		}
		int farInner2 = px;
		int innerDist2;
		if (!flag1) {
			if (bottomLeftValue < farInner2) {
				innerDist2 = px * sinTable[offsetsFixed[steps - 2] / px];
			} else {
				bottomLeftValue = offsets[steps - 2];
				farInner2 = sinTable[(px << 12) / offsets[steps - 2]];
				innerDist2 = bottomLeftValue * farInner2;
			}
		} else {
			innerDist2 = bottomLeftValue * farInner2;
		}
		int innerHeight2 = heightTable[yNumerator / (py + Math.max(1, innerDist2 >> 12))] + rowBase;
		int outerAngle2 = angles[offsetsFixed[steps - 1] / (px + offsets[steps - 1])];
		int nearOuter2 = offsets[steps - 1];
		int farOuter2 = px;
		int outerDist2;
		if (!flag1) {
			if (nearOuter2 < farOuter2) {
				outerDist2 = px * sinTable[offsetsFixed[steps - 1] / px];
			} else {
				nearOuter2 = offsets[steps - 1];
				farOuter2 = sinTable[(px << 12) / offsets[steps - 1]];
				outerDist2 = nearOuter2 * farOuter2;
			}
		} else {
			outerDist2 = nearOuter2 * farOuter2;
		}
		int outerHeight2 = heightTable[yNumerator / (py + Math.max(1, outerDist2 >> 12))] + rowBase;
		int edgeAngleStep2 = outerAngle2 - cornerAngle >> shift;
		int edgeHeightStep2 = outerHeight2 - innerHeight2 >> shift;
		int lastCount2 = stepTable[steps - 1];
		// Bottom outer corner, found by the same back-stepping from the last two run boundaries.
		int bottomCornerAngle = cornerAngle - edgeAngleStep2 * (lastCount2 + 1);
		int bottomCornerRow = innerHeight2 - edgeHeightStep2 * (lastCount2 + 1) - 128 >> 8;
		edgeB[3] = bottomCornerRow + topRow + 1;
		edgeB[5] = bottomCornerRow + topRow + 1;
		int bottomCornerCol = colOrigin + bottomCornerAngle + 128 >> 8;
		int bottomCornerValue = bottomCornerCol;
		int bottomCornerDivisor = circ;
		if (!flag1) {
			if (bottomCornerValue >= bottomCornerDivisor) {
				bottomCornerCol -= circ;
			}
			// edgeA[3] is the decreasing-index corner and edgeA[5] its mirror; they share edgeB[3]
			// and edgeB[5].
			edgeA[3] = cols[bottomCornerCol];
			bottomCornerValue = colOrigin - bottomCornerAngle - 128;
			bottomCornerDivisor = 8;
		}
		int bottomMirrorCol = bottomCornerValue >> bottomCornerDivisor;
		if (!flag1) {
			if (bottomMirrorCol < 0) {
				bottomMirrorCol += circ;
			}
			edgeA[5] = cols[bottomMirrorCol];
		}
	}

	private boolean
	isValid(int i, int j)
	{
		// Accepts every size.
		return true;
	}

	private int
	log2(int i)
	{
		boolean flag1 = BaseRenderer.flag;
		// Floor of log2: 1024 gives 10, 1000 gives 9, and any input up to 1 gives 0.
		int k = 0;
		int l;
		for(l = i; l > 1;)
		{
			l = l >> 1;
			k++;
			if(flag1)
				return l;
		}

		return k;
	}

	private void
	updateDimensions()
	{
		// round(2π·width/scale): a 2048-wide texture spanning π gives 4096 columns per turn.
		circumference = (int)(6.2831853071795862D * width / scale + 0.5D);
		halfCircumference = circumference >> 1;
		sinTableSize = circumference * 256;
	}

	private int
	lookupPixel(int i, int j, int k, int l, int i1, 
			int ai[])
	{
		// Divides the texel offset by the texture width to get its row, shifts row and column down
		// to tile coordinates, and adds the first tile index of that tile row.
		return ai[i / i1 >> k] + (j >> l);
	}

	private boolean
	isInView(double halfFov, double tilt)
	{
		boolean flag1 = BaseRenderer.flag;
		// True only when both checks pass; checkBoundsB is skipped once checkBoundsA fails.
		boolean inside = checkBoundsA();
		if (!flag1) {
			if (!inside) {
				return false;
			}
			inside = checkBoundsB(halfFov, tilt);
		}
		if (flag1) {
			return inside;
		}
		if (inside) {
			return true;
		}
		return false;
	}

	private boolean
	checkBoundsA()
	{
		boolean flag1 = BaseRenderer.flag;
		// Each of the six corners must satisfy firstRow < row ≤ lastRow and firstCol ≤ column ≤
		// lastCol.
		int i = edgeB[0];
		if(!flag1)
		{
			if(i > firstRow)
			{
				i = edgeB[0];
				if(i <= lastRow)
				{
					i = edgeA[0];
					if(i <= lastCol)
					{
						i = edgeA[0];
						if(i >= firstCol)
						{
							i = edgeB[1];
							if(i > firstRow)
							{
								i = edgeB[1];
								if(i <= lastRow)
								{
									i = edgeA[1];
									if(i <= lastCol)
									{
										i = edgeA[1];
										if(i >= firstCol)
										{
											i = edgeB[2];
											if(i > firstRow)
											{
												i = edgeB[2];
												if(i <= lastRow)
												{
													i = edgeA[2];
													if(i <= lastCol)
													{
														i = edgeA[2];
														if(i >= firstCol)
														{
															i = edgeB[3];
															if(i > firstRow)
															{
																i = edgeB[3];
																if(i <= lastRow)
																{
																	i = edgeA[3];
																	if(i <= lastCol)
																	{
																		i = edgeA[3];
																		if(i >= firstCol)
																		{
																			i = edgeB[4];
																			if(i > firstRow)
																			{
																				i = edgeB[4];
																				if(i <= lastRow)
																				{
																					i = edgeA[4];
																					if(i <= lastCol)
																					{
																						i = edgeA[4];
																						if(i >= firstCol)
																						{
																							i = edgeB[5];
																							if(i > firstRow)
																							{
																								i = edgeB[5];
																								if(i <= lastRow)
																								{
																									i = edgeA[5];
																									if(i <= lastCol)
																									{
																										i = edgeA[5];
																										if(i >= firstCol)
																										{
																											// A heading range of exactly a full turn skips the
																											// column-order test.
																											double d = maxHeading - minHeading;
																											if(d == 6.283185307179586D)
																												return true;
																											// For a partial range each view row's columns must
																											// rise across the row, 0 < 1 < 2 and 3 < 4 < 5; a
																											// view crossing the column seam breaks this order.
																											i = edgeA[0];
																											if(i < edgeA[1])
																											{
																												i = edgeA[1];
																												if(i < edgeA[2])
																												{
																													i = edgeA[3];
																													if(i < edgeA[4])
																													{
																														i = edgeA[4];
																														if(i < edgeA[5])
																															return true;
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Every failed test reaches this point, so the result is false.
			i = 0;
		}
		return (i & 1) != 0;
	}

	private boolean
	checkBoundsB(double halfFov, double tilt)
	{
		boolean flag1 = BaseRenderer.flag;
		// Pitch bounds of the covered, allowed range, moved half a degree inward and scaled by
		// 4096 for integer comparison.
		double upper = 4096.0 * (Math.min(offsetX, maxPitch) - 0.008726646259971648);
		double lower = 4096.0 * (Math.max(offsetX - zoomRange, minPitch) + 0.008726646259971648);
		// Repeats checkBoundsA's corner test before the pitch test.
		int i = edgeB[0];
		if(!flag1)
		{
			if(i > firstRow)
			{
				i = edgeB[0];
				if(i <= lastRow)
				{
					i = edgeA[0];
					if(i <= lastCol)
					{
						i = edgeA[0];
						if(i >= firstCol)
						{
							i = edgeB[1];
							if(i > firstRow)
							{
								i = edgeB[1];
								if(i <= lastRow)
								{
									i = edgeA[1];
									if(i <= lastCol)
									{
										i = edgeA[1];
										if(i >= firstCol)
										{
											i = edgeB[2];
											if(i > firstRow)
											{
												i = edgeB[2];
												if(i <= lastRow)
												{
													i = edgeA[2];
													if(i <= lastCol)
													{
														i = edgeA[2];
														if(i >= firstCol)
														{
															i = edgeB[3];
															if(i > firstRow)
															{
																i = edgeB[3];
																if(i <= lastRow)
																{
																	i = edgeA[3];
																	if(i <= lastCol)
																	{
																		i = edgeA[3];
																		if(i >= firstCol)
																		{
																			i = edgeB[4];
																			if(i > firstRow)
																			{
																				i = edgeB[4];
																				if(i <= lastRow)
																				{
																					i = edgeA[4];
																					if(i <= lastCol)
																					{
																						i = edgeA[4];
																						if(i >= firstCol)
																						{
																							i = edgeB[5];
																							if(i > firstRow)
																							{
																								i = edgeB[5];
																								if(i <= lastRow)
																								{
																									i = edgeA[5];
																									if(i <= lastCol)
																									{
																										i = edgeA[5];
																										if(i >= firstCol)
																										{
																											// When the allowed rows span the texture height the
																											// pitch test is skipped.
																											i = lastRow - firstRow;
																											int l1 = height;
																											if(i == l1)
																												return true;
																											// Otherwise tilt ± halfFov must stay inside the
																											// bounds: tilt 0.2, halfFov 0.4 and a top of π/4
																											// give 2457 ≤ 3181.
																											i = (int)((tilt + halfFov) * 4096D);
																											if(i <= (int)upper)
																											{
																												i = (int)((tilt - halfFov) * 4096D);
																												if(i >= (int)lower)
																													return true;
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			i = 0;
		}
		return (i & 1) != 0;
	}

	private void
	assignTile(int tile, RenderTarget source, SpriteBuffer[] slots, ChannelBuffer[] buffers, int slotCount)
	{
		boolean flag1 = BaseRenderer.flag;
		// Slots are filled in ring order, lastTileIndex marking the last one used; once the final
		// slot has been filled the ring restarts at slot 0.
		int next = slotCount - 1;
		if (!flag1) {
			// cache full: evict the first slot and start over
			if (next == lastTileIndex) {
				// The evicted tile's buffer is emptied so the renderers reload that tile on its
				// next use.
				buffers[slots[0].getIndex()].setValues(null);
				lastTileIndex = 0;
				buffers[tile].setValues(slots[0].apply(source));
				slots[0].setIndex(tile);
				if (!flag1) {
					return;
				}
			}
			// Otherwise the next slot is taken; a stored index of −1 is treated as an empty slot,
			// any other has its tile's buffer emptied. With 9 slots, tiles go to slots 0 to 8 and
			// the tenth evicts slot 0.
			next = slots[++lastTileIndex].getIndex();
		}
		int previous = next;
		if (!flag1) {
			if (previous != -1) {
				buffers[previous].setValues(null);
			}
			buffers[tile].setValues(slots[lastTileIndex].apply(source));
		}
		// Records which tile the slot now holds so a later eviction can empty that tile's buffer.
		slots[lastTileIndex].setIndex(tile);
	}

}
