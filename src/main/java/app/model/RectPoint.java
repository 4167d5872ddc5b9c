/*
 * Holds a rectangle or segment given by a start and a stop corner, each as x and y, and carries it
 * through parcels inside the models' rectPoints lists.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class RectPoint implements Parcelable {
    public int startX;
    public int startY;
    public int stopX;
    public int stopY;

    public RectPoint() {
    }

    /**
     * Stores the corners as given; nothing orders them, so start may lie right of or below stop.
     */
    public RectPoint(int startX, int startY, int stopX, int stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
    }

    /**
     * Reads startX, startY, stopX, stopY in the order writeToParcel writes them.
     */
    public RectPoint(Parcel in) {
        startX = in.readInt();
        startY = in.readInt();
        stopX = in.readInt();
        stopY = in.readInt();
    }

    public static final Creator<RectPoint> CREATOR = new Creator<RectPoint>() {
        @Override
        public RectPoint createFromParcel(Parcel in) {
            return new RectPoint(in);
        }

        @Override
        public RectPoint[] newArray(int size) {
            return new RectPoint[size];
        }
    };

    @Override
    public String toString() {
        return "RectPoint" + '{' + "startX=" + startX + ", " +
                "startY=" + startY + ", " +
                "stopX=" + stopX + ", " +
                "stopY=" + stopY +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startX);
        dest.writeInt(startY);
        dest.writeInt(stopX);
        dest.writeInt(stopY);
    }
}
