/*
 * Stores a view's origin point, a radius and six further double values behind the ViewParams
 * getters and setters. copyFrom and clone take a full copy with the origin passed through clone(),
 * and toMap and fromMap convert the state to and from a HashMap whose keys are built at run time
 * by decode.
 */
package com.ixnelix.panoweaver.model;

import com.ixnelix.board.Vec2;
import com.ixnelix.board.ViewParams;

import java.util.HashMap;

public class ViewState implements ViewParams, Cloneable {
	private Vec2 origin = new Vec2();
	private double radius;
	/**
	 * Public, so these six can be written directly as well as through their setters.
	 */
	public double pitch,  yaw,  roll,  heading,  tilt,  focus;

	public void copyFrom(ViewParams viewParams) {
		// The origin is taken through clone() rather than keeping the source's reference.
		this.origin = (Vec2)viewParams.getOrigin().clone();
		this.radius = viewParams.getRadius();
		this.pitch = viewParams.getPitch();
		this.yaw = viewParams.getYaw();
		this.roll = viewParams.getRoll();
		this.heading = viewParams.getHeading();
		this.tilt = viewParams.getTilt();
		this.focus = viewParams.getFocus();
	}
	
	public ViewState() {
	}

	/**
	 * getOrigin
	 *
	 * @return Vec2
	 */
	public Vec2 getOrigin() {
		// Returns the stored reference, not a copy, and setOrigin likewise keeps the caller's
		// reference.
		return origin;
	}

	/**
	 * setOrigin
	 *
	 * @param origin Vec2
	 */
	public void setOrigin(Vec2 origin) {
		this.origin = origin;
	}

	/**
	 * getRadius
	 *
	 * @return double
	 */
	public double getRadius() {
		return radius;
	}

	/**
	 * setRadius
	 *
	 * @param radius double
	 */
	public void setRadius(double radius) {
		this.radius = radius;
	}

	/**
	 * getPitch
	 *
	 * @return double
	 */
	public double getPitch() {
		return pitch;
	}

	/**
	 * setPitch
	 *
	 * @param pitch double
	 */
	public void setPitch(double pitch) {
		this.pitch = pitch;
	}

	/**
	 * getYaw
	 *
	 * @return double
	 */
	public double getYaw() {
		return yaw;
	}

	/**
	 * setYaw
	 *
	 * @param yaw double
	 */
	public void setYaw(double yaw) {
		this.yaw = yaw;
	}

	/**
	 * getRoll
	 *
	 * @return double
	 */
	public double getRoll() {
		return roll;
	}

	/**
	 * setRoll
	 *
	 * @param roll double
	 */
	public void setRoll(double roll) {
		this.roll = roll;
	}

	/**
	 * getHeading
	 *
	 * @return double
	 */
	public double getHeading() {
		return heading;
	}

	/**
	 * setHeading
	 *
	 * @param heading double
	 */
	public void setHeading(double heading) {
		this.heading = heading;
	}

	/**
	 * getTilt
	 *
	 * @return double
	 */
	public double getTilt() {
		return tilt;
	}

	/**
	 * setTilt
	 *
	 * @param tilt double
	 */
	public void setTilt(double tilt) {
		this.tilt = tilt;
	}

	/**
	 * getFocus
	 *
	 * @return double
	 */
	public double getFocus() {
		return focus;
	}

	/**
	 * setFocus
	 *
	 * @param focus double
	 */
	public void setFocus(double focus) {
		this.focus = focus;
	}

	public HashMap toMap() {
		HashMap m = new HashMap();
		// The first entry maps one decoded string to another rather than a number; the other nine
		// each store one value boxed as a Double, with the origin split into x and y.
		m.put(decode(""), decode(""));
		m.put(decode(""), new Double(origin.getX()));
		m.put(decode(""), new Double(origin.getY()));

		m.put(decode(""), new Double(radius));
		m.put(decode(""), new Double(pitch));
		m.put(decode(""), new Double(yaw));
		m.put(decode(""), new Double(roll));
		m.put(decode(""), new Double(heading));
		m.put(decode(""), new Double(tilt));
		m.put(decode(""), new Double(focus));

		return m;
	}

	public void fromMap(HashMap m) {
		// A missing key gives null and a NullPointerException, a non-Double value a
		// ClassCastException, and either is caught and printed. Fields set before the failing key
		// keep their new values and later ones keep the old, so a map lacking only the focus entry
		// updates everything except focus.
		try {
			origin = new Vec2( ( (Double) m.get(decode(""))).doubleValue(),
							   ( (Double) m.get(decode(""))).doubleValue());

			radius = ( (Double) m.get(decode(""))).doubleValue();
			pitch = ( (Double) m.get(decode(""))).doubleValue();
			yaw = ( (Double) m.get(decode(""))).doubleValue();
			roll = ( (Double) m.get(decode(""))).doubleValue();
			heading = ( (Double) m.get(decode(""))).doubleValue();
			tilt = ( (Double) m.get(decode(""))).doubleValue();
			focus = ( (Double) m.get(decode(""))).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object clone() {
		ViewState clone = null;
		try {
			clone = (ViewState) super.clone();
			// The shallow copy from super.clone would share origin, so it is replaced with
			// origin.clone(); the doubles are already copied by value.
			clone.origin = (Vec2)origin.clone();
		} catch ( CloneNotSupportedException ex ) {
			ex.printStackTrace();
		}
		return clone;
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		// Same scheme as the decode in ObjectGroup but with its own five keys, each character
		// XORed with the key for its index modulo 5.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
