package com.ixnelix.cluster;

import com.ixnelix.board.Vec2;
import com.ixnelix.board.VecPair;
import com.ixnelix.geometry.ArrayUtils;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.awt.Point;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/** for each point i we check how many others are within a radius r. we choose i with maximum number of neighbours. */
public class PointSetCleaner {
	private double radius = 10.0;
	private int sampleCount = 100;
	
	// offset of each vector pair
	private Vector offsets;
	// offset of the center of the densest cluster
	private Vec2 center=null;

	public PointSetCleaner() {
	}
	
	public PointSetCleaner(Vector v) {
		keepDensestCluster(v);
	}
	
	private void computeOffsets(Vector v) {
		offsets = new Vector();
		for (int i=0;i<v.size();i++) {
			VecPair p = (VecPair)v.elementAt(i);
			offsets.add(new Vec2(p.getFirst().getX()-p.getSecond().getX(), p.getFirst().getY()-p.getSecond().getY()));
		}
	}
	
	// remove any vector pairs whose origin or end is outside a certain band
	private void removeOutsideBand(Vector vecPairs) {
		// we now have a vector pair origin and a vector offset in the offsets vector.
		// we want to remove any points originating or ending outside the band 
		
		double bandHeight=350.0;
		VecPair p=(VecPair)vecPairs.get(0);
		if (vecPairs.size()<=1) return;
		
		for (int i=vecPairs.size()-1;i>=0;i--) {
			VecPair pp= (VecPair)vecPairs.get(i);
			if (pp.getFirst().getY()<bandHeight ||
					pp.getSecond().getY()>bandHeight) {
					vecPairs.removeElementAt(i);
					offsets.removeElementAt(i);
			}
		}
		
		// emergency check
		if (vecPairs.size()==0 ) {
			vecPairs.addElement(p);
		}
	}
	
	private void removeLargeOffsets(Vector v) {
		// we now have a vector pair origin and a vector offset in the offsets vector.
		// we want to remove any vectors whose x offset exceeds the radius
		
		VecPair p=(VecPair)v.get(0);
		if (v.size()<=1) return;
		
		for (int i=v.size()-1;i>=0;i--) {
			Vec2 offset= (Vec2)offsets.get(i);
			if (Math.abs(offset.getX())>radius) {
				offsets.removeElementAt(i);
				v.removeElementAt(i);
			}
		}
		
		// emergency check
		if (v.size()==0 ) {
			v.addElement(p);
		}
	}
	
	private void removeDuplicates(Vector v) {
		// remove points with same values from the array 
		double[] xOffsets = new double[v.size()];
		for (int i=0;i<v.size();i++) {
			xOffsets[i]=((VecPair)v.get(i)).getFirst().getX();
		}
		// sorted in increasing order
		int[] indices=ArrayUtils.inverse(ArrayUtils.sortedIndices(xOffsets));
		
		boolean[] inPlace = ArrayUtils.markZeroSteps(xOffsets);
		
		// detect duplicates and mark the indices to be deleted
		int duplicates=0;
		for (int i=inPlace.length-1;i>0;i--) {
			if (!inPlace[i]) continue;
			if (((VecPair)v.get(indices[i])).equals(v.get(indices[i-1]))) {
				duplicates++;
			} else {
				inPlace[i]=false;
			}
		}
		if (duplicates <=0) return;
				
		int[] del = new int[duplicates];
		int k=0;
		
		for (int i=0;i<indices.length;i++) {
				if (inPlace[i]) del[k++]=indices[i];
		}
		
		Arrays.sort(del);
		
		for (int i=duplicates-1;i>=0;i--) {
				v.remove(del[i]);
		}
	}
	
	/** vec pair X/center - vec pair X/all other. keep only the cluster with largest amount of points within radius */	
	public void keepDensestCluster(Vector v) {		
		if (v.size()==0) return;
		removeDuplicates(v);

		// translate all vector coordinates to origin (0,0) by subtracting x/y coordinates
		computeOffsets(v);
    
		// remove any offsets too large
		removeLargeOffsets(v);
    
   removeOutsideBand(v);
		if (v.size()==1) return;
		
		// keep only the pairs within radius of the densest offset
		int maxIndex=0;
		int maxWinnersCount=0;
		boolean[] maxWinners=null;
		
		
		// with many points, only a random sample of 80% of them is checked as centers
		double radiusSq = radius * radius;
		if(v.size() < sampleCount)
		{
			for (int center=0;center<v.size();center++)
			{
				int winnersCount = 0;
				boolean[] winners = new boolean[v.size()];
				Vec2 offset = (Vec2)offsets.get(center);
				for (int p=0;p<v.size();p++) 
				{
					Vec2 pp = (Vec2)offsets.get(p);
					double dsq = Math.pow(pp.getX()-offset.getX(),2)+
							 	 Math.pow(pp.getY()-offset.getY(),2);
					if (dsq<radiusSq) 
					{
						winners[p]=true;
						winnersCount++;
					}
				}
				// mark the element with the curent max number of elements as the new winner
				if (winnersCount>maxWinnersCount) 
				{
					maxIndex=center;
					maxWinnersCount=winnersCount;
					maxWinners=winners;
				}
			}
		}
		else
		{
			// subsetize
			sampleCount = (int) (v.size() * .80);
			Random ran = new Random();
			for (int i=0; i < sampleCount; i++)
			{
				int center = ran.nextInt(v.size());

				int winnersCount = 0;
				boolean[] winners = new boolean[v.size()];
				Vec2 offset = (Vec2)offsets.get(center);
				for (int p=0;p<v.size();p++) 
				{
					Vec2 pp = (Vec2)offsets.get(p);
					double dsq = Math.pow(pp.getX()-offset.getX(),2)+
							 	 Math.pow(pp.getY()-offset.getY(),2);
					if (dsq<radiusSq) 
					{
						winners[p]=true;
						winnersCount++;
					}
				}
				// mark the element with the curent max number of elements as the new winner
				if (winnersCount>maxWinnersCount) 
				{
					maxIndex=center;
					maxWinnersCount=winnersCount;
					maxWinners=winners;
				}
			} 
		}
		center = (Vec2)offsets.get(maxIndex);

		// remove all elements outside the winning cluster
		for (int p=maxWinners.length-1;p>=0;p--) {
			if (!maxWinners[p]) v.removeElementAt(p);
		}
	}
	
	/** rearrange the elements so the elements with smallest, median and largest x come first */
	public void placeExtremesFirst(Vector v) {
		if (v.size()<=3) return;
		
		// find the points with smallest and biggest x values 
		double[] xOffsets = new double[v.size()];
		for (int i=0;i<v.size();i++) {
			xOffsets[i]=((VecPair)v.elementAt(i)).getFirst().getX();
		}
		// sorted in increasing order
		int[] indices=ArrayUtils.inverse(ArrayUtils.sortedIndices(xOffsets));
		
		// swap 0 and indices[0]
		Object swap = v.get(indices[0]);
		v.set(indices[0], v.get(0));
		v.set(0,swap);
		
		// swap 1 and the median, where the first swap left it
		int median = indices[indices.length/2]==0 ? indices[0] : indices[indices.length/2];
		swap=v.get(median);
		v.set(median, v.get(1));
		v.set(1, swap);
		
		// swap 2 and the largest, where the first two swaps left it
		int largest = indices[indices.length-1]==0 ? indices[0] : indices[indices.length-1];
		largest = largest==1 ? median : largest;
		swap=v.get(largest);
		v.set(largest, v.get(2));
		v.set(2, swap);
	}
	
	public static void main(String[] args) {
		// read set from file  + remove duplicates if any
		PointSetCleaner psc = new PointSetCleaner();
		Vector v = new Vector();
		File p_in = null;
		try {
			char[] block;
			p_in = new File(args[0]);
			FileReader fr = new FileReader(p_in );
			block = new char[(int)p_in.length()];
			int c=0;
			while (fr.ready()) {
				c+=fr.read(block, c,block.length-c);
			}
			fr.close();
			// interpret each 16 chars as double, four doubles per pair
			for (int i=0;i<block.length/16/4;i++) {
				VecPair p = new VecPair();
				char[] bb = new char[16];
				System.arraycopy(block,16*4*i,bb,0,16);
				double x=Double.valueOf(new String(bb)).doubleValue();
				System.arraycopy(block,16*4*i+16,bb,0,16);
				double y=Double.valueOf(new String(bb)).doubleValue();
				p.setFirst(new Vec2(x,y));
				System.arraycopy(block,16*4*i+32,bb,0,16);
				x=Double.valueOf(new String(bb)).doubleValue();
				System.arraycopy(block,16*4*i+48,bb,0,16);
				y=Double.valueOf(new String(bb)).doubleValue();
				p.setSecond(new Vec2(x,y));
				v.addElement(p);
			}
			
			if (!v.isEmpty()) {
				psc.removeDuplicates(v);
				psc.keepDensestCluster(v);
				psc.placeExtremesFirst(v);

				System.out.println(v);
				// swap each pair in a copy of the set
				Vector swapped=(Vector)v.clone();
				for (int i=0;i<swapped.size();i++) {
					System.out.println((VecPair)swapped.get(i));
					VecPair p = ((VecPair)swapped.get(i)).swap();
					System.out.println(p);
					swapped.set(i,p);
				}
				System.out.println(swapped);
				System.out.println(v);
			}

			
			// write back
			FileWriter fw = new FileWriter(p_in = new File(args[1]));
			block = new char[64*v.size()];
			for (int i=0;i<v.size();i++) {
				char[] bb = Double.toString(((VecPair)v.get(i)).getFirst().getX()).toCharArray();
				System.arraycopy(bb,0,block,64*i,bb.length);
				bb = Double.toString(((VecPair)v.get(i)).getFirst().getY()).toCharArray();
				System.arraycopy(bb,0,block,64*i+16,bb.length);
				bb = Double.toString(((VecPair)v.get(i)).getSecond().getX()).toCharArray();
				System.arraycopy(bb,0,block,64*i+32,bb.length);
				bb = Double.toString(((VecPair)v.get(i)).getSecond().getY()).toCharArray();
				System.arraycopy(bb,0,block,64*i+48,bb.length);
			}
			fw.write(block);
			fw.close();
		} catch (IOException ex) {
			System.out.print(decode(""));
		}

		//test vector points
		Point[] pps = new Point[] {new Point(0,1),new Point(1,2),new Point(3,2)};
		Vector vec = new Vector();
		vec.addElement(pps[0]);
		vec.addElement(pps[1]);
		vec.addElement(pps[2]);
		System.out.println(vec);
		Vector v2=(Vector)vec.clone();
		System.out.println(v2);
		// try to modify
		v2.set(0,new Point(0,0));
		System.out.println(vec);
		System.out.println(v2);
		if (Box2.strictChecks) Settings.disabled=!Settings.disabled;
	}
	

	// xor each char with a key cycling over five values
	private static String decode(String str) {
		char[] chars = str.toCharArray();
		int i=0;
		while (i<chars.length) {
			int key;
			switch (i%5) {
				case 0: key=82; break;
				case 1: key=97; break;
				case 2: key=34; break;
				case 3: key=119; break;
				default: key=82; break;
			}
			chars[i]=(char)(chars[i]^key);
			i++;
		}
		return new String(chars);
	}
	
}
