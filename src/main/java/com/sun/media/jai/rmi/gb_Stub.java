/*
 * Client-side RMI stub that forwards every b_2 method to a remote object through the RemoteRef it
 * inherits as ref. Class initialization runs in textual order: it builds the operations table,
 * then checks RemoteRef for an invoke(Remote, Method, Object[], long) method and, if found,
 * resolves one Method per remote method and sets useReflection, and finally fills errorMessages.
 * Each remote method takes one of two paths. The reflective path calls ref.invoke with its Method
 * and a per-method hash. The stream path runs newCall, writes the arguments, calls invoke, reads
 * the result and calls done, keyed by an operation index and interfaceHash. Failures use
 * errorMessages: index 0 wraps unexpected checked exceptions, index 1 unmarshalling failures and
 * index 2 marshalling failures.
 */
package com.sun.media.jai.rmi;

import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;

/**
 * Final stub type whose only instance state is the inherited ref. All static tables are written
 * during class initialization and only read afterwards, and each call keeps its RemoteCall in a
 * local variable.
 */
public final class gb_Stub
	extends java.rmi.server.RemoteStub
	implements b_2, java.rmi.Remote
{
	/**
	 * Table handed to ref.newCall on the stream path. Each remote method passes a fixed index into
	 * it, so an entry's position is part of the call format, and moving an entry changes what that
	 * index selects.
	 */
	private static final java.rmi.server.Operation[] operations;

	// Operation array
	static {
		// The index each method passes to newCall, from 0 in copyData to 59 in
		// setServerNegotiatedValues, picks the entry at that position. Every descriptor goes
		// through unscrambleChars and then scrambledToString. Both helpers read only their
		// argument and the constants in _xorOverCode, so calling them here, before the later
		// static fields are set, is allowed.
		operations =
			new java.rmi.server.Operation[] {
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))),
					new java.rmi.server.Operation(
						scrambledToString(unscrambleChars(""))) };
	}

	// Interface hash
	private static final long interfaceHash = 6167769405001739342L;
	/**
	 * Fixed serialization version for the stub object itself. A serialized stub can only be read
	 * back by a class that declares the same value.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Set once in the static block below. It is true only when the RemoteRef check and every
	 * Method lookup succeeded, and each remote method tests it before anything else.
	 */
	private static boolean useReflection = false;
	/**
	 * Handles to the b_2 methods, one per remote method with a separate field for each overload,
	 * passed to ref.invoke on the reflective path. They are assigned only in the static block and
	 * matter only while useReflection is true.
	 */
	private static Method copyDataMethod;
	private static Method createDefaultRenderingMethod;
	private static Method createRenderableOpMethod;
	private static Method createRenderedOpMethod;
	private static Method createRenderingMethod;
	private static Method createScaledRenderingMethod;
	private static Method disposeMethod;
	private static Method getBounds2DMethod;
	private static Method getColorModelMethod;
	private static Method getCompressedTileMethod;
	private static Method getDataMethod;
	private static Method getDataRectMethod;
	private static Method getHeightMethod;
	private static Method getInvalidRegionMethod;
	private static Method getMinTileXMethod;
	private static Method getMinTileYMethod;
	private static Method getMinXMethod;
	private static Method getMinYMethod;
	private static Method getNodeMethod;
	private static Method getNumXTilesMethod;
	private static Method getNumYTilesMethod;
	private static Method getOperationDescriptorsMethod;
	private static Method getPropertyMethod;
	private static Method getPropertyNamesMethod;
	private static Method getPropertyNamesByNameMethod;
	private static Method getRemoteIDMethod;
	private static Method getRenderableHeightMethod;
	private static Method getRenderableMinXMethod;
	private static Method getRenderableMinYMethod;
	private static Method getRenderableWidthMethod;
	private static Method getRenderingMethod;
	private static Method getRenderingWithStateMethod;
	private static Method getSampleModelMethod;
	private static Method getServerCapabilitiesMethod;
	private static Method getServerSupportedOperationNamesMethod;
	private static Method getTileMethod;
	private static Method getTileGridXOffsetMethod;
	private static Method getTileGridYOffsetMethod;
	private static Method getTileHeightMethod;
	private static Method getTileWidthMethod;
	private static Method getWidthMethod;
	private static Method handleEventWithStateMethod;
	private static Method handleEventWithObjectsMethod;
	private static Method incrementRefCountMethod;
	private static Method isDynamicMethod;
	private static Method isDynamicByNameMethod;
	private static Method mapDestRectMethod;
	private static Method mapRenderContextMethod;
	private static Method mapSourceRectMethod;
	private static Method setRenderableRMIServerProxyAsSourceMethod;
	private static Method setRenderableSourceSerializableImageMethod;
	private static Method setRenderableSourceRenderedImageMethod;
	private static Method setRenderableSourceIdMethod;
	private static Method setRenderableSourceIdNamedMethod;
	private static Method setRenderableSourceRenderableOpMethod;
	private static Method setRenderedSourceRenderedImageMethod;
	private static Method setRenderedSourceIdMethod;
	private static Method setRenderedSourceIdNamedMethod;
	private static Method setRenderedSourceRenderedOpMethod;
	private static Method setServerNegotiatedValuesMethod;

	// lazily loaded classes used for the reflective method lookup
	static Class remoteRefClass;
	/**
	 * Each of these caches is filled the first time the (x != null ? x : (x = literal)) pattern
	 * reaches it, and later lookups in the static block reuse it. They only hold class literals,
	 * so reusing them gives the same Class objects as writing the literals directly.
	 */
	static Class remoteClass;
	static Class methodClass;
	static Class objectArrayClass;
	static Class serviceInterfaceClass;
	static Class longClass;
	static Class rectangleClass;
	static Class stringClass;
	static Class parameterBlockClass;
	static Class serializableStateClass;
	static Class objectClass;
	static Class serializableRenderableImageClass;
	static Class renderedImageClass;
	static Class renderableOpClass;
	static Class renderedOpClass;
	static Class negotiableCapabilitySetClass;

	static {

		// Any NoSuchMethodException raised in this block, whether from the RemoteRef check or from
		// a later b_2 lookup, reaches the catch clause at the end and leaves every method on the
		// stream path.
		try {
			// The Method found on RemoteRef is not stored. The code only cares whether getMethod
			// throws.
			Class probeClass = (remoteRefClass != null ? remoteRefClass : (remoteRefClass = java.rmi.server.RemoteRef.class));
			// The checked parameter list (Remote, Method, Object[], long) is the same shape every
			// reflective ref.invoke call below uses, so finding it here shows that path can be
			// called on this runtime.
			probeClass.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(remoteClass != null ? remoteClass : (remoteClass = java.rmi.Remote.class)),
						(methodClass != null ? methodClass : (methodClass = java.lang.reflect.Method.class)),
						(objectArrayClass != null ? objectArrayClass : (objectArrayClass = Object[].class)),
						Long.TYPE });
			// The flag is set before the b_2 lookups rather than after them, so a lookup that
			// fails further down must clear it again; the catch clause does that.
			useReflection = true;

			// Parameter classes must match the b_2 signature exactly: Long.class matches the boxed
			// remoteID, while Long.TYPE would not. Any mismatch throws NoSuchMethodException,
			// which turns off the reflective path for every method, not just this one.
			copyDataMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(rectangleClass != null ? rectangleClass : (rectangleClass = java.awt.Rectangle.class)) });
			// Lookup with one Long parameter. The same shape repeats for many getters below, which
			// differ only in their name literal.
			createDefaultRenderingMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class))});
			// Three parameters (Long, String, ParameterBlock), in the order createRenderableOp
			// writes its arguments on the stream path.
			createRenderableOpMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						(parameterBlockClass != null ? parameterBlockClass : (parameterBlockClass = java.awt.image.renderable.ParameterBlock.class)) });
			// Same as the previous lookup plus a trailing SerializableState, matching the four
			// arguments createRenderedOp sends.
			createRenderedOpMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						(parameterBlockClass != null ? parameterBlockClass : (parameterBlockClass = java.awt.image.renderable.ParameterBlock.class)),
						(serializableStateClass != null ? serializableStateClass : (serializableStateClass = javax.media.jai.remote.SerializableState.class)) });
			// (Long, SerializableState) lookup for createRendering. The caller casts the remote
			// result to RenderedImage.
			createRenderingMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(serializableStateClass != null ? serializableStateClass : (serializableStateClass = javax.media.jai.remote.SerializableState.class)) });
			// Integer.TYPE stands for the two int parameters. Integer.class would not match an int
			// parameter, so getMethod would throw and the catch clause would move the whole stub
			// to the stream path.
			createScaledRenderingMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						Integer.TYPE,
						Integer.TYPE,
						(serializableStateClass != null ? serializableStateClass : (serializableStateClass = javax.media.jai.remote.SerializableState.class)) });
					// Lookup with one Long parameter for the void dispose call.
					disposeMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// (Long, String) lookup. getPropertyMethod below uses the same parameter classes and
			// differs only in its name literal.
			getBounds2DMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)) });
			// Lookup with one Long parameter whose result getColorModel returns as
			// SerializableState.
			getColorModelMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// (Long, int, int), the same shape as getTileMethod further down; both take the tile
			// coordinates as primitive ints.
			getCompressedTileMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						Integer.TYPE,
						Integer.TYPE });
			// getData has two overloads. This field resolves the form with only a Long parameter,
			// used by getData(Long).
			getDataMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// Resolves the (Long, Rectangle) overload of getData. Keeping it in its own field lets
			// each overload hand ref.invoke a distinct Method.
			getDataRectMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(rectangleClass != null ? rectangleClass : (rectangleClass = java.awt.Rectangle.class)) });
			// Lookup with one Long parameter. The remote result is an int, so on the reflective
			// path the caller unboxes an Integer.
			getHeightMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// Five parameters, with ParameterBlock and SerializableState alternating twice, in the
			// same order getInvalidRegion writes them.
			getInvalidRegionMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(parameterBlockClass != null ? parameterBlockClass : (parameterBlockClass = java.awt.image.renderable.ParameterBlock.class)),
						(serializableStateClass != null ? serializableStateClass : (serializableStateClass = javax.media.jai.remote.SerializableState.class)),
						(parameterBlockClass != null ? parameterBlockClass : (parameterBlockClass = java.awt.image.renderable.ParameterBlock.class)),
						(serializableStateClass != null ? serializableStateClass : (serializableStateClass = javax.media.jai.remote.SerializableState.class)) });
			// This lookup and the three after it each take one Long and serve getters that return
			// int.
			getMinTileXMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getMinTileYMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getMinXMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getMinYMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// Lookup with one Long parameter whose result getNode casts to RenderedOp.
			getNodeMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// Int getter lookups for the two tile counts, each taking one Long.
			getNumXTilesMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getNumYTilesMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// An empty Class array selects the method with no parameters; the caller then passes
			// null as its argument array.
			getOperationDescriptorsMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(scrambledToString(unscrambleChars("")), new Class[] {});
			getPropertyMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)) });
			// Long-keyed overload of getPropertyNames.
			getPropertyNamesMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// String-keyed overload of getPropertyNames. The single String parameter is what
			// separates it from the Long lookup above.
			getPropertyNamesByNameMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (stringClass != null ? stringClass : (stringClass = String.class)) });
			// Lookup with no parameters; getRemoteID passes null arguments.
			getRemoteIDMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(scrambledToString(unscrambleChars("")), new Class[] {});
			// This lookup and the next three serve getters that return float; their callers unbox
			// a Float on the reflective path.
			getRenderableHeightMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getRenderableMinXMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getRenderableMinYMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getRenderableWidthMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// Resolves getRendering with one Long parameter, which returns boolean. The next
			// lookup resolves the (Long, SerializableState) overload, which returns Long.
			getRenderingMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// Second getRendering overload. The extra SerializableState parameter keeps it apart
			// from the lookup above.
			getRenderingWithStateMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(serializableStateClass != null ? serializableStateClass : (serializableStateClass = javax.media.jai.remote.SerializableState.class)) });
			// Lookup with one Long parameter, returned to the caller as SerializableState.
			getSampleModelMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// Lookup with no parameters; its caller passes null arguments and casts the result to
			// NegotiableCapabilitySet.
			getServerCapabilitiesMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(scrambledToString(unscrambleChars("")), new Class[] {});
			// Lookup with no parameters whose result is cast to a String array.
			getServerSupportedOperationNamesMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(scrambledToString(unscrambleChars("")), new Class[] {});
			// (Long, int, int) lookup for getTile; the ints again use Integer.TYPE.
			getTileMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						Integer.TYPE,
						Integer.TYPE });
			// This lookup and the next three, each taking one Long, serve the int getters
			// getTileGridXOffset, getTileGridYOffset, getTileHeight and getTileWidth.
			getTileGridXOffsetMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getTileGridYOffsetMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getTileHeightMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			getTileWidthMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// Lookup with one Long parameter for getWidth, the last of the int getters.
			getWidthMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// (Long, int, SerializableState, Object) lookup for the first handleEvent overload.
			handleEventWithStateMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						Integer.TYPE,
						(serializableStateClass != null ? serializableStateClass : (serializableStateClass = javax.media.jai.remote.SerializableState.class)),
						(objectClass != null ? objectClass : (objectClass = Object.class)) });
			// (Long, String, Object, Object) lookup for the second handleEvent overload. Only the
			// second and third parameter types tell it apart from the lookup above.
			handleEventWithObjectsMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						(objectClass != null ? objectClass : (objectClass = Object.class)),
						(objectClass != null ? objectClass : (objectClass = Object.class)) });
			// Lookup with one Long parameter for the void incrementRefCount.
			incrementRefCountMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// isDynamic has this Long overload and a String overload resolved next.
			isDynamicMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (longClass != null ? longClass : (longClass = Long.class)) });
			// String overload of isDynamic, which sends no remoteID.
			isDynamicByNameMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] { (stringClass != null ? stringClass : (stringClass = String.class)) });
			// (Long, Rectangle, int) lookup, the same shape as mapSourceRectMethod below.
			mapDestRectMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(rectangleClass != null ? rectangleClass : (rectangleClass = java.awt.Rectangle.class)),
						Integer.TYPE });
			// The int comes first here, ahead of the Long, following mapRenderContext's parameter
			// order; that method's stream path also writes the int first.
			mapRenderContextMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						Integer.TYPE,
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						(serializableStateClass != null ? serializableStateClass : (serializableStateClass = javax.media.jai.remote.SerializableState.class)) });
			// Same parameter classes as mapDestRectMethod; only the name literal tells the two
			// lookups apart.
			mapSourceRectMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(rectangleClass != null ? rectangleClass : (rectangleClass = java.awt.Rectangle.class)),
						Integer.TYPE });
			// (Long, Long, String, String, int), the same parameter classes as
			// setRenderableSourceIdNamedMethod and setRenderedSourceIdNamedMethod. Only the name
			// literals tell these three lookups apart.
			setRenderableRMIServerProxyAsSourceMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						Integer.TYPE });
			// SerializableRenderableImage is neither imported nor qualified, so it resolves to a
			// type in this class's own package.
			setRenderableSourceSerializableImageMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(serializableRenderableImageClass != null ? serializableRenderableImageClass : (serializableRenderableImageClass = SerializableRenderableImage.class)),
						Integer.TYPE });
			// (Long, RenderedImage, int) overload of setRenderableSource.
			setRenderableSourceRenderedImageMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(renderedImageClass != null ? renderedImageClass : (renderedImageClass = java.awt.image.RenderedImage.class)),
						Integer.TYPE });
			// (Long, Long, int) overload of setRenderableSource, picked out by its second
			// parameter being Long.
			setRenderableSourceIdMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(longClass != null ? longClass : (longClass = Long.class)),
						Integer.TYPE });
			// Five-parameter overload of setRenderableSource, with two String parameters between
			// the second Long and the int.
			setRenderableSourceIdNamedMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						Integer.TYPE });
			// (Long, RenderableOp, int), the last setRenderableSource overload.
			setRenderableSourceRenderableOpMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(renderableOpClass != null ? renderableOpClass : (renderableOpClass = javax.media.jai.RenderableOp.class)),
						Integer.TYPE });
			// The setRenderedSource lookups follow the setRenderableSource ones: a RenderedImage
			// form here, then the Long form, the five-parameter form and the RenderedOp form.
			setRenderedSourceRenderedImageMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(renderedImageClass != null ? renderedImageClass : (renderedImageClass = java.awt.image.RenderedImage.class)),
						Integer.TYPE });
			// (Long, Long, int) overload of setRenderedSource.
			setRenderedSourceIdMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(longClass != null ? longClass : (longClass = Long.class)),
						Integer.TYPE });
			// Five-parameter overload of setRenderedSource, with the same parameter classes as the
			// two five-parameter lookups above.
			setRenderedSourceIdNamedMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(longClass != null ? longClass : (longClass = Long.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						(stringClass != null ? stringClass : (stringClass = String.class)),
						Integer.TYPE });
			// (Long, RenderedOp, int) overload of setRenderedSource.
			setRenderedSourceRenderedOpMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(renderedOpClass != null ? renderedOpClass : (renderedOpClass = javax.media.jai.RenderedOp.class)),
						Integer.TYPE });
			// Final lookup. If the try block reaches its end without an exception, useReflection
			// stays true.
			setServerNegotiatedValuesMethod =
				(serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = b_2.class))
					.getMethod(
					scrambledToString(unscrambleChars("")),
					new Class[] {
						(longClass != null ? longClass : (longClass = Long.class)),
						(negotiableCapabilitySetClass != null ? negotiableCapabilitySetClass : (negotiableCapabilitySetClass = javax.media.jai.remote.NegotiableCapabilitySet.class)) });

		} catch (java.lang.NoSuchMethodException exception) {
			// Any missing method, on RemoteRef or on b_2, puts every remote method on the stream
			// path. Method fields assigned before the failure keep their values but are never
			// used, because each method tests useReflection first.
			useReflection = false;
		}
	}

	// Constructors
	public gb_Stub() {
		// Leaves the inherited ref null. The remote methods all go through ref, so this stub has
		// no working reference until one is supplied, for example by RemoteObject deserialization.
		super();
	}

	public gb_Stub(java.rmi.server.RemoteRef ref) {
		// Stores the RemoteRef that both call paths of every remote method go through.
		super(ref);
	}

	// loads a class by name, turning a missing class into an error
	static Class loadClass(java.lang.String name) {
		// Looks a class up by name with Class.forName. A missing class is rethrown as an Error, so
		// callers need no throws clause.
		try {
			return Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			// Only the message of the ClassNotFoundException is carried over; that exception is
			// not attached as the cause of the error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// remote interface methods
	public javax.media.jai.remote.SerializableState copyData(java.lang.Long remoteID, java.awt.Rectangle rect) throws java.rmi.RemoteException {
		// Remote copyData: sends remoteID and rect and returns the SerializableState read back.
		// call is set only on the stream path. The reflective branch returns first and every catch
		// clause rethrows, so the compiler can prove call is assigned when the result is read
		// below.
		java.rmi.server.RemoteCall call;
		// This outer try rethrows RuntimeException and RemoteException unchanged and wraps any
		// other checked exception in UnexpectedException.
		try {
			// Reflective path: ref.invoke marshals the Object[] arguments, sends them with the
			// method hash for copyData, and returns the unmarshalled result. No RemoteCall exists
			// on this path, so no ref.done is needed.
			if (useReflection) {
				return (javax
					.media
					.jai
					.remote
					.SerializableState)ref
						.invoke(this, copyDataMethod, new Object[] { remoteID, rect }, -967509352521768614L);
			}
			// Stream path: the operation index 0 and interfaceHash go to newCall, and both must
			// agree with what the receiving side expects for copyData.
			call = ref.newCall(this, operations, 0, interfaceHash);
			try {
				// Arguments are written in parameter order, and the receiver has to read them back
				// in the same order.
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(rect);
			} catch (java.io.IOException e) {
				// A write failure becomes MarshalException with errorMessages[2], keeping the
				// IOException as its cause.
				throw new MarshalException(errorMessages[2], e);
			}
			// Sends the call and waits for the reply. When it returns normally, the result can be
			// read from the call's input stream.
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			// This clause and the next are needed because without them the final Exception clause
			// would also wrap runtime exceptions and RemoteExceptions, including the
			// MarshalException thrown above.
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			// Any other checked exception, such as one from ref.invoke (which is declared to throw
			// Exception), becomes UnexpectedException with errorMessages[0].
			throw new UnexpectedException(errorMessages[0], e);
		}
		// The reply is read outside the first try, so read failures become UnmarshalException
		// rather than UnexpectedException.
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			// An I/O failure while reading the reply becomes UnmarshalException with
			// errorMessages[1].
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			// A reply that names a class not available locally also becomes UnmarshalException
			// with errorMessages[1].
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			// done runs in finally, so the RemoteCall is released whether the read succeeds or
			// throws.
			ref.done(call);
		}
	}

	public java.awt.image.RenderedImage createDefaultRendering(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote createDefaultRendering: sends only remoteID under index 1 and reads back a
		// RenderedImage. It follows the same two-path sequence as copyData.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// Casts the reflective result to RenderedImage. A reply of another type throws
				// ClassCastException, which passes through the RuntimeException clause unchanged.
				return (java.awt.image.RenderedImage)ref
					.invoke(this, createDefaultRenderingMethod, new Object[] { remoteID }, -8497891458627429487L);
			}
			// Operation index 1, one position after copyData's.
			call = ref.newCall(this, operations, 1, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.awt.image.RenderedImage)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			// Releases the call after the read, as in every method that returns a value.
			ref.done(call);
		}
	}

	public void createRenderableOp(java.lang.Long remoteID, java.lang.String opName, java.awt.image.renderable.ParameterBlock pb) throws java.rmi.RemoteException {
		// Void remote call sending remoteID, opName and pb under index 2; nothing is read back.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// Reflective call for a void method; the value ref.invoke returns is discarded.
				ref.invoke(this, createRenderableOpMethod, new Object[] { remoteID, opName, pb }, 7086259789809689998L);
				// The early return happens only when q.c equals zero. For any other value, control
				// continues into the stream sequence below.
				if (q.c == 0) {
					return;
				}
			}
			// Stream path for index 2.
			call = ref.newCall(this, operations, 2, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(opName);
				// pb goes through writeObject, so failing to serialize it raises an IOException,
				// which becomes MarshalException.
				out.writeObject(pb);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			// With no result to read, done follows invoke directly inside the outer try rather
			// than in a finally block.
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void createRenderedOp(java.lang.Long remoteID, java.lang.String opName, java.awt.image.renderable.ParameterBlock pb, javax.media.jai.remote.SerializableState hints) throws java.rmi.RemoteException {
		// Like createRenderableOp with a fourth argument, hints, written last; operation index 3.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, createRenderedOpMethod, new Object[] { remoteID, opName, pb, hints }, 5101379426256032149L);
				// Same q.c test as the other void methods; the method returns early only when it
				// is zero.
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 3, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(opName);
				out.writeObject(pb);
				// hints is written after pb, matching the parameter order of the
				// createRenderedOpMethod lookup.
				out.writeObject(hints);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public java.awt.image.RenderedImage createRendering(java.lang.Long remoteID, javax.media.jai.remote.SerializableState renderContext) throws java.rmi.RemoteException {
		// Remote createRendering: sends remoteID and renderContext under index 4 and reads back a
		// RenderedImage.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.awt.image.RenderedImage)ref
					.invoke(this, createRenderingMethod, new Object[] { remoteID, renderContext }, -5245001515136243438L);
			}
			// Stream path for index 4; the reply is read and the call released after the outer
			// try.
			call = ref.newCall(this, operations, 4, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(renderContext);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.awt.image.RenderedImage)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public java.awt.image.RenderedImage createScaledRendering(java.lang.Long remoteID, int width, int height, javax.media.jai.remote.SerializableState renderContext) throws java.rmi.RemoteException {
		// Remote createScaledRendering: sends remoteID, width, height and renderContext under
		// index 5 and reads back a RenderedImage.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// The int arguments are boxed with new Integer to fit the Object[]; on the stream
				// path the same values go out through writeInt instead.
				return (java.awt.image.RenderedImage)ref
					.invoke(this, createScaledRenderingMethod, new Object[] { remoteID, new Integer(width), new Integer(height), renderContext }, 2752392759141353347L);
			}
			call = ref.newCall(this, operations, 5, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				// width and height are written as raw ints between two object writes, so the
				// receiver must read object, int, int, object in that order.
				out.writeInt(width);
				out.writeInt(height);
				out.writeObject(renderContext);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.awt.image.RenderedImage)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public void dispose(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Void remote dispose: sends remoteID under index 6 and reads nothing back.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, disposeMethod, new Object[] { remoteID }, 6460799139781649959L);
				// Returns early only when q.c is zero; otherwise the stream sequence below runs.
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 6, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			// done is called right after invoke because nothing follows in the reply.
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public javax.media.jai.remote.SerializableState getBounds2D(java.lang.Long remoteID, java.lang.String propertyName) throws java.rmi.RemoteException {
		// Remote getBounds2D: sends remoteID and propertyName under index 7 and returns the
		// SerializableState read back.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (javax
					.media
					.jai
					.remote
					.SerializableState)ref
						.invoke(this, getBounds2DMethod, new Object[] { remoteID, propertyName }, -7344372886056435090L);
			}
			// Stream path for index 7; propertyName is written as an object after remoteID.
			call = ref.newCall(this, operations, 7, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(propertyName);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.remote.SerializableState getColorModel(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getColorModel: sends remoteID under index 8 and returns a SerializableState.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (javax
					.media
					.jai
					.remote
					.SerializableState)ref
						.invoke(this, getColorModelMethod, new Object[] { remoteID }, -1100163628488185119L);
			}
			call = ref.newCall(this, operations, 8, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public byte[] getCompressedTile(java.lang.Long remoteID, int tileX, int tileY) throws java.rmi.RemoteException {
		// Remote getCompressedTile: sends remoteID and two int tile coordinates under index 9 and
		// returns a byte array.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (byte[])ref
					.invoke(this, getCompressedTileMethod, new Object[] { remoteID, new Integer(tileX), new Integer(tileY)}, -1379943561537216322L);
			}
			call = ref.newCall(this, operations, 9, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				// Tile coordinates go out as raw ints after the Long, in x then y order.
				out.writeInt(tileX);
				out.writeInt(tileY);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			// The reply object is cast to byte[] as received; its length is not checked here.
			return (byte[])in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.remote.SerializableState getData(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getData with only remoteID, operation index 10, returning a SerializableState.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (javax
					.media
					.jai
					.remote
					.SerializableState)ref
					.invoke(this, getDataMethod, new Object[] { remoteID }, 6361054168006114985L);
			}
			call = ref.newCall(this, operations, 10, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.remote.SerializableState getData(java.lang.Long remoteID, java.awt.Rectangle rect) throws java.rmi.RemoteException {
		// Remote getData with a Rectangle, operation index 11, returning a SerializableState.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// Uses getDataRectMethod and its own hash, so this overload is sent as a different
				// method from getData(Long).
				return (javax
					.media
					.jai
					.remote
					.SerializableState)ref
					.invoke(this, getDataRectMethod, new Object[] { remoteID, rect }, -3749893868609537021L);
			}
			// Index 11 rather than 10 keeps the two getData overloads apart on the stream path as
			// well.
			call = ref.newCall(this, operations, 11, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(rect);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public int getHeight(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getHeight: sends remoteID under index 12 and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// The reflective result arrives boxed as an Integer and is unboxed here.
				return ((Integer)ref
				.invoke(this, getHeightMethod, new Object[] { remoteID }, -7560603472052038977L)).intValue();
			}
			call = ref.newCall(this, operations, 12, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			// readInt reads a raw int, so this read has no ClassNotFoundException clause, unlike
			// the object-returning methods.
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.remote.SerializableState getInvalidRegion(java.lang.Long remoteID, java.awt.image.renderable.ParameterBlock source0, javax.media.jai.remote.SerializableState region0, java.awt.image.renderable.ParameterBlock source1, javax.media.jai.remote.SerializableState region1) throws java.rmi.RemoteException {
		// Remote getInvalidRegion: sends remoteID plus two ParameterBlock and SerializableState
		// pairs under index 13 and returns a SerializableState.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (javax
					.media
					.jai
					.remote
					.SerializableState)ref
						.invoke(this, getInvalidRegionMethod, new Object[] { remoteID, source0, region0, source1, region1 }, 2196538291040842281L);
			}
			call = ref.newCall(this, operations, 13, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				// The five arguments are written in parameter order (remoteID, source0, region0,
				// source1, region1), and the receiver reads them in this order.
				out.writeObject(remoteID);
				out.writeObject(source0);
				out.writeObject(region0);
				out.writeObject(source1);
				out.writeObject(region1);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public int getMinTileX(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getMinTileX: sends remoteID under index 14 and returns an int, read with readInt
		// on the stream path.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
					.invoke(this, getMinTileXMethod, new Object[] { remoteID }, 5809966745410438246L)).intValue();
			}
			call = ref.newCall(this, operations, 14, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public int getMinTileY(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getMinTileY: index 15, otherwise the same as getMinTileX.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
					.invoke(this, getMinTileYMethod, new Object[] { remoteID }, -9076617268613815876L)).intValue();
			}
			call = ref.newCall(this, operations, 15, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public int getMinX(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getMinX: index 16, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
					.invoke(this, getMinXMethod, new Object[] { remoteID }, -5297535099750447733L)).intValue();
			}
			call = ref.newCall(this, operations, 16, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public int getMinY(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getMinY: index 17, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
					.invoke(this, getMinYMethod, new Object[] { remoteID }, 7733459005376369327L)).intValue();
			}
			call = ref.newCall(this, operations, 17, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.RenderedOp getNode(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getNode: sends remoteID under index 18 and casts the reply to RenderedOp.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (javax
					.media
					.jai
					.RenderedOp)ref.invoke(this, getNodeMethod, new Object[] { remoteID }, 9161432851012319050L);
			}
			call = ref.newCall(this, operations, 18, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			// The reply is cast to RenderedOp; a different object type throws ClassCastException.
			return (javax
				.media
				.jai
				.RenderedOp)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public int getNumXTiles(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getNumXTiles: index 19, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
					.invoke(this, getNumXTilesMethod, new Object[] { remoteID }, 3645100420184954761L)).intValue();
			}
			call = ref.newCall(this, operations, 19, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public int getNumYTiles(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getNumYTiles: index 20, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
					.invoke(this, getNumYTilesMethod, new Object[] { remoteID }, -1731091968647972742L)).intValue();
			}
			call = ref.newCall(this, operations, 20, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public java.util.List getOperationDescriptors() throws java.rmi.RemoteException {
		// Remote getOperationDescriptors: takes no arguments, uses index 21 and returns a List.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// A method with no parameters gets null as its argument array on the reflective
				// path.
				return (java.util.List)ref.invoke(this, getOperationDescriptorsMethod, null, 3535648159716437706L);
			}
			// No output stream is written because there are no arguments; invoke follows newCall
			// directly.
			call = ref.newCall(this, operations, 21, interfaceHash);
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.util.List)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public java.lang.Object getProperty(java.lang.Long remoteID, java.lang.String name) throws java.rmi.RemoteException {
		// Remote getProperty: sends remoteID and name under index 22 and returns the reply object
		// without a cast.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// The reflective result is returned as the Object that ref.invoke yields.
				return ref.invoke(this, getPropertyMethod, new Object[] { remoteID, name }, 216968610676295195L);
			}
			call = ref.newCall(this, operations, 22, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(name);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public java.lang.String[] getPropertyNames(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Long-keyed getPropertyNames: index 23, returns a String array.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.lang.String[])ref
				.invoke(this, getPropertyNamesMethod, new Object[] { remoteID }, 3931591828613160321L);
			}
				// Stream path for index 23.
				call = ref.newCall(this, operations, 23, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.lang.String[])in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public java.lang.String[] getPropertyNames(java.lang.String name) throws java.rmi.RemoteException {
		// String-keyed getPropertyNames: sends only name, with no remoteID, under index 24.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.lang.String[])ref
				.invoke(this, getPropertyNamesByNameMethod, new Object[] { name }, 316409741847260476L);
			}
			call = ref.newCall(this, operations, 24, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				// The only argument is the name string.
				out.writeObject(name);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.lang.String[])in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public java.lang.Long getRemoteID() throws java.rmi.RemoteException {
		// Remote getRemoteID: takes no arguments, uses index 25 and returns a Long.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.lang.Long)ref.invoke(this, getRemoteIDMethod, null, -232353888923603427L);
			}
			// With no arguments, invoke follows newCall directly.
			call = ref.newCall(this, operations, 25, interfaceHash);
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.lang.Long)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public float getRenderableHeight(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getRenderableHeight: sends remoteID under index 26 and returns a float.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// The reflective result arrives boxed as a Float and is unboxed with floatValue.
				return ((Float)ref
				.invoke(this, getRenderableHeightMethod, new Object[] { remoteID }, 5608422195731594411L)).floatValue();
			}
			call = ref.newCall(this, operations, 26, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			// readFloat reads a raw float, so no ClassNotFoundException clause is needed.
			return in.readFloat();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public float getRenderableMinX(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getRenderableMinX: index 27, returns a float.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Float)ref
				.invoke(this, getRenderableMinXMethod, new Object[] { remoteID }, 2691228702599857582L)).floatValue();
			}
			call = ref.newCall(this, operations, 27, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readFloat();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public float getRenderableMinY(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getRenderableMinY: index 28, returns a float.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Float)ref
				.invoke(this, getRenderableMinYMethod, new Object[] { remoteID }, 4212368935241858980L)).floatValue();
			}
			call = ref.newCall(this, operations, 28, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readFloat();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public float getRenderableWidth(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getRenderableWidth: index 29, returns a float.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Float)ref
				.invoke(this, getRenderableWidthMethod, new Object[] { remoteID }, 5338396004630022671L)).floatValue();
			}
			call = ref.newCall(this, operations, 29, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readFloat();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public boolean getRendering(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// getRendering with only remoteID: index 30, returns a boolean.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// The reflective result is a Boolean, unboxed with booleanValue.
				return ((Boolean)ref
				.invoke(this, getRenderingMethod, new Object[] { remoteID }, -2265440493870323208L)).booleanValue();
			}
			call = ref.newCall(this, operations, 30, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			// readBoolean reads a raw boolean from the reply.
			return in.readBoolean();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public java.lang.Long getRendering(java.lang.Long remoteID, javax.media.jai.remote.SerializableState inRenderContext) throws java.rmi.RemoteException {
		// getRendering with a render context: sends remoteID and inRenderContext under index 31
		// and returns a Long rather than a boolean.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.lang.Long)ref
				.invoke(this, getRenderingWithStateMethod, new Object[] { remoteID, inRenderContext }, -6125241444070859614L);
			}
			call = ref.newCall(this, operations, 31, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(inRenderContext);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			// The reply is read as an object and cast to Long.
			return (java.lang.Long)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.remote.SerializableState getSampleModel(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getSampleModel: sends remoteID under index 32 and returns a SerializableState.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (javax
				.media
				.jai
				.remote
				.SerializableState)ref
				.invoke(this, getSampleModelMethod, new Object[] { remoteID }, -1813341280855901292L);
			}
			call = ref.newCall(this, operations, 32, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.remote.NegotiableCapabilitySet getServerCapabilities() throws java.rmi.RemoteException {
		// Remote getServerCapabilities: takes no arguments, uses index 33 and returns a
		// NegotiableCapabilitySet.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (javax
				.media
				.jai
				.remote
				.NegotiableCapabilitySet)ref.invoke(this, getServerCapabilitiesMethod, null, -5684371542470892640L);
			}
			// With no arguments, invoke follows newCall directly.
			call = ref.newCall(this, operations, 33, interfaceHash);
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.NegotiableCapabilitySet)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public java.lang.String[] getServerSupportedOperationNames() throws java.rmi.RemoteException {
		// Remote getServerSupportedOperationNames: takes no arguments, uses index 34 and returns a
		// String array.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.lang.String[])ref.invoke(this, getServerSupportedOperationNamesMethod, null, -4886984326445878690L);
			}
			call = ref.newCall(this, operations, 34, interfaceHash);
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.lang.String[])in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.remote.SerializableState getTile(java.lang.Long remoteID, int tileX, int tileY) throws java.rmi.RemoteException {
		// Remote getTile: sends remoteID and two int tile coordinates under index 35 and returns a
		// SerializableState.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// The coordinates are boxed for the reflective path in the same order the stream
				// path writes them.
				return (javax
				.media
				.jai
				.remote
				.SerializableState)ref
				.invoke(this, getTileMethod, new Object[] { remoteID, new Integer(tileX), new Integer(tileY)}, 3187214795636220126L);
			}
			call = ref.newCall(this, operations, 35, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				// tileX then tileY go out as raw ints after the Long.
				out.writeInt(tileX);
				out.writeInt(tileY);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public int getTileGridXOffset(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getTileGridXOffset: index 36, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
				.invoke(this, getTileGridXOffsetMethod, new Object[] { remoteID }, -8218495432205133449L)).intValue();
			}
			call = ref.newCall(this, operations, 36, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public int getTileGridYOffset(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getTileGridYOffset: index 37, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
				.invoke(this, getTileGridYOffsetMethod, new Object[] { remoteID }, -7482127068346373541L)).intValue();
			}
			call = ref.newCall(this, operations, 37, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public int getTileHeight(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getTileHeight: index 38, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
				.invoke(this, getTileHeightMethod, new Object[] { remoteID }, 7785669351714030715L)).intValue();
			}
			call = ref.newCall(this, operations, 38, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public int getTileWidth(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getTileWidth: index 39, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
				.invoke(this, getTileWidthMethod, new Object[] { remoteID }, 282122131312695349L)).intValue();
			}
			call = ref.newCall(this, operations, 39, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public int getWidth(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Remote getWidth: index 40, sends remoteID and returns an int.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Integer)ref
				.invoke(this, getWidthMethod, new Object[] { remoteID }, -8357318297729299690L)).intValue();
			}
			call = ref.newCall(this, operations, 40, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readInt();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public java.lang.Long handleEvent(java.lang.Long remoteID, int eventID, javax.media.jai.remote.SerializableState hints, java.lang.Object event) throws java.rmi.RemoteException {
		// First handleEvent overload: sends remoteID, eventID, hints and event under index 41 and
		// returns a Long.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				// eventID is boxed here, while the stream path writes it with writeInt.
				return (java.lang.Long)ref
				.invoke(this, handleEventWithStateMethod, new Object[] { remoteID, new Integer(eventID), hints, event}, -2091789747834377998L);
			}
			call = ref.newCall(this, operations, 41, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				// The int sits between two objects, so the receiver must read object, int, object,
				// object.
				out.writeInt(eventID);
				out.writeObject(hints);
				out.writeObject(event);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.lang.Long)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public java.lang.Long handleEvent(java.lang.Long remoteID, java.lang.String eventName, java.lang.Object eventObj, java.lang.Object source) throws java.rmi.RemoteException {
		// Second handleEvent overload: sends remoteID, eventName, eventObj and source under index
		// 42 and returns a Long.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.lang.Long)ref
				.invoke(this, handleEventWithObjectsMethod, new Object[] { remoteID, eventName, eventObj, source}, 6735595879989328767L);
			}
			call = ref.newCall(this, operations, 42, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(eventName);
				// eventObj and source are plain Objects and must be serializable for writeObject
				// to succeed; a failure becomes MarshalException.
				out.writeObject(eventObj);
				out.writeObject(source);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.lang.Long)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public void incrementRefCount(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// Void remote incrementRefCount: sends remoteID under index 43.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, incrementRefCountMethod, new Object[] { remoteID }, -3309069034569190342L);
				// Returns early only when q.c is zero; otherwise the stream sequence below runs.
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 43, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public boolean isDynamic(java.lang.Long remoteID) throws java.rmi.RemoteException {
		// isDynamic with remoteID: index 44, returns a boolean.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Boolean)ref
				.invoke(this, isDynamicMethod, new Object[] { remoteID }, 9106025340051027274L)).booleanValue();
			}
			call = ref.newCall(this, operations, 44, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readBoolean();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public boolean isDynamic(java.lang.String name) throws java.rmi.RemoteException {
		// isDynamic with a name: index 45, sends only the string and returns a boolean.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return ((Boolean)ref
				.invoke(this, isDynamicByNameMethod, new Object[] { name }, -6284830256520969130L)).booleanValue();
			}
			call = ref.newCall(this, operations, 45, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return in.readBoolean();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} finally {
			ref.done(call);
		}
	}

	public java.awt.Rectangle mapDestRect(java.lang.Long remoteID, java.awt.Rectangle sourceRect, int sourceIndex) throws java.rmi.RemoteException {
		// Remote mapDestRect: sends remoteID, sourceRect and sourceIndex under index 46 and
		// returns a Rectangle.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.awt.Rectangle)ref
				.invoke(this, mapDestRectMethod, new Object[] { remoteID, sourceRect, new Integer(sourceIndex)}, 2783117304536308041L);
			}
			call = ref.newCall(this, operations, 46, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(sourceRect);
				// sourceIndex is written last as a raw int, after the two objects.
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.awt.Rectangle)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public javax.media.jai.remote.SerializableState mapRenderContext(int sourceIndex, java.lang.Long remoteID, java.lang.String name, javax.media.jai.remote.SerializableState inRenderContext) throws java.rmi.RemoteException {
		// Remote mapRenderContext: sends sourceIndex, remoteID, name and inRenderContext under
		// index 47 and returns a SerializableState.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (javax
				.media
				.jai
				.remote
				.SerializableState)ref
				.invoke(this, mapRenderContextMethod, new Object[] { new Integer(sourceIndex), remoteID, name, inRenderContext}, 3382362498715729166L);
			}
			call = ref.newCall(this, operations, 47, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				// Here the int is written first, unlike every other method, following this
				// method's parameter order and the Integer.TYPE-first lookup.
				out.writeInt(sourceIndex);
				out.writeObject(remoteID);
				out.writeObject(name);
				out.writeObject(inRenderContext);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (javax
				.media
				.jai
				.remote
				.SerializableState)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public java.awt.Rectangle mapSourceRect(java.lang.Long remoteID, java.awt.Rectangle destRect, int sourceIndex) throws java.rmi.RemoteException {
		// Remote mapSourceRect: sends remoteID, destRect and sourceIndex under index 48 and
		// returns a Rectangle.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				return (java.awt.Rectangle)ref
				.invoke(this, mapSourceRectMethod, new Object[] { remoteID, destRect, new Integer(sourceIndex)}, -5162241366759407841L);
			}
			call = ref.newCall(this, operations, 48, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(destRect);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
		try {
			java.io.ObjectInput in = call.getInputStream();
			return (java.awt.Rectangle)in.readObject();
		} catch (java.io.IOException e) {
			throw new UnmarshalException(errorMessages[1], e);
		} catch (java.lang.ClassNotFoundException classNotFoundException) {
			throw new java.rmi.UnmarshalException(errorMessages[1], classNotFoundException);
		} finally {
			ref.done(call);
		}
	}

	public void setRenderableRMIServerProxyAsSource(java.lang.Long remoteID, java.lang.Long renderableRemoteID, java.lang.String operationName, java.lang.String parameterName, int sourceIndex) throws java.rmi.RemoteException {
		// Void remote setRenderableRMIServerProxyAsSource: sends two Longs, two Strings and an int
		// under index 49.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderableRMIServerProxyAsSourceMethod, new Object[] { remoteID, renderableRemoteID, operationName, parameterName, new Integer(sourceIndex)}, -1865549286439023174L);
				// Returns early only when q.c is zero; otherwise the stream sequence below runs.
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 49, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(renderableRemoteID);
				out.writeObject(operationName);
				out.writeObject(parameterName);
				// sourceIndex goes last as a raw int after the four objects.
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderableSource(java.lang.Long remoteID, SerializableRenderableImage source, int sourceIndex) throws java.rmi.RemoteException {
		// setRenderableSource with a SerializableRenderableImage: void, index 50.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderableSourceSerializableImageMethod, new Object[] { remoteID, source, new Integer(sourceIndex)}, -2003236639401449658L);
				// Same q.c test as the other void methods.
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 50, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(source);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderableSource(java.lang.Long remoteID, java.awt.image.RenderedImage source, int sourceIndex) throws java.rmi.RemoteException {
		// setRenderableSource with a RenderedImage: void, index 51.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderableSourceRenderedImageMethod, new Object[] { remoteID, source, new Integer(sourceIndex)}, -8080617916453915737L);
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 51, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(source);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderableSource(java.lang.Long remoteID, java.lang.Long sourceRemoteID, int sourceIndex) throws java.rmi.RemoteException {
		// setRenderableSource with a source Long: void, index 52.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderableSourceIdMethod, new Object[] { remoteID, sourceRemoteID, new Integer(sourceIndex)}, -7879955699630425072L);
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 52, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(sourceRemoteID);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderableSource(java.lang.Long remoteID, java.lang.Long sourceRemoteID, java.lang.String sourceOperation, java.lang.String sourceParameterName, int sourceIndex) throws java.rmi.RemoteException {
		// Five-argument setRenderableSource: void, index 53. It writes the same argument types in
		// the same order as index 49, so only the index and the Method tell them apart.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderableSourceIdNamedMethod, new Object[] { remoteID, sourceRemoteID, sourceOperation, sourceParameterName, new Integer(sourceIndex)}, -5890575207352710342L);
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 53, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(sourceRemoteID);
				out.writeObject(sourceOperation);
				out.writeObject(sourceParameterName);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderableSource(java.lang.Long remoteID, javax.media.jai.RenderableOp source, int sourceIndex) throws java.rmi.RemoteException {
		// setRenderableSource with a RenderableOp: void, index 54.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderableSourceRenderableOpMethod, new Object[] { remoteID, source, new Integer(sourceIndex)}, -8761942329287512340L);
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 54, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(source);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderedSource(java.lang.Long remoteID, java.awt.image.RenderedImage source, int sourceIndex) throws java.rmi.RemoteException {
		// setRenderedSource with a RenderedImage: void, index 55.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderedSourceRenderedImageMethod, new Object[] { remoteID, source, new Integer(sourceIndex)}, 2834995389306513647L);
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 55, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(source);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderedSource(java.lang.Long remoteID, java.lang.Long sourceRemoteID, int sourceIndex) throws java.rmi.RemoteException {
		// setRenderedSource with a source Long: void, index 56.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderedSourceIdMethod, new Object[] { remoteID, sourceRemoteID, new Integer(sourceIndex)}, -6335170796820847995L);
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 56, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(sourceRemoteID);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderedSource(java.lang.Long remoteID, java.lang.Long sourceRemoteID, java.lang.String sourceOperation, java.lang.String sourceParameterName, int sourceIndex) throws java.rmi.RemoteException {
		// Five-argument setRenderedSource: void, index 57, with the same wire layout as indices 49
		// and 53.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderedSourceIdNamedMethod, new Object[] { remoteID, sourceRemoteID, sourceOperation, sourceParameterName, new Integer(sourceIndex)}, -1071494500456449009L);
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 57, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(sourceRemoteID);
				out.writeObject(sourceOperation);
				out.writeObject(sourceParameterName);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setRenderedSource(java.lang.Long remoteID, javax.media.jai.RenderedOp source, int sourceIndex) throws java.rmi.RemoteException {
		// setRenderedSource with a RenderedOp: void, index 58.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setRenderedSourceRenderedOpMethod, new Object[] { remoteID, source, new Integer(sourceIndex)}, -7819102304157660296L);
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 58, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(source);
				out.writeInt(sourceIndex);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	public void setServerNegotiatedValues(java.lang.Long remoteID, javax.media.jai.remote.NegotiableCapabilitySet negotiatedValues) throws java.rmi.RemoteException {
		// Void remote setServerNegotiatedValues: sends remoteID and negotiatedValues under index
		// 59, the last index used.
		java.rmi.server.RemoteCall call;
		try {
			if (useReflection) {
				ref.invoke(this, setServerNegotiatedValuesMethod, new Object[] { remoteID, negotiatedValues}, -27037179580597379L);
				// Returns early only when q.c is zero; otherwise the stream sequence below runs.
				if (q.c == 0) {
					return;
				}
			}
			call = ref.newCall(this, operations, 59, interfaceHash);
			try {
				java.io.ObjectOutput out = call.getOutputStream();
				out.writeObject(remoteID);
				out.writeObject(negotiatedValues);
			} catch (java.io.IOException e) {
				throw new MarshalException(errorMessages[2], e);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (java.lang.RuntimeException runtimeException) {
			throw runtimeException;
		} catch (java.rmi.RemoteException remoteException) {
			throw remoteException;
		} catch (java.lang.Exception e) {
			throw new UnexpectedException(errorMessages[0], e);
		}
	}

	//
	// string decoding
	//

	// get unscrambled char   array
	private static char[] unscrambleChars(java.lang.String scrambled) {
		// toCharArray returns a new array, which this method may change in place and return.
		char data[] = scrambled.toCharArray();
		char temp[] = data;
		// The loop returns the array unchanged unless its length is exactly 1. For that length the
		// while condition is false, so the body runs once and execution falls through.
		do {
			if (temp.length != 1)
				return data;
			temp = data;
		} while (temp.length == 0x0);
		// Only a one-character array reaches here; its single char is XORed with 0x6a before
		// scrambledToString applies its own mask.
		data[0] ^= 0x6a;
		return data;
	}

	// convert  scrambled  char   array to String
	private static String scrambledToString(char[] data) {
		// Works in place on the given array, as unscrambleChars hands it over.
		int length = data.length;
		int i = 0x0;
		// every character is XORed with the mask of its position
		while (i < length) {
			// Each char is XORed with the mask for its position. Position 0 gets 0x51 and position
			// 6 (6 % 5 = 1) gets 0x21. A one-character input passed through unscrambleChars first
			// ends up XORed with 0x6a ^ 0x51 = 0x3b.
			data[i] ^= _xorOverCode(i);
			i++;
		}
		// intern returns the canonical instance, so equal descriptors or messages share one String
		// object.
		return (new String(data)).intern();
	}

	// XOR mask for the character at the given position
	private static int _xorOverCode(int i) {
		// i % 5 repeats the five masks every five positions; for example i = 9 gives 4, which
		// falls to the default 0x6a. Callers pass only indices from 0 up to length - 1, so i is
		// never negative.
		switch (i % 5) {
			case 0 :
				return 0x51;
			case 1 :
				return 0x21;
			case 2 :
				return 0xf;
			case 3 :
				return 0x50;
			default :
				return 0x6a;
		}
	}

	//
	// error messages
	//
	private static java.lang.String[] errorMessages =
		new String[] { scrambledToString(unscrambleChars(""))
		, scrambledToString(unscrambleChars(""))
		, scrambledToString(unscrambleChars(""))
	};

}
