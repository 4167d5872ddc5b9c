/*
 * Holds a speed-curve run: the track length in centimetres, left, right and main-unit checkpoints
 * with further checkpoints between them, a drawn path, a delay, a direction flag and a current
 * index. Conversions map screen x between the left and right checkpoints onto centimetres and
 * back. getCurrentPosition adds the device's leftPosition to give a target in slider units. A
 * shared instance sits in current.
 */
package app.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.garlarix.MyApp;

import java.util.ArrayList;

public final class SpeedCurvesModel implements Parcelable {
    public static SpeedCurvesModel current;
    //total cm
    public int totalCm;
    public ArrayList<CheckPoint> checkPoints = new ArrayList<>();
    public CheckPoint left = new CheckPoint();
    public CheckPoint right = new CheckPoint();
    public CheckPoint mainUnit = new CheckPoint();
    @SuppressWarnings("unused")
    public ArrayList<RectPoint> rectPoints = new ArrayList<>();
    public ArrayList<Point> path = new ArrayList<>();
    public int delayTimeSec;
    public boolean isLeftToRight;
    public Point movingPoint;
    public int initialIndex = 0;
    public int currentIndex;
    public int defaultValue = 1;

    public SpeedCurvesModel() {
    }

    /**
     * Only totalCm, the lists, the three checkpoints, delayTimeSec and isLeftToRight travel in the
     * parcel, in this order; movingPoint, initialIndex, currentIndex and defaultValue come back as
     * null, 0, 0 and 1.
     */
    public SpeedCurvesModel(Parcel in) {
        totalCm = in.readInt();
        checkPoints = in.createTypedArrayList(CheckPoint.CREATOR);
        rectPoints = in.createTypedArrayList(RectPoint.CREATOR);
        path = in.createTypedArrayList(Point.CREATOR);
        left = in.readParcelable(CheckPoint.class.getClassLoader());
        mainUnit = in.readParcelable(CheckPoint.class.getClassLoader());
        right = in.readParcelable(CheckPoint.class.getClassLoader());
        delayTimeSec = in.readInt();
        isLeftToRight = in.readByte() != 0;
    }

    public int mapPositionToCm(int position) {
        // Scales the offset from the left checkpoint by totalCm per pixel. Example: left 100,
        // right 500, totalCm 200 and position 300 give 200 * 0.5 = 100.
        return Math.round((position - left.pointX) * (totalCm / (float) (right.pointX - left.pointX)));
    }

    /**
     * Left to right, an index k below the list size targets checkpoint k and index size targets
     * the right end; right to left, index 1 targets the left end and k from 2 targets checkpoint k
     * - 2. Index 0, and size + 1 when going left to right, return 0. Example: with three
     * checkpoints going left to right, index 3 returns right's centimetres plus leftPosition.
     */
    public int getCurrentPosition() {
        if (isLeftToRight) {
            if (currentIndex != 0) {
                if (currentIndex == checkPoints.size() + 1) {
                    return 0;
                } else if (currentIndex == checkPoints.size()) {
                    return mapPositionToCm(right.pointX) + MyApp.instance.deviceData.leftPosition;
                } else {
                    return mapPositionToCm(checkPoints.get(currentIndex).pointX) + MyApp.instance.deviceData.leftPosition;
                }
            }
        } else {
            if (currentIndex != 0) {
                if (currentIndex == 1) {
                    return mapPositionToCm(left.pointX) + MyApp.instance.deviceData.leftPosition;
                } else {
                    return mapPositionToCm(checkPoints.get(currentIndex - 2).pointX) + MyApp.instance.deviceData.leftPosition;
                }
            }
        }
        return 0;
    }

    public int mapCmToPosition(int cm) {
        // Inverse of mapPositionToCm, without the leftPosition offset: with left 100, right 500
        // and totalCm 200, cm 100 gives 100 + 100 / 0.5 = 300.
        return Math.round(left.pointX + cm / (totalCm / (float) (right.pointX - left.pointX)));
    }

    public int getSpeedLevel() {
        // Steps of 200 cm from 500: below 500 is level 1, 500 to 699 is level 2, and so on, with
        // 1300 and above giving 6. Example: totalCm 850 gives 3; negative lengths give 1.
        int speedLevel = 1;
        if (totalCm < 500) {
            speedLevel = 1;
        } else if (totalCm < 700) {
            speedLevel = 2;
        } else if (totalCm < 900) {
            speedLevel = 3;
        } else if (totalCm < 1100) {
            speedLevel = 4;
        } else if (totalCm < 1300) {
            speedLevel = 5;
        } else {
            speedLevel = 6;
        }
        return speedLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Index 0 is left, size + 1 is right, and any index between them picks checkPoints.get(index -
     * 1). Example: two checkpoints give left, first, second, right for indexes 0 to 3; other
     * indexes throw from the list.
     */
    public CheckPoint getCurrentCheckPoint() {
        if (currentIndex == 0) {
            return left;
        } else if (currentIndex == checkPoints.size() + 2 - 1) {
            return right;
        } else {
            return checkPoints.get(currentIndex - 1);
        }
    }

    @Override
    public String toString() {
        return "SpeedCurvesModel" + '{' +
                "\n" + "totalCM=" + totalCm +
                ",\n" + "checkPoints=" + checkPoints +
                ", \n" + "left=" + left +
                ", \n" + "mainUnit=" + mainUnit +
                ", \n" + "right=" + right +
                ", \n" + "delayTimeSec=" + delayTimeSec +
                ", \n" + "isLeftToRight=" + isLeftToRight +
                ", \n" + "mPath=[" + (path.size() > 0 ? path.get(0).x + "," + path.get(0).y + " -> " + path.get(path.size() - 1).x + "," + path.get(path.size() - 1).y : "") + "]" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCm);
        dest.writeTypedList(checkPoints);
        dest.writeTypedList(rectPoints);
        dest.writeTypedList(path);
        dest.writeParcelable(left, flags);
        dest.writeParcelable(mainUnit, flags);
        dest.writeParcelable(right, flags);
        dest.writeInt(delayTimeSec);
        dest.writeByte((byte) (isLeftToRight ? 1 : 0));
    }

    public static final Creator<SpeedCurvesModel> CREATOR = new Creator<SpeedCurvesModel>() {
        @Override
        public SpeedCurvesModel createFromParcel(Parcel in) {
            return new SpeedCurvesModel(in);
        }

        @Override
        public SpeedCurvesModel[] newArray(int size) {
            return new SpeedCurvesModel[size];
        }
    };
}
