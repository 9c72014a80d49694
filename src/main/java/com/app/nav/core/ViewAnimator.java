/*
 * Translates an owner sprite by a pending offset when clear() is called, and each such call also
 * sets the owner's layer; reset() puts the owner at the home of the frame given to setFrame.
 */
package com.app.nav.core;

import com.c.a.image.GraphicsUtil;

public class ViewAnimator extends Animation {
	double targetX=0, targetZ=0;
	double targetY=0;
	double stepX=0, stepY=0, stepZ=0;
	int stepCount=20;
	String caption;
	int phase=0;
	boolean moving=false;
	double lastX=0, lastY=0, lastZ=0;

	/**
	 * Runs only from clear() while paused: components that GraphicsUtil.isPositive rejects shrink
	 * by their step, and once all three pass, the target is zeroed.
	 */
	private void stepTowardTarget() {
		if (targetX==0 && targetY==0 && targetZ==0) {
			return;
		}
		if (!GraphicsUtil.isPositive(targetX)) {
			targetX -= stepX;
		}
		if (!GraphicsUtil.isPositive(targetY)) {
			targetY -= stepY;
		}
		if (!GraphicsUtil.isPositive(targetZ)) {
			targetZ -= stepZ;
		}
		if (!(GraphicsUtil.isPositive(targetX) &&
				GraphicsUtil.isPositive(targetY) &&
				GraphicsUtil.isPositive(targetZ))) {
			return;
		}
		targetX=0;targetY=0;targetZ=0;	
	}
	
	public void clear() {
		if (this.paused) stepTowardTarget();
		if (owner==null) return;
		
		switch(phase) {
		case 0: 
		case 1: 
			owner.setLayer(phase);
			break;
		// A depth above 10 gives layer 1, otherwise layer 0; any other phase value leaves the
		// layer unchanged.
		case 2: 
			double z = owner.getLayout().getDepth();
			if (z>10) {
				owner.setLayer(1);
			} else {
				owner.setLayer(0);
			}
			break;
		}
		
		if ((targetX==0) && (targetY==0) && (targetZ==0)) {
			// no movement, thus nothing to stop.
			this.render();
			return;
		}
		// moving is cleared at the end of each translating tick, so this check skips the first
		// tick after setTarget; after that, an owner that has not moved since the last tick gets a
		// zero target, and the translate below adds nothing.
		if (!moving) {
			if (lastX==owner.getX() && lastY==owner.getY() &&
					lastZ==owner.getZ()) {
				targetX=0;targetY=0;targetZ=0;	
				this.render();
			}
		}
		lastX=owner.getX();
		lastY=owner.getY();
		lastZ=owner.getZ();
		owner.translate(targetX, targetY, targetZ);
		moving=false;
	}

	public void setTarget(double x, double y, double z) {
		targetX=x;
		targetY=y;
		targetZ=z;
		moving=true;
		// With stepCount 20, a target of 40 gives a step of 2.
		stepX=x/stepCount;
		stepY=y/stepCount;
		stepZ=z/stepCount;
	}
	
	public void setFrame(Entity frame) {
		nextTarget = frame;
	}

	public Entity getCurrent() {
		return nextTarget;
	}

	public void setView(double x, double y, double z) {
		if (owner==null) return;
		owner.setPosition(x,y,z);
		
	}
	
	
	
	public void reset() {
		if (owner==null) return;
		
		if (nextTarget == null) return;
		this.nextTarget.addListener(owner);
		// nextTarget must be a Frame2 here, or this cast fails.
		Frame2 f = (Frame2) this.nextTarget;
		
		this.fireStyleChanged(this.nextTarget, 1);
		owner.getLayout().setEnabled(true);
		owner.setPosition(f.getHomeX(), f.getHomeY(), f.getHomeZ());
	}
	
	public static final String tokenFirst = "";
	public static final String tokenSecond = "";
	public static final String tokenThird = "";
}
