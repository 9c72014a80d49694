/*
 * Stand-in for the Jimi-like copy's JPEG encoding session that its format handler makes
 * (a type only).
 */
package com.sun.encoding.writer;

import com.sun.imaging.toolkit.Session;

public class ProtocolSession extends Session {
}
