/*
 * Pairs two Vec2 points. The constructor and setters keep the given references, while clone makes
 * its own copies of both points, so only a clone is detached from the originals. swap exchanges
 * the two references in place, and equals compares both points through Vec2.equals.
 */
package com.ixnelix.board;

public class VecPair implements Cloneable {
	/**
	 * Fresh points at (0, 0), so a default-constructed pair has no null members.
	 */
	private Vec2 first = new Vec2();
	private Vec2 second = new Vec2();
	
	public VecPair() {
		
	}
	
	/**
	 * Places each point's own toString output between pieces returned by xorDecode.
	 */
	public String toString()
    {
        return (new StringBuffer()).append(xorDecode("")).append(first.toString()).append(xorDecode("")).append(second.toString()).append(xorDecode("")).toString();
    }
	
	public VecPair(Vec2 first, Vec2 second) {
        this.first = first;
        this.second = second;
    }
	
	/**
	 * Copies the object, then replaces both points with clones, so changing the copy's points
	 * leaves this pair's points untouched.
	 */
	public Object clone()
    {
        VecPair vecpair = null;
        try
        {
        	vecpair = (VecPair)super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            clonenotsupportedexception.printStackTrace();
        }
        vecpair.first = (Vec2)vecpair.first.clone();
        vecpair.second = (Vec2)vecpair.second.clone();
        return vecpair;
    }
    
	public Vec2 getFirst() {
		return first;
	}

	public void setFirst(Vec2 first) {
		this.first = first;
	}

	public Vec2 getSecond() {
		return second;
	}

	public void setSecond(Vec2 second) {
		this.second = second;
	}
	
	/**
	 * Exchanges the references rather than the coordinates, and returns this for chaining.
	 */
	public VecPair swap() {
		Vec2 temp = first;
		first = second;
		second = temp;
		return this;
	}
	
	/**
	 * With Vec2.enabled false, checks the type and then each point in order; any mismatch returns
	 * false.
	 */
	public boolean equals(Object obj) {
		boolean flag = Vec2.enabled;
    	if(!flag && !(obj instanceof VecPair))
    		return false;
    	if(!flag && !first.equals(((VecPair)obj).getFirst()))
    		return false;
    	if(!flag && !second.equals(((VecPair)obj).getSecond()))
    		return false;
    	return !flag || obj instanceof VecPair;
    }
	
	/**
	 * Same scheme as Vec2.xorDecode, but with its own five key characters.
	 */
	private static String xorDecode(String code)
    {
    	char keys[] = code.toCharArray();
    	int length = keys.length;
    	int i = 0;
    	boolean flag = length != 1;
    	while(true)
    	{
    		if(flag)
    		{
    			if(i >= length)
    				return new String(keys);
    			flag = false;
    			continue;
    		}
    		char c;
    		switch(i % 5)
    		{
    		case 0:
    			c = 'f';
    			break;

    		case 1:
    			c = 'g';
    			break;

    		case 2:
    			c = '\016';
    			break;

    		case 3:
    			c = 'H';
    			break;

    		default:
    			c = '\017';
    			break;
    		}
    		keys[i] = (char)(keys[i] ^ c);
    		i++;
    		if(length != 0)
    			flag = true;
    	}
    }
}
