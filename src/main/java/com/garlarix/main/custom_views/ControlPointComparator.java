/*
 * Orders control points by x position, ascending, so sorting lays them out left to right.
 */
package com.garlarix.main.custom_views;

import java.util.Comparator;

import app.model.CheckPoint;

/**
 * Sorts {@link CheckPoint} objects by ascending x position.
 */
public final class ControlPointComparator implements Comparator {

    /** {@inheritDoc}. */
    @Override
    public final int compare(Object o1, Object o2) {
        CheckPoint cp1 = (CheckPoint) o1;
        CheckPoint cp2 = (CheckPoint) o2;

        // Compares values instead of subtracting, so no int overflow; for example, x 120 against
        // 80 gives 1.
        return (cp1.pointX == cp2.pointX) ? 0 : (cp1.pointX > cp2.pointX) ? 1 : -1;
    }
}
