package app.model;

import android.graphics.Point;

import java.util.Comparator;

public final class AutomaticPointComparator implements Comparator<Point> {

    // Orders points by their x coordinate
    @Override
    public int compare(Point point1, Point point2) {
        // Ascending by x, which assumes coordinate differences fit in an int.
        return point1.x - point2.x;
    }
}
