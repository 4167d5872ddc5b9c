/*
 * Holds the state of an automatic move: the track length in centimetres, left, right and main-unit
 * checkpoints, further checkpoints, rectangles and a drawn path of points, plus delay values, a
 * current index and an average position. A shared instance lives in the static current field. The
 * object travels between Android components as a Parcelable, and the Parcel constructor reads
 * fields in exactly the order writeToParcel writes them. cmToPosition turns a slider position in
 * centimetres into an x coordinate between the left and right checkpoints.
 */
package app.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.garlarix.MyApp;

import java.util.ArrayList;

@SuppressWarnings("unused")
public final class AutomaticModel implements Parcelable {
    /**
     * Single shared instance, set and read by other code; it starts null.
     */
    public static AutomaticModel current;
    //total cm
    public int totalCm;
    /**
     * All four start at 2 in a fresh model; a model rebuilt from a parcel takes whatever values
     * were written.
     */
    public int leftDelayed = 2, rightDelayed = 2, leftDelayedProgress = 2, rightDelayedProgress = 2;
    public ArrayList<CheckPoint> checkPoints = new ArrayList<>();
    public CheckPoint left = new CheckPoint();
    public CheckPoint right = new CheckPoint();
    public CheckPoint mainUnit = new CheckPoint();
    @SuppressWarnings("unused")
    public ArrayList<RectPoint> rectPoints = new ArrayList<>();
    public ArrayList<Point> path = new ArrayList<>();
    public boolean isReversed;
    public int checkIndex = 0;//current index
    /**
     * Starts null; writeParcelable and readParcelable carry a null value through the parcel as
     * null.
     */
    public Point movingPoint;
    public int avgPosition;

    public AutomaticModel() {
    }

    /**
     * Reads every field in the order writeToParcel writes it, so changing either method alone
     * shifts all later reads. Here left, right, mainUnit come in that order, while the speed-curve
     * and time-lapse models parcel mainUnit before right.
     */
    public AutomaticModel(Parcel in) {
        totalCm = in.readInt();
        leftDelayed = in.readInt();
        rightDelayed = in.readInt();
        leftDelayedProgress = in.readInt();
        rightDelayedProgress = in.readInt();
        checkPoints = in.createTypedArrayList(CheckPoint.CREATOR);
        left = in.readParcelable(CheckPoint.class.getClassLoader());
        right = in.readParcelable(CheckPoint.class.getClassLoader());
        mainUnit = in.readParcelable(CheckPoint.class.getClassLoader());
        rectPoints = in.createTypedArrayList(RectPoint.CREATOR);
        path = in.createTypedArrayList(Point.CREATOR);
        isReversed = in.readByte() != 0;
        checkIndex = in.readInt();
        movingPoint = in.readParcelable(Point.class.getClassLoader());
        avgPosition = in.readInt();
    }

    public int cmToPosition(int cm) {
        // cm is a position the slider reports, counted from its own zero: the left end comes off.
        // Maps centimetres onto the x axis, at (right.pointX - left.pointX) / totalCm pixels per
        // cm. Example: left 100, right 500, totalCm 200 and cm 50 give 100 + 50 / 0.5 = 200. With
        // totalCm 0 the float division does not throw, and the result rounds from an infinite or
        // NaN value.
        return Math.round(left.pointX + (cm - MyApp.instance.deviceData.leftPosition) / (totalCm / (float) (right.pointX - left.pointX)));
    }

    @Override
    public String toString() {
        // Shows only the first and last path points as x,y pairs, or empty brackets for an empty
        // path; rectPoints, isReversed, checkIndex, movingPoint and avgPosition are not printed.
        return "AutomaticModel" + '{' +
                "\n" + "totalCM=" + totalCm +
                ", \n" + "checkPoints=" + checkPoints +
                ", \n" + "left=" + left +
                ", \n" + "mainUnit=" + mainUnit +
                ", \n" + "right=" + right +
                ", \n" + "leftDelayed=" + leftDelayed +
                ", \n" + "rightDelayed=" + rightDelayed +
                ", \n" + "leftDelayedProgress=" + leftDelayedProgress +
                ", \n" + "rightDelayedProgress=" + rightDelayedProgress +
                ", \n" + "mPath=[" + (path.size() > 0 ? path.get(0).x + "," + path.get(0).y + " -> " + path.get(path.size() - 1).x + "," + path.get(path.size() - 1).y : "") + "]" +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCm);
        dest.writeInt(leftDelayed);
        dest.writeInt(rightDelayed);
        dest.writeInt(leftDelayedProgress);
        dest.writeInt(rightDelayedProgress);
        dest.writeTypedList(checkPoints);
        dest.writeParcelable(left, flags);
        dest.writeParcelable(right, flags);
        dest.writeParcelable(mainUnit, flags);
        dest.writeTypedList(rectPoints);
        dest.writeTypedList(path);
        dest.writeByte((byte) (isReversed ? 1 : 0));
        dest.writeInt(checkIndex);
        dest.writeParcelable(movingPoint, flags);
        dest.writeInt(avgPosition);
    }

    /**
     * Lets Android rebuild single models and arrays of models from a parcel through the Parcel
     * constructor.
     */
    public static final Creator<AutomaticModel> CREATOR = new Creator<AutomaticModel>() {
        @Override
        public AutomaticModel createFromParcel(Parcel in) {
            return new AutomaticModel(in);
        }

        @Override
        public AutomaticModel[] newArray(int size) {
            return new AutomaticModel[size];
        }
    };
}
