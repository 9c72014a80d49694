/*
 * A mutable two-dimensional point in double precision, used for camera origins and inside pairs.
 * Its static enabled flag starts false and is read across this package to choose branches. Setters
 * and swap change the object in place, so every holder of the same reference sees the change.
 */
package com.ixnelix.board;

public final class Vec2 implements Cloneable {
    public static boolean enabled = false;
    
    private double x;
    private double y;
    
    public Vec2() {
    	
    }
    
    public Vec2(Vec2 vec) {
    	x = vec.getX();
    	y = vec.getY();
    }
    
    public Vec2(double x, double y) {
		this.x = x;
		this.y = y;
	}
    
    public String toString()
    {
        // Places x and y between text pieces returned by xorDecode.
        return (new StringBuffer()).append(xorDecode("")).append(x).append(xorDecode("")).append(y).append(xorDecode("")).toString();
    }

    /**
     * Object.clone copies both doubles, so the copy is independent; the class is Cloneable, so the
     * catch does not run.
     */
    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            clonenotsupportedexception.printStackTrace();
        }
        return obj;
    }
    
	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
	
	/**
	 * The cast truncates toward zero: 2.7 gives 2, and -2.7 gives -2.
	 */
	public int getIntX() {
		return (int) x;
	}
	
	public int getIntY() {
		return (int) y;
	}
    
	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}
	
	/**
	 * Exchanges the coordinates in place and returns this, so calls can be chained.
	 */
	public Vec2 swap() {
		double tmp = x;
		x = y;
		y = tmp;
		return this;
	}
	
	/**
	 * With enabled false, compares the bit patterns of each coordinate, so NaN equals NaN while
	 * 0.0 and -0.0 differ.
	 */
	public boolean equals(Object obj) {
		boolean flag = Vec2.enabled;
    	if(!flag && !(obj instanceof Vec2))
    		return false;
    	if(!flag && Double.doubleToLongBits(x) != Double.doubleToLongBits(((Vec2)obj).getX()))
    		return false;
    	if(!flag && Double.doubleToLongBits(y) != Double.doubleToLongBits(((Vec2)obj).getY()))
    		return false;
    	return !flag || obj instanceof Vec2;
    }
    
    /**
     * XORs each character once with a key picked by its index modulo 5, cycling through five fixed
     * characters, and returns the resulting string.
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
    			c = '\r';
    			break;

    		case 1:
    			c = '\020';
    			break;

    		case 2:
    			c = 'I';
    			break;

    		case 3:
    			c = '!';
    			break;

    		default:
    			c = 'j';
    			break;
    		}
    		keys[i] = (char)(keys[i] ^ c);
    		i++;
    		if(length != 0)
    			flag = true;
    	}
    }

}
