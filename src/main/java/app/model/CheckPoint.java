/*
 * Describes one point on the slider track: its screen coordinates and position, timing values,
 * distance, speeds in pixels, centimetres and RPM, and its own path of screen points. The model
 * classes keep left, right and main-unit checkpoints plus lists of them, and parcel each one
 * through this class's Parcel constructor and writeToParcel.
 */
package app.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class CheckPoint implements Parcelable {
    public int pointX, pointY, position;
    public long time;
    public long leftTime;
    public float distance;

    public float speedInPixel;

    public int speedInCm;

    public int speedInRpm;
    public double speedInRpmDbl;

    public ArrayList<Point> path = new ArrayList<>();

    public CheckPoint() {
    }

    /**
     * Sets only the coordinates; every other number stays zero and the path stays empty.
     */
    public CheckPoint(int pointX, int pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    /**
     * Reads in the parcel order, not the declaration order: the speeds come as RPM int, RPM
     * double, centimetres, then pixels. writeToParcel must keep the identical sequence, or every
     * later field is misread.
     */
    public CheckPoint(Parcel in) {
        pointX = in.readInt();
        pointY = in.readInt();
        position = in.readInt();
        time = in.readLong();
        leftTime = in.readLong();
        distance = in.readFloat();
        speedInRpm = in.readInt();
        speedInRpmDbl = in.readDouble();
        speedInCm = in.readInt();
        speedInPixel = in.readFloat();
        path = in.createTypedArrayList(Point.CREATOR);
    }

    public static final Creator<CheckPoint> CREATOR = new Creator<CheckPoint>() {
        @Override
        public CheckPoint createFromParcel(Parcel in) {
            return new CheckPoint(in);
        }

        @Override
        public CheckPoint[] newArray(int size) {
            return new CheckPoint[size];
        }
    };

    @Override
    public String toString() {
        // The path is shown as its first and last points only, or as [] when it is empty.
        return "CheckPoint" + '{' + "x=" + pointX + ", " + "y=" + pointY + ", " +
                "time=" + time + ", " + "leftTime=" + leftTime +
                ", " +
                "distance=" + distance +
                ", " +
                "position=" + position +
                ", " +
                "speedInRpm=" + speedInRpm +
                ", " +
                "speedInRpmDbl=" + speedInRpmDbl +
                ", " +
                "speedInCM=" + speedInCm +
                ", " +
                "speedInPixel=" + speedInPixel +
                ", " +
                "mPath=[" + (path.size() > 0 ?
                path.get(0).x + "," + path.get(0).y + " -> " + path.get(path.size() - 1).x + "," + path.get(path.size() - 1).y :
                "") +
                "]" +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor field for field.
        dest.writeInt(pointX);
        dest.writeInt(pointY);
        dest.writeInt(position);
        dest.writeLong(time);
        dest.writeLong(leftTime);
        dest.writeFloat(distance);
        dest.writeInt(speedInRpm);
        dest.writeDouble(speedInRpmDbl);
        dest.writeInt(speedInCm);
        dest.writeFloat(speedInPixel);
        dest.writeTypedList(path);
    }
}
