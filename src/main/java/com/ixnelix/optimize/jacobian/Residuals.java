package com.ixnelix.optimize.jacobian;

import com.ixnelix.board.BoardIndex;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.TileSource;

import java.awt.Point;
import java.util.Vector;

/**
 * Joint pass over blocks and points gathered from the other adjusters. The head (200) and tail
 * (201) sources stand after the ring in the camera list.
 */
public class Residuals extends SparseBundleAdjuster {

	public Residuals(TileSource tileSource, BoardIndex matchGraph, Vector params, String savePath) {
		super(tileSource, matchGraph, params, savePath);
	}

	public void init(TileSource tileSource, BoardIndex matchGraph, Vector params, String path) {
		points = new Vector();
	}

	public void setBlocksAndPoints(Vector blocks, Vector points) {
		int head = cameras.size();
		for (int i = 0; i < points.size(); i++)
			if (((Point) points.get(i)).y == PanoSource.INDEX_TAIL)
				head = cameras.size() - 1;
		Vector cameraPoints = new Vector();
		for (int i = 0; i < points.size(); i++) {
			Point p = (Point) ((Point) points.get(i)).clone();
			if (p.y == PanoSource.INDEX_HEAD)
				p.y = head;
			else if (p.y == PanoSource.INDEX_TAIL)
				p.y = cameras.size();
			cameraPoints.addElement(p);
		}
		this.blocks = blocks;
		this.points = cameraPoints;
	}
}
