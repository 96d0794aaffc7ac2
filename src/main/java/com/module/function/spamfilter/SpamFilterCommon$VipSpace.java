/*
 * Two spaces, each carrying a numeric id in spaceId: SPACE1 is 2 and SPACE2 is 3.
 */
package com.module.function.spamfilter;

public enum SpamFilterCommon$VipSpace
{
    SPACE1(2),
    SPACE2(3);
    public int spaceId;
    private SpamFilterCommon$VipSpace(int v)
    {
        this.spaceId = v;
    }
}
