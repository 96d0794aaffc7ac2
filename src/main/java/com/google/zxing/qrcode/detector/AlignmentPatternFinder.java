/*
 * Searches a rectangular region of a bit matrix for a QR alignment pattern, which is one black run
 * with a white run on each side, each about one module wide. find() scans rows outward from the
 * region's middle and keeps white-black-white run lengths as it goes. When a row's runs fit the
 * expected module size, handlePossibleCenter re-measures the same column with crossCheckVertical.
 * A candidate confirmed at the same spot a second time is returned at once; otherwise the first
 * stored candidate is returned after every row is scanned, or NotFoundException is thrown.
 * possibleCenters and crossCheckStateCount are instance state, so each instance serves one search.
 */
package com.google.zxing.qrcode.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.Vector;

final class AlignmentPatternFinder
{
    /**
     * Optional listener; it is told about each new candidate the first time that candidate is
     * seen.
     */
    private final ResultPointCallback resultPointCallback;
    private final BitMatrix image;
    /**
     * Expected module width in pixels, given by the caller; every run-length test is measured
     * against it.
     */
    private final float moduleSize;
    /**
     * Candidates confirmed vertically once, kept so that a second matching sighting can be
     * recognised in handlePossibleCenter.
     */
    private final Vector possibleCenters;
    private final int     startX;
    private final int     startY;
    private final int     width;
    private final int     height;
    /**
     * Scratch counts shared by calls to crossCheckVertical, so overlapping calls on one instance
     * would overwrite each other.
     */
    private final int[]   crossCheckStateCount;

    AlignmentPatternFinder(BitMatrix bitmap, int startX, int startY, int width, int height,
                         float moduleSize, ResultPointCallback resultPointCallback)
    {
        image = bitmap;
        possibleCenters = new Vector(5);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        crossCheckStateCount = new int[3];
        this.resultPointCallback = resultPointCallback;
    }

    // Counts a black-white-black run vertically around startI in column centerJ; returns its center row or NaN.
    private float crossCheckVertical(int startI, int centerJ, int maxCount, int originalTotal)
    {
        float notFound = Float.NaN;
        BitMatrix bitmap = image;
        int maxI = bitmap.getHeight();
        int row = startI;
        // Index 0 holds white pixels above the center, 1 the black center and 2 white pixels
        // below; all are reset on every call.
        int stateCount[] = crossCheckStateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;
        // Walks up from startI while pixels are black, counting the center run; startI itself is
        // counted here.
        for(; row >= 0
                && bitmap.get(centerJ, row) && stateCount[1] <= maxCount; row--)
            stateCount[1]++;

        // A black run that reaches the top edge, or grows past maxCount, cannot be an enclosed
        // center.
        if(row < 0 || stateCount[1] > maxCount)
            return notFound;
        for(; row >= 0
                && !bitmap.get(centerJ, row) && stateCount[0] <= maxCount; row--)
            stateCount[0]++;

        if(stateCount[0] > maxCount)
            return notFound;
        // Resumes just below startI so the start row is not counted twice in the black run.
        row = startI + 1;
        while(row < maxI
                && bitmap.get(centerJ, row) && stateCount[1] <= maxCount)
        {
            stateCount[1]++;
            row++;
        }
        // A black run that reaches the bottom edge has no white below it, so the column is
        // rejected.
        if (row == maxI || stateCount[1] > maxCount){
            return notFound;
        }
        while(row < maxI
                && !bitmap.get(centerJ, row) && stateCount[2] <= maxCount)
        {
            stateCount[2]++;
            row++;
        }
        if(stateCount[2] > maxCount)        {
            return notFound;
        }
        // Rejects the column when its total differs from the horizontal total by 40% or more; e.g.
        // with originalTotal 12, a vertical total of 16 gives 4*5=20 >= 24 false and passes, while
        // 17 gives 25 >= 24 and fails.
        if(Math.abs((((stateCount[0] + stateCount[1]) + stateCount[2]) - originalTotal) * 5) >= originalTotal * 2){
            return notFound;
        }
        if (foundPatternCross(stateCount)){
            return centerFromEnd(stateCount, row);
        }
        return notFound;
    }

    private static float centerFromEnd(int stateCount[], int end)
    {
        // Center of the black run, working back from the first pixel past the trailing white; e.g.
        // end 20, white 3, black 4 gives 20-3-2 = 15.
        return end - stateCount[2] - stateCount[1] / 2F;
    }

    // Confirms a horizontal candidate vertically; returns a pattern once it has been seen twice.
    private AlignmentPattern handlePossibleCenter(int stateCount[], int row, int end)
    {
        // Horizontal total, passed on so the vertical run can be compared with it.
        int total = (stateCount[0] + stateCount[1]) + stateCount[2];
        float centerJ = centerFromEnd(stateCount, end);
        // The vertical scan is capped at twice the horizontal black width, so a long black line is
        // rejected early.
        float centerI = crossCheckVertical(row, (int)centerJ, stateCount[1] << 1, total);
        if(!Float.isNaN(centerI))
        {
            // The module estimate is the mean of the three horizontal runs.
            float estimatedModuleSize = (float)(stateCount[0] + stateCount[1] + stateCount[2]) / 3F;
            int count = possibleCenters.size();
            for(int index = 0; index < count; index++)
            {
                AlignmentPattern center = (AlignmentPattern)possibleCenters.elementAt(index);
                // A second sighting near a stored one confirms it; the returned pattern uses the
                // new coordinates, not the stored ones.
                if(center.aboutEquals(estimatedModuleSize, centerI, centerJ))
                    return new AlignmentPattern(centerJ, centerI, estimatedModuleSize);
            }

            // A first sighting is stored and announced, and null is returned so find keeps
            // scanning.
            AlignmentPattern point = new AlignmentPattern(centerJ, centerI, estimatedModuleSize);
            possibleCenters.addElement(point);
            if(resultPointCallback != null)
                resultPointCallback.foundPossibleResultPoint(point);
        }
        return null;
    }

    // True when each of the three run lengths is within half a module of the expected module size.
    private boolean foundPatternCross(int stateCount[])
    {
        boolean result = false;
        float moduleSize = this.moduleSize;
        // Each run must be strictly within half a module of moduleSize; e.g. moduleSize 4 accepts
        // runs of 3, 4 or 5 pixels and rejects 2 or 6.
        float maxVariance = moduleSize / 2F;
        for(int index = 0; index < 3; index++)
        {
            if(Math.abs(moduleSize - (float)stateCount[index]) >= maxVariance)
                return result;
        }

        result = true;
        return result;
    }

    AlignmentPattern find()
        throws NotFoundException
    {
        int startX = this.startX;
        int startY = this.startY;
        int height = this.height;
        int maxJ = startX + width;
        // Scanning starts at the vertical middle of the region, where a pattern predicted there is
        // most likely to lie.
        int middleI = startY + (height >> 1);
        int stateCount[] = new int[3];
        for(int rowIndex = 0; rowIndex < height; rowIndex++)
        {
            // alternate below and above the middle row
            int row = middleI + ((rowIndex & 1) != 0 ? -((rowIndex + 1) >> 1) : (rowIndex + 1) >> 1);
            // Rows are visited as middle, middle-1, middle+1, middle-2, middle+2 and so on,
            // covering height rows in all.
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int col = startX;
            // Skips leading white pixels, so counting begins at the first black pixel of the row
            // or at the right edge.
            do{
                if(col >= maxJ
                        || image.get(col, row)){
                    // State 0 is white before the black run, 1 the black run and 2 the white after
                    // it.
                    int currentState = 0;
                    for(; col < maxJ; col++)
                        if(image.get(col, row))
                        {
                            if(currentState == 1){
                                stateCount[currentState]++;
                            }else{
                                if (currentState == 2)
                                {
                                    if(foundPatternCross(stateCount))
                                    {
                                        AlignmentPattern confirmed = handlePossibleCenter(stateCount, row, col);
                                        if(confirmed != null)
                                            return confirmed;
                                    }
                                    // After a white-black-white window is tested, its trailing
                                    // white becomes the leading white of the next window, and the
                                    // black pixel just seen starts a new center run.
                                    stateCount[0] = stateCount[2];
                                    stateCount[1] = 1;
                                    stateCount[2] = 0;
                                    currentState = 1;
                                }else{
                                    currentState++;
                                    stateCount[currentState]++;
                                }
                            }
                        }
                        else{
                            if (currentState == 1){
                                currentState++;
                            }
                            stateCount[currentState]++;
                        }

                    // A window cut off by the right edge is still tested, with maxJ as its end.
                    if(foundPatternCross(stateCount))
                    {
                        AlignmentPattern confirmed = handlePossibleCenter(stateCount, row, maxJ);
                        if(confirmed != null)
                            return confirmed;
                    }
                    // Each row is scanned once; break leaves the do loop and moves on to the next
                    // row.
                    break;
                }
                col++;
            }while(true);
        }

        // If no candidate was confirmed twice, the earliest candidate found is returned.
        if(!possibleCenters.isEmpty()){
            return (AlignmentPattern)possibleCenters.elementAt(0);
        }else{
            throw NotFoundException.getNotFoundInstance();
        }
    }
}
