/*
 * Client-side RMI stub for RMIImage: each public method sends one call, keyed by a Long image id
 * (except getRemoteID), to a remote object through the RemoteRef held by RemoteStub, and returns
 * the unmarshalled reply. The static initializer picks one of two call protocols for the whole
 * class and stores that choice in useMethodInvoke. In the reflective protocol, a prepared Method
 * and a per-method hash go to RemoteRef.invoke. In the operation protocol, the method takes an
 * index into the operations table, calls newCall with the interface hash, writes arguments,
 * invokes, reads the result and calls done. The strings table, decoded at class load by the two
 * helpers at the end, supplies operation names and exception messages, so it must be filled before
 * the operations table is built.
 */
package com.sun.media.jai.rmi;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

import javax.media.jai.RenderableOp;
import javax.media.jai.RenderedOp;

public final class RemoteImage_Stub extends RemoteStub implements RMIImage {
	/**
	 * Operation descriptors indexed by the opnum each method passes to newCall. A call's position
	 * in this array decides what it sends, so reordering entries changes which operation every
	 * method names.
	 */
	private static final Operation[] operations;
	/**
	 * Equals the literal passed as the hash argument to every newCall in this class, so changing
	 * it here alone leaves the calls unchanged.
	 */
	private static final long interfaceHash = -9186133247174212020L;
	private static final long serialVersionUID = 2L;
	/**
	 * Set once in the static initializer and read by every remote method to choose between the
	 * reflective path and the operation-based path.
	 */
	private static boolean useMethodInvoke;
	/**
	 * Method handles for the reflective path, filled in order by the static initializer. If a
	 * lookup fails, the handles after it stay null, but useMethodInvoke is then false and the
	 * handles are never read.
	 */
	private static Method copyDataMethod;
	private static Method disposeMethod;
	private static Method getColorModelMethod;
	private static Method getDataMethod;
	private static Method getDataRectMethod;
	private static Method getHeightMethod;
	private static Method getMinTileXMethod;
	private static Method getMinTileYMethod;
	private static Method getMinXMethod;
	private static Method getMinYMethod;
	private static Method getNumXTilesMethod;
	private static Method getNumYTilesMethod;
	private static Method getPropertyMethod;
	private static Method getPropertyNamesMethod;
	private static Method getRemoteIDMethod;
	private static Method getSampleModelMethod;
	private static Method getSourcesMethod;
	private static Method getTileMethod;
	private static Method getTileGridXOffsetMethod;
	private static Method getTileGridYOffsetMethod;
	private static Method getTileHeightMethod;
	private static Method getTileWidthMethod;
	private static Method getWidthMethod;
	private static Method setSourceImageMethod;
	private static Method setSourceRenderableMethod;
	private static Method setSourceRenderedMethod;
	/**
	 * Class references cached by the conditional expressions in the static initializer: each
	 * starts null, is assigned the first time its expression runs, and is reused by every later
	 * lookup.
	 */
	static Class remoteRefClass;
	static Class remoteClass;
	static Class methodClass;
	static Class objectArrayClass;
	static Class remoteInterfaceClass;
	static Class idClass;
	static Class rectangleClass;
	static Class stringClass;
	static Class renderedImageClass;
	static Class renderableOpClass;
	static Class renderContextProxyClass;
	static Class renderedOpClass;
	/**
	 * Decoded at class load before the static block below runs, because static initializers
	 * execute in textual order. Entries 0, 1 and 2 supply the messages for MarshalException,
	 * UnexpectedException and UnmarshalException in every method; other entries name operations.
	 */
	private static String[] strings = { decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")) };

	static {
		// Builds the table from strings in a fixed permutation; element k is what opnum k selects.
		// For example, copyData passes opnum 0 and so gets the Operation made from strings[22],
		// and getWidth passes 22 and gets strings[15].
		operations = new Operation[] { new Operation(strings[22]), new Operation(strings[28]),
				new Operation(strings[10]), new Operation(strings[19]),
				new Operation(strings[4]), new Operation(strings[8]), new Operation(strings[14]),
				new Operation(strings[17]), new Operation(strings[12]), new Operation(strings[5]),
				new Operation(strings[21]), new Operation(strings[23]), new Operation(strings[16]),
				new Operation(strings[7]), new Operation(strings[9]), new Operation(strings[26]),
				new Operation(strings[24]), new Operation(strings[25]), new Operation(strings[20]),
				new Operation(strings[13]), new Operation(strings[3]), new Operation(strings[18]),
				new Operation(strings[15]), new Operation(strings[27]), new Operation(strings[6]),
				new Operation(strings[11]) };
		// Uses the reflective invoke when available; any missing method selects the
		// operation-based call protocol instead.
		try {
			(remoteRefClass != null ? remoteRefClass
					: (remoteRefClass = java.rmi.server.RemoteRef.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							remoteClass != null ? remoteClass
									: (remoteClass = java.rmi.Remote.class),
							methodClass != null ? methodClass
									: (methodClass = java.lang.reflect.Method.class),
							objectArrayClass != null ? objectArrayClass
									: (objectArrayClass = Object[].class),
							long.class });
			// Reached only when RemoteRef has an invoke(Remote, Method, Object[], long) method.
			// The flag is set before the interface lookups, so a NoSuchMethodException from any of
			// them still reaches the catch below and resets it to false.
			useMethodInvoke = true;
			// Each interface lookup must name parameter types that match the RMIImage declaration
			// exactly, here (Long, Rectangle); a mismatch throws and switches the whole class to
			// the operation protocol.
			copyDataMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class),
							rectangleClass != null ? rectangleClass
									: (rectangleClass = java.awt.Rectangle.class) });
			// Single-parameter lookups like this one pass only the Long id type; the same
			// one-element array shape repeats for most getters below.
			disposeMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getColorModelMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getDataMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			// The getData overload taking a Rectangle; getMethod tells it apart from the
			// one-argument getData purely by this parameter list.
			getDataRectMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class),
							rectangleClass != null ? rectangleClass
									: (rectangleClass = java.awt.Rectangle.class) });
			getHeightMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getMinTileXMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getMinTileYMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getMinXMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getMinYMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getNumXTilesMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getNumYTilesMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			// The property lookup takes the id plus a String name, so it needs the cached String
			// class alongside the Long class.
			getPropertyMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class),
							stringClass != null ? stringClass
									: (stringClass = String.class) });
			getPropertyNamesMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			// The only lookup with no parameter types, matching getRemoteID, which is the only
			// method here that sends no id.
			getRemoteIDMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")));
			getSampleModelMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getSourcesMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			// Tile coordinates are declared as primitive int, so int.class is used; the boxed
			// Integer class would not match and the lookup would throw.
			getTileMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class),
							int.class, int.class });
			getTileGridXOffsetMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getTileGridYOffsetMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getTileHeightMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getTileWidthMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			getWidthMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class) });
			// The three setSource overloads share a name and differ only in the second parameter
			// type, here RenderedImage, so each needs its own handle.
			setSourceImageMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class),
							renderedImageClass != null ? renderedImageClass
									: (renderedImageClass = java.awt.image.RenderedImage.class) });
			// The renderable overload takes a third parameter of type RenderContextProxy, making
			// it the only three-parameter lookup.
			setSourceRenderableMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class),
							renderableOpClass != null ? renderableOpClass
									: (renderableOpClass = javax.media.jai.RenderableOp.class),
							renderContextProxyClass != null ? renderContextProxyClass
									: (renderContextProxyClass = RenderContextProxy.class) });
			// The RenderedOp overload; although RenderedOp can be used as a RenderedImage,
			// getMethod matches declared types exactly and returns this distinct method.
			setSourceRenderedMethod = (remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = RMIImage.class))
					.getMethod(decryptString(decryptChars("")), new Class[] {
							idClass != null ? idClass : (idClass = Long.class),
							renderedOpClass != null ? renderedOpClass
									: (renderedOpClass = javax.media.jai.RenderedOp.class) });
		} catch (NoSuchMethodException e) {
			// From here on every call uses newCall with an opnum and the interface hash; none of
			// the Method fields are read.
			useMethodInvoke = false;
		}
	}

	/**
	 * Leaves the RemoteRef unset. Every remote method dereferences super.ref, so a stub built this
	 * way needs a ref supplied before use.
	 */
	public RemoteImage_Stub() {
		super();
	}

	/**
	 * Stores the reference that every remote method below sends its call through.
	 */
	public RemoteImage_Stub(RemoteRef ref) {
		super(ref);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Forwards copyData for the image id and region; either protocol returns the server's
	 * RasterProxy unchanged.
	 */
	public RasterProxy copyData(Long id, Rectangle rectangle)
			throws RemoteException {
		try {
			// The reflective path lets the RemoteRef marshal the argument array and unmarshal the
			// reply in one call; the long is the method hash that identifies copyData on the
			// server side.
			if (useMethodInvoke) {
				Object[] args = new Object[] { id, rectangle };
				return (RasterProxy) super.ref.invoke(this, copyDataMethod, args,
						-4480130102587337594L);
			} else {
				// Opnum 0 selects operations[0]; the second argument is the same value as
				// interfaceHash.
				RemoteCall call = super.ref.newCall(this, operations, 0,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					// Arguments are written in declaration order; the receiving side reads them
					// back in that same order, so swapping these writes would mismatch the two
					// sides.
					out.writeObject(id);
					out.writeObject(rectangle);
				} catch (IOException e) {
					// An I/O failure while writing arguments becomes a MarshalException, which is
					// a RemoteException and so passes unchanged through the catch chain below.
					throw new MarshalException(strings[0], e);
				}

				// Sends the call and waits for the reply; a remote-side exception surfaces here as
				// an exception rather than as a result.
				super.ref.invoke(call);

				RasterProxy result;
				try {
					ObjectInput in = call.getInputStream();
					result = (RasterProxy) in.readObject();
				} catch (IOException e) {
					// Both read failures, I/O and an unknown class, are wrapped alike with the
					// same message entry.
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					// Runs whether or not reading succeeded, so the call is released even when
					// unmarshalling throws.
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Sends dispose for the id and expects no reply value, so neither path reads an input stream.
	 */
	public void dispose(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				super.ref.invoke(this, disposeMethod, args, 6460799139781649959L);
				// With the flag at zero the method ends after the reflective call. With any other
				// value, control continues into the operation-based call below, which sends the
				// request again with opnum 1.
				if (StubOptions.legacyCallFlag == 0) {
					return;
				}
			}

			RemoteCall call = super.ref.newCall(this, operations, 1,
					-9186133247174212020L);

			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(id);
			} catch (IOException e) {
				throw new MarshalException(strings[0], e);
			}

			// Unlike the value-returning methods, done is reached only when invoke returns
			// normally, since there is no finally block here.
			super.ref.invoke(call);
			super.ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Fetches the remote image's colour model as a ColorModelProxy; opnum 2 selects operations[2]
	 * on the operation path.
	 */
	public ColorModelProxy getColorModel(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				// The reflective invoke returns Object, so the result is cast; a reply of another
				// type throws ClassCastException, which the RuntimeException clause passes
				// through.
				return (ColorModelProxy) super.ref.invoke(this, getColorModelMethod, args,
						5862232465831048388L);
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 2,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				ColorModelProxy result;
				try {
					ObjectInput in = call.getInputStream();
					// The reply is read as an object and cast the same way as on the reflective
					// path.
					result = (ColorModelProxy) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Fetches the whole image data as a RasterProxy; this one-argument overload uses opnum 3 and
	 * its own method hash.
	 */
	public RasterProxy getData(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				return (RasterProxy) super.ref.invoke(this, getDataMethod, args,
						5982474592659170320L);
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 3,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					// Only the id is written, because this overload has no region argument.
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				RasterProxy result;
				try {
					ObjectInput in = call.getInputStream();
					result = (RasterProxy) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Region variant of getData, using opnum 4 and the Rectangle-taking method handle so it stays
	 * distinct from the one-argument overload.
	 */
	public RasterProxy getData(Long id, Rectangle rectangle)
			throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id, rectangle };
				return (RasterProxy) super.ref.invoke(this, getDataRectMethod, args,
						-7782001095732779284L);
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 4,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
					// The Rectangle follows the id, matching the parameter order given to the
					// getDataRectMethod lookup.
					out.writeObject(rectangle);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				RasterProxy result;
				try {
					ObjectInput in = call.getInputStream();
					result = (RasterProxy) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the remote image height as a primitive int, using opnum 5 on the operation path.
	 */
	public int getHeight(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getHeightMethod, args,
						-7560603472052038977L);
				// The reflective invoke hands back a boxed Integer, which is unboxed here; a null
				// reply would throw NullPointerException.
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 5,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					// The operation path reads a raw int, so only IOException is possible and no
					// ClassNotFoundException clause is needed.
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the minimum tile column index using opnum 6; it follows the same int pattern as
	 * getHeight.
	 */
	public int getMinTileX(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getMinTileXMethod, args,
						5809966745410438246L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 6,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the minimum tile row index using opnum 7, with the same boxed-then-unboxed
	 * reflective reply.
	 */
	public int getMinTileY(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getMinTileYMethod, args,
						-9076617268613815876L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 7,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the image's minimum x coordinate; opnum 8 on the operation path.
	 */
	public int getMinX(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getMinXMethod, args,
						-5297535099750447733L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 8,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the image's minimum y coordinate; opnum 9 on the operation path.
	 */
	public int getMinY(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getMinYMethod, args,
						7733459005376369327L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 9,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the number of tile columns; opnum 10, reading a raw int reply when not using
	 * reflection.
	 */
	public int getNumXTiles(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getNumXTilesMethod, args,
						3645100420184954761L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 10,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the number of tile rows; opnum 11, reading a raw int reply when not using
	 * reflection.
	 */
	public int getNumYTiles(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getNumYTilesMethod, args,
						-1731091968647972742L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 11,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Looks up one named property of the remote image and returns the reply object without any
	 * cast, so whatever the server sends, including null, reaches the caller as is.
	 */
	public Object getProperty(Long id, String name) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id, name };
				return super.ref.invoke(this, getPropertyMethod, args, 216968610676295195L);
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 12,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
					// The property name follows the id, matching the (Long, String) signature used
					// for getPropertyMethod.
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				Object result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the remote property names as a String array, via opnum 13 or the reflective handle.
	 */
	public String[] getPropertyNames(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getPropertyNamesMethod, args,
						3931591828613160321L);
				// A reply of another type would fail this cast with ClassCastException, which is
				// rethrown unchanged.
				return (String[]) value;
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 13,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				String[] result;
				try {
					ObjectInput in = call.getInputStream();
					result = (String[]) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * The only call that sends no id: it asks the remote object for its own id. The reflective
	 * path passes a null argument array, and the operation path never opens an output stream.
	 */
	public Long getRemoteID() throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object value = super.ref.invoke(this, getRemoteIDMethod, (Object[]) null,
						-232353888923603427L);
				return (Long) value;
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 14,
						-9186133247174212020L);

				// With nothing to marshal, the call goes straight to invoke after newCall.
				super.ref.invoke(call);

				Long result;
				try {
					ObjectInput in = call.getInputStream();
					result = (Long) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the remote image's sample model as a SampleModelProxy, using opnum 15 on the
	 * operation path.
	 */
	public SampleModelProxy getSampleModel(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				return (SampleModelProxy) super.ref.invoke(this, getSampleModelMethod, args,
						-8396533149827190655L);
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 15,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				SampleModelProxy result;
				try {
					ObjectInput in = call.getInputStream();
					result = (SampleModelProxy) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the remote image's sources as a raw Vector, using opnum 16. The elements are
	 * whatever the server serialized, with no checks done here.
	 */
	public Vector getSources(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				return (Vector) super.ref.invoke(this, getSourcesMethod, args,
						-3713513808775692904L);
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 16,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				Vector result;
				try {
					ObjectInput in = call.getInputStream();
					result = (Vector) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Requests the tile at column tileX and row tileY as a RasterProxy, using opnum 17 on the
	 * operation path.
	 */
	public RasterProxy getTile(Long id, int tileX, int tileY)
			throws RemoteException {
		try {
			if (useMethodInvoke) {
				// The reflective argument array holds objects, so the int coordinates are boxed
				// here. On the operation path they are written as raw ints instead.
				Object[] args = new Object[] { id, new Integer(tileX),
						new Integer(tileY) };
				return (RasterProxy) super.ref.invoke(this, getTileMethod, args,
						-1008030285235108860L);
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 17,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
					// Raw ints go after the id in x-then-y order, which the server must read back
					// the same way.
					out.writeInt(tileX);
					out.writeInt(tileY);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				RasterProxy result;
				try {
					ObjectInput in = call.getInputStream();
					result = (RasterProxy) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the tile grid's x offset; opnum 18, same int pattern as the other getters.
	 */
	public int getTileGridXOffset(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getTileGridXOffsetMethod, args,
						-8218495432205133449L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 18,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the tile grid's y offset; opnum 19, same int pattern as the other getters.
	 */
	public int getTileGridYOffset(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getTileGridYOffsetMethod, args,
						-7482127068346373541L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 19,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the height of one tile; opnum 20 on the operation path.
	 */
	public int getTileHeight(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getTileHeightMethod, args,
						7785669351714030715L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 20,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the width of one tile; opnum 21 on the operation path.
	 */
	public int getTileWidth(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getTileWidthMethod, args,
						282122131312695349L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 21,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Returns the remote image width; opnum 22 selects operations[22], built from strings[15].
	 */
	public int getWidth(Long id) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id };
				Object value = super.ref.invoke(this, getWidthMethod, args,
						-8357318297729299690L);
				return ((Integer) value).intValue();
			} else {
				RemoteCall call = super.ref.newCall(this, operations, 22,
						-9186133247174212020L);

				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException(strings[0], e);
				}

				super.ref.invoke(call);

				int result;
				try {
					ObjectInput in = call.getInputStream();
					result = in.readInt();
				} catch (IOException e) {
					throw new UnmarshalException(strings[2], e);
				} finally {
					super.ref.done(call);
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Sets a RenderedImage as the source of the remote image identified by id. Like dispose, it
	 * returns nothing and depends on legacyCallFlag after a reflective call.
	 */
	public void setSource(Long id, RenderedImage source) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id, source };
				super.ref.invoke(this, setSourceImageMethod, args, 4248763766578677765L);
				// A non-zero flag carries control past this return into the opnum 23 call below,
				// which writes the id and source again.
				if (StubOptions.legacyCallFlag == 0) {
					return;
				}
			}

			RemoteCall call = super.ref.newCall(this, operations, 23,
					-9186133247174212020L);

			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(id);
				// The source object is serialized into the call stream here, so it must be
				// serializable for this write to succeed; otherwise the IOException becomes a
				// MarshalException.
				out.writeObject(source);
			} catch (IOException e) {
				throw new MarshalException(strings[0], e);
			}

			super.ref.invoke(call);
			// done is reached only after invoke returns normally, the same as in dispose.
			super.ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Sets a RenderableOp source together with a RenderContextProxy, using the three-argument
	 * method handle or opnum 24.
	 */
	public void setSource(Long id, RenderableOp source, RenderContextProxy renderContext)
			throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id, source, renderContext };
				super.ref.invoke(this, setSourceRenderableMethod, args, 7010328997687947687L);
				// Same flag check as the other void methods; a non-zero value leads into the
				// operation-based call below.
				if (StubOptions.legacyCallFlag == 0) {
					return;
				}
			}

			RemoteCall call = super.ref.newCall(this, operations, 24,
					-9186133247174212020L);

			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(id);
				out.writeObject(source);
				// The render context is written last, in the same order as the three-parameter
				// lookup for setSourceRenderableMethod.
				out.writeObject(renderContext);
			} catch (IOException e) {
				throw new MarshalException(strings[0], e);
			}

			super.ref.invoke(call);
			super.ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	/**
	 * Sets a RenderedOp source, using opnum 25, the last index in the operations table.
	 */
	public void setSource(Long id, RenderedOp source) throws RemoteException {
		try {
			if (useMethodInvoke) {
				Object[] args = new Object[] { id, source };
				super.ref.invoke(this, setSourceRenderedMethod, args, -4039999355356694323L);
				// As in the other setSource overloads, the method returns here only when the flag
				// is zero.
				if (StubOptions.legacyCallFlag == 0) {
					return;
				}
			}

			RemoteCall call = super.ref.newCall(this, operations, 25,
					-9186133247174212020L);

			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(id);
				// The source goes after the id; the reply carries no value, so only done follows
				// invoke.
				out.writeObject(source);
			} catch (IOException e) {
				throw new MarshalException(strings[0], e);
			}

			super.ref.invoke(call);
			super.ref.done(call);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(strings[1], e);
		}
	}

	// First stage of the string decoding: a single-character input has that character xored.
	private static char[] decryptChars(String str) {
		// toCharArray gives this method its own array, so the in-place change below does not alter
		// the input String.
		char[] chars = str.toCharArray();
		char[] current = chars;
		int length;
		char[] result;
		do {
			length = current.length;
			result = chars;
			// Any length other than one, including zero, returns the array untouched on the first
			// pass.
			if (length != 1) {
				return result;
			}
			chars = result;
			current = result;
		} while (length == 0);
		result = chars;
		// Only a one-character array reaches this point, because the loop condition is false for
		// length one.
		current[0] ^= 0x4f;
		return result;
	}

	// Second stage: xors every character with a key that cycles over five values.
	private static String decryptString(char[] cipher) {
		// Works on the array in place and returns it as an interned String, so equal decoded
		// values share one instance.
		int length = cipher.length;
		int index = 0;
		int limit = length;
		char[] chars = cipher;
		int checkBounds;
		// A one-element array skips the first bounds check and goes straight to the character
		// step; longer or empty arrays are checked first. An empty array therefore returns at
		// once, since 0 <= 0.
		if (length == 1) {
			checkBounds = 0;
		} else {
			checkBounds = 1;
		}

		while (true) {
			if (checkBounds != 0) {
				// Stops once index has reached the length; each pass through the inner loop
				// handles exactly one character.
				if (limit <= index) {
					return new String(chars).intern();
				}
				checkBounds = 0;
				continue;
			}

			char[] target = chars;
			int position = index;
			while (true) {
				char current = target[position];
				int key;
				// The key depends only on the position modulo five, so index 7 uses the case-2
				// key, the same as index 2.
				switch (index % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 79;
					break;
				}

				target[position] = (char) (current ^ key);
				index++;
				// Limit is non-zero whenever this point is reached, because an empty array has
				// already returned. The loop therefore always breaks back to the bounds check
				// after one character.
				if (limit != 0) {
					checkBounds = 1;
					break;
				}
				target = chars;
				position = limit;
			}
		}
	}
}
