/*
 * Holds a time-lapse run: a float track length in centimetres, elapsed time, current index, left,
 * right and main-unit checkpoints and a checkpoint list, direction, an average position, a device
 * speed in RPM and a moving point. Conversions scale between screen pixels and centimetres using
 * totalCm over the pixel span from the left to the right checkpoint, and cmToPosition also
 * subtracts the device's leftPosition. A shared instance sits in current, and the object travels
 * as a Parcelable.
 */
package app.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.garlarix.MyApp;

public final class TimeLapseModel implements Parcelable {
    public static TimeLapseModel current;
    //total cm
    public float totalCm;
    public long currentTime = 0L;
    public int currentIndex = 0;

    public ArrayList<CheckPoint> checkPoints = new ArrayList<>();
    public CheckPoint left = new CheckPoint();
    public CheckPoint right = new CheckPoint();
    public CheckPoint mainUnit = new CheckPoint();

    public boolean isLeftToRight;
    public int avgPosition = 0;
    public double speedInRpmForDevice;
    public Point movingPoint;

    public boolean isCheckAndStartPointDragging;

    public TimeLapseModel() {
    }

    /**
     * Reads in the same order as writeToParcel, with mainUnit before right; every field is
     * parcelled, including movingPoint, which may be null.
     */
    public TimeLapseModel(Parcel in) {
        totalCm = in.readFloat();
        currentTime = in.readLong();
        currentIndex = in.readInt();
        checkPoints = in.createTypedArrayList(CheckPoint.CREATOR);
        left = in.readParcelable(CheckPoint.class.getClassLoader());
        mainUnit = in.readParcelable(CheckPoint.class.getClassLoader());
        right = in.readParcelable(CheckPoint.class.getClassLoader());
        isLeftToRight = in.readByte() != 0;
        avgPosition = in.readInt();
        speedInRpmForDevice = in.readDouble();
        movingPoint = in.readParcelable(Point.class.getClassLoader());
        isCheckAndStartPointDragging = in.readByte() != 0;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public CheckPoint getFirstCheckPoint() {
        return checkPoints.get(0);
    }

    /**
     * Needs at least two checkpoints, or the list throws.
     */
    public CheckPoint getSecondCheckPoint() {
        return checkPoints.get(1);
    }

    public long getCheckPointTime() {
        if (isLeftToRight) {
            return getSecondCheckPoint().time;
        } else {
            return getSecondCheckPoint().time;
        }
    }

    public int pixelToCm(int pixel) {
        // Scales a pixel length, not a screen position: with left 100, right 500 and totalCm 200,
        // 40 pixels give 20 cm.
        return Math.round((totalCm / (float) (right.pointX - left.pointX)) * pixel);
    }

    public int cmToPixel(int cm) {
        // Inverse of pixelToCm: 20 cm gives 20 / 0.5 = 40 pixels.
        return Math.round(cm / (totalCm / (float) (right.pointX - left.pointX)));
    }

    public int positionToCm(int position) {
        // Unlike pixelToCm, this first subtracts the left checkpoint's x: with the same numbers,
        // position 300 gives 200 * 0.5 = 100 cm.
        return Math.round((position - left.pointX) * (totalCm / (float) (right.pointX - left.pointX)));
    }

    // cm is a position the slider reports, counted from its own zero: the left end is subtracted
    public int cmToPosition(int cm) {
        // Example: left 100, right 500, totalCm 200, leftPosition 30 and cm 80 give 100 + 50 / 0.5
        // = 200.
        return Math.round(left.pointX + (cm - MyApp.instance.deviceData.leftPosition) / (totalCm / (float) (right.pointX - left.pointX)));
    }

    @Override
    public String toString() {
        return "TimeLapseModel" + '{' +
                "totalCM=" + totalCm +
                ", " + "currentTime=" + currentTime +
                ", " + "current=" + currentIndex +
                ", \n" + "checkPoints=" + checkPoints +
                ", \n" + "left=" + left +
                ", \n" + "mainUnit=" + mainUnit +
                ", \n" + "right=" + right +
                ", \n" + "isLeftToRight=" + isLeftToRight +
                ", " + "avgPosition=" + avgPosition +
                ", " + "speedInRpmForDevice=" + speedInRpmForDevice +
                ", " + "movingPoint=" + movingPoint +
                ", " + "isCheckAndStartPointDragging=" + isCheckAndStartPointDragging +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(totalCm);
        dest.writeLong(currentTime);
        dest.writeInt(currentIndex);
        dest.writeTypedList(checkPoints);
        dest.writeParcelable(left, flags);
        dest.writeParcelable(mainUnit, flags);
        dest.writeParcelable(right, flags);
        dest.writeByte((byte) (isLeftToRight ? 1 : 0));
        dest.writeInt(avgPosition);
        dest.writeDouble(speedInRpmForDevice);
        dest.writeParcelable(movingPoint, flags);
        dest.writeByte((byte) (isCheckAndStartPointDragging ? 1 : 0));
    }

    public static final Creator<TimeLapseModel> CREATOR = new Creator<TimeLapseModel>() {
        @Override
        public TimeLapseModel createFromParcel(Parcel in) {
            return new TimeLapseModel(in);
        }

        @Override
        public TimeLapseModel[] newArray(int size) {
            return new TimeLapseModel[size];
        }
    };
}
