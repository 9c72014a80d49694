/*
 * Builds a tree of NamedElement objects from a TreeParser's node tree: each branch node names the
 * class to instantiate in a child found under childKey, and each leaf node becomes an attribute on
 * its parent. While building, each element is sorted by runtime type into vectors for audio
 * tracks, frames, links and editable media. resolveUrls then makes frame sources absolute against
 * GraphicsUtil.documentBase and preloads them through the Player, and publishAll reports each
 * category to a Visitor. The two-argument constructor builds at once; the no-argument one leaves
 * root null and every list empty.
 */
package com.app.nav.io;

import com.app.nav.Player;
import com.app.nav.Visitor;
import com.app.nav.core.AudioTrack;
import com.app.nav.core.Editable;
import com.app.nav.core.Frame2;
import com.app.nav.core.Link;
import com.app.nav.core.Roadmap;
import com.c.a.image.GraphicsUtil;
import com.c.a.image.TreeNode;
import com.c.a.image.TreeParser;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.jai.ld;

public class TrackTreeBuilder {

   /**
    * A RootNode created by buildTree; stays null when the presentation is null.
    */
   NamedElement root = null;

   /**
    * Names of Frame2 elements, added alongside allTracks so both share the same order.
    */
   Vector trackNames;

   /**
    * Names of Editable elements, added alongside otherTracks so both share the same order.
    */
   Vector mediaNames;

   Vector audioTracks;

   Vector videoTracks;

   Vector otherTracks;

   Vector allTracks;

   Player player;

   TreeParser presentation;

   public TrackTreeBuilder() {
      trackNames = new Vector();
      mediaNames = new Vector();
      audioTracks = new Vector();
      videoTracks = new Vector();
      otherTracks = new Vector();
      allTracks = new Vector();
   }

   private final static int[] DECODE_KEYS = new int[] { 20, 94, 51, 102, 17 };

   /**
    * Name of the child node whose value createNode uses as a class name; set once by XOR with
    * DECODE_KEYS in the static block.
    */
   private static String childKey;

   static {
      char[] chars = "".toCharArray();
      int i = 0;
      while (i < chars.length) {
         chars[i] ^= DECODE_KEYS[i % 5];
         i++;
      }
      childKey = new String(chars).intern();
   }

   /**
    * Builds the tree at once; afterwards, when ld.w is nonzero, the shared abort flag is set to
    * the inverse of its value sampled on entry.
    */
   public TrackTreeBuilder(TreeParser presentation, Player player) {
      boolean aborted = RecordStreamParser.aborted;
      trackNames = new Vector();
      mediaNames = new Vector();
      audioTracks = new Vector();
      videoTracks = new Vector();
      otherTracks = new Vector();
      allTracks = new Vector();
      this.presentation = presentation;
      this.player = player;
      buildTree(presentation);
      if (ld.w != 0) {
         RecordStreamParser.aborted = !aborted;
      }
   }

   /**
    * Appends to the vector returned by getFrameNames the names of frames whose link name equals
    * this node's name, skipping names already present, and returns that same vector.
    */
   public Vector matchingNodes(Link videoNode) {
      boolean aborted = RecordStreamParser.aborted;
      Vector links = videoNode.getFrameNames();
      Enumeration frames = allTracks.elements();
      while (frames.hasMoreElements()) {
         Frame2 frame = (Frame2) frames.nextElement();
         if (!aborted) {
            if (frame.getLinkName().equals(videoNode.getName())
                  && !links.contains(frame.getName())) {
               links.addElement(frame.getName());
            }
         } else {
            if (!frame.getLinkName().equals(videoNode.getName())) {
               links.addElement(frame.getName());
            }
         }
         if (aborted)
            break;
      }
      return links;
   }

   /**
    * The getters return the builder's own vectors, so callers see and affect later additions.
    */
   public Vector getTrackNames() {
      return trackNames;
   }

   public Vector getAllTracks() {
      return allTracks;
   }

   public Vector getVideoTracks() {
      return videoTracks;
   }

   public Vector getMediaNames() {
      return mediaNames;
   }

   public Vector getOtherTracks() {
      return otherTracks;
   }

   private void buildTree(TreeParser presentation) {
      boolean aborted = RecordStreamParser.aborted;
      if (!aborted) {
         if (presentation == null) {
            return;
         }
      }
      // The presentation's root node gets no element of its own; its children are attached under
      // the new RootNode.
      TreeNode presentationRoot = presentation.getRoot();
      root = new RootNode();
      addSubtree(root, presentationRoot);
   }

   public NamedElement getRoot() {
      return root;
   }

   /**
    * Leaf children become attributes on parentElement; branch children are instantiated, filled
    * recursively, then attached, and a branch whose class cannot be created is dropped with its
    * whole subtree. The element is classified only after its children, so the category lists fill
    * children first.
    */
   private void addSubtree(NamedElement parentElement, TreeNode parentNode) {
      boolean aborted = RecordStreamParser.aborted;
      Vector children = parentNode.getChildren();
      for (int i = 0; i < children.size(); i++) {
         TreeNode node = (TreeNode) children.elementAt(i);
         if (aborted || node.hasNoChildren()) {
            parentElement.applyAttribute(node.getName(), node.getValue());
            if (aborted)
               break;
         } else {
            NamedElement subtreeRoot = createNode(node);
            if (subtreeRoot != null) {
               addSubtree(subtreeRoot, node);
               parentElement.addNode(subtreeRoot);
            }
         }
      }
      // The first matching type wins (AudioTrack, Frame2, Link, then Editable), so an element of
      // several types lands in one list only.
      if (!aborted) {
         if (parentElement instanceof AudioTrack) {
            audioTracks.addElement(parentElement);
            return;
         }
         if (parentElement instanceof Frame2) {
            trackNames.addElement(parentElement.getName());
            allTracks.addElement(parentElement);
            return;
         }
         if (parentElement instanceof Link) {
            videoTracks.addElement(parentElement);
            return;
         }
         if (!(parentElement instanceof Editable)) {
            return;
         }
      } else if (!(parentElement instanceof AudioTrack)) {
         return;
      }
      mediaNames.addElement(parentElement.getName());
      otherTracks.addElement(parentElement);
   }

   /**
    * Uses the first child under childKey as the class name and builds it with the no-argument
    * constructor; a missing child, unknown class or non-NamedElement class is printed and yields
    * null.
    */
   private NamedElement createNode(TreeNode node) {
      NamedElement child = null;
      try {
         Class cl;
         String className;
         TreeNode classNode;
         Vector classNodes = node
               .findChildren(childKey);
         classNode = (TreeNode) classNodes.elementAt(0);
         className = classNode.getValue();
         cl = Class.forName(className);
         child = (NamedElement) cl.newInstance();
      } catch (Exception e) {
         e.printStackTrace();
         child = null;
      }
      return child;
   }

   /**
    * First resolves frames reached through each editable track's Roadmap nodes, then every frame
    * in allTracks; the resolved flag ensures a frame in both passes is preloaded and rewritten
    * once.
    */
   public void resolveUrls() {
      boolean aborted = RecordStreamParser.aborted;
      Enumeration others = otherTracks.elements();
      Enumeration tracks;
      while (true) {
         if (!others.hasMoreElements()) {
            tracks = allTracks.elements();
            break;
         }
         Editable mediaTrack = (Editable) others.nextElement();
         Enumeration children = mediaTrack.getNodes();
         if (aborted) {
            tracks = children;
            break;
         }
         while (children.hasMoreElements()) {
            Roadmap mediaNode = (Roadmap) children.nextElement();
            Frame2 frame = (Frame2) mediaNode.getTarget();
            if (!frame.isResolved()) {
               URL resolvedURL = GraphicsUtil.resolveUrl(GraphicsUtil.documentBase,
                     frame.getSource());
               player.preload(resolvedURL, 1);
               frame.setSource(resolvedURL.toString());
               frame.setResolved(true);
            }
         }
      }
      while (tracks.hasMoreElements()) {
         Frame2 frame = (Frame2) tracks.nextElement();
         if (!frame.isResolved()) {
            URL resolvedURL = GraphicsUtil.resolveUrl(GraphicsUtil.documentBase,
                  frame.getSource());
            player.preload(resolvedURL, 1);
            frame.setSource(resolvedURL.toString());
            frame.setResolved(true);
         }
         if (aborted)
            break;
      }
   }

   /**
    * Reports audio tracks first, then frames, links, and editable tracks last.
    */
   public void publishAll(Visitor visitor) {
      publishAudio(visitor);
      publishTracks(visitor);
      publishVideo(visitor);
      publishOther(visitor);
   }

   /**
    * Each editable track goes to onNodeFlag with 1.
    */
   public void publishOther(Visitor visitor) {
      boolean aborted = RecordStreamParser.aborted;
      Enumeration other = otherTracks.elements();
      while (other.hasMoreElements()) {
         Editable mediaTrack = (Editable) other.nextElement();
         visitor.onNodeFlag(mediaTrack, 1);
         if (aborted)
            break;
      }
   }

   /**
    * Frames go to onItemAction with 1, links with 2 in publishVideo.
    */
   private void publishTracks(Visitor visitor) {
      boolean aborted = RecordStreamParser.aborted;
      Enumeration frames = allTracks.elements();
      while (frames.hasMoreElements()) {
         Frame2 frame = (Frame2) frames.nextElement();
         visitor.onItemAction(frame, 1);
         if (aborted)
            break;
      }
   }

   private void publishVideo(Visitor visitor) {
      boolean aborted = RecordStreamParser.aborted;
      Enumeration videoNodes = videoTracks.elements();
      while (videoNodes.hasMoreElements()) {
         Link videoNode = (Link) videoNodes.nextElement();
         visitor.onItemAction(videoNode, 2);
         if (aborted)
            break;
      }
   }

   /**
    * Each audio track is attached with its own mode.
    */
   private void publishAudio(Visitor visitor) {
      boolean aborted = RecordStreamParser.aborted;
      Enumeration audioNodes = audioTracks.elements();
      while (audioNodes.hasMoreElements()) {
         AudioTrack audioNode = (AudioTrack) audioNodes.nextElement();
         visitor.attachAudio(audioNode, audioNode.getMode());
         if (aborted)
            break;
      }
   }

   /**
    * Depth-first, parent before children: returns the first element whose name equals name,
    * skipping null names and treating a null enumeration as no children; null when nothing
    * matches.
    */
   private NamedElement findNode(NamedElement parent, String name) {
      boolean aborted = RecordStreamParser.aborted;
      NamedElement found = null;
      if (!aborted && parent.getName() != null && parent.getName().equals(name)) {
         return parent;
      }
      Enumeration e = parent.getNodes();
      if (e != null) {
         while (e.hasMoreElements()) {
            found = findNode((NamedElement) e.nextElement(), name);
            if (aborted || found != null)
               break;
         }
      }
      return found;
   }
}
