/*
 * FlaggedRegion is a pair of Vec2 corner points that adds an int of flag bits, an enabled switch
 * and an identity number taken from a static counter. All constructors funnel into the
 * three-argument one, so every region gets a fresh identity, and flags default to FLAG_ONE when
 * none are given. Bit 1 is tested by isPrimary and bit 2 by isSecondary. Equality compares
 * identities only, so two regions with the same corners are still different.
 */
package com.ixnelix.panoweaver.model;

import com.ixnelix.board.Vec2;
import com.ixnelix.board.VecPair;

public class FlaggedRegion extends VecPair
{

    public FlaggedRegion()
    {
        this(new Vec2(), new Vec2());
    }

    public FlaggedRegion(Vec2 vec2, Vec2 vec2_1)
    {
        // Regions built from points alone get flags 1, which makes them primary and not secondary.
        this(vec2, vec2_1, 1);
    }

    public FlaggedRegion(VecPair vecpair)
    {
        this(vecpair.getFirst(), vecpair.getSecond());
    }

    public FlaggedRegion(VecPair vecpair, int i)
    {
        this(vecpair.getFirst(), vecpair.getSecond(), i);
    }

    /**
     * Each constructor ends here, which is why every region, however it is built, takes the next
     * identity.
     */
    public FlaggedRegion(Vec2 vec2, Vec2 vec2_1, int i)
    {
        super(vec2, vec2_1);
        flags = 1;
        enabled = true;
        // The static counter goes up once per region, so ids run 1, 2, 3 in creation order.
        identity = new Integer(nextId++);
        flags = i;
        if (PanoPage.flag == 0 && isSecondary())
            enabled = true;
    }

    public int getFlags()
    {
        return flags;
    }

    public void addFlags(int i)
    {
        // OR keeps the bits already set: flags 1 followed by addFlags(2) gives 3, and the region
        // is then both primary and secondary.
        flags |= i;
    }

    public void setFlags(int i)
    {
        // Replaces every bit, unlike addFlags.
        flags = i;
    }

    public boolean isPrimary()
    {
        // Only bit 1 is looked at: flags 3 gives 3 & 1 = 1, so the result is true, while flags 2
        // gives 0 and false.
        int i = flags & 1;
        if (PanoPage.flag == 0)
            i = i != 1 ? 0 : 1;
        return i != 0;
    }

    public boolean isSecondary()
    {
        // Bit 2 is masked, then folded to 0 or 1: flags 2 or 3 gives 2, folded to 1, so the result
        // is true, while flags 1 gives 0 and false.
        int i = flags & 2;
        if (PanoPage.flag == 0)
            i = i != 2 ? 0 : 1;
        return (i & 1) != 0;
    }

    public Object getIdentity()
    {
        return identity;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Only another FlaggedRegion with an equal identity counts as equal, and the corner points are
     * never compared.
     */
    public boolean equals(Object obj)
    {
        boolean flag = obj instanceof FlaggedRegion;
        if (PanoPage.flag == 0)
            if (flag)
                if (PanoPage.flag == 0)
                {
                    flag = ((FlaggedRegion)obj).identity.equals(identity);
                    if (PanoPage.flag == 0)
                    {
                        if (flag)
                            return true;
                        flag = false;
                    }
                } else
                {
                    return flag;
                }
        if (PanoPage.flag == 0)
            return false;
        else
            return flag;
    }

    public String toString()
    {
        // Builds the text from the flags value between two decoded labels, followed by the VecPair
        // text.
        return (new StringBuffer()).append(decodeString("")).append(flags).append(decodeString("")).append(super.toString()).toString();
    }

    /**
     * A boxed Integer from nextId, compared with equals rather than by reference.
     */
    private Object identity;
    private int flags;
    private boolean enabled;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    private static int nextId = 1;

    /**
     * XORs each character with one of five keys picked by its index mod 5, cycling: index 7 uses 7
     * % 5 = 2, so the key is 3. Running it twice restores the input.
     */
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        for (int index = 0; index < (length != 1 ? length : 1); index++)
        {
            int ch = chars[index];
            if (length > 0)
                switch (index % 5)
                {
                case 0: // '\0'
                    ch = 43 ^ ch;
                    break;

                case 1: // '\001'
                    ch = 52 ^ ch;
                    break;

                case 2: // '\002'
                    ch = 3 ^ ch;
                    break;

                case 3: // '\003'
                    ch = 60 ^ ch;
                    break;

                default:
                    ch = 55 ^ ch;
                    break;
                }
            chars[index] = (char)ch;
        }

        return new String(chars);
    }
}
