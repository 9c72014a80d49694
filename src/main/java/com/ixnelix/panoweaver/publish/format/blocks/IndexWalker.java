/*
 * Maps each FaceLayout neighbour query onto one of two routines: renderSphere with a direction of
 * -1 or 1, or renderFaces with a selector from 0 to 3. All six queries therefore take their
 * behaviour from those two routines.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public abstract class IndexWalker implements FaceLayout {

	/**
	 * Previous and next differ only in the sign passed, -1 or 1.
	 */
	public int[] previousIndices(Stitcher stitcher, int index) {
		return renderSphere(stitcher, index, -1);
	}

	public int[] nextIndices(Stitcher stitcher, int index) {
		return renderSphere(stitcher, index, 1);
	}

	public int[] sideIndices(Stitcher stitcher, int index) {
		return renderFaces(stitcher, index, 3);
	}

	public int[] centerIndices(Stitcher stitcher, int index) {
		return renderFaces(stitcher, index, 0);
	}

	public int[] edgeIndices(Stitcher stitcher, int index) {
		return renderFaces(stitcher, index, 1);
	}

	public int[] cornerIndices(Stitcher stitcher, int index) {
		return renderFaces(stitcher, index, 2);
	}
}
